// Stand-in for Play Billing's purchases-updated listener (obfuscated name k).
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void a(g billingResult, List<j> purchases);
}
