/*
 * Stores product details returned by a Play Billing query into the activity's skuDetails list.
 */
package com.dratedex.nhkradio.ui;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SkuDetailsListener implements SkuDetailsResponseListener {
    final MainActivity activity;

    SkuDetailsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            new StringBuilder().append("onSkuDetailsResponse: ").append(activity.skuDetails.size());
            // The list is replaced only for an OK response with at least one entry; a failed, null
            // or empty reply keeps the previous details, and clearing first avoids duplicates from
            // repeated queries.
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                activity.skuDetails.clear();
                activity.skuDetails.addAll(skuDetailsList);
            }
        }
    }
}
