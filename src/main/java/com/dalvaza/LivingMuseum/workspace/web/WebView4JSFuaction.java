/*
 * Exposes a JavaScript bridge that lets page scripts trigger native actions. A script calls
 * doAction with a JSON string; doAction wraps it in a Message and posts it to a Handler. The
 * Handler was created on the constructor's thread, so the action runs there rather than on the
 * WebView's bridge thread. The handler acts only when the WebView's current page is https on one
 * of the listed hosts. It parses the JSON with Gson and switches on actionId, which can open
 * screens, hide the title bar, show dialogs or toasts, share, send client info back into the page,
 * log out or start a WeChat payment. The loading dialog and the captured context, activity and
 * WebView are shared by all actions.
 */
package com.dalvaza.LivingMuseum.workspace.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.dalvaza.LivingMuseum.base.dialog.LoadingDialog;
import com.dalvaza.LivingMuseum.base.dialog.NoticeDialog;
import com.dalvaza.LivingMuseum.base.utils.ActMgr;
import com.dalvaza.LivingMuseum.base.utils.LMSharedPref;
import com.dalvaza.LivingMuseum.base.utils.LogUtils;
import com.dalvaza.LivingMuseum.base.utils.MyToast;
import com.dalvaza.LivingMuseum.base.utils.SystemUtils;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.LivingMuseum.workspace.login.LoginActivity;
import com.mogujie.tt.imservice.manager.IMLoginManager;
import com.mogujie.tt.ui.activity.MessageActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: WebView4JSFuaction
 * @Description: webView与js交互的类
 * 
 */
public class WebView4JSFuaction {
	/**
	 * Values the page sends as actionId; any other value falls to the default case and nothing
	 * happens.
	 */
	private static final int OPEN_LOGIN = 1; // 打开登录页
	private static final int GONE_TITLE = 2; // 隐藏标题栏
	private static final int SHOW_DIALOG = 3; // 显示Dialog
	private static final int SAVE_PIID = 4; // 保存推送id
	private static final int SHOW_TOAST = 5; // 显示提示
	private static final int GO_BACK = 6; // 关闭当前页面
	private static final int SHARE = 7; // 分享
	private static final int QRCODE = 8; // 获取二维码
	private static final int CLIENT_INFO = 9; // 返回客户端信息
	private static final int LOG_OUT = 10; // 退出登录
	private static final int CHAT_SCREEN = 11; // 进入聊天界面
	private static final int CHAT_LIST = 12; // 进入消息列表
	private static final int WECHAT_PAY = 13; // 微信支付
	private static final int JUMP_PAGE = 14; // 跳转到首页
	private static final int JUMP_SHOPS = 15; // 跳转到商铺
	private static final int MESSAGE_SET = 16; // 返回消息设置
	private static final int JUMP_LOGIN = 17; // 退出登录 进入登陆页

	/**
	 * The no-argument Handler binds to the Looper of the thread that runs the constructor, which
	 * is where handleMessage runs.
	 */
	private final Handler handler;// 中转站，从js获取的数据传到java;
	/**
	 * Created lazily by showLoading and reused across later shares.
	 */
	private LoadingDialog mLoadingDialog;

	private static final String TAG = "WebViewFuaction";

	private Context context;
	private Share share;
	private WebView webView;
	private Activity activity;

