/*
 * Hosts one in-app web page whose URL comes from the launching Intent's "tempUrl" extra; initView
 * builds the web client, then initWebView attaches it with a JavaScript bridge, a chrome client
 * and settings before loading the page. The back key and the title-bar left button both go through
 * onSysBackClick, which walks the WebView history or finishes the activity, setting a cancelled
 * result when isLine is set. Page file inputs are answered through two pending callback fields
 * that other objects fill via the public setters. onActivityResult compresses the picked or
 * captured image and hands its Uri back, or null on failure.
 */
package com.dalvaza.LivingMuseum.workspace.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.base.utils.GetPathFromUri4kitkat;
import com.dalvaza.LivingMuseum.base.utils.ImageUtil;
import com.dalvaza.LivingMuseum.base.utils.LogUtils;
import com.dalvaza.LivingMuseum.base.utils.PictureUtil;
import com.dalvaza.LivingMuseum.base.utils.SystemUtils;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 *@desc 内嵌web页面
 */
@ContentView(R.layout.title_activity_webview)
public class WebViewTempActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_left)
    private RelativeLayout leftBtn ;
    @ViewInject(R.id.title_right)
    private RelativeLayout rightBtn;
    @ViewInject(R.id.right_img) 
    private ImageView closeImg;
    @ViewInject(R.id.right_txt) 
    private TextView closeTxt;
    @ViewInject(R.id.title_include)
    private TextView titleTv ;
    @ViewInject(R.id.webview_layout)
    private RelativeLayout layout ;
    @ViewInject(R.id.titlelayout)
    private RelativeLayout titlelayout ;
    @ViewInject(R.id.webview_id)
    private WebView webView ;

    /**
     * Filled from the "tempUrl" extra; if it is still empty when initWebView runs, the activity
     * finishes without loading anything.
     */
    private String url = "" ;
    private final String TAG = "WebTempView open url" ;

 // js input file 控件需要
    ValueCallback<Uri> mUploadMessage;
    /**
     * Array form of the pending file-input callback; each branch of onActivityResult answers it
     * once and then sets it to null, so a later result cannot reach an already answered callback.
     */
    ValueCallback<Uri[]> mUploadMessages;
    /**
     * Static handle to the running activity, set in initView and cleared in onDestroy.
     */
    public static WebViewTempActivity instance = null ;
    /**
     * Of these request codes, onActivityResult here only checks FILECHOOSER_RESULTCODE and
     * PICTURECHOOSER_RESULTCODE.
     */
    public static final int SCANNING_REQUEST_CODE = 1;
    public static final int FILECHOOSER_RESULTCODE = 2;
    public static final int PICTURECHOOSER_RESULTCODE = 3 ;
    public static final int WEIXIN_RESULT = 4;
    
    TwoWebViewClient webViewClient;
    /**
     * Intent used to start the capture; the picture branch of onActivityResult reads its
     * "photoPath" extra when the retrieved path does not exist.
     */
    private Intent mSourceIntent; // 拍照
    /**
     * Static and taken from the "isLine" extra; when true, every close path in onSysBackClick
     * first sets RESULT_CANCELED with "isLine" false.
     */
    public static boolean isLine = false;
    	
	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {
	}

	@Override
	public void updateViews(Object result) {
	}

	@Override
	protected void initView() {
		
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //默认隐藏键盘，弹出时调整布局大小
    	instance = this ;
    	leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		closeImg.setImageResource(R.drawable.btn_tips_close) ;
    	Intent intent = getIntent();
    	url = intent.getStringExtra("tempUrl") ;
    	
    	// With the "weixin" extra the URL is loaded at once with the fixed User-Agent header,
    	// before the client and settings are set; initWebView loads it again later.
    	boolean isWeixin = intent.getBooleanExtra("weixin", false);
    	if(isWeixin){
    		Map<String, String> extraHeaders = new HashMap<String, String>();
    		extraHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2 DooneBrowser");
    		webView.loadUrl(url, extraHeaders);
    	}

    	isLine = intent.getBooleanExtra("isLine", false);
    	
    	// Built before initWebView because that method attaches this field with setWebViewClient.
    	webViewClient = new TwoWebViewClient(WebViewTempActivity.this,webView,titleTv,leftBtn,closeTxt, closeImg);  // 建立
    	initWebView();
	}
    
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(){
    	LogUtils.i("webTemp open url", url);
    	if(SystemUtils.isEmpty(url)){         //空空如也
    		finish();
    	}else{
    		Gson gson = new Gson() ;
    		String clientType = "Android" ;
    		String clientVersion = String.valueOf(SystemUtils.getVersionCode()) ;
    		ClinetInfoBean cInfo = new ClinetInfoBean() ;
    		cInfo.setClientType(clientType);
    		cInfo.setClientVersion(clientVersion);
    		// Produces JSON with clientType "Android" and clientVersion set to the app version
    		// code, then passes it to the page's getClientInfo as a single-quoted string literal.
    		String clientInfo = gson.toJson(cInfo);
    		LogUtils.i(TAG, "clientInfo====" + clientInfo);
    		webView.loadUrl("javascript:getClientInfo('"+clientInfo +"')");

    		webView.setWebViewClient(webViewClient);    

    		//注册webview内去方法监听
        	webView.addJavascriptInterface(new WebView4JSFuaction(this,WebViewTempActivity.this, webView,titlelayout), "webViewFuaction");
        	   
        	// 移除webview自带的一些js接口
        	webView.removeJavascriptInterface("searchBoxJavaBridge_");
        	webView.removeJavascriptInterface("accessibility");
        	webView.removeJavascriptInterface("accessibilityTraversal");
        	
        	// 设置WebChromeClient
        	webView.setWebChromeClient(new LMWebChromeClient(this,webView,layout));
        	
        	// Settings are applied before the final loadUrl below; JavaScript is enabled so the
        	// bridge and the javascript: calls can run.
        	WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);//使用宽视口
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(false);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);   //渲染优先级
            webSettings.setDomStorageEnabled(true);               //开启dom储存功能
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);   //设置缓存模式
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAllowFileAccess(false);
            webSettings.setAppCacheEnabled(true);                 //应用可以有缓存    
            webSettings.setAllowFileAccess(false);                //设置是否允许webview使用File协议
            webSettings.setSavePassword(true);                    //保存密码
            webSettings.setSaveFormData(false) ;                  //不保存表单数据
            webSettings.setJavaScriptEnabled(true) ;              //启用js
            
            // The header map carries only User-Agent, the same value used for the "weixin" load.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2 DooneBrowser");
    		webView.loadUrl(url, extraHeaders);
    		if(url !=null){
	    		Log.e("url1", url);
	    	}
    	}
    }
    /** 设定返回键点击的回调
	 * 
	 * @return 始终为true
	 */
	private boolean onSysBackClick(){
		// With history, one page title finishes the activity, and two other titles keep the
		// current page; for any other title the WebView goes back one step.
		if (webView.canGoBack()) {	
			if("支付宝快捷收银台".equals(webView.getTitle())){
				if(isLine){
				Intent in = new Intent();
					in.putExtra("isLine", false);
		    		setResult(RESULT_CANCELED, in);
				}
		    	finish();
		    	
			}
			if("支付结果页".equals(webView.getTitle())){
				// 停留在当前页
			}else if ("移动商城".equals(webView.getTitle())) {
				// 停留在当前页
				}else{
				webView.goBack();
				}
			
		} else {
			// With no history the activity always finishes; the cancelled result is set only when
			// isLine is true.
			if(isLine){
				Intent in = new Intent();
				in.putExtra("isLine", false);
	    		setResult(RESULT_CANCELED, in);
		    	finish();
		    	}
			else{
		    	finish();
			}
		}
		
		return true ;	
	}

	/**
	 *js input file 控件点击是回调返回数据 
	 */
	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
			// File-chooser result: the Uri-array callback is tried first, then the single-Uri
			// callback.
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (null != mUploadMessages && null != intent){
					try{
							// A cancel or any non-OK result gives a null Uri; the path lookups or
							// new File then throw NullPointerException, which is caught below and
							// sends null to the page.
							Uri result = intent == null || resultCode != RESULT_OK ? null
									: intent.getData();
							
							// The real path comes from PictureUtil first, with
							// GetPathFromUri4kitkat as the fallback when that returns null.
							String picPath = PictureUtil.getRealFilePath(WebViewTempActivity.this, result);
							if(picPath == null){
								picPath = GetPathFromUri4kitkat.getPath(WebViewTempActivity.this, result);
							}
							File file = new File(picPath);
							
							String fileName = file.getName();
							// 文件名只保留数字、字母和下划线
							StringBuffer buf = new StringBuffer();
							for (int i = 0; i < fileName.length(); i++) {
							    char ch = fileName.charAt(i);
							    if (ch >= '0' && ch <= '9') {
							        buf.append(ch);
							    }else if(Character.isLetter(ch)){
							    	buf.append(ch);
							    }else if (ch == '_') {
							    	buf.append(ch);
							    }
							}
							String fileName1 = buf.toString();
							
							// This File is only used for getName, so its parent path does not
							// reach compressImage.
							File file1 = new File(file, fileName1 +".png");
							String fileName2 = file1.getName();
							String filePath = PictureUtil.compressImage(WebViewTempActivity.this, picPath,fileName2, 60);			
							Uri uri = ImageUtil.newPictureUri(filePath);
							Uri[] uris = new Uri[] { uri };
							// The page receives a one-element array holding the compressed image
							// Uri.
							mUploadMessages.onReceiveValue(uris);
							mUploadMessages = null;
							
						}catch (NullPointerException e) {
							// Any null along the way ends the upload with null, so the page's file
							// input is still answered.
							mUploadMessages.onReceiveValue(null);
							mUploadMessages = null;
						}catch (FileNotFoundException e) {
							e.printStackTrace();
							mUploadMessages.onReceiveValue(null);
							mUploadMessages = null;
						}
				}else if (null != mUploadMessages && null == intent){
					mUploadMessages.onReceiveValue(null);
					mUploadMessages = null;
				}else if (null != mUploadMessage){
						Uri result=null;
						try{
							result = intent == null || resultCode != RESULT_OK ? null
									: intent.getData();
							String picPath = PictureUtil.getRealFilePath(WebViewTempActivity.this, result);
							if(picPath == null){
								picPath = GetPathFromUri4kitkat.getPath(WebViewTempActivity.this, result);
							}
							File file = new File(picPath);
							String fileName1 = file.getName();
							String path = PictureUtil.compressImage(this,picPath, fileName1, 60) ;
							result = ImageUtil.newPictureUri(path);
							mUploadMessage.onReceiveValue(result);
							mUploadMessage=null;
						}catch(FileNotFoundException e){
							// Both callbacks are answered with null and cleared, whichever one was
							// pending.
							e.printStackTrace();
							if (null != mUploadMessages){
								mUploadMessages.onReceiveValue(null);
								mUploadMessages = null;
							}
							if(null!= mUploadMessage){
								mUploadMessage.onReceiveValue(null);
								mUploadMessage = null;
							}
						}catch(NullPointerException ne){
							if (null != mUploadMessages){
								mUploadMessages.onReceiveValue(null);
								mUploadMessages = null;
							}
							if(null!= mUploadMessage){
								mUploadMessage.onReceiveValue(null);
								mUploadMessage = null;
							}
						}
				}
			}else if (requestCode == PICTURECHOOSER_RESULTCODE) {
					// Capture result: retrievePath combines the capture intent with the returned
					// Intent; if that file is missing, the "photoPath" extra is used instead.
					try {
						if (null != mUploadMessages) {
							String picPath = ImageUtil.retrievePath(this, mSourceIntent, intent);
							File file = new File(picPath);
							if(!file.exists()){
								picPath = mSourceIntent.getStringExtra("photoPath");
								file = new File(picPath);
							}
							String fileName = file.getName();
							String filePath = PictureUtil.compressImage(this,picPath, fileName, 60) ;
							
							// The compressed file is returned as a file: Uri built with
							// Uri.fromFile, not with ImageUtil.newPictureUri as in the chooser
							// branch.
							Uri result = Uri.fromFile(new File(filePath));
							Uri[] uris = new Uri[] { result };
							mUploadMessages.onReceiveValue(uris);
							mUploadMessages = null;
						} else if (null != mUploadMessages && null != intent) {
							mUploadMessages.onReceiveValue(null);
							mUploadMessages = null;
						} else if (null != mUploadMessage) {
							// Same lookup and compression as the array branch, but the single Uri
							// is delivered directly.
							String picPath = ImageUtil.retrievePath(this, mSourceIntent, intent);
							File file = new File(picPath);
							if(!file.exists()){
								picPath = mSourceIntent.getStringExtra("photoPath");
								file = new File(picPath);
							}
							String fileName = file.getName();
							
							String filePath = PictureUtil.compressImage(this,picPath, fileName, 60) ;
							
							Uri result = Uri.fromFile(new File(filePath));
							mUploadMessage.onReceiveValue(result);
							mUploadMessage = null;
						}
					} catch (Exception ne) { // also no picture taken (cancelled): the page gets null
						if (null != mUploadMessages) {
							mUploadMessages.onReceiveValue(null);
							mUploadMessages = null;
						}
						if (null != mUploadMessage) {
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}
					}
			}
	}
	
	/** 点击键盘back键的回调
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Only a first back press, with repeat count 0, is handled and consumed (returns true);
		// all other keys go to the superclass.
		Log.e("onKeyDown", keyCode+"");
		boolean flag = true ;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
        	if(!onSysBackClick()){
        		onSysBackClick() ;
        	}
        } else{  
        	flag = super.onKeyDown(keyCode, event) ;  
        }  
        return flag;  
	}; 
	
	@Override
	@OnClick({R.id.title_left,R.id.title_right})
	public void onClick(View v) {
		switch (v.getId()) {
		// 左侧返回按钮
		case R.id.title_left:
			String url=webView.getUrl();
			 if( url==null){
				 url = WebViewTempActivity.this.url;
			 }
			LogUtils.i("url======", url);
			int backLinkText=url.indexOf("backBtn=shut");
			if(backLinkText>0){
				finish();
			}else{
				onSysBackClick();
			}
			
			break;
			// 右侧关闭按钮
		case R.id.title_right:
			
			// On the page with this title, the right button calls the page's clearHistory()
			// instead of closing the activity.
			if("浏览记录".equals(webView.getTitle())){
				webView.loadUrl("javascript:clearHistory()");
				
			}else{
			finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * These public accessors let other objects store the pending callbacks and capture Intent that
	 * onActivityResult later reads and clears.
	 */
	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		this.mUploadMessage = mUploadMessage;
	}

	public Intent getmSourceIntent() {
		return mSourceIntent;
	}

	public void setmSourceIntent(Intent mSourceIntent) {
		this.mSourceIntent = mSourceIntent;
	}

	public ValueCallback<Uri[]> getmUploadMessages() {
		return mUploadMessages;
	}

	public void setmUploadMessages(ValueCallback<Uri[]> mUploadMessages) {
		this.mUploadMessages = mUploadMessages;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume here is paired with the onPause call below; after it, a local
		// notification database file is deleted on each resume if it exists.
		MobclickAgent.onResume(this);  
		
		File file = getDatabasePath("jpush_local_notification.db");
		if (file.exists()) {
			deleteDatabase("jpush_local_notification.db");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Clears the static handle so it no longer refers to the destroyed activity.
		instance = null;
	}

}
