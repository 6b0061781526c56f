// Replacement for the Appirater library: counts launches and significant events in the app's
// SharedPreferences and, once both pass their thresholds, asks the user to rate the app.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class Appirater {

	private static final int LAUNCHES_UNTIL_PROMPT = 3;
	private static final int EVENTS_UNTIL_PROMPT = 5;
	private static final String PREFS = "appirater";
	private static final String LAUNCHES = "launches";
	private static final String EVENTS = "events";
	/** Set once the user rated or declined: it never asks again. */
	private static final String DONE = "done";

	public static void appLaunched(Context context) {
		count(context, LAUNCHES);
	}

	public static void significantEvent(Context context) {
		count(context, EVENTS);
	}

	private static void count(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONE, false)) {
			return;
		}
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
		if (prefs.getInt(LAUNCHES, 0) >= LAUNCHES_UNTIL_PROMPT
				&& prefs.getInt(EVENTS, 0) >= EVENTS_UNTIL_PROMPT) {
			ask(context, prefs);
		}
	}

	private static void ask(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
		.setTitle("Rate this app")
		.setMessage("If you enjoy this app, would you take a moment to rate it?")
		.setPositiveButton("Rate", (dialog, which) -> {
			prefs.edit().putBoolean(DONE, true).commit();
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + context.getPackageName())));
		})
		.setNeutralButton("Remind me later",
				(dialog, which) -> prefs.edit().putInt(LAUNCHES, 0).putInt(EVENTS, 0).commit())
		.setNegativeButton("No thanks",
				(dialog, which) -> prefs.edit().putBoolean(DONE, true).commit())
		.show();
	}
}
