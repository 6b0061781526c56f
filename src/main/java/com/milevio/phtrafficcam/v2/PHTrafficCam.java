/*
 * Records itself in a static field when constructed and owns the app's single billing connection
 * and checkout, which declare one in-app product, remove_ads. Screens reach the checkout through
 * get().getCheckout(), which works only after the framework has constructed the application.
 */
package com.milevio.phtrafficcam.v2;

import android.app.Application;

import java.util.Arrays;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Products;

public class PHTrafficCam extends Application {

	/**
	 * The app's Google Play licence public key is not in the sources. This placeholder is no key,
	 * so no purchase that needs a signature check can ever verify.
	 */
	private static final String PUBLIC_KEY = "NOT_A_KEY";

	private static PHTrafficCam instance;

	/**
	 * Instance field initializers run before the constructor body, so billing and checkout already
	 * exist when the constructor publishes instance.
	 */
	private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
		@Override
		public String getPublicKey() {
			return PUBLIC_KEY;
		}
	});

	private final Checkout checkout = Checkout.forApplication(billing,
			Products.create().add(ProductTypes.IN_APP, Arrays.asList("remove_ads")));

	public PHTrafficCam() {
		instance = this;
	}

	public static PHTrafficCam get() {
		return instance;
	}

	public Checkout getCheckout() {
		return checkout;
	}
}
