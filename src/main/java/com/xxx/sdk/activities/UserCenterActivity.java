/*
 * Hosts a WebView user-center page and bridges it to the SDK's login, binding, phone and payment
 * services. onCreate reads the page URL and title from the launching intent, sets up the WebView
 * with a JavaScript bridge named "platform", and builds the title bar. After each page load
 * finishes, the current user's appId, uid and token are pushed into the page through reqUserData.
 * Page script then calls JsCallInterface methods, which start asynchronous SDK flows; their
 * callbacks post back to the UI thread, hide the shared SdkManager progress indicator, show tips
 * and usually finish the activity.
 */
package com.xxx.sdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xxx.sdk.constants.ChannelType;
import com.xxx.sdk.constants.PayPlatformType;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.core.web.IJsAlertListener;
import com.xxx.sdk.core.web.IWebPageListener;
import com.xxx.sdk.core.web.SimpleWCClient;
import com.xxx.sdk.core.web.SimpleWVClient;
import com.xxx.sdk.core.web.SimpleWVDownloadListener;
import com.xxx.sdk.data.PayOrder;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.listener.IChannelBindListener;
import com.xxx.sdk.listener.IChannelLoginListener;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.pay.PayPlugin;
import com.xxx.sdk.service.ChannelManager;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.LoginManager;
import com.xxx.sdk.service.SdkManager;

public class UserCenterActivity extends Activity{

