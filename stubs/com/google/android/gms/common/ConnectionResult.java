// Stand-in for Google Play services' connection result: there is no Play services app to resolve with.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no Google Play services here");
	}
}
