/*
 * Runs the account screens of the SDK in one activity: phone-code login, username and phone
 * registration, password recovery, phone binding and real-name checks. Each screen is a panel in a
 * single layout. Handler messages switch panels through viewSet and viewBack, and the visible
 * panel's resource name is kept in view_resource. onCreate reads the intent flags to choose a
 * starting panel or a silent registration. Calls to LoginManager show a progress view first, and
 * their callbacks return to the UI thread to hide it. Login results are cached by saveLoginInfo,
 * and closeBindPhoneActivity passes them to SdkManager before finishing or moving on to the
 * real-name panel.
 */
package com.xxx.sdk.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class BindPhoneActivity extends Activity
{
    ExtendEditText x_login_phone_number;

    private ExtendEditText x_login_phone_code;

    private Animation left_in;

    private Animation left_out;

    private Animation right_in;

    private Animation right_out;

    /**
     * Resource name of the panel now on screen, or null before onCreate picks one (as on the
     * silent-login path). viewSet and viewBack hide this panel before showing the next one,
     * onBackPressed routes by it, and closeBindPhoneActivity picks message 13 or 10 depending on
     * whether it is null.
     */
    private String view_resource;

    /**
     * Keys removed from GlobalTimer in onDestroy, so timers stored under them do not outlive the
     * activity.
     */
    static final String REG_PHONE = "reg_phone";

    static final String REG_BIND  = "reg_bind";

    static final String REG_FINDPWD  = "reg_find_pwd";

    static final int SMS_DELAY_SECS = 60;

    ExtendEditText x_register_name;

    ExtendEditText x_register_pwd;

    ExtendEditText x_register_phone_number;

    ExtendEditText x_register_phone_code;

    ExtendEditText x_register_phone_pwd;

    ExtendEditText x_findpwd_phone_num;

    private ExtendEditText x_findpwd_phone_code;

    private ExtendEditText x_findpwd_phone_pwd;

    ExtendEditText x_bindphone_phonenum;

    private ExtendEditText x_bind_phone_code;

    private ExtendEditText x_realname_name;

    private ExtendEditText x_realname_identify;

    /**
     * Request code that links reqPermissions to the permissionSuccessOnStore and
     * permissionFailOnStore handlers through their annotations.
     */
    private static final int REQUEST_CODE_PM_STORE = 10001;

    private ImageView x_login_showpwdImg;

    private boolean showLoginPwd;

    /**
     * These three flags start true because the matching password fields begin as plain text, and
     * each click flips the flag.
     */
    private boolean showRegUserPwd = true;

    private boolean showRegPhonePwd = true;

    private boolean showFindPwd = true;

    /**
     * Entry flags read from intent extras in onCreate. They choose the first panel, decide whether
     * the real-name close button is shown, and decide where real-name results are reported;
     * doRealName clears some of them once a result is handled.
     */
    private boolean fromPay = false;

    private boolean fromAutoLogin = false;

    private boolean fromUser = false;

    private boolean fromUserForce = false;

    private boolean fromSilentLogin = false;

    private boolean fromBindPhone = false;

    /**
     * Together with lastLoginTime this stops repeated doLogin calls: while it is true, a new call
     * within 2000 ms of the last one is dropped.
     */
    private boolean operating = false;

    private long lastLoginTime = 0;

    /**
     * Login details cached by saveLoginInfo. closeBindPhoneActivity hands them to loginSucCallBack
     * and setCurrLoginedUser, and the bind and real-name requests send loginTypeName and loginName
     * with them.
     */
    private String loginId;
    
    private String loginName;
    
    private String loginToken;
    
    String loginTypeName;

    private String loginPwd;

    private long tokenInvalidTimeSecs;

    /**
     * Turns numeric message codes into panel changes. The Handler is built on the main thread
     * (field initialiser and onCreate), so the panel work runs on that thread. The activity is
     * held weakly, so a queued message does not keep a closed activity reachable; once it has been
     * collected, messages are ignored.
     */
    static class BindPhoneHandler extends Handler
    {
        // weak reference to the hosting activity
        private final WeakReference<BindPhoneActivity> activityRef;
        
        public BindPhoneHandler(BindPhoneActivity activity)
        {
            activityRef = new WeakReference<BindPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            BindPhoneActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }

            super.handleMessage(msg);
            // Code 1 shows the login panel, 2 slides back to login, 3 to 9 slide forward to a
            // named panel, 10 and 13 open real-name, and 11 and 12 slide back to the find-password
            // menu.
            switch (msg.what)
            {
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
                    // Code 10 slides from the current panel and then falls into startRealName.
                    // Code 13 calls startRealName alone, for when view_resource holds no panel for
                    // viewSet to hide.
                    activity.viewSet(LoginScreenRes.PANEL_REALNAME);
                    // falls through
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

    /**
     * Replaced by a new handler in onCreate; both are bound to this activity.
     */
    BindPhoneHandler handler = new BindPhoneHandler(this);

    /**
     * Shared by all four panel animations. Each start clears SdkManager's can_touch flag and each
     * end sets it again, so touches are blocked while panels slide.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            SdkManager.getInstance().setCan_touch(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            SdkManager.getInstance().setCan_touch(true);
        }
    };
    
	/**
	 * Builds and sends the permission request. The system result comes back through
	 * onRequestPermissionsResult, which passes it to PermissionGen so the method annotated with
	 * the same request code is called.
	 */
	public void reqPermissions(int request, String... permissions)
    {
		PermissionGen
				.with(this)
				.addRequestCode(request)
				.permissions(permissions)
				.request();
    }
	
	@PermissionSuccess(requestCode = REQUEST_CODE_PM_STORE)
	public void permissionSuccessOnStore()
	{
        Log.d("XSDK", "storage permission request success");
        // Both outcomes send message 1, so the login panel appears whether or not storage access
        // is granted; a denial only adds the toast.
        handler.sendEmptyMessage(1);
	}
	
	@PermissionFail(requestCode = REQUEST_CODE_PM_STORE)
	public void permissionFailOnStore()
	{
        Log.d("XSDK", "storage permission request failed");
		Toast.makeText(this, ResourceUtils.getString(this, "R.string.x_pm_store_tip"), Toast.LENGTH_SHORT).show();
        handler.sendEmptyMessage(1);
	}

	/**
	 * The layout must be set before initView, because every init method looks up views in it. The
	 * flags must be read before initView too, since initRealName uses fromUser and fromPay to
	 * decide whether to hide the close button.
	 */
	@Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(ResourceUtils.getResourceID(this, "R.layout.x_user_login"));

        handler = new BindPhoneHandler(this);

        fromPay = getIntent().getBooleanExtra("fromPay", false);
        fromAutoLogin = getIntent().getBooleanExtra("fromAutoLogin", false);
        fromUser = getIntent().getBooleanExtra("fromUser", false);
        fromUserForce = getIntent().getBooleanExtra("fromUserForce", false);
        fromSilentLogin = getIntent().getBooleanExtra("fromSilentLogin", false);
        fromBindPhone = getIntent().getBooleanExtra("fromBindPhone", false);
        initView();

        if (fromSilentLogin)
        {
            // A silent login shows no panel. It reuses stored fast-login credentials or registers
            // a one-key account (see doRegister).
            doRegister("", "", true);
        }
        else if (fromPay || fromAutoLogin || fromUser)
        {
            startRealName();
        }
        else if (fromBindPhone)
        {
            view_resource = LoginScreenRes.PANEL_BINDPHONE;
            // The bind panel is made visible directly, with no slide animation, and becomes the
            // panel that onBackPressed routes by.
            findViewById(ResourceUtils.getResourceID(this, view_resource)).setVisibility(View.VISIBLE);
        }
        else
        {
        	// Only the plain entry asks for storage permission; both permission handlers then open
        	// the login panel.
        	reqPermissions(REQUEST_CODE_PM_STORE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Clears SdkManager's operating flag, drops the three SMS timers and hides any progress view
     * left by a request that was still pending when the activity closed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SdkManager.getInstance().setOperating(false);

        GlobalTimer.getInstance().remove(REG_PHONE);
        GlobalTimer.getInstance().remove(REG_BIND);
        GlobalTimer.getInstance().remove(REG_FINDPWD);

        SdkManager.getInstance().hideProgress();
    }

    /**
     * Each init method wires one panel group in the already-inflated layout. initAni runs first,
     * so the animations exist before any click handler can switch panels.
     */
    private void initView()
    {
        initAni();
        initLogin();
        initFindPwd();
        initRegister();
        initBindPhone();
        initRealName();
    }

    private void initAni()
    {
        left_in = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_IN));
        left_out = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_OUT));
        right_in = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_IN));
        right_out = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_OUT));

        left_in.setAnimationListener(animationListener);
        left_out.setAnimationListener(animationListener);
        right_in.setAnimationListener(animationListener);
        right_out.setAnimationListener(animationListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, not only on first start.
        DataManager.getInstance().getLastLoginedUser(BindPhoneActivity.this);
    }

    /**
     * Sets up two register panels: username/password, and phone/code/password. Their send, submit,
     * back and show-password controls all lead to handler messages or the doRegister methods.
     */
    private void initRegister()
    {
        TextView x_register_user_jump = findViewById(ResourceUtils.getResourceID(this, "R.id.x_register_user_jump"));
        x_register_user_jump.setEnabled(true);
        x_register_user_jump.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(3);
            }
        });
        x_register_name = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_name");
        x_register_pwd = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_pwd");
        // setnextedit links the fields in the order they are filled in.
        x_register_name.setnextedit(x_register_pwd);
        Button x_register_user_go = (Button) ResourceUtils.getView(this, "R.id.x_register_user_go");
        x_register_user_go.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // register with username
                doRegister(x_register_name.getText().toString(), x_register_pwd.getText().toString(), false);
            }
        });
        LinearLayout x_register_user_back = findViewById(ResourceUtils.getResourceID(this, "R.id.x_register_user_back"));
        x_register_user_back.setEnabled(true);
        x_register_user_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(2);
            }
        });
        final ImageView x_regu_showpwdImg = (ImageView) ResourceUtils.getView(this, "R.id.x_regu_showpwdImg");
        LinearLayout x_regu_showpwd = (LinearLayout) ResourceUtils.getView(this, "R.id.x_regu_showpwd");
        x_regu_showpwd.setEnabled(true);
        // The password starts unmasked to match showRegUserPwd = true. Each click flips the flag:
        // HideReturnsTransformationMethod shows the text with the hide-password icon, and
        // PasswordTransformationMethod masks it with the show-password icon.
        x_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        x_regu_showpwd.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showRegUserPwd = !showRegUserPwd;

                if (showRegUserPwd)
                {
                    x_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    x_regu_showpwdImg.setBackgroundResource(ResourceUtils.getResourceID(BindPhoneActivity.this, "R.drawable.x_login_hidepwd"));
                }
                else
                {
                    x_register_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    x_regu_showpwdImg.setBackgroundResource(ResourceUtils.getResourceID(BindPhoneActivity.this, "R.drawable.x_login_showpwd"));
                }
            }
        });

        TextView x_registerphone_jump = findViewById(ResourceUtils.getResourceID(this, "R.id.x_registerphone_jump"));
        x_registerphone_jump.setEnabled(true);
        x_registerphone_jump.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(4);
            }
        });
        LinearLayout x_registerphone_back = findViewById(ResourceUtils.getResourceID(this, "R.id.x_registerphone_back"));
        x_registerphone_back.setEnabled(true);
        x_registerphone_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(2);
            }
        });
        x_register_phone_number = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_phone_number");
        x_register_phone_code = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_phone_code");
        x_register_phone_pwd = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_register_phone_pwd");
        x_register_phone_number.setnextedit(x_register_phone_code);
        x_register_phone_code.setnextedit(x_register_phone_pwd);

        TextView x_register_phone_send = (TextView) ResourceUtils.getView(this, "R.id.x_register_phone_send");
        x_register_phone_send.setOnClickListener(new BindScreenRegisterPhoneSendCodeListener(this, x_register_phone_send));

        Button x_register_phone_go = (Button) ResourceUtils.getView(this, "R.id.x_register_phone_go");
        x_register_phone_go.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fields are passed as phone, password, then code, matching the order of
                // doRegisterPhone's parameters.
                doRegisterPhone(x_register_phone_number.getText().toString(), x_register_phone_pwd.getText().toString(), x_register_phone_code.getText().toString(), "R.string.x_register_suc", "R.string.x_register_fail");
            }
        });

        final ImageView x_regp_showpwdImg = (ImageView) ResourceUtils.getView(this, "R.id.x_regp_showpwdImg");
        LinearLayout x_regp_showpwd = (LinearLayout) ResourceUtils.getView(this, "R.id.x_regp_showpwd");
        x_regp_showpwd.setEnabled(true);
        x_register_phone_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        x_regp_showpwd.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showRegPhonePwd = !showRegPhonePwd;

                if (showRegPhonePwd)
                {
                    x_register_phone_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    x_regp_showpwdImg.setBackgroundResource(ResourceUtils.getResourceID(BindPhoneActivity.this, "R.drawable.x_login_hidepwd"));
                }
                else
                {
                    x_register_phone_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    x_regp_showpwdImg.setBackgroundResource(ResourceUtils.getResourceID(BindPhoneActivity.this, "R.drawable.x_login_showpwd"));
                }
            }
        });

    }

    /**
     * Sets up the find-password menu and its help panel, plus the two phone steps: verifying the
     * number, then entering the code and new password. Every close button on the sub-panels sends
     * 11 to slide back to the menu.
     */
    private void initFindPwd()
    {
        LinearLayout x_findpwd_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_close"));
        x_findpwd_close.setEnabled(true);
        x_findpwd_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(2);
            }
        });

        LinearLayout x_findpwd_phonefind = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phonefind"));
        x_findpwd_phonefind.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(7);
            }
        });

        LinearLayout x_findpwd_helpfind = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_helpfind"));
        x_findpwd_helpfind.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(6);
            }
        });

        LinearLayout findpwd_help_back = findViewById(ResourceUtils.getResourceID(this, "R.id.findpwd_help_back"));
        findpwd_help_back.setEnabled(true);
        findpwd_help_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(11);
            }
        });
        TextView x_findpwd_help_website = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_help_website"));
        TextView x_findpwd_help_phone = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_help_phone"));
        TextView x_findpwd_help_qq = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_help_qq"));
        try
        {
            // The config is one string split on ';' into website, phone and QQ, so "a;b;c" fills
            // the three fields in that order. If there are fewer than three parts, or the config
            // is null, the exception is caught and all three are blanked, including any already
            // filled.
            String[] configs = SdkManager.getInstance().getSdkConfig().getFindpwdCfg().split(";");
            x_findpwd_help_website.setText(configs[0]);
            x_findpwd_help_phone.setText(configs[1]);
            x_findpwd_help_qq.setText(configs[2]);
        }
        catch (Exception e)
        {
            x_findpwd_help_website.setText("");
            x_findpwd_help_phone.setText("");
            x_findpwd_help_qq.setText("");
            Log.e(e);
        }
        LinearLayout x_findpwd_phoneone_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phoneone_close"));
        x_findpwd_phoneone_close.setEnabled(true);
        x_findpwd_phoneone_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(11);
            }
        });
        x_findpwd_phone_num = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phone_num"));

        final Button x_findpwd_phoneone_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phoneone_go"));
        x_findpwd_phoneone_go.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doFindPwdVerify(x_findpwd_phoneone_go);
            }
        });

        x_findpwd_phone_pwd = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phone_pwd"));
        x_findpwd_phone_code = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phone_code"));
        x_findpwd_phone_code.setnextedit(x_findpwd_phone_pwd);

        LinearLayout x_findpwd_phonetwo_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phonetwo_close"));
        x_findpwd_phonetwo_close.setEnabled(true);
        x_findpwd_phonetwo_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(11);
            }
        });
        Button x_findpwd_phonetwo_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_findpwd_phonetwo_go"));
        x_findpwd_phonetwo_go.setEnabled(true);
        x_findpwd_phonetwo_go.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The phone number comes from step one's field, which is still filled when step
                // two is shown.
                doForgetPwd(x_findpwd_phone_num.getText().toString(), x_findpwd_phone_pwd.getText().toString(), x_findpwd_phone_code.getText().toString(), "R.string.x_resetpwd_suc", "R.string.x_resetpwd_fail");
            }
        });

        final ImageView x_findpwd_showpwdImg = (ImageView) ResourceUtils.getView(this, "R.id.x_findpwd_showpwdImg");
        LinearLayout x_findpwd_showpwd = (LinearLayout) ResourceUtils.getView(this, "R.id.x_findpwd_showpwd");
        x_findpwd_showpwd.setEnabled(true);
        x_findpwd_showpwd.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showFindPwd = !showFindPwd;
                if (showFindPwd)
                {
                    x_findpwd_phone_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    x_findpwd_showpwdImg.setBackgroundResource(ResourceUtils.getResourceID(BindPhoneActivity.this, "R.drawable.x_login_hidepwd"));
                }
                else
                {

                    x_findpwd_phone_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    x_findpwd_showpwdImg.setBackgroundResource(ResourceUtils.getResourceID(BindPhoneActivity.this, "R.drawable.x_login_showpwd"));
                }
            }
        });

    }

    /**
     * Sets up the phone-code login panel. Its close button calls finish() directly, so leaving
     * from here skips closeBindPhoneActivity and no login callback is made.
     */
    private void initLogin()
    {
        x_login_phone_number = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_login_phone_number");
        x_login_phone_code = (ExtendEditText) ResourceUtils.getView(this, "R.id.x_login_phone_code");
        x_login_phone_number.setnextedit(x_login_phone_code);
        TextView send = (TextView) ResourceUtils.getView(this, "R.id.x_login_phone_send");
        send.setOnClickListener(new BindScreenLoginPhoneSendCodeListener(this, send));
        ResourceUtils.getView(this, "R.id.x_login_findpwd").setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(5);
            }
        });
        ResourceUtils.getView(this, "R.id.x_close_login").setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        Button button = (Button) ResourceUtils.getView(this, "R.id.x_login_phone_go");
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doLoginPhone(x_login_phone_number.getText().toString(), x_login_phone_code.getText().toString(), "R.string.x_login_suc", "R.string.x_login_fail");
            }
        });
    }

    private void initBindPhone()
    {
        x_bind_phone_code = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bind_phone_code"));

        TextView x_bind_phone_send = (TextView) ResourceUtils.getView(this, "R.id.x_bind_phone_send");
        x_bind_phone_send.setEnabled(true);
        x_bind_phone_send.setOnClickListener(new BindScreenBindPhoneSendCodeListener(this, x_bind_phone_send));

        LinearLayout x_bindphone_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bindphone_close"));
        x_bindphone_close.setEnabled(true);
        // Closing the bind panel still goes through closeBindPhoneActivity, so a login that
        // reached this panel is reported unless the activity was opened with fromBindPhone.
        x_bindphone_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeBindPhoneActivity();
            }
        });

        Button x_bindphone_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bindphone_go"));
        x_bindphone_go.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doBindPhone();
            }
        });
        x_bindphone_phonenum = findViewById(ResourceUtils.getResourceID(this, "R.id.x_bindphone_phonenum"));
    }

    /**
     * Sends the phone and code along with the cached loginTypeName and loginName. On success it
     * saves the login again with type "2", keeping the other cached values, so the callback made
     * by closeBindPhoneActivity reports a phone login. On failure only the phone number field is
     * cleared.
     */
    private void doBindPhone()
    {
        SdkManager.getInstance().showProgress(BindPhoneActivity.this, true);
        LoginManager.getInstance().bindPhone( x_bindphone_phonenum.getText().toString(),  x_bind_phone_code.getText().toString(), loginTypeName, loginName,  new ISDKListener()
        {
            @Override
            public void onSuccess()
            {
                Log.d("XSDK", "phone bind success");
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SdkManager.getInstance().hideProgress();
                        saveLoginInfo(loginId, "2", loginName, loginPwd, loginToken, tokenInvalidTimeSecs);
                        ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_bind_suc");
                        closeBindPhoneActivity();
                    }
                });

            }

            @Override
            public void onFailed(int errcode)
            {
                Log.d("XSDK", "phone bind fail:code=" + errcode);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SdkManager.getInstance().hideProgress();
                        ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_bind_fail");
                        x_bindphone_phonenum.setText("");
                    }
                });
            }
        });
    }

    /**
     * The close button is hidden when real-name is forced for this entry. With fromUser, only
     * fromUserForce hides it, and the pay and login config flags are not checked. With fromPay,
     * isRealNameForceOnPay decides. For any other entry, isRealNameForceOnLogin decides.
     */
    private void initRealName()
    {
        x_realname_name = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_name"));
        x_realname_identify = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_identify"));
        x_realname_name.setnextedit(x_realname_identify);
        Button realname_go = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_go"));
        realname_go.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doRealName();
            }
        });
        LinearLayout realname_close = findViewById(ResourceUtils.getResourceID(this, "R.id.x_realname_close"));
        realname_close.setEnabled(true);

        if (fromUser)
        {
            if (fromUserForce)
            {
                realname_close.setVisibility(View.GONE);
            }
        }
        else if (fromPay)
        {
            if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnPay())
            {
                realname_close.setVisibility(View.GONE);
            }
        }
        else
        {
            if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnLogin())
            {
                realname_close.setVisibility(View.GONE);
            }
        }

        realname_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pay entry reports the failure to PayPlugin and slides the panel out. Auto-login
                // and user entries close quietly. Any other entry gets here after
                // closeBindPhoneActivity has already made loginSucCallBack, so it shows the
                // login-success tip before closing.
                if (fromPay)
                {
                    PayPlugin.getInstance().onRealNameFailed();
                    LinearLayout realname_view = findViewById(ResourceUtils.getResourceID(BindPhoneActivity.this, view_resource));
                    realname_view.startAnimation(left_out);
                    finish();
                }
                else if (fromAutoLogin || fromUser)
                {
                    finish();
                }
                else
                {
                    ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_login_suc");
                    finish();
                }
            }
        });
    }

    /**
     * The listener takes the fail key before the success key, the reverse of the parameter order
     * here.
     */
    private void doForgetPwd(final String phonenum, final String phonepwd, String code, final String succode, final String failcode)
    {
        SdkManager.getInstance().showProgress(this, true);
        LoginManager.getInstance().forgetPwd(phonenum, phonepwd, code, new BindScreenForgetPwdListener(this, failcode, succode));
    }

    /**
     * Sends the entered name and ID number with the cached login type and name. Callbacks come
     * back through runOnUiThread, hide the progress view, and are routed by the entry flags, which
     * are cleared as they are used.
     */
    private void doRealName()
    {
        SdkManager.getInstance().showProgress(BindPhoneActivity.this, true);
        LoginManager.getInstance().auth( x_realname_name.getText().toString(),  x_realname_identify.getText().toString(), loginTypeName, loginName,  new ISDKListener()
        {
            @Override
            public void onFailed(int errcode)
            {
                Log.d("XSDK", "real name auth failed");
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SdkManager.getInstance().hideProgress();
                        ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_realname_auth_fail");
                        // Failure always clears fromAutoLogin. The user and pay entries report the
                        // failure and finish; the others stay on the panel so the user can try
                        // again.
                        fromAutoLogin = false;
                        if (fromUser)
                        {
                            fromUser = false;
                            SdkManager.getInstance().onRealNameFailed();
                            finish();
                        }
                        else if (fromPay)
                        {
                            fromPay = false;
                            PayPlugin.getInstance().onRealNameFailed();
                            LinearLayout realname_view = findViewById(ResourceUtils.getResourceID(BindPhoneActivity.this, view_resource));
                            realname_view.startAnimation(left_out);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onSuccess()
            {
                Log.d("XSDK", "real name auth suc");
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The flag is set before routing, so a later closeBindPhoneActivity finds
                        // isRealnameAuth true and finishes instead of showing this panel again.
                        SdkManager.getInstance().setRealnameAuth(true);
                        SdkManager.getInstance().hideProgress();
                        ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_realname_auth_suc");
                        if (fromPay)
                        {
                            fromPay = false;
                            LinearLayout realname_view = findViewById(ResourceUtils.getResourceID(BindPhoneActivity.this, view_resource));
                            realname_view.startAnimation(left_out);
                            // finish() only schedules teardown, so the PayPlugin success call
                            // after it still runs in this callback.
                            finish();

                            PayPlugin.getInstance().onRealNameSuccess();
                        }
                        else if (fromAutoLogin)
                        {
                            fromAutoLogin = false;
                            finish();
                        }
                        else if (fromUser)
                        {
                            fromUser = false;
                            // User-triggered checks report success with the age that SdkManager
                            // holds.
                            SdkManager.getInstance().onRealNameSuccess(SdkManager.getInstance().getRealnameAge());
                            finish();
                        }
                        else
                        {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Step one of phone recovery checks the entered number through registerVerify, and the button
     * is handed to the listener along with the activity.
     */
    private void doFindPwdVerify(final Button button)
    {
        SdkManager.getInstance().showProgress(this, true);
        LoginManager.getInstance().registerVerify(x_findpwd_phone_num.getText().toString(),
                new BindScreenFindPwdVerifyListener(this, button));
    }


    /**
     * Two modes. Fast mode logs in with credentials saved under the plocal_f_* keys, or registers
     * a one-key account when either is missing. Manual mode checks, in order: both fields
     * non-empty, name length 8 to 20, name characters, and password length 6 to 20. For example,
     * "player01" with "12345" passes the name checks but fails on the 5-character password.
     */
    private void doRegister(String name, String pwd, final boolean isFastLogin)
    {
        if (isFastLogin)
        {
            SdkManager.getInstance().showProgress(this, true);
            String f_name = StoreUtils.getString(this, "plocal_f_username");
            String f_pwd = StoreUtils.getString(this, "plocal_f_password");

            if (TextUtils.isEmpty(f_name) || TextUtils.isEmpty(f_pwd))
            {
                LoginManager.getInstance().registerOnekey(this, "", new ISDKRegisterOnekeyListener()
                {
                    @Override
                    public void onSuccess(String loginID, String userName, String token, String accountName, String pwd, long loginValidTimeSecs)
                    {
                        Log.d("XSDK", "username register success");
                        
                        BindPhoneActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            	SdkManager.getInstance().hideProgress();
                                Log.d("XSDK", "onekey register:" + loginID);

                                // Cached as login type "1", then the returned name and password
                                // are saved so the next fast login goes straight to doLogin.
                                saveLoginInfo(loginID, "1", userName, pwd, token, loginValidTimeSecs);
                                StoreUtils.putString(BindPhoneActivity.this, "plocal_f_username", userName);
                                StoreUtils.putString(BindPhoneActivity.this, "plocal_f_password", pwd);
                                // When real-name is forced on login, closeBindPhoneActivity
                                // reports the login and opens the real-name panel if the user is
                                // not yet authenticated. Otherwise the login is reported here,
                                // using the id and token fields that saveLoginInfo has just set,
                                // and the activity slides out.
                                if (SdkManager.getInstance().getSdkConfig().isRealNameForceOnLogin())
                                {
                                	closeBindPhoneActivity();
                                }
                                else
                                {
                                    SdkManager.getInstance().loginSucCallBack(loginId, loginTypeName, userName, pwd, loginToken, loginValidTimeSecs);
                                    finish();
                                    overridePendingTransition(ResourceUtils.getResourceID(BindPhoneActivity.this, LoginScreenRes.RIGHT_IN), ResourceUtils.getResourceID(BindPhoneActivity.this, LoginScreenRes.RIGHT_OUT));
                                }
                            }
                        });
                    }
                    
					@Override
                    public void onFailed(int errcode)
                    {
                        Log.d("XSDK", "username register failed code=" + errcode);
                        
                        BindPhoneActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            	SdkManager.getInstance().hideProgress();
                            	ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_fastlogin_accout_fail");
                            	x_register_name.setText("");
                            	x_register_pwd.setText("");
                            }
                        });
                    }
                });
                return;
            }

            // Saved fast-login credentials exist, so a normal password login is used instead of
            // registering again.
            doLogin(f_name, f_pwd);
            return;
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))
        {
            Toast.makeText(BindPhoneActivity.this, ResourceUtils.getString(this, "R.string.x_register_invalid_name_tip"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (name.length() < 8 || name.length() > 20)
        {
            Toast.makeText(BindPhoneActivity.this, ResourceUtils.getString(this, "R.string.x_register_invalid_name_length"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!GUtils.isUserNameValid(name))
        {
            Toast.makeText(BindPhoneActivity.this, ResourceUtils.getString(this, "R.string.x_register_invalid_name_char"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (pwd.length() < 6 || pwd.length() > 20)
        {
            Toast.makeText(BindPhoneActivity.this, ResourceUtils.getString(this, "R.string.x_register_invalid_pwd_length"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Registration type "1" sends no verification code, so an empty string is passed.
        SdkManager.getInstance().showProgress(BindPhoneActivity.this, true);
        LoginManager.getInstance().register(BindPhoneActivity.this, "1", name, pwd, "", new BindScreenUserRegisterListener(this, pwd));
    }

    private void doRegisterPhone(final String phone, final String pwd, String code, final String succode, final String failcode)
    {
        SdkManager.getInstance().showProgress(this, true);
        // Registration type "2" sends the phone number as the account name along with the SMS
        // code; the listener gets only the success string key.
        LoginManager.getInstance().register(BindPhoneActivity.this, "2", phone, pwd, code, new BindScreenPhoneRegisterListener(this, succode));
    }

    private void doChoose()
    {
        List<SimpleUser> users = DataManager.getInstance().getAllLoginedUsersWithoutSdk(this);
        UserListDialog userListDialog = new UserListDialog(users, new UserListDialog.UserAccountChangedListener()
        {
            @Override
            public void onUserChanged(SimpleUser newUser)
            {
                if (newUser == null)
                {
                    DataManager.getInstance().getLastLoginedUser(BindPhoneActivity.this);

                }
            }
        });
        userListDialog.show(BindPhoneActivity.this.getFragmentManager(), "UserListDialog");
    }

    /**
     * Repeat calls are dropped only while operating is true and within 2000 ms of the last start.
     * Starting at 10000 ms, a call at 11500 (1500 ms later) is ignored and one at 12500 (2500 ms
     * later) goes ahead. Each accepted call resets the timestamp.
     */
    private void doLogin(final String name, String pwd)
    {
        if (operating)
        {
            if (System.currentTimeMillis() - lastLoginTime <= 2000)
            {
                Log.w("XSDK", "login is operating. please don't do it again.");
                return;
            }
        }

        operating = true;
        lastLoginTime = System.currentTimeMillis();

        SdkManager.getInstance().showProgress(this, true);
        LoginManager.getInstance().login(name, pwd, new BindScreenPasswordLoginListener(this, pwd));
    }

    private void doLoginPhone(String phone, String code, final String succode, final String failcode)
    {
        SdkManager.getInstance().showProgress(this, true);

        // Only the success string key is passed to the listener; failcode is not forwarded.
        LoginManager.getInstance().loginWithPhoneCode(phone, code, new BindScreenPhoneLoginListener(this, succode));
    }

    /**
     * Forward transition: the current panel slides out left and the target slides in left, then
     * view_resource points at the target. view_resource must name a panel before this is called.
     * viewBack does the same with the right-hand animations.
     */
    private void viewSet(String res)
    {
        LinearLayout view_current = findViewById(ResourceUtils.getResourceID(this, view_resource));
        LinearLayout view_next = findViewById(ResourceUtils.getResourceID(this, res));
        view_current.setVisibility(View.GONE);
        view_current.startAnimation(left_out);
        view_next.setVisibility(View.VISIBLE);
        view_next.startAnimation(left_in);
        view_resource = res;
    }

    private void viewBack(String res)
    {
        LinearLayout view_current = findViewById(ResourceUtils.getResourceID(this, view_resource));
        LinearLayout view_next = findViewById(ResourceUtils.getResourceID(this, res));
        view_current.setVisibility(View.GONE);
        view_current.startAnimation(right_out);
        view_next.setVisibility(View.VISIBLE);
        view_next.startAnimation(right_in);
        view_resource = res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is passed to SdkManager; super.onActivityResult is not called.
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // On a touch-down outside the focused ExtendEditText the soft keyboard is hidden, and the
        // event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
            {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev))
        {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the touch falls outside the focused ExtendEditText's box, and false when
     * focus is not an ExtendEditText. With the view at left 100, top 200 and size 300x80, the
     * inside is 100<x<400 and 200<y<280. A touch at (50,250) gives true, and a touch exactly on an
     * edge such as x=100 also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event)
    {
        if (v != null && (v instanceof ExtendEditText))
        {
            int[] leftTop = {0, 0};// 获取此时的View的左侧顶端位置。
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored on the real-name panel, so it can only be left through its own buttons
        // or a result.
        if(LoginScreenRes.PANEL_REALNAME.equals(view_resource))
        {
            return;
        }

        if (view_resource == null || view_resource.equals(LoginScreenRes.PANEL_LOGIN))
        {
            finish();
            overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_IN), ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_OUT));
        }
        else
        {
            // The bind panel goes through closeBindPhoneActivity so the login is still completed.
            // Every other panel, including nested find-password steps, returns straight to the
            // login panel.
            if (!view_resource.equals(LoginScreenRes.PANEL_BINDPHONE))
            {
                handler.sendEmptyMessage(2);
            }
            else
            {
                closeBindPhoneActivity();
            }
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions,  grantResults);
	}

	/**
	 * Caches the login for later use by closeBindPhoneActivity, doBindPhone and doRealName; it
	 * replaces all six fields each time.
	 */
	final void saveLoginInfo(String loginId, String type, String name, String pwd, String token,  long timeSecs)
    {
        this.loginId = loginId;
        this.loginTypeName = type;
        this.loginName = name;
        this.loginPwd = pwd;
        this.loginToken = token;
        this.tokenInvalidTimeSecs = timeSecs;
    }

    /**
     * Makes the login panel visible and records it as current; other panels are not hidden here.
     */
    public void startLogin()
    {
    	view_resource = LoginScreenRes.PANEL_LOGIN;
        View loginView = findViewById(ResourceUtils.getResourceID(BindPhoneActivity.this, view_resource));
        loginView.setVisibility(View.VISIBLE);
        overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_IN), ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_OUT));
    }

    /**
     * Records real-name as the current panel and shows it. Message 10 reaches here after viewSet
     * has already set the same value.
     */
    public void startRealName()
    {
    	view_resource = LoginScreenRes.PANEL_REALNAME;
        View loginView = findViewById(ResourceUtils.getResourceID(BindPhoneActivity.this, view_resource));
        loginView.setVisibility(View.VISIBLE);
        overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_IN), ResourceUtils.getResourceID(this, LoginScreenRes.LEFT_OUT));
    }

    /**
     * With fromBindPhone it just finishes, without reporting a login. Otherwise it reports the
     * cached login first, then either finishes (real-name already passed) or records the current
     * user and opens the real-name panel. Message 13 is used when no panel is tracked, as after a
     * silent login, and 10 is used to slide from the current panel.
     */
    public void closeBindPhoneActivity()
    {
        if (fromBindPhone)
        {
            finish();
            return;
        }
        SdkManager.getInstance().loginSucCallBack(loginId, loginTypeName, loginName, loginPwd, loginToken, tokenInvalidTimeSecs);

        if (SdkManager.getInstance().isRealnameAuth())
        {
            ResourceUtils.showTip(BindPhoneActivity.this, "R.string.x_login_suc");
            finish();
            overridePendingTransition(ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_IN), ResourceUtils.getResourceID(this, LoginScreenRes.RIGHT_OUT));
        }
        else
        {
            DataManager.getInstance().setCurrLoginedUser(loginId, loginTypeName, loginName, loginPwd, loginToken);
            handler.sendEmptyMessage(view_resource == null ? 13 : 10);
        }
        
    }
}
