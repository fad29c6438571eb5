/*
 * Manages login channels and Facebook event logging for the SDK. init splits a '#'-separated key
 * list, and each ChannelType is created by reflection and stored both in a list and in a map.
 * loadToken and the private getChannel overloads look up that map and build a channel on first
 * use. bindChannel posts a signed bind request and, on success, records the channel id under the
 * user in userId2BindChannelId. isBindChannel reads that map, which setUserId2BindChannelIds can
 * also fill. submit turns parallel key, value and type arrays into a Bundle for AppEventsLogger.
 */
package com.xxx.sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.xxx.sdk.constants.ChannelType;
import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.listener.IChannelBindListener;
import com.xxx.sdk.listener.IChannelLoginListener;
import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.service.channel.BaseChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道管理类
 */
public class ChannelManager {

	/**
	 * Every instantiated channel, used to forward activity results; the map gives lookup by type.
	 */
	private ArrayList<BaseChannel> channels;
	private Map<ChannelType, BaseChannel> channelMap;

	private AppEventsLogger logger;
	private static ChannelManager instance;
	private String[] channelTypeKeys;
	private String channelTypeKeysString;
	/**
	 * Per-user JSON arrays of bound channel ids, filled by setUserId2BindChannelIds and appended
	 * to by setBindChannel.
	 */
	private Map<String, JSONArray> userId2BindChannelId = new HashMap<String, JSONArray>();

	private BaseChannel getChannel(String channelTypeKey) {
		ChannelType type = ChannelType.valueOf(channelTypeKey);
		if (this.channelMap.get(type) == null) {
			initChannel(type);
		}
		return this.channelMap.get(type);
	}
	
	private BaseChannel getChannel(ChannelType type) {
		if (this.channelMap.get(type) == null) {
			initChannel(type);
		}
		return this.channelMap.get(type);
	}

