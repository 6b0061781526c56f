// Stand-in for the Flurry analytics SDK: logs each session and event; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end");
	}

	public static void onEvent(String event) {
		Log.i(TAG, event);
	}

	public static void onEvent(String event, Map<String, String> params) {
		Log.i(TAG, event + " " + params);
	}
}
