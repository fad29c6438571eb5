// Stand-in for Play Billing's purchase flow parameters (obfuscated name f) and its builder f.a_2:
// product, account id and order id (b).
package com.android.billingclient.api;

public class f {
    public static a_2 j() {
        return new a_2();
    }

    public static class a_2 {
        public void a(l skuDetails) {
        }

        public void a(String accountId) {
        }

        public void b(String orderId) {
        }

        public f a() {
            return new f();
        }
    }
}
