/* Stand-in for Play Billing's BillingClient: no store is reached and every purchase answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once, on the calling thread. A purchase answers USER_CANCELED (1) with no token,
 * unless a test has named its sku with {@link #setTestPurchase(String)}.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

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

    /** Calls listener.a(): setup finished. */
    public void startConnection(h listener) {
        listener.a();
    }

    /** Answers OK with one sku per id; its title is the id and its price is unknown (""). */
    public void querySkuDetailsAsync(List<String> skuIds, l listener) {
        List<j> list = new ArrayList<>();
        for (String id : skuIds) {
            list.add(new j(id));
        }
        listener.a(new e(OK), list);
    }

    /** Answers unpaid (USER_CANCELED, null token) unless the sku is the test purchase. */
    public void launchBillingFlow(Activity activity, j sku, PurchaseListener listener) {
        if (testPurchaseSku != null && testPurchaseSku.equals(sku.getSku())) {
            listener.onPurchase(new e(OK), "test-token-" + sku.getSku());
        } else {
            listener.onPurchase(new e(USER_CANCELED), null);
        }
    }

    /** Answers listener.a(0, "OK"). */
    public void acknowledgePurchase(String purchaseToken, b listener) {
        listener.a(OK, "OK");
    }

    public interface PurchaseListener {
        void onPurchase(e result, String purchaseToken);
    }
}
