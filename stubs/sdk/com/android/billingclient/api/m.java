// Stand-in for Play Billing's product details query (obfuscated name m) and its builder m.a_2.
package com.android.billingclient.api;

import java.util.List;

public class m {
    final List<String> skus;

    m(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 d() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus;

        public void a(List<String> skus) {
            this.skus = skus;
        }

        /** The product type; only "inapp" is used. */
        public void a(String type) {
        }

        public m a() {
            return new m(skus);
        }
    }
}
