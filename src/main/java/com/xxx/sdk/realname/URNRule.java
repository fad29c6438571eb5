/*
 * Enforces age-based payment and play-time limits for a logged-in user under 18. startRule sets
 * the age, and for minors marks the state started and reports online start through
 * RealNameManager. The server reply comes back through onlineResultListener into updateOnlineInfo,
 * which seeds the day's seconds and starts a 60-second Timer. Each tick adds 60 seconds and
 * rechecks the limits on the UI thread, stopping the timer once a limit hits. Pause and resume
 * move the state between started and stopped. payCheck queries the server and applies the monthly
 * payment limits before an order proceeds.
 */
package com.xxx.sdk.realname;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.OnlineInfo;
import com.xxx.sdk.data.PayOrder;
import com.xxx.sdk.listener.IOnlineResultListener;
import com.xxx.sdk.listener.IPayRuleResult;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.RealNameManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.widgets.RealNameTipDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 实名制校验工具类。
 */
public class URNRule {
	/**
	 * Timer period and per-tick increment in seconds; the first tick fires one full interval after
	 * scheduling.
	 */
	private static final int LOCAL_CHECK_INTERVAL_SECS = 60;

	private static final int STATE_STARTED = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_LIMITED = 3;

	private static URNRule instance;
	/**
	 * Moves started to stopped on pause and back on resume; limited is set by checkOnlineTip and
	 * is not left by any method here.
	 */
	private volatile int state;
	private volatile int age;
	private volatile OnlineInfo onlineInfo;
	private AtomicInteger totalOnlineTime; // 当日的在线游戏时间。单位：秒
	private volatile Timer timer = new Timer();

	private URNRule() {
	}
	/**
	 * 检查是否允许充值
	 */
	final boolean checkPayTip(OnlineInfo onlineInfo, PayOrder order) {
		// Tiers run from youngest upward, so an under-16 who passes the 5000/20000 check also
		// passes the looser 10000/40000 one. For example, age 15, price 3000 and month total 18000
		// give 21000 > 20000, so rule5 is shown and false returned.
		if (age < 8) {
			Log.d("XSDK", "pay rule. age < 8 . can not pay.");
			showPayTip(ResourceUtils.getString(SdkManager.getInstance()
					.getActivity(), "R.string.x_rn_tip_rule4"));
			return false;
		}
		if (age < 16) {
			Log.d("XSDK", "pay rule. age < 16 . check pay.");
			if (order.getPrice() > 5000
					|| onlineInfo.getMonthTotalPay().intValue() + order.getPrice() > 20000) {
				showPayTip(ResourceUtils.getString(SdkManager.getInstance()
						.getActivity(), "R.string.x_rn_tip_rule5"));
				return false;
			}
		}
		if (age < 18) {
			Log.d("XSDK", "pay rule. age < 18 . check pay.");
			if (order.getPrice() > 10000
					|| onlineInfo.getMonthTotalPay().intValue() + order.getPrice() > 40000) {
				showPayTip(ResourceUtils.getString(SdkManager.getInstance()
						.getActivity(), "R.string.x_rn_tip_rule6"));
				return false;
			}
		}
		return true;
	}

	public static URNRule getInstance() {
		if (instance == null) {
			instance = new URNRule();
		}
		return instance;
	}

