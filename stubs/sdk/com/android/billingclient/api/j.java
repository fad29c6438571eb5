// Stand-in for Play Billing's purchase (obfuscated name j) and the owned-purchases query result j.a_2.
package com.android.billingclient.api;

import java.util.List;

public class j {
    private final String orderId;
    private final String packageName;
    private final String purchaseToken;

    /** A purchase made for orderId (null: an old purchase without one). */
    public j(String orderId, String packageName, String purchaseToken) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
    }

    public com.android.billingclient.api.a_2 a() {
        return new com.android.billingclient.api.a_2(orderId);
    }

    /** The purchase as JSON. */
    public String b() {
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    public String c() {
        return packageName;
    }

    public String d() {
        return purchaseToken;
    }

    public static class a_2 {
        private final g result;
        private final List<j> purchases;

        a_2(g result, List<j> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public g a() {
            return result;
        }

        public List<j> b() {
            return purchases;
        }
    }
}
