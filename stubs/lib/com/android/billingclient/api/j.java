/* Stand-in for Play Billing's SkuDetails, minified name j: one product on sale. */
package com.android.billingclient.api;

public class j {
    private final String sku;

    public j(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
