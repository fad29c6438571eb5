// Stand-in for Play Billing's purchase account identifiers (obfuscated name a_2): a() is the order id
// the purchase flow was given.
package com.android.billingclient.api;

public class a_2 {
    private final String orderId;

    a_2(String orderId) {
        this.orderId = orderId;
    }

    public String a() {
        return orderId;
    }
}