	public static ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	/**
	 * The instance is added to the list before init runs, so it receives activity results even if
	 * init throws, while the map only gets it after a successful init.
	 */
	private void initChannel(ChannelType type) {
		try {
			BaseChannel channel = (BaseChannel) Class.forName(
					type.getChannelClassName()).newInstance();
			this.channels.add(channel);

			channel.init();
			this.channelMap.put(type, channel);
		} catch (Exception e) {
			Log.e("XSDK", "init channel error:", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends to the user's existing array, or creates one, so a later isBindChannel sees the new
	 * binding without another server fetch.
	 */
	private void setBindChannel(ChannelType type,String userId,String verifyData){
		JSONArray array =	userId2BindChannelId.get(userId);
		if(array == null){
			array = new JSONArray();
			userId2BindChannelId.put(userId, array);
		}
		array.put(type.getChannelId());
	}

	/**
	 * 绑定平台帐号。
	 * 
	 * @param channelTypeKey
	 * @param verifyData
	 */
	public void bindChannel(final String channelTypeKey, final String verifyData,
			final IChannelBindListener listener) {
		final SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
		if (user == null) {
			Log.e("XSDK", "user not login. bindChannel failed");
			// Failure codes used here are 1 for no user, 5 for a transport failure, 2 for a
			// non-zero server code with its reason, and 4 for an unreadable reply.
			listener.onFailed(1, "");
			return;
		}
		final ChannelType type = ChannelType.valueOf(channelTypeKey);
		if (type != null) {
			final String gameAppId = SdkManager.getInstance().getSdkConfig()
					.getGameCfg().getAppId();
			final String gameAppKey = SdkManager.getInstance().getSdkConfig()
					.getGameCfg().getAppKey();
			final Map<String, String> params = new HashMap<String, String>();
			params.put("channelId", Integer.toString(type.getChannelId()));
			params.put("gameAppId", gameAppId);
			params.put("userId", user.getId());
			params.put("verifyData", verifyData);
			// The sign covers the four fields put above, and is added only after they are in
			// place.
			params.put("sign", GUtils.md5Sign(params, gameAppKey));
			GUtils.runInThread(new Runnable() {
				public void run() {
					HttpClient.getInstance().post(
							Constants.getURL("/user/bindSDKAccount"), params,
							new IHttpClientListener() {

								@Override
								public void onFail() {
									listener.onFailed(5, "");
								}

								@Override
								public void onSuccess(String result) {
									try {
										Log.d("XSDK",
												"bind channel result json:"
														+ result);
										JSONObject json = new JSONObject(result);
										int retCode = json.getInt("code");
										if (retCode == 0) {
											setBindChannel(type,user.getId(),verifyData);
											listener.onSuccess();
										} else {
											String reason = json
													.optString("reason");
											Log.e("XSDK",
													"bind channel failed. reason:"
															+ reason);
											listener.onFailed(2, reason);
										}


									} catch (Exception e) {
										e.printStackTrace();
										Log.e("XSDK",
												"bind channel:", e);
										listener.onFailed(4, "");
									}
								}
							});

				}
			});
		} else {
			Log.e("XSDK", "channel type key not define : "
					+ channelTypeKey);

		}
	}

	public String[] getChannelKeys() {
		return channelTypeKeys;
	}

	public String getChannelKeysString() {
		return channelTypeKeysString;
	}

	public void init(String channelTypeKeysString) {
		this.channels = new ArrayList<BaseChannel>();
		this.channelMap = new HashMap<ChannelType, BaseChannel>();
		this.channelTypeKeysString = channelTypeKeysString;
		// An empty string yields no keys and no channels; "A#B" yields two keys, each resolved and
		// initialised in order.
		if (this.channelTypeKeysString.length() > 0) {
			this.channelTypeKeys = this.channelTypeKeysString.split("#");
		} else {
			this.channelTypeKeys = new String[0];
		}
		for (int i = 0; i < this.channelTypeKeys.length; i++) {
			ChannelType type = ChannelType.valueOf(this.channelTypeKeys[i]);
			if (type != null) {
				initChannel(type);
			}
		}
		// The logger is built from the SDK activity, so init must run after that activity is
		// available; before init, submit returns at once.
		this.logger = AppEventsLogger.newLogger(SdkManager.getInstance()
				.getActivity());
	} 

	public Boolean isBindChannel(String channelKey) {
		SimpleUser currUser = DataManager.getInstance().getCurrLoginedUser();
		if (currUser == null)
			return false;
		ChannelType type = ChannelType.valueOf(channelKey);
		if (type == null)
			return false;
		JSONArray array = userId2BindChannelId.get(currUser.getId());
		if (array == null || array.length() <= 0)
			return false;
		int bindChannelId = type.getChannelId();
		// Matches by numeric channel id; an unreadable entry ends the search with false rather
		// than skipping it.
		for (int i = 0; i < array.length(); i++) {
			try {
				int channelId = array.getInt(i);
				if (channelId == bindChannelId) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}

		}

		return false;
	}

	public void loadToken(Activity activity, String channelTypeName,
			IChannelLoginListener listener) {
		BaseChannel channel = getChannel(channelTypeName);
		if (channel == null) {
			listener.onFailed(4);
		} else {
			channel.getToken(activity, listener);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (BaseChannel channel : this.channels) {
			channel.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Replaces the whole array for the user; later successful binds append to this same array.
	 */
	public void setUserId2BindChannelIds(String userId, JSONArray jsonArray) {
		this.userId2BindChannelId.put(userId, jsonArray);
	}
	
	public void submit(ChannelType type, final ISDKListener listener,final String eventName, final JSONArray keys,
			final JSONArray values,final JSONArray types) { 
		if (this.logger == null) {
			return;
		}
		// Only FACEBOOK is handled; any other type returns without calling the listener.
		if (type == ChannelType.FACEBOOK){
			SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Bundle params = null;
						// With no keys the event is logged with null params. The three arrays are
						// read by the same index, so keys ["level"], types ["2"], values ["5"]
						// give putInt("level", 5), and a non-numeric value under type "2" reaches
						// the catch and reports failure code 2.
						if (keys.length()>0 ){
							params = new Bundle();
							for (int i = 0; i < keys.length(); ++i) {
								String key = keys.optString(i);
								String valueType = types.optString(i);
								String value = values.optString(i);
								// type "2" marks an integer parameter
								if (valueType != null && valueType.equals("2")){
									params.putInt(key, Integer.parseInt(value)); 
								}else{
									params.putString(key, value);
								}
							}
						}
						logger.logEvent(eventName, params);
						listener.onSuccess();
					} catch (Exception e) {
						Log.e("XSDK", e.getMessage());
						listener.onFailed(2);
					}
				}
			});	
		}
		return;
	}
	
	public void submitByFacebook(final ISDKListener listener,final String eventName, final JSONArray keys,
			final JSONArray values,final JSONArray types) {
		
		submit(ChannelType.FACEBOOK,listener,eventName, keys,values,types);
	}
}
