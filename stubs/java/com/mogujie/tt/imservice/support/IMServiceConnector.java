// Stand-in for the TeamTalk IM client (not served): binds to IMService and reports the connection.
package com.mogujie.tt.imservice.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mogujie.tt.imservice.service.IMService;

/**
 * Binds IMService, caching it from the binder before calling the abstract hooks; disconnect
 * tolerates an unbound connection and clears the cache.
 */
public abstract class IMServiceConnector {
	private IMService imService;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof IMService.IMServiceBinder) {
				imService = ((IMService.IMServiceBinder) service).getService();
			} else {
				imService = null;
			}
			onIMServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			imService = null;
			IMServiceConnector.this.onServiceDisconnected();
		}
	};

	public abstract void onIMServiceConnected();

	public abstract void onServiceDisconnected();

	public boolean connect(Context ctx) {
		return ctx.bindService(new Intent(ctx, IMService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public IMService getIMService() {
		return imService;
	}

	public void disconnect(Context ctx) {
		try {
			ctx.unbindService(connection);
		} catch (IllegalArgumentException e) {
			// was not bound
		}
		imService = null;
	}
}
