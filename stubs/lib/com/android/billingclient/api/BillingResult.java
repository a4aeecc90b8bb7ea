/* Stand-in for Play Billing's BillingResult. */
package com.android.billingclient.api;

/**
 * {@link #getResponseCode()} is one of {@link BillingClient.BillingResponseCode}.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
