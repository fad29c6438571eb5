/*
 * Runnable that posts a prepared order-parameter map to the /order/create URL; the
 * OrderResponseListener it passes reads this task's listener field to report the outcome.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.listener.IPayCreateOrderListener;

import java.util.Map;

/**
 * 获取订单网络请求
 *
 */
class OrderRequestTask implements Runnable {
	final Map params;
	final IPayCreateOrderListener listener;

	/**
	 * 获取订单构造函数
	 *
	 * @param manager
	 * @param params
	 * @param listener
	 */
	public OrderRequestTask(PayManager manager, Map params, IPayCreateOrderListener listener) {
		super();
		this.params = params;
		this.listener = listener;
	}

	public void run() {
		HttpClient.getInstance().post(Constants.getURL("/order/create"), params, new OrderResponseListener(this));
	}
}
