/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener, minified name b (code and message flattened). */
package com.android.billingclient.api;

public interface b {
    void a(int code, String msg);
}
