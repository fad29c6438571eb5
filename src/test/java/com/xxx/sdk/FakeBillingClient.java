/*
 * Replaces Play Billing's client in Robolectric tests. ShadowBuilder intercepts
 * BillingClient.Builder so that setListener records the purchases listener and build returns a
 * FakeBillingClient holding it. For that reason setListener must come before build. Every listener
 * is called synchronously on the caller's thread before the method returns. Purchase state lives
 * in the static ownedPurchases list, which every instance shares: tests seed it, queryPurchases
 * copies it and consumeAsync removes from it by token.
 */
package com.xxx.sdk;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the Play Store's billing service behind Play Billing's client: BillingClient.Builder builds this
 * client, which connects, finds each product, ends every purchase flow cancelled, owns only the purchases a test
 * puts in ownedPurchases, and consumes with OK.
 */
public class FakeBillingClient extends BillingClient {
    /**
     * Static, so tests can seed purchases without a handle on the client that the code under test
     * builds. CopyOnWriteArrayList lets removeIf and the copy in queryPurchases run while a test
     * adds entries.
     */
    static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();
    /**
     * Receives the outcome of every launchBillingFlow. It is set once, at construction, from
     * whatever the builder captured.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    FakeBillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * Takes effect only where Robolectric is configured to use this shadow. Then every setListener
     * and build call on a Builder lands here.
     */
    @Implements(BillingClient.Builder.class)
    public static class ShadowBuilder {
        /**
         * The real builder being shadowed. setListener returns it so chained builder calls keep
         * working.
         */
        @RealObject
        private BillingClient.Builder builder;
        private PurchasesUpdatedListener listener;

        /**
         * Keeps the listener here instead of handing it to the real builder, because build is
         * replaced too.
         */
        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return builder;
        }

        /**
         * Other builder settings are ignored. The client gets the listener captured so far, which
         * is null if setListener was never called.
         */
        @Implementation
        protected BillingClient build() {
            return new FakeBillingClient(listener);
        }
    }

    /**
     * Reports OK before returning, so code waiting for setup carries on at once.
     */
    @Override
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    /**
     * Builds one SkuDetails per requested id from JSON holding only productId and type. For
     * example, ids ["gem10"] with type "inapp" yield one item whose sku is "gem10" and which has
     * no price fields.
     */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList())
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
        } catch (JSONException e) {
            // put declares the checked JSONException, and rethrowing it unchecked keeps the
            // overridden signature.
            throw new IllegalStateException(e);
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The cancellation reaches the builder's listener, with a null purchase list, before the
        // method itself returns OK.
        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Returns a copy, so later consumes do not change a result the caller already holds.
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Removes every owned purchase with this token, or none if the token is unknown. The
        // listener gets OK either way.
        ownedPurchases.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported unsupported, so callers that check features take their
        // unsupported branch.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    /**
     * The listener is never called, so code waiting for an acknowledgement callback gets none.
     */
    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                  PriceChangeConfirmationListener listener) {
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
    }

    /**
     * The result carries only the response code; the debug message is left at the builder's
     * default.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
