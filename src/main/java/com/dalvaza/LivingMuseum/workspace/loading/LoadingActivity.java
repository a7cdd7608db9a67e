/*
 * Splash screen that decides where the app goes next and may log in to the IM service in the
 * background. initView reads the cached token into auto, binds the IM service connector and queues
 * jump. After one second, jump opens the guide screen on first run or the main screen otherwise,
 * then closes itself. When the IM service connects, it logs in with the saved identity only if
 * auto is true. Version results arriving in updateViews are compared with the installed
 * versionCode and can raise an update dialog. onDestroy cancels the queued jump and unbinds the
 * connector.
 */
package com.dalvaza.LivingMuseum.workspace.loading;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.MyApplication;
import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.base.http.HttpAsyncTask;
import com.dalvaza.LivingMuseum.base.service.UpdateAPKService;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.mogujie.tt.DB.sp.LoginSp;
import com.mogujie.tt.imservice.manager.IMLoginManager;
import com.mogujie.tt.imservice.service.IMService;
import com.mogujie.tt.imservice.support.IMServiceConnector;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity{
	Handler handler;
	/**
	 * Delay in milliseconds before jump opens the next screen.
	 */
	private final int TIME=1000;
	private SharedPreferences sharedPreferences;
	/**
	 * True when a cached token exists; onIMServiceConnected reads it to decide whether to log in
	 * automatically.
	 */
	private boolean auto=false;
	private Dialog dialog;
	@Override
	protected void initView() {
		handler=new Handler();
		// Set before connect below, so the connector callback sees the final value.
		auto=!CacheInfo.getToken(LoadingActivity.this).equals("");
		Log.d("mylog", auto+"--->");
	    imServiceConnector.connect(this);
		jump();
	}
	
	public void jump(){
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Defaults to true, so a missing key counts as first run; writing false after
				// opening the guide sends later launches straight to MainActivity.
				boolean isFirstStart=SharedUtil.getBoolean(LoadingActivity.this, "firstStart", true);
				if(isFirstStart){
					//第一次运行，进入引导界面
					startActivity(new Intent(LoadingActivity.this, GuideActivity.class));
					SharedUtil.putBoolean(LoadingActivity.this, "firstStart", false);
				}else{
					//不是第一次运行，进入主界面
					startActivity(new Intent(LoadingActivity.this, MainActivity.class));

				}
				// Removes the splash from the back stack, so Back does not return to it.
				finish();
			}
		}, TIME);
	}
	
	  public void getVersion(){
		  // updateViews treats the result as a VersionBean.
		  HttpAsyncTask httpAsyncTask=new HttpAsyncTask(LoadingActivity.this, VersionBean.class, LoadingActivity.this);				
			Map<String, String> params=new HashMap<String, String>();
			 params.put("downloadChannel", "86201");
			 params.put("paramsMap.appFlag", "zhyny_m");
			httpAsyncTask.setSingleTaskAndShowProgressDialog(false);
			httpAsyncTask.send("http://m.app.example/mobile/version/selectAppVersionBean.shtml", params);
	      }	  
	      
	      /**
	       * url keeps the download path from the last newer-version response; the update button
	       * hands it to UpdateAPKService.
	       */
	      String url,name;
	      public void showUpLoadDialog(String title,String show){
	   	     // Cancels any earlier dialog, so at most one update prompt is showing.
	   	     if(dialog!=null){
	   	    	 dialog.cancel();	   	    	
	   	     }
	   	   	AlertDialog.Builder dia=new AlertDialog.Builder(this);
	   	   	dia.setTitle(title);
	   	   	dia.setMessage(show);
	   	    dia.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			  	   MyApplication.setNewVersion(true);
				   	Intent mIntent=new Intent(LoadingActivity.this, UpdateAPKService.class);
				   	mIntent.putExtra("apkPath", url);
				   	startService(mIntent);					
				}
			});
	   	    dia.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		     dialog=dia.show();				 
	      }  

	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {
		
	}

	@Override
	public void updateViews(Object result) {
		// A null result still sets the new-version flag to true.
		if(result==null){
			MyApplication.setNewVersion(true);	
		}
		else{
			VersionBean response=(VersionBean) result;
	   	 	// Any other return code leaves the new-version flag unchanged.
	   	 	if(response.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)){
	   	 	 // Falls back to 1 if the package lookup fails. With local 5 and server 6 the dialog
	   	 	 // appears; with server 5 the flag becomes false.
	   	 	 int localVerCode=1;
	   	 	 int verCode=response.getVersionid();
			   	   try {
					localVerCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();				
				}
	
				 if(localVerCode<verCode){
					   url=response.getUrl();
					   String content=response.getSummary();
					   name=response.getName();
					   MyApplication.setNewVersion(true);
					   showUpLoadDialog("版本更新",content);
				   }
				   else{
					   MyApplication.setNewVersion(false);
				   }
	   	 	}
		}
	}

	@Override
	protected void onPause()
	{
		// Pushes the pause to the JPush and Umeng session tracking before the base class handles
		// it.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	////////////蘑菇街IM
	private IMServiceConnector imServiceConnector=new IMServiceConnector() {
		@Override
		public void onIMServiceConnected() {
			imService=imServiceConnector.getIMService();
			try {
				// Each missing piece (service, managers, identity) ends the callback quietly, and
				// any exception is swallowed.
				if(imService == null){
					Log.d("mytag", "imService is null");
					return;
				}else{
					IMLoginManager imLoginMgr = imService.getLoginManager();
					LoginSp loginSp = imService.getLoginSp();
					if (imLoginMgr == null || loginSp == null) {
						return;
					}
					
					LoginSp.SpLoginIdentity loginIdentity = loginSp.getLoginIdentity();
					// Logs in only when both a saved IM identity and a cached token exist.
					if (loginIdentity != null && auto) {
				    	 	handleGotLoginIdentity(loginIdentity);
				    	 	Log.d("mylog", "auto");
				    	 }else{  
				        	return;
				    	}
				}
				
				
			} catch (Exception e) {
			}
			
			
		}

		@Override
		public void onServiceDisconnected() {

		}


	};
	private IMService imService ;	
	private void handleGotLoginIdentity(LoginSp.SpLoginIdentity loginIdentity){
		// Shows a login-failed toast when no login manager is available.
		if (imService == null || imService.getLoginManager() == null) {
	        Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
	        return;
	    }else{
	    	imService.getLoginManager().login(loginIdentity);
	    }
	}
	
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The null token clears every pending runnable, so jump cannot start a screen after the
	    // activity is gone.
	    handler.removeCallbacksAndMessages(null);
	    // Unbinds the IM service that was connected in initView.
	    imServiceConnector.disconnect(this);
	}
	
}
