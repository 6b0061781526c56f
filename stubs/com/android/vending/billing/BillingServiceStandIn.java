// Stand-in for the Play Store's billing service, which the checkout library binds to. It answers
// unpaid: nothing is owned and no purchase can start. Only a test's own call to answerAlreadyOwned()
// makes a purchase find the item already owned.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

	private static final int OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_ALREADY_OWNED = 7;
	private static final int ITEM_NOT_OWNED = 8;

	private int buyResponse = BILLING_UNAVAILABLE;

	public void answerAlreadyOwned() {
		buyResponse = ITEM_ALREADY_OWNED;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<String>();
		for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
			// Every requested id gets an entry with an empty price, whereas the Play service lists
			// only the products it knows, with their prices.
			details.add("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"price\":\"\",\"title\":\""
					+ id + "\"}");
		}
		Bundle bundle = response(OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		return response(buyResponse);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {
		Bundle bundle = response(OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
