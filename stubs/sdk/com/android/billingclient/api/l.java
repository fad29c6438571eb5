// Stand-in for Play Billing's product details (obfuscated name l): just the product id.
package com.android.billingclient.api;

public class l {
    final String sku;

    l(String sku) {
        this.sku = sku;
    }
}
