// Stand-in for Play Billing's connection listener (obfuscated name e): a(result) when set up, a() when disconnected.
package com.android.billingclient.api;

public interface e {
    void a(g billingResult);

    void a();
}