	/**
	 * Created in initWebView and used later by the back button and reqUserData, so initWebView
	 * must run before either is used.
	 */
	private WebView webview;
	/**
	 * Page address from the "url" intent extra; it is passed to loadUrl without any check.
	 */
	private String url;
	/**
	 * Title bar text from the "title" intent extra, set in initTitle.
	 */
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceID(this, "R.layout.x_usercenter_webview"));

		Intent intent=getIntent();
		title=intent.getStringExtra("title");
		url=intent.getStringExtra("url");
		Log.d("XSDK", "user center title:"+title+";url:"+url);
		// initWebView already calls loadUrl, so the page starts loading before the title bar is
		// filled in.
		initWebView();
		initTitle();
	}
	
	private void initWebView(){
		webview=(WebView)ResourceUtils.getView(this,"R.id.x_u_webaccount");
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// LOAD_NO_CACHE makes every load go to the network, so the page always reflects current
		// account state.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(false);
		// The bridge object is exposed to page script as window.platform; only its
		// @JavascriptInterface methods can be called from JS.
		webview.addJavascriptInterface(new JsCallInterface(), "platform");
		webview.setWebViewClient(new SimpleWVClient(new IWebPageListener() {
			
			@Override
			public void onPageStarted() {
				SdkManager.getInstance().showProgress(UserCenterActivity.this,false);
			}
			
			@Override
			public void onPageFinished() {
				SdkManager.getInstance().hideProgress();
				// Runs after every finished load, including in-page navigations, so each new page
				// receives the user data again.
				reqUserData();
			}
			
			@Override
			public void onReceivedError(int errorCode, String description,
					String failingUrl) {
				Toast.makeText(UserCenterActivity.this, ResourceUtils.getString(UserCenterActivity.this, "R.string.x_no_network"), Toast.LENGTH_SHORT).show();
				// A load error closes the whole user center instead of leaving a blank page.
				finish();
			}
		}));
		webview.setWebChromeClient(new SimpleWCClient(new IJsAlertListener() {
			
			@Override
			public void onJsAlert(String message, JsResult result) {
				ResourceUtils.showTipStr(UserCenterActivity.this, message);
				// Confirming the JsResult releases the page script that is blocked on alert();
				// without it the script would stay waiting.
				result.confirm();
			}
		}));
		webview.setDownloadListener(new SimpleWVDownloadListener(this));
		// A color of 0 is fully transparent, so the layout behind the WebView shows through.
		webview.setBackgroundColor(0);
		webview.loadUrl(url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides any progress still shown when the activity closes before a callback has hidden it.
		SdkManager.getInstance().hideProgress();
	}
	
	private void initTitle(){
		RelativeLayout titleLayout=(RelativeLayout)ResourceUtils.getView(this, "R.id.x_u_titlebar");
		titleLayout.setVisibility(View.VISIBLE);
		TextView titleTextView = (TextView)ResourceUtils.getView(UserCenterActivity.this, "R.id.x_u_title");
		titleTextView.setText(title);
		LinearLayout backView = (LinearLayout) ResourceUtils.getView(
				UserCenterActivity.this, "R.id.x_u_back");
		LinearLayout backGameView = (LinearLayout) ResourceUtils.getView(
				UserCenterActivity.this, "R.id.x_u_backgame");
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button first walks the WebView history and closes the activity only
				// once there is no earlier page.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finishPage();
				}
			}
		});
		backGameView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finishPage();
			}
		});
	}
	
	private void finishPage(){
		finish();
	}
	
	
	/**
	 * Builds a JS call URL from GUtils and loads it into the current page; with no logged-in user
	 * nothing is sent.
	 */
	public void reqUserData(){
		String appId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
		SimpleUser currUser = DataManager.getInstance().getCurrLoginedUser();
		if( null==currUser){
			Log.d("XSDK", "curr user is not logined. user is null");
			return;
		}
		String uid = currUser.getId();
		String token = currUser.getToken();
		webview.loadUrl(GUtils.generateJsMethodUrl("reqUserData", appId, uid, token));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Forwards every result to SdkManager so flows started from this activity receive the
		// results of the activities they launch.
		SdkManager.getInstance().onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Registers a pay listener, builds a PayOrder and hands it to PayPlugin; a missing login shows
	 * a tip and stops before the progress indicator appears.
	 */
	private void pay(int platformIndex,String productId,float price,int goldAmount){
		final SimpleUser currUser = DataManager.getInstance().getCurrLoginedUser();
		if(null==currUser){
			ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_pay_login_tip");
			return;
		}
		SdkManager.getInstance().showProgress(this,true);
		// The listener is replaced on each call, so only the latest pay request's outcome is
		// reported here.
		SdkManager.getInstance().setPayListener(new ISDKPayListener() {
			
			@Override
			public void onSuccess(String goodsName) {
				UserCenterActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_pay_suc");
					}
				});
			}
			
			@Override
			public void onFailed(final int code) {
				Log.d("XSDK", "pay failed. code:"+code);
				UserCenterActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Failure codes 1, 2 and 3 map to the fail, cancel and unknown tips; any
						// other code shows nothing.
						if( code == 1){
							ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_pay_fail");
						}else if(code == 2){
							ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_pay_cancel");
						}else if(code == 3){
							ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_pay_unknown");
						}
						
					}
				});
			}
		});
		
		final PayOrder order = new PayOrder();
		
		// The price is stored in hundredths, rounded: 6.99f times 100 is about 698.9999, which
		// rounds to 699.
		order.setPrice(Math.round(price*100));
		order.setProductID(productId);
		String productName=String.format(ResourceUtils.getString(UserCenterActivity.this, "R.string.x_xcoin_product_name"),goldAmount);
		String productDesc = String.format(ResourceUtils.getString(UserCenterActivity.this, "R.string.x_xcoin_product_desc"),goldAmount);
		order.setProductName(productName);
		order.setProductDesc(productDesc );
		// The coin amount also travels as the order's extra field in text form, for example "60".
		order.setExtra(goldAmount+"");
		order.setPayNotifyUrl("none");
		// platformIndex selects a PayPlatformType by its ordinal, so an index outside the enum
		// throws ArrayIndexOutOfBoundsException.
		PayPlugin.getInstance().pay(UserCenterActivity.this, order, 2, PayPlatformType.values()[platformIndex]);
	}
	
	
	/**
	 * WebView calls these methods on its own background thread rather than the UI thread, which is
	 * why every UI update below goes through runOnUiThread.
	 */
	public class JsCallInterface{
		
		/**
		 * js调用请求渠道登陆
		 * @param channelName 登录渠道名称
		 */
		@JavascriptInterface
		public void loginByChannel(final String channelName){
			// The phone channel is handled by SdkManager's own phone login screen, so this page
			// closes immediately.
			if(channelName.equals(ChannelType.PHONE.name())){
				SdkManager.getInstance().phoneLogin();
				UserCenterActivity.this.finish();
				return;
			}
			SdkManager.getInstance().showProgress(UserCenterActivity.this,true);
			ChannelManager.getInstance().loadToken(UserCenterActivity.this, channelName, new IChannelLoginListener() {
				
				@Override
				public void onSuccess(String token) {
					final SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
					// The id is read before loginChannel runs so it can be compared with the
					// returned userId; an empty string stands in when nobody is logged in.
					final String currentUserId = user != null ? user.getId() : "";
					LoginManager.getInstance().loginChannel(channelName, token, new ILoginListener() {
						
						@Override
						public void onSuccess(final String userId,final String userName,final String loginToken,final long tokenValidSecs) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									SdkManager.getInstance().hideProgress();
									// If the returned account is already the current one, only the
									// "already logged in" tip is shown and no login callback is
									// fired.
									if(currentUserId.equals(userId)){
										// 登录的是当前已登录的账号
										ResourceUtils.showTip(UserCenterActivity.this,"R.string.x_login_ed");
									}else{
										ResourceUtils.showTip(UserCenterActivity.this,"R.string.x_login_suc");
										final SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
										SdkManager.getInstance().loginSucCallBack(userId, "2", userName, user.getPassword(), loginToken, tokenValidSecs);
										Intent intent = getIntent();
										// When the page was opened for switching accounts, the
										// logout listener is also notified after the new login is
										// reported.
										boolean isSwitchAccount = intent.getBooleanExtra("fromSwitchAccount", false);
										if(isSwitchAccount){
											SdkManager.getInstance().callLogoutListener();
										}
									}
									UserCenterActivity.this.finish();
								}
							});
						}
						@Override
						public void onFailed(final int errorCode,final String message){
							final SdkManager sdkManager = SdkManager.getInstance();
								// This failure path posts to SdkManager's activity rather than
								// this one and leaves the user center open.
								sdkManager.getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										sdkManager.hideProgress();
										ResourceUtils.showTipStr(sdkManager.getActivity(), message);
									}
								});
						}
					});
				}
				
				@Override
				public void onFailed(int errorCode) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							SdkManager.getInstance().hideProgress();
							ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_login_fail");
						}
					});
				}
			});
			
		}
		
		/**
		 * js调用请求渠道绑定
		 * @param channelName 绑定渠道名称
		 */
		@JavascriptInterface
		public void bindByChannel(final String channelName){
			// Phone binding uses SdkManager's bind view, so this page closes first.
			if(channelName.equals(ChannelType.PHONE.name())){
				SdkManager.getInstance().showBindPhoneView();
				UserCenterActivity.this.finish();
				return;
			}
			Log.d("XSDK", "bind by channel: "+channelName);
			SdkManager.getInstance().showProgress(UserCenterActivity.this,true);
			ChannelManager.getInstance().loadToken(UserCenterActivity.this, channelName, new IChannelLoginListener() {
				
				@Override
				public void onSuccess(String token) {
					LoginManager.getInstance().bindChannel(channelName,token, new IChannelBindListener() {
						
						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// finish only schedules the close, so the progress indicator
									// and the tip that follow still run.
									finish();
									SdkManager.getInstance().hideProgress();
									ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_bind_suc");
								}
							});
						}
						
						@Override
						public void onFailed(final int errorCode,final String message) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Code 2 shows the server-provided message; codes 1 and 3 have
									// their own tips; 4 and any other code share the bind-fail
									// tip.
									if(errorCode==1){
										ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_verify_fail");
									}else if(errorCode==2){
										ResourceUtils.showTipStr(UserCenterActivity.this, message);
									}else if(errorCode==3){
										ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_no_network");
									}else if(errorCode==4){
										ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_bind_fail");
									}else{
										ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_bind_fail");
									}
									SdkManager.getInstance().hideProgress();
								}
							});
						}
					});
				}
				
				@Override
				public void onFailed(int errorCode) {
					Log.d("XSDK", "channel bind fail:code="+errorCode);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ResourceUtils.showTip(UserCenterActivity.this, "R.string.x_bind_fail");
							SdkManager.getInstance().hideProgress();
						}
					});
				}
			});
		}
		
		
		
		/**
		 * 已接入渠道keys
		 */
		@JavascriptInterface
		public String getChannelKeys(){
			// Returns ChannelManager's key string to script as is; it is not parsed here.
			return ChannelManager.getInstance().getChannelKeysString();
		}
		
		/**
		 * 渠道是否已经绑定
		 * @param channelName channelKey
		 * @return true绑定 false 未绑定
		 */
		@JavascriptInterface
		public boolean isBindChannel(final String channelName){
			return ChannelManager.getInstance().isBindChannel(channelName);
		}
		
		/**
		 * 複制到粘貼板
		 */
		@JavascriptInterface
		public void copyToClipboard(final String text){
			Log.d("XSDK", "copyToClipboard:"+text);
			// Copies the text and confirms with a long toast; no check is made on the text.
			GUtils.copyToClipboard(UserCenterActivity.this, text);
			Toast.makeText(UserCenterActivity.this, ResourceUtils.getString(UserCenterActivity.this, "R.string.x_copy_success"), Toast.LENGTH_LONG).show();
		}
		
		@JavascriptInterface
		public void close(){
			Log.d("XSDK", "close");
			finish();
		}
		
		/**
		 * 发送短信验证码
		 */
		@JavascriptInterface
		public void sendSMS(final String phoneNum){
			try {
				Log.d("XSDK", "req sms code from web center. phoneNum:"+phoneNum);
				// Any exception from the SMS request is only printed, so the page is told nothing
				// about failures.
				SdkManager.getInstance().reqSmsCode(phoneNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 获取绑定的手机号，出错时返回空字符串
		 */
		@JavascriptInterface
		public String getBindingPhoneNumber(){
			try {
				// An exception yields an empty string instead of reaching the page.
				return SdkManager.getInstance().getBindingPhoneNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		
		/**
		 * 手机绑定成功后的回掉
		 */
		@JavascriptInterface
		public void onBindPhoneNumSuccess(final String phoneNum){
			try {
				Log.d("XSDK", "bind success phoneNum:"+phoneNum);
				// The activity is told to finish before the number is saved; both still run,
				// because finish only schedules the close.
				finish();
				SdkManager.getInstance().setBindingPhoneNumber(phoneNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 手机号，验证码登陆接口
		 */
		@JavascriptInterface
		public void loginWithPhoneCode(final String phoneNum, String verifyCode){
			try {
				// Progress stays visible until one of the listener callbacks hides it.
				SdkManager.getInstance().showProgress(UserCenterActivity.this,true);
				LoginManager.getInstance().loginWithPhoneCode(phoneNum,verifyCode,new ILoginListener() {
					
					@Override
					public void onSuccess(final String userId,final String userName,final String loginToken,final long tokenValidSecs) {
						com.xxx.sdk.core.log.Log.d("XSDK", "phone register success");
						final SdkManager sdkManager = SdkManager.getInstance();
						sdkManager.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sdkManager.hideProgress();
								final SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
								// Reports the login with the stored user's password taken from
								// DataManager at callback time, then closes the page before the
								// switch-account check.
								sdkManager.loginSucCallBack(userId, "2", userName, user.getPassword(), loginToken, tokenValidSecs);
								ResourceUtils.showTip(UserCenterActivity.this,"R.string.x_login_suc");
								UserCenterActivity.this.finish();
								Intent intent = getIntent();
								boolean isSwitchAccount = intent.getBooleanExtra("fromSwitchAccount", false);
								if(isSwitchAccount){
									SdkManager.getInstance().callLogoutListener();
								}
							}
						});
					}
					@Override
					public void onFailed(final int errorCode,final String message) {
						com.xxx.sdk.core.log.Log.d("XSDK", "phone register fail:code="+errorCode);
						final SdkManager sdkManager = SdkManager.getInstance();
						sdkManager.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sdkManager.hideProgress();
								ResourceUtils.showTipStr(sdkManager.getActivity(), message);
							}
						});
						
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 切换账号并关闭当前页面
		 */
		@JavascriptInterface
		public void switchAccount(){
			try {
				// An exception from switchAccount skips finish, so the page stays open.
				SdkManager.getInstance().switchAccount();
				UserCenterActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 根据参数调用支付
		 * @param paramStr 1,2,3,4
		 * 1 int 表示支付平台下标（PayPlatformType）
		 * 2 String 表示xcoinKey（商品ID）
		 * 3 float 表示價位
		 * 4 int 表示x幣數量
		 */
		@JavascriptInterface
		public void payForCoin(final String paramStr){
			Log.d("XSDK", "now to pay for coin.params:"+paramStr);
			try {
				// Expects "index,productId,price,coins", e.g. "0,key,6.99,60" gives index 0,
				// productId "key", price 6.99 and 60 coins.
				String[] params = paramStr.split(",");
				final int payPlatformIndex = Integer.valueOf(params[0]);
				final String xcoinKey = params[1];
				final float price = Float.valueOf(params[2]);
				final int coinValue = Integer.valueOf(params[3]);				
				// Fewer than four fields or non-numeric values throw before pay is called; those
				// exceptions, like any thrown inside pay, are caught below and only printed.
				pay(payPlatformIndex, xcoinKey, price, coinValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
