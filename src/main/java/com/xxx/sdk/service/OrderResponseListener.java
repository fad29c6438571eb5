/*
 * Turns the /order/create HTTP result into exactly one callback on the owning task's
 * IPayCreateOrderListener.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;

import org.json.JSONObject;

class OrderResponseListener implements IHttpClientListener {
	final OrderRequestTask task;

	public OrderResponseListener(OrderRequestTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onFail() {
		Log.w("XSDK", "get order failed.");
		this.task.listener.onFailed();
	}

	@Override
	public void onSuccess(String response) {
		Log.d("XSDK", "get order result:" + response);
		try {
			JSONObject json = new JSONObject(response);
			// A missing code stays -1, so only an explicit 0 succeeds. orderId and orderInfo are
			// required, since getString throws into the catch, which reports failure. orderExtra
			// may be absent and then arrives as an empty string.
			int code = -1;
			if (json.has("code")) {
				code = json.getInt("code");
			}
			if (code == 0) {
				String orderID = json.getString("orderId");
				String orderInfo = json.getString("orderInfo");
				String orderExtra = json.optString("orderExtra");
				this.task.listener.onSuccess(orderID, orderInfo, orderExtra);
			} else {
				Log.w("XSDK", "pay failed.<<get order failed.code:" + code);
				this.task.listener.onFailed();
			}
		} catch (Exception e) {
			this.task.listener.onFailed();
			Log.e("XSDK", e.getMessage());
			e.printStackTrace();
		}

	}
}
