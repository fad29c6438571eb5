// Stand-in for Play Billing's product details listener (obfuscated name n).
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void a(g billingResult, List<l> skuDetailsList);
}
