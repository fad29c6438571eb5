// Stand-in for the Play Billing client (obfuscated name c_2) and its builder c_2.a_2: it connects, finds
// each product, ends every purchase flow cancelled, owns only the purchases a test puts in
// ownedPurchases, and consumes with OK.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {
    /** Test hook: the purchases the owned-purchases query returns (empty unless a test adds some). */
    public static final List<j> ownedPurchases = new CopyOnWriteArrayList<>();
    private final k purchasesUpdatedListener;

    c_2(k purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    public void a(e listener) {
        listener.a(new g(0, ""));
    }

    public void a(m params, n listener) {
        List<l> details = new ArrayList<>();
        for (String sku : params.skus)
            details.add(new l(sku));
        listener.a(new g(0, ""), details);
    }

    public g a(Activity activity, f params) {
        purchasesUpdatedListener.a(new g(1, "user cancelled"), null);
        return new g(0, "");
    }

    public j.a_2 a(String type) {
        return new j.a_2(new g(0, ""), new ArrayList<>(ownedPurchases));
    }

    public void a(h params, i listener) {
        ownedPurchases.removeIf(p -> p.d().equals(params.purchaseToken));
        listener.a(new g(0, ""), params.purchaseToken);
    }

    public static class a_2 {
        private k listener;

        public void a(k listener) {
            this.listener = listener;
        }

        /** Enables pending purchases; nothing to do here. */
        public void b() {
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
