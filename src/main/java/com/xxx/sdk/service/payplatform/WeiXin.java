/*
 * Starts a WeChat payment either through an H5 page or through the WeChat OpenSDK app flow, chosen
 * by the config flag isWxH5. The app flow creates and registers the IWXAPI once, signs the prepay
 * id together with app id, partner id, nonce and timestamp using the configured API key, and sends
 * a PayReq. Results come back from outside: handleIntent passes an incoming intent to the API, and
 * onResp maps the response code onto the listener saved by the last pay call.
 */
package com.xxx.sdk.service.payplatform;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.EncryptUtils;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.service.PayManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.service.payplatform.weixin.WXH5Activity;
import com.xxx.sdk.utils.ApkCheckUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WeiXin implements BasePayPlatform {

    /**
     * Created on the first app-flow payment, so handleIntent needs such a payment to have run
     * first.
     */
    private IWXAPI mWXApi;

    private ISDKPayListener payListener;
    private boolean inited = false;

    @Override
    public void init() {

    }

    /**
     * Reports ready because the WeChat API is set up in the app-flow pay rather than in init.
     */
    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public void onActivityResume() {

    }

    public ISDKPayListener getPayListener() {
        return payListener;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        mWXApi.handleIntent(intent, handler);
    }

    @Override
    public void pay(final String orderId, final String orderInfo, String price, final ISDKPayListener listener) {

        // onResp and getPayListener read this field, so a response goes to whichever listener the
        // most recent pay set.
        this.payListener = listener;

        if(SdkManager.getInstance().getSdkConfig().isWxH5())
            payH5(orderId, orderInfo,price);
        else
        {
            // With three arguments this call resolves to the private overload below, not back to
            // this method.
            pay(orderId, orderInfo,price);
        }

    }

    private void payH5(final String orderId, final String orderInfo,String price)
    {
        try {

            // In H5 mode the price argument carries the pay page URL. It is passed to WXH5Activity
            // along with the configured referer.
            final String url = price;
            Log.d("XSDK","weixin h5 pay url:"+url);

            if(!ApkCheckUtils.isWeixinInstalled(SdkManager.getInstance().getActivity()))
            {
                Log.e("XSDK","weixin not installed.");

                PayManager.getInstance().showTips(1, ResourceUtils.getString(SdkManager.getInstance().getActivity(),"R.string.x_p_pay_wx_not_installed"));
                payListener.onFailed(1);
                return ;
            }

            Intent intent = new Intent(SdkManager.getInstance().getActivity(), WXH5Activity.class);
            // CLEAR_TOP reuses an existing page by clearing the activities above it, and NEW_TASK
            // allows starting it from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("url",url);
            intent.putExtra("referer",SdkManager.getInstance().getSdkConfig().getWeixinReferUrl());

            SdkManager.getInstance().getActivity().startActivity(intent);

        } catch (Exception e) {

            payListener.onFailed(1);
            Log.e("XSDK",e.getMessage());
            e.printStackTrace();
        }
    }

    private void pay(final String orderId, String orderInfo, String price)
    {
        try {

            if(!ApkCheckUtils.isWeixinInstalled(SdkManager.getInstance().getActivity()))
            {
                Log.e("XSDK","weixin not installed.");
                PayManager.getInstance().showTips(1, ResourceUtils.getString(SdkManager.getInstance().getActivity(),"R.string.x_p_pay_wx_not_installed"));
                payListener.onFailed(1);
                return ;
            }

            String appId = SdkManager.getInstance().getSdkConfig().getWeixinAppID();
            // The API object is built with the application context and registered only once per
            // instance. Later payments reuse it even if the configured app id changes.
            if(!inited)
            {
                inited = true;
                mWXApi = WXAPIFactory.createWXAPI(SdkManager.getInstance().getActivity().getApplicationContext(), appId);
                // 将该app注册到微信
                mWXApi.registerApp(appId);
            }

            payInternal(orderInfo);

        } catch (Exception e) {
            payListener.onFailed(3);
            Log.e("XSDK",e.getMessage());
            e.printStackTrace();
        }

    }

    private void payInternal(String orderInfo)
    {

        Log.d("XSDK","the order info is " + orderInfo);

        String appId = SdkManager.getInstance().getSdkConfig().getWeixinAppID();
        String partnerId = SdkManager.getInstance().getSdkConfig().getWeixinParterID();
        String apiKey = SdkManager.getInstance().getSdkConfig().getWeixinApiKey();

        // The nonce is a random long printed in decimal. The timestamp is in seconds, so 12345678
        // ms becomes 12345.
        String nonceString = ""+Math.abs(new Random().nextLong());
        String timestamp =  ""+System.currentTimeMillis()/1000L;

        //生成签名
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("appid", appId);
        signMap.put("partnerid", partnerId);
        signMap.put("prepayid", orderInfo);
        signMap.put("package", "Sign=WXPay");
        signMap.put("noncestr", nonceString);
        signMap.put("timestamp", timestamp);
        // The sign is the MD5 of the parameter string GUtils builds from these six fields, with
        // &key= and the API key appended, then upper-cased. PayReq below must carry the same
        // values, or the signature will not match.
        String sign = EncryptUtils.md5(GUtils.generateUrlSortedParamString(signMap,"&",true) + "&key="+apiKey);

        Log.d("XSDK","weixin pay sign str:"+GUtils.generateUrlSortedParamString(signMap,"&",true));
        sign = sign.toUpperCase();

        Log.d("XSDK", "weixin pay sign : " + sign);

        // 拉起微信支付
        final PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = orderInfo;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr =nonceString;
        payReq.timeStamp =timestamp;
        payReq.sign =sign;
        mWXApi.sendReq(payReq);
    }

    /**
     * ERR_OK calls onSuccess. ERR_COMM reports code 1 and shows the error string as tip 8. A user
     * cancel reports code 2, and any other code reports 1 without a tip.
     */
    public void onResp(BaseResp resp)
    {
        Log.d("XSDK","weixin pay callback resp:"+resp.errCode+";msg:"+resp.errStr);
        switch (resp.errCode)
        {
            //支付结果：成功！
            case BaseResp.ErrCode.ERR_OK:
                payListener.onSuccess("pay success");

                break;
            //支付结果：失败！
            case BaseResp.ErrCode.ERR_COMM:

                payListener.onFailed(1);
                PayManager.getInstance().showTips(8,resp.errStr);

                break;
            //用户取消支付
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                payListener.onFailed(2);
                break;

            default:
                payListener.onFailed(1);
                break;
        }
    }

}
