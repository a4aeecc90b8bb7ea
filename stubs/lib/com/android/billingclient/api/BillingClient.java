/* Stand-in for Play Billing's BillingClient: no store is reached and every purchase answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once, on the calling thread. A purchase answers USER_CANCELED with no token,
 * unless a test has named its sku with {@link #setTestPurchase(String)}.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static String testPurchaseSku;

    public BillingClient(Context context) {
    }

    /**
     * Test-only: makes a purchase of this sku (null: none) answer OK with a token. Nothing in the
     * app may call it.
     */
    public static void setTestPurchase(String skuId) {
        testPurchaseSku = skuId;
    }

    /** Setup finishes at once, with OK. */
    public void startConnection(BillingClientStateListener listener) {
        // Play Billing calls this listener later, once it has connected to the store, and can also
        // call onBillingServiceDisconnected; this stub never calls that method.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** Answers OK with one sku per id; its title is the id and its price is unknown (""). */
    public void querySkuDetailsAsync(List<String> skuIds, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String id : skuIds) {
            list.add(new SkuDetails(id));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    /** Answers unpaid (USER_CANCELED, null token) unless the sku is the test purchase. */
    public void launchBillingFlow(Activity activity, SkuDetails sku, PurchaseListener listener) {
        if (testPurchaseSku != null && testPurchaseSku.equals(sku.getSku())) {
            listener.onPurchase(new BillingResult(BillingResponseCode.OK), "test-token-" + sku.getSku());
        } else {
            listener.onPurchase(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
    }

    /** Answers OK. */
    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        // Any token, null included, is acknowledged OK here with no check; Play Billing's
        // acknowledgePurchase takes AcknowledgePurchaseParams.
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public interface PurchaseListener {
        void onPurchase(BillingResult result, String purchaseToken);
    }
}
