/*
 * Replaces WeChat's open SDK api in Robolectric tests: ShadowFactory makes every createWXAPI call
 * return a new FakeWXAPI, whatever the context and app id. A request is accepted only after
 * registerApp and only if it is a PayReq. It is stored in the static lastPayReq, which
 * handleIntent reads to echo its prepayId in a cancelled PayResp. Calling handleIntent before any
 * accepted send answers with a null prepayId.
 */
package com.xxx.sdk;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the WeChat app behind WeChat's open SDK: WXAPIFactory.createWXAPI hands out this api, which
 * registers the app, keeps the last PayReq that sendReq gets, and answers handleIntent with a PayResp for it
 * whose errCode is ERR_USER_CANCEL: it never pays.
 */
public class FakeWXAPI implements IWXAPI {
    /**
     * Static and volatile because the reply may be handled by another api instance or thread than
     * the one sendReq ran on. Each accepted request replaces the previous one.
     */
    static volatile PayReq lastPayReq;
    /**
     * Null until registerApp and again after unregisterApp.
     */
    private String appId;

    @Implements(WXAPIFactory.class)
    public static class ShadowFactory {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            return new FakeWXAPI();
        }
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        // The flags are ignored.
        return registerApp(appId);
    }

    @Override
    public void unregisterApp() {
        appId = null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // A non-pay request, or any request before registration, returns false and leaves
        // lastPayReq unchanged.
        if (appId == null || !(req instanceof PayReq))
            return false;
        lastPayReq = (PayReq) req;
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The intent's contents are not read; the reply always refers to the latest accepted
        // request.
        resp.prepayId = lastPayReq == null ? null : lastPayReq.prepayId;
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return false;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
