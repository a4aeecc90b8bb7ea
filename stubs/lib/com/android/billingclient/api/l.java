/* Stand-in for Play Billing's SkuDetailsResponseListener, minified name l. */
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void a(e result, List<j> list);
}
