/*
 * Gives the app's screens a title resource that is fixed at construction and applied in onCreate,
 * a test for large screens, and one-call helpers for short toasts and alert dialogs with only an
 * OK button.
 */
package com.milevio.phtrafficcam.v2;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Shared by the app's screens: the title given by the subclass, toasts and alert dialogs.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * String resource id passed by the subclass constructor, as AboutActivity passes
	 * R.string.menu_about; onCreate applies it after the superclass has set up the window.
	 */
	private final int mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
	}

	/**
	 * True for large and xlarge screen layouts.
	 */
	public boolean isScreenLarge() {
		// The mask keeps only the size bits of screenLayout. The size constants rise from small to
		// xlarge, and undefined is 0, so the >= LARGE test counts large and xlarge as large and an
		// undefined size as not large.
		int size = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showAlertDialog(int titleRes, int messageRes) {
		showAlertDialog(titleRes, getString(messageRes));
	}

	/**
	 * The OK button has no listener, so tapping it only dismisses the dialog. Both overloads end
	 * here, with the resource overload resolving its message string first.
	 */
	public void showAlertDialog(int titleRes, String message) {
		new AlertDialog.Builder(this)
		.setTitle(titleRes)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}
}
