package com.xxx.sdk.service.payplatform;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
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

    private boolean _isInited = false;
    private k _purchasesUpdatedListener;
    c_2 _billingClient;
    private boolean _isClientConnected;

    int reReqTime = 0;

    @Override
    public void init() {
        
        _purchasesUpdatedListener = new k() {
            @Override
            public void a(g billingResult, List<j> purchases) {
                _onPurchasesUpdated(billingResult,purchases,false);
            }
        };

        c_2.a_2 builder = c_2.a(SdkManager.getInstance().getActivity());
        builder.a(_purchasesUpdatedListener);
        builder.b();
        _billingClient = builder.a();

        _isInited = true;

        queryPurchases();

    }

    @Override
    public boolean is_isInited() {
        return _isInited;
    }

    @Override
    public void pay(final String orderId, final String priductId, String price, final ISDKPayListener listener) {

        payListener = listener;

        if(!_isClientConnected)
        {
            _billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    _isClientConnected = true;
                    if (billingResult.b() == 0) {
                        doPay(orderId, priductId);
                    }
                }

                @Override
                public void a() {
                    _isClientConnected = false;
                    // 尝试去恢复一下服务
                    pay(orderId, priductId, price, listener);
                }
            });
            return ;
        }

        doPay(orderId, priductId);

    }

    private void doPay(final String orderId, String priductId)
    {

        List<String> skus = new ArrayList<String>();
        skus.add(priductId);//商品Id
        m.a_2 builder = m.d();
        builder.a(skus);
        builder.a("inapp");//SkuType，类型为 inapp 表示一次性内购
        _billingClient.a(builder.a(), new n() {
            @Override
            public void a(g billingResult, List<l> skuDetailsList) {
                // Process the result.
                if(billingResult.b() == 0)
                {

                    SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            f.a_2 builder = f.j();
                            builder.a(skuDetailsList.get(0));
                            builder.a(DataManager.getInstance().getCurrLoginedUser().getId());
                            builder.b(orderId);

                            f mBillingFlowParams = builder.a();

                            _billingClient.a(SdkManager.getInstance().getActivity(), mBillingFlowParams).b();
                        }
                    });

                }
                else
                {
                    onFailed(1);
                    PayManager.getInstance().showTips(1,"onSkuDetailsResponse fail code:"+billingResult.b());
                }

            }
        });

    }

    private ISDKPayListener payListener;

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

    @Override
    public void onActivityResume() {

        queryPurchases();
    }

    private void queryPurchases()
    {
        if(!_isInited)
            return ;

        if(!_isClientConnected)
        {
            _billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    _isClientConnected = true;
                    if (billingResult.b() == 0) {
                        j.a_2 product = _billingClient.a("inapp");//查询商品记录

                        if(product.b() != null && product.b().size()>0)
                        {
                            _onPurchasesUpdated(product.a(),product.b(),true);
                        }
                    }
                }

                @Override
                public void a() {
                    _isClientConnected = false;
                    // 尝试去恢复一下服务
                    queryPurchases();
                }
            });
            return ;
        }

        j.a_2 product = _billingClient.a("inapp");//查询商品记录

        if(product.b() != null && product.b().size()>0)
        {
            _onPurchasesUpdated(product.a(),product.b(),true);
        }

    }

    public void _onPurchasesUpdated(g billingResult,List<j> purchases,boolean silent)
    {
        if(billingResult.b() == 0 && purchases != null)
        {

            for (j purchase : purchases)
            {
                // 处理购买信息
                _handlePurchase(purchase,silent);
            }
        }
        else if (billingResult.b() == 1)
        {
            if(!silent)
                onFailed(2);
        }
        else
        {
            if(!silent)
            {
                onFailed(3);
                PayManager.getInstance().showTips(3,"onPurchasesUpdated fail code:"+billingResult.b());
            }

        }
    }

    private void _handlePurchase(final j purchase,final boolean silent)
    {

        a_2 acknowledgePurchaseParams = purchase.a();

        if(acknowledgePurchaseParams == null || acknowledgePurchaseParams.a()==null)
        {
            Log.w("XSDK","old purchase originalJson:"+purchase.b());

            return ;
        }

        String  gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String  gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        final String orderId = acknowledgePurchaseParams.a();
        final Map<String, String> map = new HashMap<>();
        map.put("gameAppId",gameAppId);
        map.put("orderId",orderId);
        map.put("packageName",purchase.c());//包名
        map.put("purchase",purchase.d());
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
                            if(code == 0)
                            {
                                // 订单创建成功后消耗该购买
                                h.a_2 consumeParams = h.b();
                                consumeParams.a(purchase.d());
                                h consumeParams1 = consumeParams.a();

                                _billingClient.a(consumeParams1, new i() {
                                    @Override
                                    public void a(g responseCode, String outToken) {

                                        if (responseCode.b() == 0) {
                                            // 处理已消耗的购买信息
                                            reqPayCallbackOrder(orderId,purchase.c(),purchase.d(),silent);
                                        }
                                        else
                                        {
                                            if(!silent)
                                            {
                                                onFailed(5);
                                                Log.w("XSDK","consumeAsync onConsumeResponse code:"+responseCode.b()+" result getDebugMessage:"+responseCode.a());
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

                        reReqTime = 0;

                        if(!silent)
                            onSuccessCallback("");

                    }
                });
            }
        });

    }



}
