/*
 * Shows one web page per place: a navigation drawer lists place names, and picking a row loads the
 * matching link into a WebView while three labels show the place and its left and right direction
 * texts. Four string arrays (links, places, leftDirection, rightDirection) are read in onCreate
 * and indexed by the same drawer position, so they must have equal lengths. Around that it wires
 * analytics sessions, a Google+ client and +1 button, a Facebook like button, banner and
 * interstitial ads, screenshots, and an in-app purchase that hides ads. The ad-free flag starts
 * from shared preferences in onCreate, and the purchase and inventory callbacks later update it.
 */
package com.milevio.phtrafficcam.v2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.facebook.widget.LikeView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.sbstrm.appirater.Appirater;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

/**
 * Serves as the connection and failure callbacks for the PlusClient built in onCreate, which
 * passes this activity for both.
 */
public class MainActivity extends BaseActivity implements
GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Passed to the +1 button's initialize call on every onResume.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 27;
	/**
	 * Number of drawer selections between interstitial shows; with 2, a loaded ad appears on every
	 * second selection, because the counter resets to 0 after each show.
	 */
	private static final int LIMIT_SELECT_LOCATION = 2;

	/**
	 * -1 means no page has been loaded yet, so the first switchContent(0) loads, and
	 * refreshContent does nothing until then.
	 */
	private int mCurrPosition = -1;
	
	// Material Design navigation drawer
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Last slide offset from the drawer listener, in the range 0 (closed) to 1 (open).
	 */
	private float offset;
	/**
	 * Arrow flip state; it changes only near the ends of a slide, so mid-slide values keep the
	 * previous state.
	 */
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;

	private View footerView;

	/**
	 * Parallel arrays indexed by drawer position; see the overview for the length rule.
	 */
	private String[] mLinks;
	private String[] mPlaces;
	private String[] mLeftDirection;
	private String[] mRightDirection;

	private WebView mWebView;
	private TextView mPlace;
	private TextView mDirectionLeft;
	private TextView mDirectionRight;

	// Google Plus integration
	private PlusClient mPlusClient;
	private PlusOneButton mPlusOneButton;

	// Dialogs to notify user during sign in and sign out.
	private ProgressDialog mConnectionProgressDialog;

	// Track connection result.
	private ConnectionResult mConnectionResult;

	/**
	 * Volatile because a background thread clears it two seconds after the first back press, while
	 * the UI thread reads it.
	 */
	private volatile boolean backPressedOnce = false;

	/**
	 * Request code to use when launching the resolution activity.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

	/**
	 * Hands the app name string id to the BaseActivity constructor.
	 */
	public MainActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// progress bar
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		// The window feature request above must come before setContentView, because requesting a
		// feature after content is set throws.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		mLinks = getResources().getStringArray(R.array.links);
		mPlaces = getResources().getStringArray(R.array.places);
		mLeftDirection = getResources().getStringArray(R.array.leftDirection);
		mRightDirection = getResources().getStringArray(
				R.array.rightDirection);

		mPlace = (TextView) findViewById(R.id.place);
		mDirectionLeft = (TextView) findViewById(R.id.directionLeft);
		mDirectionRight = (TextView) findViewById(R.id.directionRight);

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		final Activity activity = this;
		mWebView.setWebChromeClient(new WebChromeClient() {
			// WebView progress runs 0 to 100 and activity progress 0 to 10000, so a page at 50
			// sets 5000, half the bar.
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different scales.
				// The progress meter will automatically disappear when we reach 100%
				activity.setProgress(progress * 100);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			// A load error hides the WebView, and onLoadResource shows it again as soon as any
			// later resource starts loading.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
				mWebView.setVisibility(View.INVISIBLE);
			}

			public void onLoadResource (WebView view, String url) {
				super.onLoadResource(view, url);
				mWebView.setVisibility(View.VISIBLE);
			}
		});

		// Built with no scopes; connect and disconnect follow onStart and onStop.
		mPlusClient = new PlusClient.Builder(this, this, this).clearScopes().build();

		// onConnectionFailed only tries a resolution while this dialog is showing, and onConnected
		// dismisses it.
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		// Added as a list footer, so it sits after the last place row. It is no place, so it is
		// not selectable: a tap beside its buttons picks nothing.
		footerView = getLayoutInflater().inflate(R.layout.social_media_btns,
				null);
		// The +1 and like buttons, plus the remove-ads button, live in the drawer footer, not in
		// the activity layout.
		mPlusOneButton = (PlusOneButton) footerView
				.findViewById(R.id.plus_one_button);
		mDrawerList.addFooterView(footerView, null, false);

		// Rows come from the same places array as mPlaces, so row positions match the indexes
		// switchContent uses; every row gets the same icon.
		LocationListAdapter adapter = new LocationListAdapter(this);
		String[] locations = getResources().getStringArray(R.array.places);
		for (int i = 0; i < locations.length; i++) {
			adapter.add(new LocationListItem(locations[i], R.drawable.ic_launcher));
		}
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Loads the first place at startup; this also closes the drawer.
		switchContent(0);

		initMaterialDesignMenu();

		initFbLikeBtn((LikeView) footerView.findViewById(R.id.likeView));

		// rate app
		Appirater.appLaunched(this);

		// google mobile ads
		mPurchasedRemoveAds = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(getString(R.string.pref_key_purchased_remove_ads), false);

		// Billing starts only on this branch, so the inventory check that can restore an earlier
		// purchase runs only while ads are still shown.
		if (!mPurchasedRemoveAds) { // if not purchased remove ads
			loadInterstitialAds(getString(R.string.admob_ad_unit_id_interstitial));
			this.loadBannerAds();
			initIAP();
		} else { // purchased remove ads, hide ads buttons and ad banner
			footerView.findViewById(R.id.removeAdsBtn).setVisibility(View.GONE);
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
	}
	
	public void loadBannerAds() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Loads into the banner declared in the activity layout.
		adView.loadAd(getAdRequest());
	}

	public void loadInterstitialAds(String adUnitId) {
		// Replaces any earlier interstitial; the drawer listener shows it only after isLoaded
		// reports true.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(getAdRequest());
	}

	private AdRequest getAdRequest() {
		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		return new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(getString(R.string.admob_test_device_id))// admob test
		.build();
	}

	/**
	 * Drives the hamburger-to-arrow icon from the drawer's slide position and makes the icon
	 * toggle the start drawer.
	 */
	private void initMaterialDesignMenu() {
		ImageView imageView = (ImageView) findViewById(R.id.drawer_indicator);
		Resources r = getResources();

		drawerArrowDrawable = new DrawerArrowDrawable(r);
		drawerArrowDrawable.setStrokeColor(r.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);

		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;

				// Thresholds near 1 and 0 set the flip only when the drawer is almost fully open
				// or closed; setParameter then shapes the icon from the raw offset.
				if (offset >= .995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (offset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}

				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses isDrawerVisible, so a drawer that is partly open counts as open and a tap
				// closes it.
				if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
					mDrawerLayout.closeDrawer(Gravity.START);
				} else {
					mDrawerLayout.openDrawer(Gravity.START);
				}
			}
		});
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// On small screens the drawer opens by itself; the 100 ms post lets the layout finish
		// first.
		if(!isScreenLarge()) {
			// automatically show drawer on launch
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mDrawerLayout.openDrawer(Gravity.LEFT);
				}
			}, 100);
		}
	}

	/**
	 * Text share of the app's share text followed by its store link.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, 
				getString(R.string.shareText) + " " + getString(R.string.playStoreUrl));
		return shareIntent;
	}

	/**
	 * Shows the selected location in the main content view
	 */
	public void switchContent(int position) {
		// Picking the current position again only closes the drawer and does not reload;
		// refreshContent is what reloads the same page.
		if (position != mCurrPosition) {
			mPlace.setText(mPlaces[position]);
			mDirectionLeft.setText(mLeftDirection[position]);
			mDirectionRight.setText(mRightDirection[position]);

			mWebView.loadUrl(mLinks[position]);
			mCurrPosition = position;
		}

		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	/**
	 * Reloads the current link unless no position has been chosen yet.
	 */
	public void refreshContent() {
		if (mCurrPosition > -1) {
			mWebView.loadUrl(mLinks[mCurrPosition]);
		}
	}

	public void onClickShare(View v) {
		startActivity(createShareIntent());
	}

	public void onClickRefresh(View v) {
		toast(R.string.refreshing);
		this.refreshContent();
	}

	public void onClickAbout(View v) {
		// Large screens get a dialog fragment; others open a full activity.
		if(isScreenLarge()) {
			AboutDialogFragment fragment = new AboutDialogFragment();
			fragment.show(getSupportFragmentManager(), TAG);
		} else {
			startActivity(new Intent(this, AboutActivity.class));
		}
	}

	public void onClickRate(View v) {
		// go to play store
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playStoreUrl))));
		FlurryAgent.onEvent("ON_CLICK_RATE_APP");
	}
	
	/**
	 * Renders any laid-out view to a same-size ARGB bitmap, with white behind views that have no
	 * background; a view of zero width or height makes createBitmap throw.
	 */
	public static Bitmap getBitmapFromView(View view) {
		//Define a bitmap with the same size as the view
		final Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		//Bind a canvas to it
		final Canvas canvas = new Canvas(returnedBitmap);
		//Get the view's background
		final Drawable bgDrawable =view.getBackground();
		if (bgDrawable!=null)
			//has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			//does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);
		//return the bitmap
		return returnedBitmap;
	}
	
	public void onClickTakeScreenshot(View view) {
		// Captures the whole window's root view, so labels and drawer appear in the shot, not only
		// the web page.
		View v = mWebView.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
            v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        String root = Environment.getExternalStorageDirectory().toString();

        // Saves into a folder named after the app under external storage; mkdirs does nothing if
        // it already exists.
        File myDir = new File(root + "/" + getString(R.string.app_name));
        myDir.mkdirs();

        // Generate unique filename
        String fname = mPlaces[mCurrPosition] + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".jpg";
        // The name is the current place plus a second-resolution timestamp, e.g. 14:05:09 gives
        // suffix -140509, so two shots in the same second share a name and the older file is
        // deleted first.
        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }
        // Save to external storage
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90 of 100; the finally block closes the stream even if compress
                // or flush fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

            // Runs only after the file is fully written; any exception skips sharing and shows the
            // failure toast instead.
            Toast.makeText(this, "Saved at " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();

            // share screenshot via any installed app
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // Shares the saved file through a chooser along with a text line.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_using_phtrafficcam));
            this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
        } catch (Exception e) {
        	e.printStackTrace();
            Toast.makeText(this, "Uh-oh, unable to take a screenshot. Try again later!", Toast.LENGTH_SHORT).show();
        }
        
        // The event is logged whether or not the save succeeded.
        FlurryAgent.onEvent("ON_CLICK_TAKE_SCREENSHOT");
	}

	@Override
	public void onBackPressed() {
		// A second press within two seconds of the first finishes the activity; otherwise a toast
		// asks for another press.
		if (backPressedOnce) {
			finish();
		} else {
			Toast.makeText(this,
					getString(R.string.press_back_again), Toast.LENGTH_SHORT)
					.show();
			backPressedOnce = true;
			// Sleeps two seconds and then clears the flag, so the double-press window expires.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(2000);
						backPressedOnce = false;
						FlurryAgent.onEvent("BACK_PRESS_TIMED_OUT");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	protected void onStart() {
		// Starts the analytics session and connects the Google+ client; onStop ends and
		// disconnects both in the same order.
		super.onStart();
		// Flurry lifecycle
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		// Connect to Google Plus
		mPlusClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Flurry lifecycle
		FlurryAgent.onEndSession(this);
		// Disconnect from Google Plus
		mPlusClient.disconnect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// log app activation
		AppEventsLogger.activateApp(this);
		
		// Re-initialized on every resume with the store link and PLUS_ONE_REQUEST_CODE.
		mPlusOneButton.initialize(getString(R.string.playStoreUrl), PLUS_ONE_REQUEST_CODE);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// log app deactivation
		AppEventsLogger.deactivateApp(this);
	}

	public void onClickDonate(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paypal_donate_link))));
		FlurryAgent.onEvent("ON_CLICK_DONATE");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// With the dialog hidden, the result is only stored; with it showing, a resolvable failure
		// launches its resolution, and a failure to send that intent retries connect.
		if (mConnectionProgressDialog.isShowing()) {
			// Start to resolve connection errors. Wait until onConnected()
			// to dismiss the connection dialog.
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					mPlusClient.connect();
				}
			}
		}
		// Save the result.
		mConnectionResult = result;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnectionProgressDialog.dismiss();
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "disconnected");
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// After a successful resolution the stored failure is cleared and the client reconnects;
		// every result is then also passed to the Facebook SDK and to checkout, whatever its
		// request code.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		}

		// pass intent result into Facebook SDK for processing results
		LikeView.handleOnActivityResult(this, requestCode, responseCode, intent);

		// IAP integration
		checkout.onActivityResult(requestCode, responseCode, intent);
	}

	public void initFbLikeBtn(LikeView likeView) {
		// The SDK is initialized before the like view is given the page link and inline layout.
		Settings.sdkInitialize(this);

		likeView.setObjectId(getString(R.string.fb_page_link));
		likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			MainActivity.this.switchContent(position);
			MainActivity.this.mDrawerList.setItemChecked(position, true);

			// Flurry tracking
			Map<String, String> loc = new HashMap<String, String>();
			loc.put("location", mPlaces[position]);
			FlurryAgent.onEvent("SELECT_LOCATION", loc);

			// rate app
			Appirater.significantEvent(MainActivity.this);

			// show interstitial ads after specified times of selecting location
			if (!mPurchasedRemoveAds &&
					(++count_SELECT_LOCATION >= LIMIT_SELECT_LOCATION) && 
					(interstitialAd != null) &&
					(interstitialAd.isLoaded())) {
				// The counter rises only while ads are not purchased, and it keeps rising while no
				// ad is loaded; with limit 2, selections 1 and 2 reach 2, so the ad shows at the
				// first loaded selection from then on, and the counter then resets.
				interstitialAd.show();
				count_SELECT_LOCATION = 0;
			}
		}
	}

	/**
	 * Selections since the last interstitial show, compared against LIMIT_SELECT_LOCATION.
	 */
	private int count_SELECT_LOCATION = 0;

	/**
	 * Row data: the text to show and a drawable resource id for the icon.
	 */
	private class LocationListItem {
		public String tag;
		public int iconRes;
		public LocationListItem(String tag, int iconRes) {
			this.tag = tag; 
			this.iconRes = iconRes;
		}
	}

	public class LocationListAdapter extends ArrayAdapter<LocationListItem> {

		public LocationListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the list supplies one and inflates the row layout
			// only when it does not.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setText(getItem(position).tag);
			return convertView;
		}
	}

	/**
	 * IAP integration
	 */
	private final ActivityCheckout checkout = Checkout.forActivity(this, PHTrafficCam.get().getCheckout());
	/**
	 * Filled by initIAP; its whenLoaded listener receives the products.
	 */
	private Inventory inventory;
	/**
	 * Set by the inventory listener when it finds the remove_ads item; until then onClickRemoveAds
	 * shows an error dialog instead of buying.
	 */
	private Sku mSku;
	/**
	 * Starts from shared preferences and is set by the purchase and inventory listeners; it gates
	 * ads and the interstitial counter.
	 */
	private boolean mPurchasedRemoveAds;

	private InterstitialAd interstitialAd;

	/**
	 * Starts checkout first, then registers the purchase flow that onClickRemoveAds uses, then
	 * loads the inventory in the background.
	 */
	private void initIAP() {
		// start checkout
		checkout.start();

		// create request listener for purchase
		checkout.createPurchaseFlow(new PurchaseListener());

		// load inventory for current app in background
		this.inventory = checkout.loadInventory();

		// handle the inventory once it is loaded
		this.inventory.whenLoaded(new InventoryLoadedListener());
	}

	public void onClickRemoveAds(View v) {
		// Waits until billing is ready, then buys the remove_ads item if the inventory has
		// supplied it.
		checkout.whenReady(new Checkout.ListenerAdapter() {
			@Override
			public void onReady(BillingRequests requests) {
				if (mSku != null) { // remove_ads
					requests.purchase(mSku, null, checkout.getPurchaseFlow());
					FlurryAgent.onEvent("REMOVE_ADS");
				} else {
					showAlertDialog(R.string.oops, R.string.error_generic_try_again);
				}
			}
		});
	}

	/**
	 * Stops checkout before the activity is torn down by super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		// need to call this method to cleanup resources
		checkout.stop();
		super.onDestroy();
	}

	/**
	 * Receives the result of the remove-ads purchase flow started in onClickRemoveAds.
	 */
	private class PurchaseListener implements RequestListener<Purchase> {
		private final String TAG = PurchaseListener.class.getSimpleName();
		@Override
		public void onSuccess(Purchase purchase) {
			onPurchased();
		}

		/**
		 * Shared by success and the already-purchased error: it saves the flag with a synchronous
		 * commit and hides the banner and the remove-ads button.
		 */
		private void onPurchased() {
			showAlertDialog(R.string.yahoo, R.string.remove_ads_success);

			mPurchasedRemoveAds = true;
			PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
				.edit()  
				.putBoolean(getString(R.string.pref_key_purchased_remove_ads), mPurchasedRemoveAds)
				.commit();

			footerView.findViewById(R.id.removeAdsBtn).setVisibility(View.GONE);
			findViewById(R.id.adView).setVisibility(View.GONE);
			
			FlurryAgent.onEvent("REMOVE_ADS_SUCCESS");
		}

		@Override
		public void onError(int response, Exception e) {
			// Any code other than these two shows the error with its code and exception, logs it,
			// and sends both to analytics.
			if (response == 7){ // item already purchased
				onPurchased();
			} else if (response != 1){ // 1: purchase cancelled by user
				String error = getString(R.string.remove_ads_error, response, e.toString());
				Log.e(TAG, error);
				showAlertDialog(R.string.oops, getString(R.string.error_generic_try_again) + error);
				// Track error in Flurry 
				Map<String, String> param = new HashMap<String, String>();
				param.put("error_code", String.valueOf(response));
				param.put("exception", e.toString());
				FlurryAgent.onEvent("REMOVE_ADS_FAIL", param);
			}
		}
	}

	private class InventoryLoadedListener implements Inventory.Listener {
		private final String TAG = InventoryLoadedListener.class.getSimpleName();
		@Override
		public void onLoaded(Inventory.Products products) {
			// Looks up in-app products; if billing reports them unsupported, only a generic error
			// dialog is shown.
			final Inventory.Product product = products.get("inapp");
			if (product.supported) {				
				Log.v(TAG, "Received inventory: " + product.getSkus().size());
				// look for the remove ads item
				for (Sku sku : product.getSkus()) {
					if (sku.id.equals("remove_ads")) {
						mSku = sku;
						// The preference is written only when the item is owned; an unowned result
						// sets the field false but leaves the saved value as it was.
						mPurchasedRemoveAds = product.isPurchased(sku);
						if (mPurchasedRemoveAds) {
							// update sharedprefs
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
								.edit()  
								.putBoolean(getString(R.string.pref_key_purchased_remove_ads), mPurchasedRemoveAds)
								.commit();

							footerView.findViewById(R.id.removeAdsBtn).setVisibility(View.GONE);
							findViewById(R.id.adView).setVisibility(View.GONE);
						}
					}
				}
			} else {
				showAlertDialog(R.string.oops, R.string.error_generic_try_again);
			}
		}
	}
}
