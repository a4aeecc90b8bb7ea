package com.dratedex.nhkradio.ui;

import com.android.billingclient.api.e;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;

import java.util.List;

final class SkuDetailsListener implements l {
    final MainActivity activity;

    SkuDetailsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(e billingResult, List<j> skuDetailsList) {
        // response code 0 means OK
        if (billingResult.a == 0) {
            new StringBuilder().append("onSkuDetailsResponse: ").append(activity.skuDetails.size());
            // A null or empty list keeps the previously stored details instead of wiping them.
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                // Clear then add, so the shared list mirrors the latest non-empty response.
                activity.skuDetails.clear();
                activity.skuDetails.addAll(skuDetailsList);
            }
        }
    }
}
