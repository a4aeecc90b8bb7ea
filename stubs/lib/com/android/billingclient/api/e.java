/* Stand-in for Play Billing's BillingResult, minified name e. */
package com.android.billingclient.api;

/**
 * {@link #a} is the response code: 0 OK, 1 USER_CANCELED.
 */
public class e {
    public final int a;

    public e(int code) {
        this.a = code;
    }
}