	/**
	 * Returns false when play must stop and true otherwise, and callers stop the timer on false.
	 * Ages 18 and over return true without changing state. Once limited, every later call returns
	 * false at once, so the stop report and dialog are issued only the first time.
	 */
	private boolean checkOnlineTip() {
		if (this.state == STATE_LIMITED) {
			Log.d("XSDK",
					"now already is limited state. just ignore check online tip");
			return false;
		}
		if (this.age >= 18) {
			Log.d("XSDK",
					"now age is over 18. just ignore check online tip");
			return true;
		}
		// 如果年龄 < 18 ， 那么按照以下3个规则进行在线限制。
		if (this.onlineInfo.isAtNight()) {
			this.state = STATE_LIMITED;
			Log.d("XSDK",
					"online rule. curr time is at night. can not game.");
			RealNameManager.getInstance().onlineStop(
					DataManager.getInstance().getCurrLoginedUser().getId(),
					null);
			showOnlineTip(ResourceUtils.getString(SdkManager.getInstance()
					.getActivity(), "R.string.x_rn_tip_rule1"));
			return false;
		} else if (this.onlineInfo.isInHoliday()
				&& this.totalOnlineTime.get() >= 3 * 3600) {
			this.state = STATE_LIMITED;
			Log.d("XSDK",
					"online rule. curr time is over holiday time 3H. can not game.");
			RealNameManager.getInstance().onlineStop(
					DataManager.getInstance().getCurrLoginedUser().getId(),
					null);
			showOnlineTip(ResourceUtils.getString(SdkManager.getInstance()
					.getActivity(), "R.string.x_rn_tip_rule3"));
			return false;
		} else if (!this.onlineInfo.isInHoliday()
				&& this.totalOnlineTime.get() >= 1.5 * 3600) {
			this.state = STATE_LIMITED;
			Log.d("XSDK",
					"online rule. curr time is over time 1.5H. can not game.");
			RealNameManager.getInstance().onlineStop(
					DataManager.getInstance().getCurrLoginedUser().getId(),
					null);
			showOnlineTip(ResourceUtils.getString(SdkManager.getInstance()
					.getActivity(), "R.string.x_rn_tip_rule2"));
			return false;
		} else {
			return true;
		}

	}

	private void showOnlineTip(String msg) {
		String title = ResourceUtils.getString(SdkManager.getInstance()
				.getActivity(), "R.string.x_rn_tip_title");
		RealNameTipDialog.showDialog(SdkManager.getInstance().getActivity(),
				title, msg, false, new RealNameTipDialog.IRealNameTipClickListener() {

					@Override
					public void onClicked() {
						// Closing this dialog finishes the activity and ends the process, so a
						// limited minor cannot keep playing.
						SdkManager.getInstance().getActivity().finish();
						System.exit(0);
					}
				});
	}

	private void showPayTip(String msg) {
		String title = ResourceUtils.getString(SdkManager.getInstance()
				.getActivity(), "R.string.x_rn_tip_title");
		RealNameTipDialog.showDialog(SdkManager.getInstance().getActivity(),
				title, msg, true, new RealNameTipDialog.IRealNameTipClickListener() {

					@Override
					public void onClicked() {
					}
				});
	}

