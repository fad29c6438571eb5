/*
 * Shows a draggable floating button over one activity's window, with a pop-out menu for the user
 * center, a gift page and account switching. showFloatView first tears down any earlier window
 * with doDestroy. createFloatView then inflates the layout, wires the touch and click listeners
 * and adds the view through the WindowManager. The touch listener, halfFloatView, showHalfView and
 * the menu switches share layoutParams, isMoving and isOpenBigView: a drag moves the window, a tap
 * toggles the menu, and after a drag the button may tuck partly off the left edge.
 */
package com.xxx.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xxx.sdk.activities.GiftCenterActivity;
import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ApkHelper;
import com.xxx.sdk.core.utils.DimenUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.SimpleUser;

public class FloatWindowService {

	/**
	 * Reset to false on ACTION_DOWN and set to true once a move step travels far enough; ACTION_UP
	 * reads it to tell a drag from a tap.
	 */
	private boolean isMoving = false;

	/**
	 * Image alpha on the 0–255 scale: 255 is fully opaque while dragging or with the menu open,
	 * and 100 is the dimmed resting look.
	 */
	private static final int ALPHA_LIGHT = 255;
	private static final int ALPHA_NORMAL = 100;

	private static FloatWindowService instance;

	/**
	 * Root view added to the WindowManager; doDestroy sets it to null, which makes createFloatView
	 * inflate a new one.
	 */
	private RelativeLayout floatView;// 浮动窗口的布局文件
	private RelativeLayout parentView;// 浮动窗口的布局文件
	private WindowManager wm;
	private WindowManager.LayoutParams layoutParams;

	// 两种状态的view
	private RelativeLayout bigView;// 展开框显示的布局（包含名称和按钮）

	// 布局上的效果对象
	private ImageButton btnFloatView;// 浮动窗口的按钮
	private TextView menuUsercenter;
	private TextView menuGift;
	private TextView menuSwitchAccount;

	private boolean isOpenBigView = false;// 是否展开菜单

