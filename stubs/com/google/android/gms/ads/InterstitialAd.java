// Stand-in for the Google Mobile Ads interstitial: loaded once loadAd is called; show opens a plain
// dialog naming the ad unit, after which it is no longer loaded, as a real interstitial shows once.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public final class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once, whereas the SDK loads in the background and reports later.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		new AlertDialog.Builder(context).setTitle("Ad").setMessage(adUnitId)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