	/**
	 * Runs on the Timer thread, so only the counter update happens here; the limit check and any
	 * dialog are posted to the UI thread.
	 */
	private void updateLocalTime() {
		this.totalOnlineTime.addAndGet(LOCAL_CHECK_INTERVAL_SECS);
		Log.d("XSDK",
				"update local time. curr total online time:"
						+ this.totalOnlineTime.get());
		SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!checkOnlineTip()) {
					stopLocalTime();
				}

			}
		});

	}

	private IOnlineResultListener onlineResultListener = new IOnlineResultListener() {
		@Override
		public void onFailed() {
			Log.e("XSDK", "online report failed.");
		}

		@Override
		public void onSuccess(final OnlineInfo onlineInfo) {
			SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateOnlineInfo(onlineInfo);
				}
			});
		}
	};

	/**
	 * Replaces the local counter with the server's day total, so local ticks continue from the
	 * server's figure instead of adding to the old count.
	 */
	private void updateOnlineInfo(OnlineInfo onlineInfo) {
		this.onlineInfo = onlineInfo;
		this.totalOnlineTime = new AtomicInteger(this.onlineInfo
				.getDayTotalTime().intValue());
		if (checkOnlineTip()) {
			startLocalTime();
		} else {
			stopLocalTime();
		}
	}

	/**
	 * Minors only, and only from started, so repeated pauses do not report twice.
	 */
	public void onGamePause() {
		if (this.age >= 18) {
			Log.d("XSDK", "age over 18. not report game time...");
			return;
		}
		if (state != STATE_STARTED) {
			Log.w("XSDK",
					"onGamePause failed. curr state is not started. state:"
							+ state);
			return;
		}
		this.state = STATE_STOPPED;
		Log.d("XSDK", "on game pause called before stop timer.");
		stopLocalTime();
		RealNameManager.getInstance().onlineStop(
				DataManager.getInstance().getCurrLoginedUser().getId(), null);
	}

	public void onGameResume() {
		if (this.age >= 18) {
			Log.d("XSDK", "age over 18. not report game time...");
			return;
		}
		// Resume only restarts reporting; the timer restarts later, when onlineResultListener
		// delivers the reply and updateOnlineInfo runs.
		if (state != STATE_STOPPED) {
			Log.w("XSDK",
					"onGameResume failed. curr state is not stopped. state:"
							+ state);
			return;
		}
		this.state = STATE_STARTED;
		Log.d("XSDK", "on game resume called.");
		RealNameManager.getInstance().onlineStart(
				DataManager.getInstance().getCurrLoginedUser().getId(),
				this.onlineResultListener);
	}

	/**
	 * 检查订单。
	 */
	public void payCheck(final PayOrder order, final IPayRuleResult payRuleResult) {
		Log.d("XSDK", "begin check order money in real name plugin.");
		// When the check is disabled, the result is delivered at once on the calling thread;
		// otherwise it comes later, with query failure treated as a refusal.
		if (SdkManager.getInstance().getSdkConfig().isRealNameCheckEnabled()) {
			RealNameManager.getInstance().onlineQuery(
					DataManager.getInstance().getCurrLoginedUser().getId(),
					new IOnlineResultListener() {

						@Override
						public void onFailed() {
							Log.e("XSDK", "query user online failed");
							payRuleResult.onResult(false, order);
						}

						@Override
						public void onSuccess(final OnlineInfo onlineInfo) {
							SdkManager.getInstance().getActivity()
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// The limits are judged against the month total just
											// returned by the query, not the stored onlineInfo.
											boolean sucess = checkPayTip(onlineInfo,
													order);
											payRuleResult.onResult(sucess, order);
										}
									});
						}
					});
		} else {
			Log.d("XSDK", "payCheck ignored. real name check not enabled");
			payRuleResult.onResult(true, order);
		}
	}

	/**
	 * 开始本地游戏时间统计
	 */
	public void startLocalTime() {
		// Timers run only in the started state, so a reply arriving after a pause or a limit does
		// not restart counting.
		if (this.state != STATE_STARTED) {
			Log.d("XSDK", "start local timer ignored. curr state is :"+this.state);
			return;
		}
		// Any previous timer is cancelled first, so at most one timer ticks; a cancelled Timer
		// cannot be rescheduled, hence a fresh one is created.
		stopLocalTime();
		Log.d("XSDK", "begin start local timer to check online time.");
		try {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					updateLocalTime();
				}

			}, LOCAL_CHECK_INTERVAL_SECS * 1000,
					LOCAL_CHECK_INTERVAL_SECS * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开始实名制规则检测
	 */
	public void startRule(int age) {
		// For adults, only the age is kept and the timer stopped; the state is left as it was.
		if (age >= 18) {
			Log.d("XSDK",
					"start Rule . age > 18. don't apply any limit rules");
			this.age = age;
			stopLocalTime();
			return;
		}
		this.state = STATE_STARTED;
		this.age = age;
		RealNameManager.getInstance().onlineStart(
				DataManager.getInstance().getCurrLoginedUser().getId(),
				this.onlineResultListener);

	}

	/**
	 * 停止本地游戏时间统计。
	 */
	public void stopLocalTime() {
		Log.d("XSDK", "begin stop local timer.");
		if (this.timer != null) {
			try {
				this.timer.cancel();
				this.timer.purge();
				// Nulling the field lets repeated stops skip the cancel.
				this.timer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateAge(int age) {
		this.age = age;
	}

}
