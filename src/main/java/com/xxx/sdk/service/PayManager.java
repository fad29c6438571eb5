/*
 * Manages payment channels and runs a payment from channel choice through server order creation to
 * the channel's own pay call. init reads the SDK config, creates one BasePayPlatform by reflection
 * for each enabled channel and records their names; it must run before getPayChannelType or
 * select. pay builds a channel-select listener that shows progress, signs and sends the order
 * request, and hands the returned order to the chosen platform. Every outcome reaches the caller's
 * ISDKPayListener as an order id or a numeric fail code, and UI work is posted to SdkManager's
 * current activity.
 */
package com.xxx.sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xxx.sdk.activities.PaySelectActivity;
import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.constants.PayPlatformType;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.PayOrder;
import com.xxx.sdk.data.SdkConfig;
import com.xxx.sdk.listener.IPayChannelSelectListener;
import com.xxx.sdk.listener.IPayCreateOrderListener;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.service.payplatform.BasePayPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付选择及支付管理器
 *
 */
public class PayManager {

	/**
	 * Enabled channel names in the fixed order ALIPAY, WEIXIN, GOOGLE; null until init runs.
	 */
	private String[] openPlatformKeys;

	/**
	 * The same names joined with '#'; for example, ALIPAY and GOOGLE enabled give "ALIPAY#GOOGLE".
	 */
	private String openPlatformKeysString;
	/**
	 * Every platform instance created, all resumed in onResume; platformMap keys by type the ones
	 * whose init succeeded.
	 */
	private ArrayList<BasePayPlatform> platforms;
	/**
	 * Stored by getPayChannelType and consumed later by select, which may come after the user
	 * picks a channel.
	 */
	private IPayChannelSelectListener iPayChannelSelectListener;

	private static PayManager instance;
	private Map<PayPlatformType, BasePayPlatform> platformMap ;
	private ISDKPayListener listener;
	private PayOrder data;
	private SdkConfig config;

	public PayManager() {
		platforms = new ArrayList<>();
		platformMap = new HashMap<>();
	}

