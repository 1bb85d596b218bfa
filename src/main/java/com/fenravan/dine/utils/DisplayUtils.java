/*
 * Screen helpers: the default display's width in pixels, whether the current configuration is
 * landscape, and conversion from dp to pixels using display density.
 */
package com.fenravan.dine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

	public static int getScreenWidth(Context context) {

        Point size = new Point();
        // The cast requires an Activity context; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

	//Returns true if device is in landscape mode, false otherwise
	public static boolean isLandscape(Context context){

		Configuration config = context.getResources().getConfiguration();
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}else{
			return false;
		}

	}

	public static int dpToPx(Context context, final int dp)
	{
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Adding 0.5 before truncating rounds to the nearest pixel. With density 2.625 and 10 dp:
        // 26.25 + 0.5 = 26.75, giving 26.
        int px = (int)(dp * displayMetrics.density + 0.5f);
		return px;
	}


}
