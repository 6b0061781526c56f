// Stand-in for the Facebook SDK's app events: logs activation; nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {

	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context) {
		Log.i(TAG, "activate");
	}

	public static void deactivateApp(Context context) {
		Log.i(TAG, "deactivate");
	}
}
