package com.dratedex.nhkradio.ui;

import com.android.billingclient.api.b;

/**
 * The callback is empty; the response code and message are ignored.
 */
final class BillingCallback implements b {
    final MainActivity activity;

    BillingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int postResponseCode, String noticeMessage) {

    }
}
