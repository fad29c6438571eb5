// Stand-in for Play Billing's consume parameters (obfuscated name h) and its builder h.a_2 (purchase token).
package com.android.billingclient.api;

public class h {
    final String purchaseToken;

    h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        public void a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        public h a() {
            return new h(purchaseToken);
        }
    }
}
