// Stand-in for the TeamTalk IM client (not served): a bindable service handing out the
// managers; it never connects anywhere.
package com.mogujie.tt.imservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mogujie.tt.DB.sp.LoginSp;
import com.mogujie.tt.DB.sp.SystemConfigSp;
import com.mogujie.tt.imservice.manager.IMLoginManager;
import com.mogujie.tt.imservice.manager.IMUnreadMsgManager;

/**
 * Opens both preference stores and hands out singleton managers; loginServer is read only in
 * onStartCommand, so it stays null when merely bound.
 */
public class IMService extends Service {
	private final IMServiceBinder binder = new IMServiceBinder();
	private String loginServer;

	public class IMServiceBinder extends Binder {
		public IMService getService() {
			return IMService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SystemConfigSp.instance().init(this);
		LoginSp.instance().init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SystemConfigSp.instance().init(this);
		LoginSp.instance().init(this);
		loginServer = SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public String getLoginServer() {
		return loginServer;
	}

	public IMLoginManager getLoginManager() {
		return IMLoginManager.instance();
	}

	public LoginSp getLoginSp() {
		return LoginSp.instance();
	}

	public IMUnreadMsgManager getUnReadMsgManager() {
		return IMUnreadMsgManager.instance();
	}
}
