// Stand-in for Play Billing's consume listener (obfuscated name i): result and purchase token.
package com.android.billingclient.api;

public interface i {
    void a(g billingResult, String purchaseToken);
}
