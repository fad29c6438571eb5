/*
 * Starts an Alipay payment for an already prepared order string, after checking that the Alipay
 * app is installed and, in test mode, switching the SDK to its sandbox environment. The blocking
 * payV2 call runs on a worker thread through GUtils.runInThread. Its result map is wrapped in
 * AliPayResult, whose status picks between the listener's success and failure callbacks. The init
 * and resume hooks do nothing.
 */
package com.xxx.sdk.service.payplatform;

import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.service.PayManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.service.payplatform.alipay.AliPayResult;
import com.xxx.sdk.utils.ApkCheckUtils;

import java.util.Map;

public class Alipay implements BasePayPlatform {

    @Override
    public void init() {

    }

    /**
     * No setup is needed, so the platform always reports itself ready.
     */
    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void pay(final String orderId, final String orderInfo, String orderExtra, final ISDKPayListener listener) {

        try {

            // Without the app the payment stops here: a tip is shown and the listener gets failure
            // code 1 before pay returns.
            if(!ApkCheckUtils.isAlipayInstalled(SdkManager.getInstance().getActivity()))
            {
                Log.e("XSDK","alipay not installed.");
                PayManager.getInstance().showTips(1, ResourceUtils.getString(SdkManager.getInstance().getActivity(),"R.string.x_p_pay_alipay_not_installed"));
                listener.onFailed(1);
                return ;
            }

            // EnvUtils.setEnv is process-wide and nothing here resets it, so once test mode is
            // seen, later payments also stay in the sandbox.
            if(SdkManager.getInstance().getSdkConfig().isAlipayTestMode())
            {
                Log.d("XSDK","alipay now in sandbox mode.");
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);//沙箱测试环境
            }

            Log.d("XSDK","alipay orderInfo:" + orderInfo);

            // The listener is called from the worker thread, not the UI thread. The catch below
            // only guards the setup steps, because the runnable runs after pay has returned.
            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {

                    //需要异步调用
                    PayTask alipay = new PayTask(SdkManager.getInstance().getActivity());

                    // 调用支付接口，获取支付结果
                    final Map<String, String> result = alipay.payV2(orderInfo, true);

                    Log.d("XSDK","alipay result:" + result.toString());
                    AliPayResult aliPayResult = new AliPayResult(result);
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        listener.onSuccess("alipay success");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        listener.onFailed(1);
                    }

                }
            });

        } catch (Exception e) {
            listener.onFailed(3);
            Log.e("XSDK",e.getMessage());
            e.printStackTrace();
        }

    }


}
