/* Stand-in for Play Billing's BillingClientStateListener, minified name h. */
package com.android.billingclient.api;

public interface h {
    /** Setup finished (onBillingSetupFinished). */
    void a();

    /** Service disconnected (onBillingServiceDisconnected). */
    void b();
}
