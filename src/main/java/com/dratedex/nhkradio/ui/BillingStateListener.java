package com.dratedex.nhkradio.ui;

import com.android.billingclient.api.h;

/**
 * Both callbacks are empty, so neither event triggers any action.
 */
final class BillingStateListener implements h {
    final MainActivity activity;

    BillingStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {

    }
}
