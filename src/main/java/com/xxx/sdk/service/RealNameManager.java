/*
 * Builds signed requests that query, start and stop a user's online session, and runs each one on
 * a background thread through a task object. The matching callback parses the server's "data"
 * object with parseOnlineResult and reports the result to the caller's listener. The three request
 * methods build identical parameters; they differ only in the task they create, and so in the
 * endpoint.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.data.OnlineInfo;
import com.xxx.sdk.listener.IOnlineResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证管理器
 */
public class RealNameManager {
    private static RealNameManager instance = null;

    /**
     * Lazily creates the instance on the first call and returns the same one afterwards.
     */
    public static RealNameManager getInstance() {
        if (instance == null) {
            instance = new RealNameManager();
        }
        return instance;
    }

    /**
     * 上下线查询
     */
    public void onlineQuery(String userId, IOnlineResultListener onlineResultListener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        // Current time in milliseconds, as a decimal string.
        String time = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", gameAppId);
        params.put("userID", userId);
        params.put("time", time);
        // The sign is computed over the map as it stands at this point, so it must be put after
        // the other three entries.
        params.put("sign", GUtils.md5Sign(params, gameAppKey));
        // No network work happens on the calling thread; the listener is invoked from the task's
        // callback, not from this method.
        GUtils.runInThread(new OnlineQueryTask(this, params, onlineResultListener));
    }

    /**
     * 上线
     */
    public void onlineStart(String userId, IOnlineResultListener onlineResultListener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", gameAppId);
        params.put("userID", userId);
        params.put("time", time);
        params.put("sign", GUtils.md5Sign(params, gameAppKey));
        GUtils.runInThread(new OnlineStartTask(this, params, onlineResultListener));
    }

    /**
     * 下线
     */
    public void onlineStop(String userId, IOnlineResultListener onlineResultListener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", gameAppId);
        params.put("userID", userId);
        params.put("time", time);
        params.put("sign", GUtils.md5Sign(params, gameAppKey));
        GUtils.runInThread(new OnlineStopTask(this, params, onlineResultListener));
    }

    /**
     * Maps the reply's "data" object to an OnlineInfo. "userId" is required: without it, the
     * method prints the stack trace and returns null. The five counters default to 0 when missing.
     */
    public static OnlineInfo parseOnlineResult(JSONObject dataJson) {
        try {
            OnlineInfo onlineResult = new OnlineInfo();
            onlineResult.setUserID(dataJson.getString("userId"));
            onlineResult.setDayTotalTime(dataJson.optInt("dayTotalTime", 0));
            onlineResult.setDayTotalPay(dataJson.optInt("dayTotalPay", 0));
            onlineResult.setMonthTotalPay(dataJson.optInt("monthTotalPay", 0));
            onlineResult.setIsNight(dataJson.optInt("isNight", 0));
            onlineResult.setIsHoliday(dataJson.optInt("isHoliday", 0));
            return onlineResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
