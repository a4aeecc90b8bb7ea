/*
 * Receives the Play Billing client's connection events, setup finished and service disconnected;
 * neither callback changes the activity or retries the connection.
 */
package com.dratedex.nhkradio.ui;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

final class BillingStateListener implements BillingClientStateListener {
    final MainActivity activity;

    BillingStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
    }

    @Override
    public final void onBillingServiceDisconnected() {

    }
}
