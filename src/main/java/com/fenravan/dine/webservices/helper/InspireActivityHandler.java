/*
 * Passes a city list from a message to InspireActivity on this handler's thread, holding the
 * activity only weakly so a pending message does not keep it alive.
 */
package com.fenravan.dine.webservices.helper;

import android.os.Handler;
import android.os.Message;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.activities.InspireActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InspireActivityHandler extends Handler {
	private final WeakReference<InspireActivity> ref;

	public InspireActivityHandler(WeakReference<InspireActivity> ref) {
		this.ref = ref;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		String langCode = DineApp.getLangCode();
		switch (msg.what) {
			case 0:
				// A collected or finishing activity is skipped, so late results are quietly
				// dropped.
				InspireActivity activity = ref.get();
				if (activity == null) {
					return;
				}
				if (activity.isFinishing()) {
					return;
				}
				ArrayList cities = (ArrayList) msg.obj;
				activity.parseAndSetCities(langCode, cities);
				activity.updateCurrentChoices();
				break;
		}
	}
}
