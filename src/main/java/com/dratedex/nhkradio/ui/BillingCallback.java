/*
 * Receives the Play Billing client's answer to a purchase acknowledgement request, keeping the
 * MainActivity it was built with.
 */
package com.dratedex.nhkradio.ui;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * The callback is empty; the result is ignored.
 */
final class BillingCallback implements AcknowledgePurchaseResponseListener {
    final MainActivity activity;

    BillingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }
}
