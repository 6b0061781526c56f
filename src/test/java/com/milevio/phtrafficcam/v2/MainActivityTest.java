package com.milevio.phtrafficcam.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.BillingServiceStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * Kept so a test can change the service's answers before launch, for example to already owned.
	 */
	private BillingServiceStandIn billing;
	private MainActivity activity;

	@Before
	public void bindBilling() {
		// Bound before every launch so the activity's billing set-up finds the service on its
		// first bind.
		billing = StartApp.bindBilling();
	}

	@Test
	public void launchShowsFirstPlaceAdsAndOpensDrawer() {
		launch();
		assertEquals("EDSA Balintawak", text(R.id.place));
		assertEquals("Northbound", text(R.id.directionLeft));
		assertEquals("Southbound", text(R.id.directionRight));
		assertEquals("https://example.com/balintawak", url());
		assertEquals(5 + 1, list().getCount()); // the places and the footer
		assertTrue(drawer().isDrawerOpen(Gravity.START));
		assertEquals("Ad", text(R.id.adView));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenLeavesDrawerClosedAndShowsAboutDialog() {
		launch();
		assertFalse(drawer().isDrawerOpen(Gravity.START));
		// On a large screen, About appears as a DialogFragment under the tag MainActivity and no
		// activity is started.
		click("About");
		DialogFragment about = (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("MainActivity");
		assertTrue(about.getDialog().isShowing());
	}

	@Test
	public void aboutOpensAboutScreen() {
		launch();
		click("About");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric records started activities instead of launching them, so the About screen is
		// built from the captured intent.
		Activity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		assertEquals("About", about.getTitle());
	}

	@Test
	public void pickingPlaceShowsItOnceAndClosesDrawer() {
		launch();
		pick(2);
		assertEquals("EDSA Ortigas", text(R.id.place));
		assertEquals("https://example.com/ortigas", url());
		assertTrue(list().isItemChecked(2));
		assertFalse(drawer().isDrawerOpen(Gravity.START));
		// Blanking the WebView lets a second pick of the same place prove that nothing reloads,
		// because the last loaded URL stays about:blank.
		webView().loadUrl("about:blank");
		pick(2);
		assertEquals("about:blank", url());
	}

	@Test
	public void tapBesideFooterButtonsPicksNothing() {
		storeRemoveAdsFlag(); // the remove-ads button, focusable, is then gone from the footer
		launch();
		ListView list = list();
		View footer = list.getChildAt(list.getChildCount() - 1);
		// Two pixels from the list's right edge, halfway down the footer: a point inside the
		// footer but beside its buttons.
		float x = list.getWidth() - 2, y = footer.getTop() + footer.getHeight() / 2f;
		// A down followed 50 ms later by an up at the same point is a tap. If the tap reached the
		// list as an item click, the shown place would change from the first place.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		StartApp.runFrames(activity);
		assertEquals("EDSA Balintawak", text(R.id.place));
	}

	@Test
	public void interstitialShowsOnSecondPick() {
		launch();
		pick(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		pick(2);
		// The interstitial is the InterstitialAd stub's dialog, whose message is the ad unit id.
		// No dialog appears on the first pick, and one appears on the second.
		assertEquals(activity.getString(R.string.admob_ad_unit_id_interstitial), message());
	}

	@Test
	public void indicatorTogglesDrawerAndMorphsArrow() {
		launch();
		ImageView indicator = (ImageView) activity.findViewById(R.id.drawer_indicator);
		// Snapshot taken with the drawer open; the later comparison shows the drawable redrew in
		// another state once the drawer closed.
		Bitmap arrow = draw(indicator);
		indicator.performClick();
		// Closing animates, so frames must run before the drawer reports closed.
		StartApp.runFrames(activity);
		assertFalse(drawer().isDrawerOpen(Gravity.START));
		assertFalse(arrow.sameAs(draw(indicator)));
		indicator.performClick();
		StartApp.runFrames(activity);
		assertTrue(drawer().isDrawerOpen(Gravity.START));
	}

	@Test
	public void refreshReloadsShownPlace() {
		launch();
		webView().loadUrl("about:blank");
		click("Refresh");
		assertEquals("Refreshing…", ShadowToast.getTextOfLatestToast());
		assertEquals("https://example.com/balintawak", url());
	}

	@Test
	public void shareSendsStoreLink() {
		launch();
		click("Share");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith(activity.getString(R.string.playStoreUrl)));
	}

	@Test
	public void rateOpensStorePage() {
		launch();
		click("Rate");
		assertEquals(Uri.parse(activity.getString(R.string.playStoreUrl)),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void donateOpensDonationPage() {
		launch();
		click("Donate");
		assertEquals(Uri.parse(activity.getString(R.string.paypal_donate_link)),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void screenshotSavesJpegAndSharesIt() throws Exception {
		launch();
		click("Shot");
		File[] shots = new File(Environment.getExternalStorageDirectory(), "PH Traffic Cam").listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().startsWith("EDSA Balintawak-"));
		assertFalse(shots[0].getName().contains(":")); // FAT storage takes no colon in a name
		byte[] jpeg = Files.readAllBytes(shots[0].toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the content as well as the
		// name.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and that intent's stream must
		// be the saved file's URI.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(shots[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void screenshotThatCannotBeWrittenSaysSo() throws Exception {
		launch();
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		new File(root, "PH Traffic Cam").createNewFile(); // a file where the folder should be
		click("Shot");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("unable"));
	}

	@Test
	public void backWarnsFirstThenFinishes() throws Exception {
		launch();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		Thread.sleep(200);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void removeAdsUnpaidEndsInOopsWithCode() throws Exception {
		launch();
		waitForInventory();
		click("Remove ads");
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.oops), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// By default the stub answers a buy request with code 3, so the error message shown must
		// include that code.
		assertTrue(message().contains("error 3"));
	}

	@Test
	public void removeAdsAlreadyOwnedHidesAdsAndStoresFlag() throws Exception {
		// Makes getBuyIntent answer item already owned, code 7; the activity must then behave as
		// after a purchase.
		billing.answerAlreadyOwned();
		launch();
		waitForInventory();
		click("Remove ads");
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.remove_ads_success), message());
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, list().findViewById(R.id.removeAdsBtn).getVisibility());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(activity.getString(R.string.pref_key_purchased_remove_ads), false));
	}

	@Test
	public void storedFlagSkipsAdsAndPurchaseSetUp() {
		storeRemoveAdsFlag();
		launch();
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		// With the flag stored, the banner's loadAd is never called, so the AdView stub's text
		// stays empty.
		assertEquals("", text(R.id.adView));
		// An empty list of bound connections shows that the activity never bound the billing
		// service at all.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void purchaseCancelledOnPurchaseScreenShowsNothing() throws Exception {
		launch();
		waitForInventory();
		// 0xCAFE: the checkout library's request code for its purchase flow.
		activity.onActivityResult(0xCAFE, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noBillingServiceShowsErrorAtStart() throws Exception {
		// Makes the billing bind fail, so the checkout library reports an error that the activity
		// must show right after launch.
		shadowOf(RuntimeEnvironment.getApplication())
				.declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		launch();
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.error_generic_try_again), message());
	}

	/**
	 * commit writes synchronously, so the flag is in the default preferences before the activity's
	 * first onCreate reads it.
	 */
	private static void storeRemoveAdsFlag() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_key_purchased_remove_ads), true).commit();
	}

	private void launch() {
		// setup() runs create, start, resume and visible. Window focus is then given as a device
		// would give it, and the frames let the layout, the drawer and the first page load settle.
		activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		StartApp.runFrames(activity);
	}

	private void click(String word) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains the word, ignoring case. Only the first match is
		// clicked, so the word must find the wanted control before any other view.
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int position) {
		// Clicks the row at position with id equal to position and no row view, then runs frames
		// so the drawer's closing and the page load happen.
		list().performItemClick(null, position, position);
		StartApp.runFrames(activity);
	}

	private void waitForInventory() throws Exception {
		// mSku is private, so it is read by reflection; the name must match MainActivity's field
		// or getDeclaredField throws.
		Field sku = MainActivity.class.getDeclaredField("mSku");
		sku.setAccessible(true);
		settle(() -> sku.get(activity) != null);
	}

	/** Idles the main looper until done, while the checkout library's background thread works. */
	private static void settle(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times at 10 ms each, about five seconds, then returns without failing;
		// the assertions that follow report whatever is still missing.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Bitmap draw(ImageView view) {
		// Draws only the indicator's drawable into a bitmap the size of the view, so the
		// comparison ignores the view's background and padding.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.getDrawable().draw(new Canvas(bitmap));
		return bitmap;
	}

	private String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	private String text(int id) {
		return StartApp.text(activity, id).toString();
	}

	private String url() {
		return shadowOf(webView()).getLastLoadedUrl();
	}

	private WebView webView() {
		return (WebView) activity.findViewById(R.id.webView);
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	private DrawerLayout drawer() {
		return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	}
}
