/*
 * Sets the About layout under the About title. On every creation it reports the about event to
 * Flurry with shownAs set to activity.
 */
package com.milevio.phtrafficcam.v2;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The About screen on screens that are not large; large ones show AboutDialogFragment.
 */
public class AboutActivity extends BaseActivity {

	public AboutActivity() {
		super(R.string.menu_about);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		Map<String, String> params = new HashMap<String, String>();
		params.put("shownAs", "activity");
		FlurryAgent.onEvent(Constants.FLURRY_EVENT_ABOUT, params);
	}
}
