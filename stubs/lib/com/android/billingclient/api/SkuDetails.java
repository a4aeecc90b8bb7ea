/* Stand-in for Play Billing's SkuDetails: one product on sale. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Takes the sku id itself; Play Billing's SkuDetails is built from a JSON string.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