	/**
	 * 单例
	 */
	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Posts to the UI thread of SdkManager's activity, so the order and payment callbacks can call
	 * it from any thread.
	 */
	private void hideProgress() {
		SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkManager.getInstance().hideProgress();
			}
		});
	}

	/**
	 * 初始化支付平台插件
	 *
	 * @param platformType
	 */
	private void initPlatform(PayPlatformType platformType) {
		try {
			// The enum supplies the class name, and the class needs a public no-argument
			// constructor. The instance joins platforms before init, so if init throws it is still
			// resumed but missing from platformMap, and the next getPlatform creates another one.
			Class<?> payPlatformClass = Class.forName(platformType.getPlatformClassName());
			BasePayPlatform basePayPlatform = (BasePayPlatform) payPlatformClass.newInstance();
			platforms.add(basePayPlatform);
			basePayPlatform.init();
			platformMap.put(platformType, basePayPlatform);
		} catch (Exception e) {
			Log.e("XSDK", "init platform " + platformType.name() + " error:", e);
			e.printStackTrace();
		}
	}

	/**
	 * 调用自己的服务端生成订单
	 *
	 * @param type
	 * @param orderType
	 * @param data
	 * @param listener
	 */
	private void reqOrderInfo(final PayPlatformType type, final int orderType, final PayOrder data,
			final IPayCreateOrderListener listener) {
		// payType codes sent to the server: ALIPAY 1, WEIXIN 6 when the config selects WeChat H5
		// and 3 otherwise, GOOGLE 8, and any other type 0. The initial 3 is overwritten in every
		// branch.
		String gameAppId = config.getGameCfg().getAppId();
		String appKey = config.getGameCfg().getAppKey();
		int payType = 3;
		switch (type) {
		case ALIPAY:
			payType = 1;
			break;
		case WEIXIN:
			if (SdkManager.getInstance().getSdkConfig().isWxH5()) {
				payType = 6;
			} else {
				payType = 3;
			}
			break;
		case GOOGLE:
			payType = 8;
			break;
		default:
			payType = 0;
			break;
		}
		// LinkedHashMap keeps insertion order for signing. A logged-in user is required here,
		// because its id and token are read directly.
		final Map params = new LinkedHashMap<String, String>();
		params.put("uid", DataManager.getInstance().getCurrLoginedUser().getId());
		params.put("payType", "" + payType);
		params.put("orderType", "" + orderType);
		params.put("price", "" + data.getPrice());
		params.put("gameAppId", gameAppId);

		params.put("productID", data.getProductID());
		params.put("productName", data.getProductName());
		params.put("productDesc", data.getProductDesc());

		params.put("roleID", data.getRoleID());
		params.put("roleName", data.getRoleName());
		params.put("roleLevel", data.getRoleLevel());
		params.put("serverID", data.getServerID());
		params.put("serverName", data.getServerName());
		params.put("vip", data.getVip());
		params.put("extra", data.getExtra());

		params.put("accessToken", DataManager.getInstance().getCurrLoginedUser().getToken());
		params.put("time", "" + System.currentTimeMillis());
		params.put("notifyUrl", data.getPayNotifyUrl());
		params.put("subChannelID", "0");
		// md5Sign receives every field except sign, together with appKey; sign is put afterwards,
		// so it is not part of its own input.
		String signString = GUtils.md5Sign(params, appKey);
		params.put("sign", signString);

		// GUtils.runInThread runs the request; the result returns through OrderResponseListener to
		// the given listener.
		GUtils.runInThread(new OrderRequestTask(this, params, listener));
	}

	private void showProgress() {
		SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkManager.getInstance().showProgress(SdkManager.getInstance().getActivity(), true);
			}
		});
	}

	/**
	 * 获取支持的支付通道类型
	 *
	 * @return
	 */
	public String[] getOpenPlatformKeys() {
		return openPlatformKeys;
	}

	/**
	 * 获取支持的支付通道类型
	 *
	 * @return
	 */
	public String getOpenPlatformKeysString() {
		return openPlatformKeysString;
	}

	/**
	 * 获取支付渠道
	 *
	 * @param iPayChannelSelectListener 支付渠道选中后回调，返回支付渠道
	 */
	public void getPayChannelType(IPayChannelSelectListener iPayChannelSelectListener) {
		// openPlatformKeys is read here, so init must have run. With exactly one channel it is
		// chosen at once; with zero or several, the /m_pay.html selection page opens and select
		// must later be called with the chosen key.
		this.iPayChannelSelectListener = iPayChannelSelectListener;
		// 如果有多个平台可选则显示选择界面，否则直接返回叫可用的平台
		if (openPlatformKeys.length == 1) {
			select(openPlatformKeys[0]);
		} else {
			SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					String url = Constants.getURL("/m_pay.html");
					Intent intent = new Intent(SdkManager.getInstance().getActivity(), PaySelectActivity.class);
					intent.putExtra("url", url);
					SdkManager.getInstance().getActivity().startActivity(intent);
				}
			});
		}
	}

	/**
	 * Types not enabled in the config are created on demand; the result is null if that creation
	 * failed.
	 */
	public BasePayPlatform getPlatform(PayPlatformType platformType) {
		if (platformMap.get(platformType) == null) {
			initPlatform(platformType);
		}
		return platformMap.get(platformType);
	}

	/**
	 * 初始化支付状态，需配置文件中配置的支付状态
	 */
	public void init() {
		// Re-running init discards the existing platform instances and rebuilds them from the
		// current config.
		platforms = new ArrayList<>();
		platformMap = new HashMap<>();
		List<String> providerList = new ArrayList<>();

		config = SdkManager.getInstance().getSdkConfig();

		if (SdkManager.getInstance().getSdkConfig().isAlipayPayOpenState()) {
			initPlatform(PayPlatformType.ALIPAY);
			providerList.add(PayPlatformType.ALIPAY.name());
		}
		if (SdkManager.getInstance().getSdkConfig().isWeixinPayOpenState()) {
			initPlatform(PayPlatformType.WEIXIN);
			providerList.add(PayPlatformType.WEIXIN.name());
		}
		if (SdkManager.getInstance().getSdkConfig().isGooglePayOpenState()) {
			initPlatform(PayPlatformType.GOOGLE);
			providerList.add(PayPlatformType.GOOGLE.name());
		}

		openPlatformKeys = providerList.toArray(new String[providerList.size()]);
		openPlatformKeysString = TextUtils.join("#", openPlatformKeys);
	}

	public void onResume() {
		// 支付resume
		for (BasePayPlatform basePayPlatform : platforms) {
			basePayPlatform.onActivityResume();
		}
	}

	/**
	 * 选择支付渠道后支付
	 *
	 * @param activity
	 * @param data
	 * @param listener
	 */
	public void pay(Activity activity, final PayOrder data, final ISDKPayListener listener) {
		// Defaults to order type 1 and no preset channel.
		pay(activity, data, 1, null, listener);
	}

	/**
	 * Pays an order of orderType on platform, or on the platform the user selects when it is null.
	 */
	public void pay(Activity activity, final PayOrder data, final int orderType, PayPlatformType platform,
			final ISDKPayListener listener) {
		this.data = data;
		this.listener = listener;
		// The select listener captures this call's data, orderType and listener, so each pay call
		// reports to its own caller.
		IPayChannelSelectListener selectListener = new IPayChannelSelectListener() {
			@Override
			public void onSelected(final PayPlatformType type) {
				// 显示加载框
				showProgress();
				// 请求服务端生成订单
				reqOrderInfo(type, orderType, data, new IPayCreateOrderListener() {
					@Override
					public void onSuccess(String orderID, String orderInfo, String orderExtra) {
						ISDKPayListener isdkPayListener = new ISDKPayListener() {
							@Override
							public void onFailed(int failCode) {
								hideProgress();
								// 支付失败
								listener.onFailed(failCode);
							}

							@Override
							public void onSuccess(String orderid) {
								hideProgress();
								listener.onSuccess(orderid);
							}
						};
						// 支付流程
						BasePayPlatform platform = getPlatform(type);
						if (platform != null && platform.isInited()) {
							platform.pay(orderID, orderInfo, orderExtra, isdkPayListener);
						} else {
							// 平台错误
							hideProgress();
							listener.onFailed(4);
							showTips(4,
									"channel type:" + type);
						}
					}

					@Override
					public void onFailed() {
						// An HTTP error, a non-zero server code and an unreadable response all
						// arrive here and are reported as code 6.
						listener.onFailed(6);
						showTips(6, "");
						hideProgress();
					}
				});
			}
		};
		if (platform != null) {
			selectListener.onSelected(platform);
		} else {
			getPayChannelType(selectListener);
		}
	}

	/**
	 * 用户选择了支付渠道后，完成后续操作
	 */
	public void select(final String platformKey) {
		// valueOf throws IllegalArgumentException for a key that is not an exact PayPlatformType
		// name, such as lowercase "alipay". getPayChannelType must already have set the listener.
		PayPlatformType platformType = PayPlatformType.valueOf(platformKey);
		iPayChannelSelectListener.onSelected(platformType);
	}

	/**
	 * 显示支付的错误提示信息
	 *
	 * @param code
	 * @param msg
	 */
	public void showTips(final int code, final String msg) {
		SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Codes 1, 3 and 8 share the generic failure text, and an unknown code leaves desc
				// empty so only msg shows; showTips(4, "channel type:WEIXIN") shows the not-open
				// text followed by that suffix.
				String desc = "";
				if (code == 1) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_fail");
				} else if (code == 2) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_cancel");
				} else if (code == 3) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_fail");
				} else if (code == 4) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_not_open");
				} else if (code == 5) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_consume_fail");
				} else if (code == 6) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_create_order_fail");
				} else if (code == 7) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_call_back_fail");
				} else if (code == 8) {
					desc = ResourceUtils.getString(SdkManager.getInstance().getActivity(), "R.string.x_pay_fail");
				}
				desc += msg;
				Toast.makeText(SdkManager.getInstance().getActivity(), desc, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 根据支付平台key获取支付平台
	 *
	 * @param payPlatformkey
	 */
	public BasePayPlatform getPlatform(String payPlatformkey) {
		// Like the type overload, but valueOf throws for an unknown key name.
		PayPlatformType platformType = PayPlatformType.valueOf(payPlatformkey);
		if (platformMap.get(platformType) == null) {
			initPlatform(platformType);
		}
		return platformMap.get(platformType);
	}

}
