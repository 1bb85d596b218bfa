// Stand-in for io.codetail CircularReveal's RevealFrameLayout: the platform reveal needs no
// clipping parent, so a plain FrameLayout holds the revealed content.
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