	/**
	 * @param context
	 */
	@SuppressLint("HandlerLeak")
	public WebView4JSFuaction(final Context context,final Activity activity, final WebView webView,
			final RelativeLayout titleLayout) {
		this.context = context;
		this.activity = activity;
		this.webView = webView;
		handler = new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				// Key must match the one doAction puts into the Bundle.
				String jsResult = msg.getData().getString("jsResult");
				Log.e("jsResult", jsResult);
				// Checked when the message is handled, against the page showing at that moment,
				// which may differ from the page that sent it.
				if (!isOwnPage(webView.getUrl())) { // 只响应商城自己的https页面
					return;
				}
				Gson gson = new Gson();
				// Gson throws JsonSyntaxException on malformed JSON, which propagates out of
				// handleMessage.
				GetJsBean jsBean = gson.fromJson(jsResult, GetJsBean.class); // 获取js传入的值；
				int actionId = jsBean.getActionId(); // 获取js执行的动作

				switch (actionId) {
				case OPEN_LOGIN:
					 String actionMsg = jsBean.getMessage();
					 Log.e("actionMsg2", jsBean.getMessage() + "");
					// Always passes back=main; a message of "zq" or "userCenter" adds the matching
					// boolean extra, and any other value or null adds nothing.
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("back", "main");
					if (actionMsg != null) {
						if (actionMsg.equals("zq")) {
							intent.putExtra("zq", true);
						} else if (actionMsg.equals("userCenter")) {
							intent.putExtra("userCenter", true);
						}
					}
					context.startActivity(intent);
					break;
				case GONE_TITLE: // 隐藏标题栏
					LogUtils.i(TAG, "GONE_TITLE");
					// titleLayout is the one captured in the constructor; nothing here makes it
					// visible again.
					titleLayout.setVisibility(View.GONE);
					break;
				case SHOW_DIALOG: // 显示Dialog
					LogUtils.i(TAG, "SHOW_DIALOG");
					new NoticeDialog(context, null).setMessage(jsBean.getMessage()).show();
					break;
				case SAVE_PIID: // 保存推送id
					LogUtils.i(TAG, "SAVE_PIID");
					LMSharedPref.setPiId(jsBean.getPiId()); // 将推送ID保存
					break;
				case SHOW_TOAST:
					LogUtils.i(TAG, "SHOW_TOAST");
					// 吐出提示；
					MyToast.showMessage(context, jsBean.getMessage());
					break;
				case GO_BACK:
					LogUtils.i(TAG, "GO_BACK");
					((Activity)context).finish();
					break;
				case SHARE:
					LogUtils.i(TAG, "SHARE");
					// Sharing is skipped silently when the share content or the target URL is null
					// or empty.
					if(jsBean == null || jsBean.getShareContent() == null 
							|| jsBean.getTargetUrl() == null || ("").equals(jsBean.getShareContent())
							|| ("").equals(jsBean.getTargetUrl())){
					} else {
						// The loading dialog is shown and dismissed within this same handler call,
						// around the construction of Share.
						showLoading();
						 new Share(context,activity,  jsBean.getShareContent(),
								jsBean.getTargetUrl(), jsBean.getTitle(),jsBean.getImg(),jsBean.getLabelId(),jsBean.getOfferCombId()
								,jsBean.getShareUserId(),jsBean.getFromType()).addCustomPlatforms();
						 Log.e("jsBean.getImg()", jsBean.toString());
						 dismissLoading();
					}
					break;
				case CLIENT_INFO: // 获取客户端信息
					LogUtils.i(TAG, "CLIENT_INFO");
					String clientType = "Android";
					String clientVersion = String.valueOf(SystemUtils
							.getVersionCode());
					ClinetInfoBean cInfo = new ClinetInfoBean();
					cInfo.setClientType(clientType);
					cInfo.setClientVersion(clientVersion);
					String clientInfo = gson.toJson(cInfo);
					LogUtils.i(TAG, "clientInfo====" + clientInfo);
					// Returns the Gson JSON of the client bean to the page by calling its global
					// getClientInfo function with that JSON inside single quotes.
					webView.loadUrl("javascript:getClientInfo('" + clientInfo + "')");
					break;
				case LOG_OUT: // 退出登陆
					//退出登陆时的缓存和状态的还原
					CacheInfo.logoutInitData(context);
					
					ActMgr.getAppManager().AppExit(context);
					IMLoginManager.instance().logOut();
					context.startActivity(new Intent(context,
							MainActivity.class));
					break;
				case CHAT_SCREEN:
					Intent intent_chat = new Intent(context,
							MessageActivity.class);
					intent_chat.putExtra("ttId", jsBean.getTtId());
					context.startActivity(intent_chat);
					break;
				case CHAT_LIST:

					context.startActivity(new Intent(context, com.dalvaza.LivingMuseum.workspace.home.MessageActivity.class));
					break;
				case WECHAT_PAY:
					// Steps the WebView back one page before the payment request is sent.
					webView.goBack();
					IWXAPI api = WXAPIFactory.createWXAPI(context,
							"YOUR_WECHAT_APP_ID");
					api.registerApp("YOUR_WECHAT_APP_ID");
				    JSONObject json;  
				    try {  
				        // Payment fields are read straight from the raw JSON; a missing key throws
				        // JSONException, which is caught and logged, and then no request is sent.
				        json = new JSONObject(jsResult);  
				        	SharedPreferences.Editor editor = context.getSharedPreferences(  
				                    "test", Context.MODE_PRIVATE).edit();  
				            // orderId is stored before the other fields are read, so it stays
				            // saved even if a later key is missing; commit writes synchronously.
				            editor.putString("orderId", json.getString("orderId")); // 保存订单号  
				            editor.commit();  
				            PayReq req = new PayReq();  
				            req.appId = json.getString("appid");  
				            req.partnerId = json.getString("partnerid");  
				            req.prepayId = json.getString("prepayid");  
				            req.nonceStr = json.getString("noncestr");  
				            req.timeStamp = json.getString("timestamp"); 
				            req.packageValue = json.getString("package");  
				            req.sign = json.getString("sign");  
				            req.extData = "app data"; // optional  
				            api.sendReq(req);
				    } catch (JSONException e) { 
				        e.printStackTrace();  
				    }  
					break;
				case JUMP_PAGE:
					Intent intent_main = new Intent(context,
							MainActivity.class);
					context.startActivity(intent_main);
					break;
				case JUMP_SHOPS:
					Intent intent_shop = new Intent(context,
							MainActivity.class);
					intent_shop.putExtra("shops", true);
					context.startActivity(intent_shop);
					break;
				case MESSAGE_SET:
					
					//进入设置里
					Intent i = new Intent();
					i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					String pkg = "com.android.settings";
					String cls = "com.android.settings.applications.InstalledAppDetails";
					// Targets the system Settings app's app-details screen explicitly, and the
					// package: URI selects this app.
					i.setComponent(new ComponentName(pkg, cls));

					i.setData(Uri.parse("package:"+context.getPackageName()));
					context.startActivity(i);
					
					break;
				case JUMP_LOGIN:
					
					// Unlike LOG_OUT, this clears the push alias and opens login without exiting
					// the app or logging out of IM.
					CacheInfo.logoutInitData(context);
					
					setAlias("");// 退出后别名设置成空
					Intent intent_login = new Intent(context, LoginActivity.class);
					intent_login.putExtra("back", "main");
					context.startActivity(intent_login);
					break;
					
				default:
					break;
				}

			}

			
		};
	}

	/**
	 * Compared by exact string match, so subdomains of these hosts are not accepted.
	 */
	private static final List<String> OWN_HOSTS = Arrays.asList("m.mall.example", "m.museum.example", "m.portal.example");

	private static boolean isOwnPage(String url) {
		// A null URL parses as empty, has no scheme and is rejected.
		Uri uri = Uri.parse(url == null ? "" : url);
		return "https".equalsIgnoreCase(uri.getScheme()) && OWN_HOSTS.contains(uri.getHost());
	}

	/**
	 * js控制指令
	 * 
	 * @param jsResult
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	@JavascriptInterface
	public void doAction(String jsResult)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Null or empty input is dropped without posting anything.
		if (jsResult == null || "".equals(jsResult)) {
			return;
		}

		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("jsResult", jsResult);
		msg.setData(bundle);
		// No what code is set; the handler dispatches on the actionId inside the JSON instead.
		handler.sendMessage(msg);

	}

	/**
	 * 开启正在加载进度条
	 */
	public void showLoading() {
		// No dialog is shown once the activity is finishing.
		if (!((Activity) context).isFinishing()) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(context);
			}
			mLoadingDialog.show();
		}
	}
	
	/**
	 * Returns true only when a showing dialog was dismissed; an exception is printed and yields
	 * false.
	 */
	public boolean dismissLoading() {
		try {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	@SuppressWarnings("deprecation")
	private void setAlias(String alias) {
		// The callback only logs: code 0 is logged as success, 6002 with the timeout text, and any
		// other code with its value.
		JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
		
		    @Override
		    public void gotResult(int code, String alias, Set<String> tags) {
		        String logs ;
		        switch (code) {
		        case 0:
		            logs = "Set tag and alias success";
		            Log.e("alias", logs);
		            break;
		            
		        case 6002:
		            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
		            Log.e("alias", logs);
		            break;
		            
		        default:
		            logs = "Failed with errorCode = " + code; 
		            Log.e("alias", logs);
		        }
		        
		    }
		});
		
	}
	
}
