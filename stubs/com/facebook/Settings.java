// Stand-in for the Facebook SDK's settings: there is no SDK to initialize.
package com.facebook;

import android.content.Context;

public final class Settings {

	public static void sdkInitialize(Context context) {
	}
}
