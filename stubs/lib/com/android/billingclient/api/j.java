/* Stand-in for Play Billing's SkuDetails, minified name j: one product on sale. */
package com.android.billingclient.api;

public class j {
    private final String sku;
    private final String title;
    private final String price;

    public j(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