	// 按钮的响应函数
	private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// doDestroy clears context, so a click arriving after teardown is only logged.
			if (context == null) {
				Log.e("XSDK", "context is null.");
				return;
			}
			if (v == menuUsercenter) {
				SdkManager.getInstance().showUserCenterView();
			} else if (v == menuGift) {
				// The gift page needs the user's id and token, so without a logged-in user only a
				// tip is shown.
				SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
				if (user == null) {
					ResourceUtils.showTip(context, "R.string.x_need_login");
					return;
				}
				String giftPageUrl = Constants.getURL("/m_gift.html");
				String gameId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
				String appKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
				String uid = user.getId();
				String accessToken = user.getToken();

				String paramString = "?gameId=" + gameId + "&uid=" + uid + "&token=" + accessToken + "&appKey=" + appKey;
				String giftUrl = giftPageUrl + paramString;
				// 日志中不输出token和appKey
				Log.d("XSDK", "gift center url:" + giftPageUrl);
				String title = ResourceUtils.getString(context, "R.string.x_giftcenter");
				Intent intent = new Intent(context, GiftCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("title", title);
				intent.putExtra("url", giftUrl);
				context.startActivity(intent);
			} else if (v == menuSwitchAccount) {
				SdkManager.getInstance().switchAccount();
			}

		}
	};
	private Activity context;

	private FloatWindowService() {
	}

	/**
	 * Each view is built only when its field is null. Since showFloatView calls doDestroy first, a
	 * call through it rebuilds the whole window for the given activity. Layout, view and drawable
	 * ids are looked up by name through ResourceUtils.
	 */
	private void createFloatView(Activity activity) {
		Log.d("XSDK", "createFloatView called");
		context = activity;
		if (floatView == null) {
			int id = ResourceUtils.getResourceID(activity.getApplicationContext(), "R.layout.x_float_view");
			floatView = (RelativeLayout) View.inflate(activity.getApplicationContext(), id, null);
		}
		if (parentView == null) {
			parentView = (RelativeLayout) ResourceUtils.getViewByParent(floatView, "R.id.x_float_parent");
		}
		if (btnFloatView == null) {
			btnFloatView = (ImageButton) ResourceUtils.getViewByParent(floatView, "R.id.x_btn");
			int contactId = ResourceUtils.getResourceID(activity.getApplicationContext(), "R.drawable.x_contacticon");
			btnFloatView.setImageResource(contactId);
			// From API 16 on, ApkHelper.setImageAlpha is used; older versions fall back to
			// ImageView.setAlpha(int), which takes the same 0–255 value.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ApkHelper.setImageAlpha(btnFloatView, ALPHA_NORMAL); // 设置透明度
			} else {
				btnFloatView.setAlpha(ALPHA_NORMAL);
			}

			// 设置触摸事件回调
			btnFloatView.setOnTouchListener(new View.OnTouchListener() {
				// Raw screen coordinates of the previous event, so each move applies only the
				// delta since the last one.
				int lastX, lastY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					// Every press first undoes the half-hidden margin, so the full button is under
					// the finger before it is dragged or tapped.
					case MotionEvent.ACTION_DOWN:
						isMoving = false;
						showWholeView();
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();

						break;
					case MotionEvent.ACTION_MOVE:
						if (isOpenBigView) {
							return false; // 如果按住移动可以让事件继续向下传递
						}

						// 浮动状态下移动永远是显示的
						ApkHelper.setImageAlpha(btnFloatView, ALPHA_LIGHT);
						// The window follows the finger by adding the delta to layoutParams.x/y;
						// e.g. last (100, 500) and now (104, 503) moves it 4 right and 3 down.
						int nowX = (int) event.getRawX();
						int nowY = (int) event.getRawY();
						int movedX = nowX - lastX;
						int movedY = nowY - lastY;
						layoutParams.x += movedX;
						layoutParams.y += movedY;
						wm.updateViewLayout(floatView, layoutParams);
						lastX = nowX;
						lastY = nowY;
						// The squared deltas of this one step are summed and compared with 20: a
						// (4, 3) step gives 16 + 9 = 25 and counts as a drag, while a (3, 3) step
						// gives 18 and does not.
						if (Math.abs(movedX * movedX) + Math.abs(movedY * movedY) > 20)
							isMoving = true;

						break;
					case MotionEvent.ACTION_UP:
						// After a drag the button dims and a half-hide is scheduled; returning
						// false here keeps a drag from also toggling the menu.
						if (isMoving) {
							isMoving = false;
							ApkHelper.setImageAlpha(btnFloatView, ALPHA_NORMAL);
							halfFloatView();
							return false;
						}
						// A press without a qualifying move is a tap, and it flips the menu open
						// or closed.
						if (isOpenBigView) {
							switchSmallView();
						} else {
							switchBigView();
						}
						break;
					}
					return true;
				}
			});

		}

		if (layoutParams == null) {
			// Runs once per created view. The window is typed as a dialog attached to the
			// activity's decor-view window token, so it sits in that activity's window rather than
			// in a system overlay.
			wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			// 获取手机屏幕的宽和高
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG; // 设置window
																							// type
			layoutParams.token = activity.getWindow().getDecorView().getWindowToken();

			layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

			// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

			layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶
			layoutParams.x = 0; // 以屏幕左上角为原点，设置x、y初始值
			// Starts at the left edge just below mid-height; for example, a 1920-pixel-high
			// display gives y = 961.
			layoutParams.y = dm.heightPixels / 2 + 1;

			// 设置悬浮窗口长宽数据
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			floatView.setVisibility(View.VISIBLE); // 显示浮动窗口
			wm.addView(floatView, layoutParams); // 添加浮动窗口
		}

		// Menu views are looked up again and their listeners attached on every call, after
		// floatView exists.
		initBigUI();
	}

	/**
	 * Removes the window at once and drops the views, params and activity reference. Removal
	 * errors, such as a view that was never added, are printed and ignored.
	 */
	private void doDestroy() {
		if (wm != null && floatView != null) {
			try {
				wm.removeViewImmediate(floatView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		floatView = null;
		parentView = null;
		btnFloatView = null;
		layoutParams = null;

		bigView = null;
		context = null;
	}

	/**
	 * 单例
	 */
	public static FloatWindowService getInstance() {
		// Created on the first call; every caller shares this instance and its window state.
		if (instance == null) {
			instance = new FloatWindowService();
		}
		return instance;
	}

	/**
	 * The Handler uses the calling thread's Looper, here the touch-event thread, to wait 1500 ms
	 * before deciding whether to tuck the button away.
	 */
	private void halfFloatView() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The checks run when the delay ends: if the menu was opened, the window
					// destroyed (layoutParams null) or moved past x = 20 in the meantime, nothing
					// changes.
					if (isOpenBigView) {
						return;
					}
					if (layoutParams != null && layoutParams.x <= 20) {
						showHalfView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 1500);
	}

	private void initBigUI() {
		bigView = (RelativeLayout) ResourceUtils.getViewByParent(floatView, "R.id.x_xmt_msg");
		menuUsercenter = (TextView) ResourceUtils.getViewByParent(floatView, "R.id.x_xmt_title1");
		menuGift = (TextView) ResourceUtils.getViewByParent(floatView, "R.id.x_xmt_title2");
		menuSwitchAccount = (TextView) ResourceUtils.getViewByParent(floatView, "R.id.x_xmt_title3");

		// 设置点击监听器
		menuUsercenter.setOnClickListener(mClick);
		// menuGift is the only lookup that is null-checked, so a layout without that id still
		// wires the other two items.
		if (menuGift != null) {
			menuGift.setOnClickListener(mClick);
		}
		menuSwitchAccount.setOnClickListener(mClick);
	}

	/**
	 * Snaps the window to x = 0 and gives the inner parent a negative 25 dp left margin, so part
	 * of the button sits off-screen until the next press. The context check covers a delayed call
	 * that fires after doDestroy.
	 */
	private void showHalfView() {
		if (context == null) {
			return;
		}
		layoutParams.x = 0;
		wm.updateViewLayout(floatView, layoutParams);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(-DimenUtils.dp2px(context.getResources(), 25), 0, 0, 0); // 利用margin部分隐藏
		parentView.setLayoutParams(lp);
	}

	private void showWholeView() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);// 全部显示
		parentView.setLayoutParams(lp);
	}

	/**
	 * 转成大框
	 */
	private void switchBigView() {
		// While this is true, ACTION_MOVE is not consumed and the delayed half-hide returns early.
		isOpenBigView = true;
		if (bigView != null) {
			bigView.setVisibility(View.VISIBLE);
		}

		if (btnFloatView != null) {
			// 按钮透明度设置为不透明
			ApkHelper.setImageAlpha(btnFloatView, ALPHA_LIGHT);
		}

	}

	/**
	 * 转成小框
	 */
	private void switchSmallView() {
		isOpenBigView = false;
		if (bigView != null) {
			bigView.setVisibility(View.GONE);
		}

		if (btnFloatView != null) {
			// 按钮透明度设置为半透明
			ApkHelper.setImageAlpha(btnFloatView, ALPHA_NORMAL);
		}
	}

	/**
	 * 隐藏浮动窗口
	 */
	public void hideFloatView() {
		Log.d("XSDK", "hide float view...");
		doDestroy();
	}

	/**
	 * 移除当前浮动窗口，再在 activity 上显示新的浮动窗口
	 */
	public void showFloatView(Activity activity) {
		// Any exception from teardown or creation is printed and swallowed, so the caller never
		// sees a failure.
		try {
			doDestroy();
			createFloatView(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
