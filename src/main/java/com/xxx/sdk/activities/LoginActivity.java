/*
 * Hosts the whole account flow in one activity: phone-code login, user-name and phone
 * registration, password recovery, phone binding and real-name checks each live in a LinearLayout
 * panel of one layout, and one panel is shown at a time. Buttons post integer codes to
 * MessageHandler, which calls viewSet or viewBack to slide between panels and records the visible
 * panel name in view_resource. Requests go through LoginManager with listeners whose results are
 * moved to the UI thread. Successful paths store credentials with saveLoginInfo and then call
 * closeLoginActivity, which reports the login to SdkManager and either finishes or opens the
 * real-name panel. Intent extras read in onCreate decide how the real-name panel can be left and
 * who is told the result.
 */
package com.xxx.sdk.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.permission.PermissionFail;
import com.xxx.sdk.core.permission.PermissionGen;
import com.xxx.sdk.core.permission.PermissionSuccess;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.core.utils.StoreUtils;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.listener.IForgetPwdListener;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.listener.ISDKRegisterOnekeyListener;
import com.xxx.sdk.pay.PayPlugin;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.LoginManager;
import com.xxx.sdk.service.SdkManager;
import com.xxx.sdk.utils.GlobalTimer;
import com.xxx.sdk.widgets.ExtendEditText;
import com.xxx.sdk.widgets.UserListDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity {
	/**
	 * Keys for the SMS countdowns in GlobalTimer; onDestroy removes all three. TKEY_REG is shared
	 * by the login-phone and register-phone send buttons.
	 */
	static final String TKEY_REG = "reg_phone";
	static final String TKEY_BIND = "reg_bind";
	static final String TKEY_FIND_PWD = "reg_find_pwd";
	/**
	 * Length in seconds of every SMS resend countdown passed to GlobalTimer.delayRun.
	 */
	static final int SMS_DELAY_SECS = 60;
	/**
	 * Request code tying reqPermissions to the PermissionSuccess and PermissionFail handlers
	 * below.
	 */
	private static final int REQUEST_CODE_PM_STORE = 10001;
	/**
	 * Rebuilt in onCreate; the click listeners read this field when they fire, so they post to the
	 * rebuilt handler.
	 */
	MessageHandler handler = new MessageHandler(this);
	private ContentObserver contentObserver;
	/**
	 * Name of the panel now on screen. It stays empty until startLogin or startRealName sets it;
	 * viewSet and viewBack read it as the panel to hide, and onBackPressed and closeLoginActivity
	 * branch on whether it is empty.
	 */
	private String view_resource = "";
	private Animation left_in;
	private Animation left_out;
	private Animation right_in;
	private Animation right_out;
	private boolean showLoginPwd;
	private ImageView x_login_showpwdImg;
	private ExtendEditText x_realname_name;
	private ExtendEditText x_realname_identify;
	/**
	 * The three show-password flags start true because each matching field starts with
	 * HideReturnsTransformationMethod, which shows the text; each click flips its flag and swaps
	 * the field's transformation and icon.
	 */
	private boolean showRegUserPwd = true;
	private boolean showRegPhonePwd = true;
	private boolean showFindPwd = true;
	private ExtendEditText x_bind_phone_code;
	ExtendEditText x_findpwd_phone_num;
	private ExtendEditText x_findpwd_phone_pwd;
	private ExtendEditText x_findpwd_phone_code;
	/**
	 * Source flags copied from the launching intent in onCreate. doRealName clears some of them as
	 * it reports a result, so later branches see the updated state.
	 */
	private boolean fromPay = false;
	private boolean fromAutoLogin = false;
	private boolean fromUser = false;
	private boolean fromUserForce = false;
	private boolean fromSilentLogin = false;
	private boolean fromSwitchAccount = false;
	/**
	 * Together with lastLoginTime, lets doLogin drop a repeat call made within 2000 ms of the last
	 * accepted one.
	 */
	private boolean operating = false;
	private long lastLoginTime = 0;
	//	手机号注册相关
	ExtendEditText x_register_phone_number, x_register_phone_code, x_register_phone_pwd;
	ExtendEditText x_bindphone_phonenum;
	ExtendEditText x_login_phone_number;
	private ExtendEditText x_login_phone_code;
	/**
	 * Pending login result, written by saveLoginInfo and read by closeLoginActivity and
	 * doBindPhone. Type "1" is stored for user-name and one-key logins and "2" for phone login,
	 * phone registration and binding. loginTypeName is package-visible because
	 * UserRegisterSucceededTask reads it.
	 */
	String loginTypeName;
	private String loginName;
	private String loginPwd;
	private String loginToken;
	private long tokenInvalidTimeSecs;
	private String loginId;

	/**
	 * Accepts exactly eight digits whose first digit is 5, 6, 8 or 9: "51234567" passes, while
	 * "41234567" and "5123456" fail. The pattern is compiled again on every call.
	 */
	public static boolean isHKPhoneLegal(String str) {
		String regExp = "^(5|6|8|9)\\d{7}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Accepts eleven digits: a three-digit prefix from the listed ranges plus eight more. For
	 * "13812345678", 138 matches 13[0-9] and 12345678 supplies the eight digits. "15412345678"
	 * fails because 15[0-35-9] leaves out 154.
	 */
	public static boolean isChinaPhoneLegal(String str) {
		String regExp = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * True if the number passes either the mainland or the Hong Kong pattern; the login and
	 * register send buttons check this before requesting an SMS.
	 */
	public static boolean isPhoneLegal(String str) {
		return isChinaPhoneLegal(str) || isHKPhoneLegal(str);
	}

	/**
	 * Only stores the values. Nothing is reported until closeLoginActivity passes them to
	 * SdkManager, so callers set them first.
	 */
	final void saveLoginInfo(String aId, String aType, String username, String password, String token, long expiresSecs) {
		loginId = aId;
		loginTypeName = aType;
		loginName = username;
		loginPwd = password;
		loginToken = token;
		tokenInvalidTimeSecs = expiresSecs;
	}

	/**
	 * Loads the four slide animations. It must run before any viewSet or viewBack call, which is
	 * why initView starts with it. All four share animationListener, which blocks touches in
	 * SdkManager while one plays.
	 */
	private void initAni() {
		left_in = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_IN));
		left_out = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_OUT));
		right_in = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_IN));
		right_out = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_OUT));
		left_in.setAnimationListener(animationListener);
		left_out.setAnimationListener(animationListener);
		right_in.setAnimationListener(animationListener);
		right_out.setAnimationListener(animationListener);
	}

	/**
	 * Forward transition: hides the panel named by view_resource with left_out, shows aResource
	 * with left_in, then records aResource as current. It looks up the current panel by
	 * view_resource, so that field must already name a panel. For that reason closeLoginActivity
	 * sends 13 instead of 10 when nothing is shown yet.
	 */
	private void viewSet(String aResource) {
		LinearLayout currentView = findViewById(ResourceUtils.getResourceID(this, view_resource));
		LinearLayout nextView = findViewById(ResourceUtils.getResourceID(this, aResource));
		currentView.setVisibility(View.GONE);
		currentView.startAnimation(left_out);
		nextView.setVisibility(View.VISIBLE);
		nextView.startAnimation(left_in);
		view_resource = aResource;
	}

	/**
	 * Backward transition, the mirror of viewSet using the right-side animations; used to return
	 * to the login panel or to the find-password menu.
	 */
	private void viewBack(String aResource) {
		LinearLayout currentView = findViewById(ResourceUtils.getResourceID(this, view_resource));
		LinearLayout nextView = findViewById(ResourceUtils.getResourceID(this, aResource));
		currentView.setVisibility(View.GONE);
		currentView.startAnimation(right_out);
		nextView.setVisibility(View.VISIBLE);
		nextView.startAnimation(right_in);
		view_resource = aResource;
	}

	/**
	 * Clears the SdkManager operating flag and removes all three countdowns so their callbacks
	 * stop posting updates to this activity's buttons. It also hides any progress indicator left
	 * by a request still running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkManager.getInstance().setOperating(false);
		GlobalTimer.getInstance().remove(TKEY_REG);
		GlobalTimer.getInstance().remove(TKEY_BIND);
		GlobalTimer.getInstance().remove(TKEY_FIND_PWD);
		SdkManager.getInstance().hideProgress();
	}

	/**
	 * Wires the user-name and phone registration panels. The jump links post 3 and 4 and the back
	 * buttons post 2. The go buttons read the fields at click time and pass them to doRegister or
	 * doRegisterPhone.
	 */
	private void initRegister() {
		// region 自定义用户名注册UI初始化
		TextView x_register_user_jump = findViewById(ResourceUtils.getResourceID(this, "R.id.x_register_user_jump"));
		x_register_user_jump.setEnabled(true);
		x_register_user_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
			}
		});
		final ExtendEditText x_register_name = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_name");
		final ExtendEditText x_register_pwd = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_pwd");
		x_register_name.setnextedit(x_register_pwd);
		Button x_register_user_go = (Button) ResourceUtils.getView(this, "R.id.x_register_user_go");
		x_register_user_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegister(x_register_name.getText().toString(), x_register_pwd.getText().toString(), false);
			}
		});
		LinearLayout x_register_user_back = findViewById(ResourceUtils.getResourceID(this, "R.id.x_register_user_back"));
		x_register_user_back.setEnabled(true);
		x_register_user_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});
		final ImageView userShowPwdImageView = (ImageView) ResourceUtils.getView(this, "R.id.x_regu_showpwdImg");
		final LinearLayout userShowPwdLayout = (LinearLayout) ResourceUtils.getView(this, "R.id.x_regu_showpwd");
		userShowPwdLayout.setEnabled(true);
		// Starts readable to match showRegUserPwd being true.
		x_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		userShowPwdLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true flag shows the password as text with the hide icon; false masks it and
				// shows the show icon.
				showRegUserPwd = !showRegUserPwd;
				if (showRegUserPwd) {
					x_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					userShowPwdImageView.setBackgroundResource(ResourceUtils.getResourceID(LoginActivity.this, "R.drawable.x_login_hidepwd"));
				}
				else {
					x_register_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					userShowPwdImageView.setBackgroundResource(ResourceUtils.getResourceID(LoginActivity.this, "R.drawable.x_login_showpwd"));
				}
			}
		});

		// endregion

		// region 手机号注册UI初始化
		TextView x_registerphone_jump = findViewById(ResourceUtils.getResourceID(this, "R.id.x_registerphone_jump"));
		x_registerphone_jump.setEnabled(true);
		x_registerphone_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(4);
			}
		});
		LinearLayout x_registerphone_back = findViewById(ResourceUtils.getResourceID(this, "R.id.x_registerphone_back"));
		x_registerphone_back.setEnabled(true);
		x_registerphone_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});
		x_register_phone_number = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_phone_number");
		x_register_phone_code = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_phone_code");
		x_register_phone_pwd = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_phone_pwd");
		x_register_phone_number.setnextedit(x_register_phone_code);
		x_register_phone_code.setnextedit(x_register_phone_pwd);
		TextView x_register_phone_send = (TextView) ResourceUtils.getView(this, "R.id.x_register_phone_send");
		// The listener checks the number, starts the TKEY_REG countdown and requests the SMS code.
		x_register_phone_send.setOnClickListener(new RegisterPhoneSendCodeListener(this, x_register_phone_send));
		Button x_register_phone_go = (Button) ResourceUtils.getView(this, "R.id.x_register_phone_go");
		x_register_phone_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegisterPhone(x_register_phone_number.getText().toString(), x_register_phone_pwd.getText().toString(), x_register_phone_code.getText().toString(), "R.string.x_register_suc", "R.string.x_register_fail");
			}
		});
		final ImageView showPwdImageView = (ImageView) ResourceUtils.getView(this, "R.id.x_regp_showpwdImg");
		final LinearLayout showPwdLayout = (LinearLayout) ResourceUtils.getView(this, "R.id.x_regp_showpwd");
		showPwdLayout.setEnabled(true);
		x_register_phone_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		showPwdLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRegPhonePwd = !showRegPhonePwd;
				if (showRegPhonePwd) {
					x_register_phone_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					showPwdImageView.setBackgroundResource(ResourceUtils.getResourceID(LoginActivity.this, "R.drawable.x_login_hidepwd"));
				}
				else {
					x_register_phone_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					showPwdImageView.setBackgroundResource(ResourceUtils.getResourceID(LoginActivity.this, "R.drawable.x_login_showpwd"));
				}
			}
		});

		// endregion
	}

	/**
	 * Wires the three password-recovery panels. The menu posts 7 for phone recovery and 6 for
	 * help, each sub-panel's close posts 11 to return to the menu, and the menu's own close posts
	 * 2 to go back to login. Step one verifies the number; step two submits the code and the new
	 * password.
	 */
	private void initFindPwd() {
		// region UI监听初始化
		LinearLayout x_findpwd_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_close"));
		x_findpwd_close.setEnabled(true);
		x_findpwd_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});

		LinearLayout x_findpwd_phonefind = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phonefind"));
		x_findpwd_phonefind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(7);
			}
		});
		LinearLayout x_findpwd_helpfind = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_helpfind"));
		x_findpwd_helpfind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(6);
			}
		});

		LinearLayout findpwd_help_back = findViewById(ResourceUtils.getResourceID(this, "R.id.findpwd_help_back"));
		findpwd_help_back.setEnabled(true);
		findpwd_help_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(11);
			}
		});


		TextView weburl = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_help_website"));
		TextView phone_num = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_help_phone"));
		TextView qq = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_help_qq"));
		try {
			// The config holds a website, a phone number and a QQ number separated by semicolons.
			// With "a;b" the split gives two parts, configs[2] throws, and the catch blanks all
			// three views, including the two already set. A missing config also lands in the
			// catch.
			String[] configs = SdkManager.getInstance().getSdkConfig().getFindpwdCfg().split(";");
			weburl.setText(configs[0]);
			phone_num.setText(configs[1]);
			qq.setText(configs[2]);
		}
		catch (Exception ex) {
			weburl.setText("");
			phone_num.setText("");
			qq.setText("");
			Log.e(ex);
		}
		LinearLayout findpwd_close_phoneone = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phoneone_close"));
		findpwd_close_phoneone.setEnabled(true);
		findpwd_close_phoneone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(11);
			}
		});

		x_findpwd_phone_num = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phone_num"));
		final Button x_findpwd_phoneone_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phoneone_go"));
		x_findpwd_phoneone_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the button lets a successful check drive its countdown text later.
				doFindPwdVerify(x_findpwd_phoneone_go);
			}
		});

		x_findpwd_phone_pwd = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phone_pwd"));
		x_findpwd_phone_code = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phone_code"));
		x_findpwd_phone_code.setnextedit(x_findpwd_phone_pwd);

		LinearLayout findpwd_close_phonetwo = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phonetwo_close"));
		findpwd_close_phonetwo.setEnabled(true);
		findpwd_close_phonetwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(11);
			}
		});

		Button findphone_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phonetwo_go"));
		findphone_go.setEnabled(true);
		findphone_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is read from the step-one field, which keeps its text while
				// step two is shown.
				doForgetPwd(x_findpwd_phone_num.getText().toString(), x_findpwd_phone_pwd.getText().toString(), x_findpwd_phone_code.getText().toString(), "R.string.x_resetpwd_suc", "R.string.x_resetpwd_fail");
			}
		});

		final ImageView showPwdImageView = (ImageView) ResourceUtils.getView(this, "R.id.x_findpwd_showpwdImg");
		LinearLayout showPwdLayout = (LinearLayout) ResourceUtils.getView(this, "R.id.x_findpwd_showpwd");
		showPwdLayout.setEnabled(true);
		// showFindPwd starts true while the field's transformation is left as laid out, so the
		// first click masks the password.
		showPwdLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showFindPwd = !showFindPwd;
				if (showFindPwd) {
					x_findpwd_phone_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					showPwdImageView.setBackgroundResource(ResourceUtils.getResourceID(LoginActivity.this, "R.drawable.x_login_hidepwd"));
				}
				else {
					x_findpwd_phone_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					showPwdImageView.setBackgroundResource(ResourceUtils.getResourceID(LoginActivity.this, "R.drawable.x_login_showpwd"));
				}
			}
		});
		// endregion
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the last logged-in user each time the activity returns to the foreground.
		DataManager.getInstance().getLastLoginedUser(this);
	}

	/**
	 * Order matters here. The layout must be set before initView looks up views. The intent flags
	 * must be read before initView, because initRealName uses them to decide whether the real-name
	 * close button is shown. A silent login skips the login panel and goes straight to the fast
	 * path of doRegister; otherwise message 1 shows the login panel.
	 */
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, and the screen is kept on while this activity is in front.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(ResourceUtils.getResourceID(this, "R.layout.x_user_login"));
		handler = new MessageHandler(this);
		fromPay = getIntent().getBooleanExtra("fromPay", false);
		fromAutoLogin = getIntent().getBooleanExtra("fromAutoLogin", false);
		fromUser = getIntent().getBooleanExtra("fromUser", false);
		fromUserForce = getIntent().getBooleanExtra("fromUserForce", false);
		fromSilentLogin = getIntent().getBooleanExtra("fromSilentLogin", false);
		fromSwitchAccount = getIntent().getBooleanExtra("fromSwitchAccount", false);
		initView();

		if (fromSilentLogin) {
			doRegister("", "", true);
		}
		else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * initAni runs first because panel transitions need the animations; the other steps look up
	 * views and attach listeners.
	 */
	private void initView() {
		initAni();
		initLogin();
		initFindPwd();
		initRegister();
		initBindPhone();
		initRealName();
	}

	/**
	 * Wires the phone-code login panel: the close button finishes the activity, the find-password
	 * link posts 5, and the go button reads the number and code at click time.
	 */
	private void initLogin() {
		x_login_phone_number = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_login_phone_number");
		x_login_phone_code = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_login_phone_code");
		x_login_phone_number.setnextedit(x_login_phone_code);
		final Button x_close_login = (Button) ResourceUtils.getView(this, "R.id.x_close_login");
		x_close_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});

		ResourceUtils.getView(this, "R.id.x_login_findpwd").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(5);
			}
		});
		TextView x_login_phone_send = (TextView) ResourceUtils.getView(this, "R.id.x_login_phone_send");
		x_login_phone_send.setOnClickListener(new LoginPhoneSendCodeListener(this, x_login_phone_send));

		Button x_login_phone_go = (Button) ResourceUtils.getView(this, "R.id.x_login_phone_go");
		x_login_phone_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLoginPhone(x_login_phone_number.getText().toString(), x_login_phone_code.getText().toString(), "登录成功", "登录失败");
			}
		});
	}

	/**
	 * Logs in with a phone number and SMS code, and both callbacks move to the UI thread before
	 * touching views. On success the password is taken from DataManager's current user, the type
	 * is stored as "2", and closeLoginActivity reports the login. When the activity was launched
	 * to switch accounts, the logout listener is called after that.
	 */
	private void doLoginPhone(String phone, String smsCode, String succtips, String failtips) {
		SdkManager.getInstance().showProgress(this, true);
		LoginManager.getInstance().loginWithPhoneCode(phone, smsCode, new ILoginListener() {
			@Override
			public void onFailed(final int code, final String msg) {
				Log.d("XSDK", "phone register fail:code=" + code);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkManager.getInstance().hideProgress();
						ResourceUtils.showTipStr(LoginActivity.this, msg);
					}
				});
			}

			@Override
			public void onSuccess(final String loginId, final String loginName, final String token,
								  final long expiresSecs) {
				Log.d("XSDK", "phone register success");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkManager.getInstance().hideProgress();
						SimpleUser currLoginedUser = DataManager.getInstance().getCurrLoginedUser();
						saveLoginInfo(loginId, "2", loginName, currLoginedUser.getPassword(), token, expiresSecs);
						closeLoginActivity();
						if (fromSwitchAccount) {
							SdkManager.getInstance().callLogoutListener();
						}

					}
				});
			}
		});
	}

	/**
	 * Shows the saved-account dialog; when the dialog reports a null user, the last logged-in user
	 * is loaded again.
	 */
	private void doChoose() {
		List<SimpleUser> users = DataManager.getInstance().getAllLoginedUsersWithoutSdk(this);
		new UserListDialog(users, new UserListDialog.UserAccountChangedListener() {
			@Override
			public void onUserChanged(SimpleUser user) {
				if (user == null) {
					DataManager.getInstance().getLastLoginedUser(LoginActivity.this);
				}
			}
		}).show(getFragmentManager(), "UserListDialog");
	}

	/**
	 * Hides the close button when real-name entry is mandatory. With fromUser set, only
	 * fromUserForce hides it. Otherwise fromPay uses the pay setting, and any other launch uses
	 * the login setting. For example, fromUser=false, fromPay=true and isRealNameForceOnPay()=true
	 * leave no close button.
	 */
	private void initRealName() {
		x_realname_name = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_name"));
		x_realname_identify = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_identify"));
		x_realname_name.setnextedit(x_realname_identify);
		Button realname_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_go"));
		realname_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRealName();
			}
		});
		final LinearLayout realname_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_close"));
		realname_close.setEnabled(true);
		if (fromUser) {
			if (fromUserForce)
				realname_close.setVisibility(View.GONE);
		}
		else {
			if (fromPay) {
				if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnPay()) {
					realname_close.setVisibility(View.GONE);
				}
			}
			else {
				if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnLogin()) {
					realname_close.setVisibility(View.GONE);
				}
			}
		}
		realname_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing from a payment tells PayPlugin the check failed before finishing. Other
				// launches just finish, with a login-success tip only when neither fromAutoLogin
				// nor fromUser is set.
				if (fromPay) {
					PayPlugin.getInstance().onRealNameFailed();
					LinearLayout panel = findViewById(
							ResourceUtils.getResourceID(LoginActivity.this, view_resource));
					panel.startAnimation(left_out);
					finish();
				}
				else {
					if (fromAutoLogin || fromUser) {
					}
					else {
						ResourceUtils.showTip(LoginActivity.this, "R.string.x_login_suc");
					}
					finish();
				}
			}
		});
	}

	/**
	 * Wires the bind-phone panel: the send button uses BindPhoneSendCodeListener, the close button
	 * completes the login without binding through closeLoginActivity, and the go button calls
	 * doBindPhone.
	 */
	private void initBindPhone() {
		x_bind_phone_code = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bind_phone_code"));
		final TextView x_bind_phone_send = (TextView) ResourceUtils.getView(this, "R.id.x_bind_phone_send");
		x_bind_phone_send.setEnabled(true);
		x_bind_phone_send.setOnClickListener(new BindPhoneSendCodeListener(this, x_bind_phone_send));

		LinearLayout x_bindphone_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bindphone_close"));
		x_bindphone_close.setEnabled(true);
		x_bindphone_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeLoginActivity();
			}
		});

		Button x_bindphone_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bindphone_go"));
		x_bindphone_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doBindPhone();
			}
		});
		// Assigned after the send listener is attached; the listener reads it only on click, by
		// which time it is set.
		x_bindphone_phonenum = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bindphone_phonenum"));
	}

	/**
	 * Reports the stored login to SdkManager first, then checks real-name status. If the user is
	 * not yet verified, the user is recorded in DataManager and the real-name panel is opened.
	 * Code 13 is sent when no panel is shown yet, as in silent login, and only makes the panel
	 * visible. Code 10 is sent when another panel is on screen and slides to it. If the user is
	 * already verified, a success tip is shown and the activity finishes with the right-side
	 * transition.
	 */
	public void closeLoginActivity() {

		SdkManager.getInstance().loginSucCallBack(loginId, loginTypeName, loginName, loginPwd, loginToken, tokenInvalidTimeSecs);
		if (!SdkManager.getInstance().isRealnameAuth()) {
			DataManager.getInstance().setCurrLoginedUser(loginId, loginTypeName, loginName, loginPwd, loginToken);
			handler.sendEmptyMessage(view_resource.isEmpty() ? 13 : 10);
		}
		else {
			ResourceUtils.showTip(this, "R.string.x_login_suc");
			finish();
			overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_IN),
					ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_OUT));
		}
	}

	/**
	 * Makes the login panel visible without a slide and marks it current, so later viewSet calls
	 * hide it.
	 */
	public void startLogin() {
		view_resource = LoginScreenRes.PANEL_LOGIN;
		LinearLayout panel = findViewById(ResourceUtils.getResourceID(this, view_resource));
		panel.setVisibility(View.VISIBLE);
		overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_IN),
				ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_OUT));
	}

	/**
	 * Same as startLogin for the real-name panel. With code 10, viewSet has already shown it and
	 * this call repeats the visibility and the name.
	 */
	public void startRealName() {
		view_resource = LoginScreenRes.PANEL_REALNAME;
		LinearLayout panel = findViewById(ResourceUtils.getResourceID(this, view_resource));
		panel.setVisibility(View.VISIBLE);
		overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_IN),
				ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_OUT));
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed activity alive; once
	 * the activity is collected, messages are ignored. Codes: 1 show login, 2 back to login, 3
	 * user register, 4 phone register, 5 find-password menu, 6 help, 7 phone step one, 8 phone
	 * step two, 9 bind phone, 10 slide to real name, 13 show real name without a slide, 11 and 12
	 * back to the find-password menu.
	 */
	static class MessageHandler extends Handler {
		private final WeakReference<LoginActivity> activityRef;

		public MessageHandler(LoginActivity mActivity) {
			activityRef = new WeakReference<LoginActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final LoginActivity activity = activityRef.get();
			if (activity != null) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						activity.startLogin();
						break;
					case 2:
						activity.viewBack(LoginScreenRes.PANEL_LOGIN);
						break;
					case 3:
						activity.viewSet(LoginScreenRes.PANEL_REGISTER_USER);
						break;
					case 4:
						activity.viewSet(LoginScreenRes.PANEL_REGISTER_PHONE);
						break;
					case 5:
						activity.viewSet(LoginScreenRes.PANEL_FINDPWD);
						break;
					case 6:
						activity.viewSet(LoginScreenRes.PANEL_FINDPWD_HELP);
						break;
					case 7:
						activity.viewSet(LoginScreenRes.PANEL_FINDPWD_PHONEONE);
						break;
					case 8:
						activity.viewSet(LoginScreenRes.PANEL_FINDPWD_PHONETWO);
						break;
					case 9:
						activity.viewSet(LoginScreenRes.PANEL_BINDPHONE);
						break;
					case 10:
						activity.viewSet(LoginScreenRes.PANEL_REALNAME);
						activity.startRealName();
						break;
					case 13:
						activity.startRealName();
						break;
					case 11:
						activity.viewBack(LoginScreenRes.PANEL_FINDPWD);
						break;
					case 12:
						activity.viewBack(LoginScreenRes.PANEL_FINDPWD);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Back is ignored on the real-name panel, so that panel can be left only through its own
	 * buttons. On the login panel, or before any panel is shown, the activity finishes. On the
	 * bind-phone panel, back completes the login unbound through closeLoginActivity. On any other
	 * panel it returns to login.
	 */
	@Override
	public void onBackPressed() {
		if (view_resource.equals(LoginScreenRes.PANEL_REALNAME)) {
			return;
		}
		if (view_resource.isEmpty() || view_resource.equals(LoginScreenRes.PANEL_LOGIN)) {
			this.finish();
			overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_IN),
					ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_OUT));
		}
		else if (view_resource.equals(LoginScreenRes.PANEL_BINDPHONE)) {
			closeLoginActivity();
		}
		else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Drops a repeat call while operating is set and no more than 2000 ms have passed. With
	 * lastLoginTime 1000, a call at 2500 (gap 1500) is ignored and one at 3100 (gap 2100) goes
	 * ahead. The password goes to PasswordLoginListener because the success callback does not
	 * return it.
	 */
	private void doLogin(String username, String password) {
		if (operating && System.currentTimeMillis() - lastLoginTime <= 2000) {
			Log.w("XSDK", "login is operating. please don't do it again.");
			return;
		}

		operating = true;
		lastLoginTime = System.currentTimeMillis();

		SdkManager.getInstance().showProgress(LoginActivity.this, true);
		LoginManager.getInstance().login(username, password, new PasswordLoginListener(LoginActivity.this, password));
	}

	/**
	 * Binds the typed number to the current account using the stored type and name. Failure clears
	 * the number field. Success re-saves the login with type "2", keeping the other stored values,
	 * and completes it through closeLoginActivity.
	 */
	private void doBindPhone() {
		SdkManager.getInstance().showProgress(LoginActivity.this, true);
		LoginManager.getInstance().bindPhone(x_bindphone_phonenum.getText().toString(),
				x_bind_phone_code.getText().toString(),
				loginTypeName, loginName, new ISDKListener() {
					@Override
					public void onFailed(int code) {
						Log.d("XSDK", "phone bind fail:code=" + code);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkManager.getInstance().hideProgress();
								ResourceUtils.showTip(LoginActivity.this, "R.string.x_bind_fail");
								x_bindphone_phonenum.setText("");
							}
						});
					}

					@Override
					public void onSuccess() {
						Log.d("XSDK", "phone bind success");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkManager.getInstance().hideProgress();
								saveLoginInfo(loginId, "2", loginName, loginPwd, loginToken, tokenInvalidTimeSecs);
								ResourceUtils.showTip(LoginActivity.this, "R.string.x_bind_suc");
								closeLoginActivity();
							}
						});
					}
				});
	}

	/**
	 * Submits the name and ID number for the current account. On failure, a launch from the user
	 * or from a payment reports the failure and finishes, while any other launch stays open for
	 * another try. On success SdkManager is marked verified before the flags decide who is told: a
	 * payment finishes and then notifies PayPlugin, a user launch passes SdkManager's age, and
	 * other launches just finish.
	 */
	private void doRealName() {
		SdkManager.getInstance().showProgress(this, true);
		LoginManager.getInstance().auth(x_realname_name.getText().toString(), x_realname_identify.getText().toString(),
				loginTypeName, loginName, new ISDKListener() {
					@Override
					public void onFailed(int code) {
						Log.d("XSDK", "real name auth failed");
						LoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkManager.getInstance().hideProgress();
								ResourceUtils.showTip(LoginActivity.this, "R.string.x_realname_auth_fail");

								// Cleared on every failure, so a later successful retry no longer
								// takes the auto-login branch.
								fromAutoLogin = false;
								if (fromUser) {
									fromUser = false;
									SdkManager.getInstance().onRealNameFailed();
									finish();
								}
								else if (fromPay) {
									fromPay = false;

									PayPlugin.getInstance().onRealNameFailed();

									LinearLayout panel = findViewById(
											ResourceUtils.getResourceID(LoginActivity.this, view_resource));
									panel.startAnimation(left_out);
									finish();
								}

							}
						});
					}

					@Override
					public void onSuccess() {
						Log.d("XSDK", "real name auth suc");
						LoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkManager.getInstance().setRealnameAuth(true);
								SdkManager.getInstance().hideProgress();
								ResourceUtils.showTip(LoginActivity.this, "R.string.x_realname_auth_suc");
								if (fromPay) {
									fromPay = false;

									LinearLayout panel = findViewById(
											ResourceUtils.getResourceID(LoginActivity.this, view_resource));
									panel.startAnimation(left_out);
									finish();
									PayPlugin.getInstance().onRealNameSuccess();
								}
								else {
									if (fromAutoLogin) {
										fromAutoLogin = false;
										finish();
									}
									else if (fromUser) {
										fromUser = false;
										SdkManager.getInstance().onRealNameSuccess(
												SdkManager.getInstance().getRealnameAge());
										finish();

									}
									else {
										finish();
									}
								}
							}
						});
					}
				});
	}

	/**
	 * Resets the password with the SMS code. Both outcomes only hide the progress and show the
	 * given tip; no panel change follows.
	 */
	private void doForgetPwd(final String username, final String password, String smsCode,
							 final String tipSucc,
							 final String tipFail) {
		SdkManager.getInstance().showProgress(this, true);
		LoginManager.getInstance().forgetPwd(username, password, smsCode, new IForgetPwdListener() {
			@Override
			public void onFailed(final int code) {
				Log.d("XSDK", "forget pwd fail:code=" + code);
				LoginActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkManager.getInstance().hideProgress();
						ResourceUtils.showTip(LoginActivity.this, tipFail);
					}
				});
			}

			@Override
			public void onSuccess(final String loginType, final String loginName,
								  final String token) {
				Log.d("XSDK", "forget pwd success");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkManager.getInstance().hideProgress();
						ResourceUtils.showTip(LoginActivity.this, tipSucc);
					}
				});
			}
		});
	}

	/**
	 * isFastLogin selects silent login. Saved one-key credentials are reused through doLogin, and
	 * a new account is created with registerOnekey only if either saved value is empty. Otherwise
	 * the typed name and password are checked locally before registering.
	 */
	private void doRegister(final String username, final String password,
							final boolean isFastLogin) {
		if (isFastLogin) {
			SdkManager.getInstance().showProgress(this, true);
			// Keys under which a one-key account is saved once it is created below; a later silent
			// login finds it here.
			String savedAccount = StoreUtils.getString(this, "plocal_f_username");
			String savedPassword = StoreUtils.getString(this, "plocal_f_password");
			if (!TextUtils.isEmpty(savedAccount) && !TextUtils.isEmpty(savedPassword)) {
				doLogin(savedAccount, savedPassword);
			}
			else {
				LoginManager.getInstance().registerOnekey(this, "", new ISDKRegisterOnekeyListener() {
					@Override
					public void onFailed(final int code) {
						Log.d("XSDK", "username register failed code=" + code);
						LoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkManager.getInstance().hideProgress();
								ResourceUtils.showTip(LoginActivity.this, "R.string.x_fastlogin_accout_fail");
								// Silent login shows no panel, so the failure is reported to
								// SdkManager's login-failure callback as well as shown as a tip.
								SdkManager.getInstance().loginFailCallBack(code,
										ResourceUtils.getString(LoginActivity.this, "R.string.x_fastlogin_accout_fail"));
							}
						});
					}

					@Override
					public void onSuccess(final String loginId, final String genUserName, final String token,
										  final String accountName, final String genPwd, final long expiresSecs) {
						Log.d("XSDK", "username register success");
						LoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkManager.getInstance().hideProgress();
								Log.d("XSDK", "onekey register:" + loginId);
								// Stores type "1" before either branch, so closeLoginActivity or
								// the direct callback below sees it. The generated name and
								// password are saved for the next silent login.
								saveLoginInfo(loginId, "1", genUserName, genPwd, token, expiresSecs);
								StoreUtils.putString(LoginActivity.this, "plocal_f_username", genUserName);
								StoreUtils.putString(LoginActivity.this, "plocal_f_password", genPwd);
								// When real-name is forced on login, closeLoginActivity reports
								// success and opens the real-name panel. Otherwise success is
								// reported directly with accountName in place of the generated
								// name, and the activity closes.
								if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnLogin()) {
									closeLoginActivity();
								}
								else {
									SdkManager.getInstance().loginSucCallBack(LoginActivity.this.loginId, loginTypeName,
											accountName, genPwd, loginToken, expiresSecs);
									finish();
									overridePendingTransition(ResourceUtils.getResourceID(LoginActivity.this, LoginScreenRes.RIGHT_IN),
											ResourceUtils.getResourceID(LoginActivity.this, LoginScreenRes.RIGHT_OUT));

								}
							}
						});
					}
				});
			}
		}
		else {
			// The checks run in order and the first failure shows its toast. "abc" with a
			// non-empty password fails the 8 to 20 length rule. "player001" passes length and must
			// then pass GUtils.isUserNameValid. A 5-character password fails the 6 to 20 rule.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				Toast.makeText(this, ResourceUtils.getString(this, "R.string.x_register_invalid_name_tip"), Toast.LENGTH_SHORT).show();
				return;
			}

			if (username.length() < 8 || username.length() > 20) {
				Toast.makeText(this, ResourceUtils.getString(this, "R.string.x_register_invalid_name_length"),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!GUtils.isUserNameValid(username)) {
				Toast.makeText(this, ResourceUtils.getString(this, "R.string.x_register_invalid_name_char"),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (password.length() < 6 || password.length() > 20) {
				Toast.makeText(this, ResourceUtils.getString(this, "R.string.x_register_invalid_pwd_length"),
						Toast.LENGTH_SHORT).show();
				return;
			}


			SdkManager.getInstance().showProgress(this, true);

			// The password goes into UserRegisterListener because the success callback does not
			// return it.
			LoginManager.getInstance().register(this, "1", username, password, "",
					new UserRegisterListener(this, password));
		}
	}

	/**
	 * Registers with type "2" using the number, password and SMS code, with no local checks. Only
	 * the success tip is passed on, because PhoneRegisterListener uses a fixed failure tip.
	 */
	private void doRegisterPhone(final String phone, final String password, final String smscode,
								 final String sucTips, final String failTips) {
		SdkManager.getInstance().showProgress(this, true);

		LoginManager.getInstance().register(this, "2", phone, password, smscode,
				new PhoneRegisterListener(this, sucTips));
	}

	/**
	 * Checks the number in the step-one field. On success FindPwdVerifyListener moves to step two
	 * and starts the countdown on aBtn.
	 */
	private void doFindPwdVerify(final Button aBtn) {
		SdkManager.getInstance().showProgress(this, true);

		LoginManager.getInstance().registerVerify(x_findpwd_phone_num.getText().toString(),
				new FindPwdVerifyListener(this, aBtn));
	}

	/**
	 * On ACTION_DOWN, hides the soft keyboard when the touch lands outside the focused
	 * ExtendEditText, then dispatches normally. Other actions go to the window first and fall back
	 * to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when an ExtendEditText has focus and the touch falls outside its box. The
	 * bounds are strict: with left 100 and width 200, right is 300, so rawX 300 counts as outside
	 * and hides the keyboard. Any other focused view, or no focus, returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof ExtendEditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			}
			else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results for any request code are forwarded to SdkManager.
		SdkManager.getInstance().onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("XSDK", "onRequestPermissionsResult:" + requestCode);
		// PermissionGen matches the request code to the annotated success or failure method below.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Requests perms under reqCode; REQUEST_CODE_PM_STORE routes the result to the storage
	 * handlers below.
	 */
	public void reqPermissions(int reqCode, String... perms) {
		PermissionGen.with(this)
				.addRequestCode(reqCode)
				.permissions(perms)
				.request();
	}

	/**
	 * Either outcome shows the login panel, so a refused storage permission only adds a tip.
	 */
	@PermissionSuccess(requestCode = REQUEST_CODE_PM_STORE)
	public void permissionSuccessOnStore() {
		Log.d("XSDK", "storage permission request success");
		handler.sendEmptyMessage(1);
	}

	@PermissionFail(requestCode = REQUEST_CODE_PM_STORE)
	public void permissionFailOnStore() {
		Log.d("XSDK", "storage permission request failed");
		Toast.makeText(this, ResourceUtils.getString(this, "R.string.x_pm_store_tip"), Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessage(1);
	}

	/**
	 * Blocks touches in SdkManager while a panel animation runs and restores them when one ends.
	 */
	private AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			SdkManager.getInstance().setCan_touch(false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationEnd(Animation animation) {
			SdkManager.getInstance().setCan_touch(true);
		}
	};
}
