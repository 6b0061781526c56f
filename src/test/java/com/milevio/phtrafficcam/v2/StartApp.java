/*
 * Holds the helpers that MainActivityTest shares and a test that launches the app once.
 * bindBilling must run before the activity is built, runFrames after it has been laid out, and
 * text reads any TextView by id.
 */
package com.milevio.phtrafficcam.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: the billing stand-in in the Play Store's place, MainActivity
 * through its lifecycle, the window drawn frame by frame. Saves target/screen.png and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Binds the billing stand-in as the Play billing service that the checkout library asks for. */
	static BillingServiceStandIn bindBilling() {
		BillingServiceStandIn service = new BillingServiceStandIn();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), service);
		return service;
	}

	/** Runs the main looper for about a second, drawing the window each frame as a device would. */
	static void runFrames(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// One bitmap the size of the decor view is reused for every frame. The view must already
		// be laid out, because a width or height of zero makes createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms make 960 ms. Each idleFor runs the main-thread work that falls due in
		// its slice, such as animation steps, and the draw then runs drawing-time code as a device
		// frame would.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	@Test
	public void start() throws Exception {
		bindBilling();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		runFrames(activity);

		Bitmap screen = MainActivity.getBitmapFromView(activity.getWindow().getDecorView());
		// The path is relative to the working directory, and the target folder must exist or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("Place: " + text(activity, R.id.place) + " ("
				+ text(activity, R.id.directionLeft) + " | " + text(activity, R.id.directionRight) + ")");
		System.out.println("Link: "
				+ shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Counts adapter rows without the footer. Each row is built fresh with getView instead of
		// being read from the list, so rows that are off screen print too.
		for (int i = 0; i < drawer.getCount() - drawer.getFooterViewsCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			System.out.println("Drawer: " + ((TextView) row.findViewById(R.id.row_title)).getText());
		}
		System.out.println("Saved target/screen.png");
	}

	static CharSequence text(Activity activity, int id) {
		// The view for the id must be a TextView; a missing id gives null, and getText on it then
		// throws.
		return ((TextView) activity.findViewById(id)).getText();
	}
}
