/*
 * Runs one-time in-app purchases through the Google Play Billing client and confirms each one with
 * the game server before reporting to the caller. pay connects if needed, looks up the product's
 * SkuDetails and launches the billing flow with the user id and the order id attached. Results
 * reach _onPurchasesUpdated, either from the client's listener or from queryPurchases on init and
 * resume, which replays owned purchases silently. Each purchase is posted to
 * /order/createGooglePayOrder, consumed on code 0, then reported to /payCallback/google with
 * retries.
 */
package com.xxx.sdk.service.payplatform;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.PayManager;
import com.xxx.sdk.service.SdkManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play支付的实现
 * */
public class GooglePlayBilling implements BasePayPlatform {

    /**
     * Set only by init; queryPurchases does nothing until it is true.
     */
    private boolean _isInited = false;
    private PurchasesUpdatedListener _purchasesUpdatedListener;
    BillingClient _billingClient;
    /**
     * Set true in both setup callbacks even when the response code is not OK, and set false again
     * on disconnect.
     */
    private boolean _isClientConnected;

    /**
     * Retry count for reqPayCallbackOrder failures, shared by every pending callback. It goes back
     * to 0 after a success or after giving up.
     */
    int reReqTime = 0;

    @Override
    public void init() {
        
        // Purchases from a launched billing flow arrive here and are handled non-silently, so the
        // caller hears the outcome.
        _purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                _onPurchasesUpdated(billingResult,purchases,false);
            }
        };

        BillingClient.Builder builder = BillingClient.newBuilder(SdkManager.getInstance().getActivity());
        builder.setListener(_purchasesUpdatedListener);
        builder.enablePendingPurchases();
        _billingClient = builder.build();

        _isInited = true;

        // Owned purchases left over from earlier sessions are replayed at start-up without
        // notifying any listener.
        queryPurchases();

    }

    @Override
    public boolean isInited() {
        return _isInited;
    }

    @Override
    public void pay(final String orderId, final String productId, String price, final ISDKPayListener listener) {

        // Stored for the asynchronous callbacks. A later pay call replaces it, so outcomes of an
        // earlier flow reach the newer listener.
        payListener = listener;

        // When not connected, the payment waits for setup to finish, and doPay runs only if the
        // setup response code is OK.
        if(!_isClientConnected)
        {
            _billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    _isClientConnected = true;
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        doPay(orderId, productId);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    _isClientConnected = false;
                    // 尝试去恢复一下服务
                    pay(orderId, productId, price, listener);
                }
            });
            return ;
        }

        doPay(orderId, productId);

    }

    /**
     * Looks up the single product as an inapp SKU, then builds and launches the purchase flow on
     * the UI thread, which launchBillingFlow requires.
     */
    private void doPay(final String orderId, String productId)
    {

        List<String> skus = new ArrayList<String>();
        skus.add(productId);//商品Id
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skus);
        builder.setType("inapp");//SkuType，类型为 inapp 表示一次性内购
        _billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {

                    SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                            builder.setSkuDetails(skuDetailsList.get(0));
                            builder.setObfuscatedAccountId(DataManager.getInstance().getCurrLoginedUser().getId());
                            builder.setObfuscatedProfileId(orderId);

                            BillingFlowParams mBillingFlowParams = builder.build();

                            // The returned response code is discarded. The purchase outcome
                            // arrives later through _purchasesUpdatedListener.
                            _billingClient.launchBillingFlow(SdkManager.getInstance().getActivity(), mBillingFlowParams).getResponseCode();
                        }
                    });

                }
                else
                {
                    // A failed SKU lookup reports code 1 and shows the billing response code as a
                    // tip.
                    onFailed(1);
                    PayManager.getInstance().showTips(1,"onSkuDetailsResponse fail code:"+billingResult.getResponseCode());
                }

            }
        });

    }

    private ISDKPayListener payListener;

    /**
     * Both callback helpers do nothing until a pay call has set a listener. They log listener
     * exceptions instead of letting them escape into the billing callbacks.
     */
    final void onFailed(int error)
    {
        if(payListener != null)
        {
            try {
                payListener.onFailed(error);
            } catch (Exception e) {
                Log.w("XSDK",e.getMessage());
            }

        }
    }

    final void onSuccessCallback(String msg)
    {
        if(payListener != null)
        {
            try {
                payListener.onSuccess(msg);
            } catch (Exception e) {
                Log.w("XSDK",e.getMessage());
            }

        }
    }

    /**
     * Resuming re-checks owned purchases, so a purchase finished while the app was in the
     * background is still confirmed, silently.
     */
    @Override
    public void onActivityResume() {

        queryPurchases();
    }

    /**
     * Fetches owned inapp purchases and replays them with silent set; a null or empty list does
     * nothing. When not connected, the query runs inside the setup callback instead.
     */
    private void queryPurchases()
    {
        if(!_isInited)
            return ;

        if(!_isClientConnected)
        {
            _billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    _isClientConnected = true;
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Purchase.PurchasesResult product = _billingClient.queryPurchases("inapp");//查询商品记录

                        if(product.getPurchasesList() != null && product.getPurchasesList().size()>0)
                        {
                            _onPurchasesUpdated(product.getBillingResult(),product.getPurchasesList(),true);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    _isClientConnected = false;
                    // 尝试去恢复一下服务
                    queryPurchases();
                }
            });
            return ;
        }

        Purchase.PurchasesResult product = _billingClient.queryPurchases("inapp");//查询商品记录

        if(product.getPurchasesList() != null && product.getPurchasesList().size()>0)
        {
            _onPurchasesUpdated(product.getBillingResult(),product.getPurchasesList(),true);
        }

    }

    /**
     * On an OK result every purchase in the list is handled. USER_CANCELED maps to code 2, and any
     * other code maps to code 3 with a tip. An OK result with a null list falls through to the
     * code 3 branch. With silent true both error branches stay quiet.
     */
    public void _onPurchasesUpdated(BillingResult billingResult,List<Purchase> purchases,boolean silent)
    {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {

            for (Purchase purchase : purchases)
            {
                // 处理购买信息
                _handlePurchase(purchase,silent);
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            if(!silent)
                onFailed(2);
        }
        else
        {
            if(!silent)
            {
                onFailed(3);
                PayManager.getInstance().showTips(3,"onPurchasesUpdated fail code:"+billingResult.getResponseCode());
            }

        }
    }

    private void _handlePurchase(final Purchase purchase,final boolean silent)
    {

        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

        // A purchase with no profile id carries no order id to confirm, so it is logged and left
        // unconsumed.
        if(accountIdentifiers == null || accountIdentifiers.getObfuscatedProfileId()==null)
        {
            Log.w("XSDK","old purchase originalJson:"+purchase.getOriginalJson());

            return ;
        }

        String  gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String  gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        final String orderId = accountIdentifiers.getObfuscatedProfileId();
        // The signature covers the four fields put before it, so sign has to be added last. Its
        // value comes from GUtils.md5Sign with the game's app key.
        final Map<String, String> map = new HashMap<>();
        map.put("gameAppId",gameAppId);
        map.put("orderId",orderId);
        map.put("packageName",purchase.getPackageName());//包名
        map.put("purchase",purchase.getPurchaseToken());
        map.put("sign",GUtils.md5Sign(map,gameAppKey));

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(Constants.getURL("/order/createGooglePayOrder"), map, new IHttpClientListener() {
                    @Override
                    public void onFail() {

                        if(!silent)
                        {
                            onFailed(1);
                            PayManager.getInstance().showTips(1,"connect fail");
                        }

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("XSDK","create pay order result:" + result);
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");
                            // Only code 0 leads to consuming. An unconsumed purchase stays owned,
                            // so queryPurchases offers it again on the next init or resume.
                            if(code == 0)
                            {
                                // 订单创建成功后消耗该购买
                                ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
                                consumeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                                ConsumeParams consumeParams = consumeParamsBuilder.build();

                                _billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String outToken) {

                                        // Only a consumed purchase is reported to the callback
                                        // endpoint. A failed consume reports code 5 when not
                                        // silent.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            // 处理已消耗的购买信息
                                            reqPayCallbackOrder(orderId,purchase.getPackageName(),purchase.getPurchaseToken(),silent);
                                        }
                                        else
                                        {
                                            if(!silent)
                                            {
                                                onFailed(5);
                                                Log.w("XSDK","consumeAsync onConsumeResponse code:"+billingResult.getResponseCode()+" result getDebugMessage:"+billingResult.getDebugMessage());
                                            }

                                        }
                                    }
                                });

                            }
                            else
                            {
                                if(!silent)
                                {
                                    onFailed(1);
                                    PayManager.getInstance().showTips(5,json.optString("reason"));
                                }

                            }
                        }catch (Exception e) {

                            // Also catches JSON errors, such as a reply without a code field,
                            // which makes getInt throw; these report code 3.
                            e.printStackTrace();
                            if(!silent)
                            {
                                onFailed(3);
                                PayManager.getInstance().showTips(3,e.getMessage());
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * Posts the consumed purchase to /payCallback/google, signed like the order request but
     * sending the token under purchaseToken. On failure it calls itself again. Starting from
     * reReqTime 0, that gives the first post plus five retries, six posts in all, before code 7 is
     * reported and the counter is cleared.
     */
    final void reqPayCallbackOrder(final String orderId,final String packageName,final String purchaseToken,boolean silent)
    {

        String  gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String  gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();

        Map<String, String> map = new HashMap<>();
        map.put("gameAppId",gameAppId);
        map.put("orderId",orderId);
        map.put("packageName",packageName);
        map.put("purchaseToken",purchaseToken);
        map.put("sign",GUtils.md5Sign(map,gameAppKey));

        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().post(Constants.getURL("/payCallback/google"), map, new IHttpClientListener() {
                    @Override
                    public void onFail() {

                        if(reReqTime >= 5)//怕死循环
                        {
                            if(!silent)
                            {
                                onFailed(7);
                                PayManager.getInstance().showTips(7,"");
                            }

                            reReqTime = 0;

                            return ;
                        }

                        reReqTime++;

                        reqPayCallbackOrder(orderId,packageName,purchaseToken,silent);

                    }

                    @Override
                    public void onSuccess(String result) {

                        Log.d("XSDK","reqPayCallbackOrder success");

                        // Clearing the counter gives the next purchase a full set of retries. Only
                        // a non-silent run tells the caller, with an empty message.
                        reReqTime = 0;

                        if(!silent)
                            onSuccessCallback("");

                    }
                });
            }
        });

    }



}
