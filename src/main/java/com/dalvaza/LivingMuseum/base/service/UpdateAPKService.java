/*
 * Downloads an APK from the intent's "apkPath" extra into the app cache directory, shows progress
 * in a custom notification, and opens the package installer when the download ends. onHandleIntent
 * derives the file name and extension from the URL and starts a worker thread that calls
 * getDataSource. getDataSource streams the file and posts percentages through mainHandler, which
 * updates the notification on the thread that created the service. At 100 percent, the
 * notification gets the install tap action and the installer is also started directly. The fields
 * set in onHandleIntent are shared with the worker thread and the handler.
 */
package com.dalvaza.LivingMuseum.base.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.dalvaza.ienergy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateAPKService extends IntentService {
	private String TAG = this.getClass().getName();
	private String fileDirectory = "";
	private String strURL = "";
	private String fileEx = "";
	private String fileNa = "";
	private String fileName = "";
	/**
	 * Set to true once the stream has been fully read; this ends the worker loop and lets
	 * getDataSource call stopSelf.
	 */
	boolean endFlag;
	private RemoteViews mReoView = null;
	private Notification mNotification = new Notification();
	private NotificationManager mNtiManager = null;

	private Intent mIntent = null;

	private PendingIntent mPedIntent = null;
	int value;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the service.
	 */
	private final Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int percent = b.getInt("Percent");
			showNotification(percent);
		}
	};
	
		public UpdateAPKService() {
		super("UpdateAPKService");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Builds the Download folder path from the parent path and name of the external storage
	 * directory.
	 */
	public String getSdCardPath() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		String path = sdcardDir.getParent() + "/" + sdcardDir.getName();
		return path + File.separator + "Download";
	}

	public String getRomPath() {
		// Cache-directory path that onHandleIntent uses as the download location.
		return this.getCacheDir().getAbsolutePath() + File.separator
				+ "download";
	}

	private boolean checkSDCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	private void getDataSource(String strPath) throws Exception {
		if (!URLUtil.isNetworkUrl(strPath)) {

		} else {
			this.mIntent = new Intent(Intent.ACTION_VIEW);
			/*
			 * 将Category设为DEFAULT 系统中的应用程序，为了能够接受Intent跳转
			 * 则必须在IntentFilter中手工加入
			 * "android.intent.category.DEFAULT"的Category,
			 * "android.content.Intent.CATEGORY_DEFAULT"就是对应字符串
			 * "android.intent.category.DEFAULT"
			 */
			mIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// Names the installer activity by explicit component; this intent is used only as the
			// notification's tap action once progress reaches 100.
			mIntent.setComponent(new ComponentName(
					"com.android.packageinstaller",
					"com.android.packageinstaller.PackageInstallerActivity"));
			// fileName is the full path computed in onHandleIntent, the same location mFile below
			// is written to.
			mIntent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			/*
			 * 获取一个用于启动activity的PendingIntent对象 PendingIntent getActivity(Context
			 * context, int requestCode, Intent intent, int flags)
			 */
			mPedIntent = PendingIntent.getActivity(this, 0, mIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			URL mURL = new URL(strPath);
			URLConnection conn = mURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();

			// This is -1 when the server sends no length; percent below is then negative until the
			// final 100 message.
			int totalSize = conn.getContentLength(); // File size from server

			if (is == null) {
				throw new RuntimeException("Stream is NULL");
			}

			File mFile = new File(fileDirectory, fileNa + "." + fileEx);

			if (!mFile.getParentFile().exists()) {
				mFile.getParentFile().mkdirs();
			}

			FileOutputStream fos = new FileOutputStream(mFile);

			int size = 0;
			// Each read copies at most 64 bytes.
			byte[] buf = new byte[64];

			long lastTime = System.currentTimeMillis();
			int delay = 1000;// 设置刷新时间

			for (;;) {
				int numread = is.read(buf);
				final Message msg = new Message();
				final Bundle data = new Bundle();
				// At end of stream a final 100 is always posted, so the completed state and
				// install run regardless of the one-second throttle.
				if (numread <= 0) {
					endFlag = true;
					data.putInt("Percent", 100);
					msg.setData(data);
					mainHandler.sendMessage(msg);
					break;
				}
				size = size + numread;
				fos.write(buf, 0, numread);

				// For example, 3,200,000 of 6,400,000 bytes gives 50.0, which is posted as 50.
				double percent = (double) size / totalSize * 100;

				// At most one progress message per second is posted; reads in between only write
				// bytes.
				if ((lastTime + delay) < System.currentTimeMillis()) {// 每秒刷新更新UI
					lastTime = System.currentTimeMillis();

					data.putInt("Percent", (int) Math.floor(percent));
					msg.setData(data);
					mainHandler.sendMessage(msg);
				}
			}
			try {
				fos.close();
				is.close();
			} catch (Exception ex) {
			}

			String apkPath = mFile.getAbsolutePath();
			String dirPath = mFile.getParentFile().getAbsolutePath();

			String permission = "755";
			String[] filesCom = { "chmod", permission, dirPath };
			String[] apkComm = { "chmod", permission, apkPath };
			Runtime runtime = Runtime.getRuntime();
			// Changes permissions on the directory, then on the file; exec starts each process
			// without waiting for it to finish.
			runtime.exec(filesCom);
			runtime.exec(apkComm);

		}

		// Reached with endFlag true only after a complete read; an exception skips this, and the
		// worker thread's catch then stops its loop.
		if (endFlag) {
			this.stopSelf();
		}

	}

	private void showNotification(double percent) {

		// The percent arrives through the handler as an int that was already floored.
		value = (int) Math.floor(percent);
		mReoView.setProgressBar(R.id.pb, 100, value, false);
		mReoView.setTextViewText(R.id.tv, value + "%");
		// Zero shows the start text and 100 the completion text plus the install action; every
		// other value, including negatives from an unknown length, shows the downloading text.
		if (value == 0) {
			mReoView.setTextViewText(R.id.text, "开始下载");
		} else if (value != 100) {
			mReoView.setTextViewText(R.id.text, "正在下载...");
		} else if (value == 100) {
			mReoView.setTextViewText(R.id.text, "下载完成，请点击安装");
			mNotification.contentIntent = mPedIntent;
			autoInstall();
		}
		// Auto-cancel removes the notification when it is tapped, and the fixed id 0 makes each
		// call replace the same notification.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotification.contentView = mReoView;
		mNtiManager.notify(0, mNotification);
	}

	private void autoInstall() {
		// Same path as the downloaded file, but unlike the notification intent this names no
		// component, so the system picks the handler.
		File file = new File(fileName);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mNtiManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mReoView = new RemoteViews(this.getPackageName(),
				R.layout.download_layout);

		// 使用默认的应用图标
		mNotification.icon = R.drawable.ic_launcher;
		mReoView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
		// Reset for each intent, so a finished earlier download does not skip the worker loop.
		endFlag = false;

		strURL = intent.getStringExtra("apkPath");
		// For a URL ending in files/app-v2.APK, fileEx becomes apk (lowercased) and fileNa becomes
		// app-v2.
		fileEx = strURL.substring(strURL.lastIndexOf(".") + 1,strURL.length()).toLowerCase();
		fileNa = strURL.substring(strURL.lastIndexOf("/") + 1,strURL.lastIndexOf("."));

		this.fileDirectory = getRomPath();
		this.fileName = this.fileDirectory + "/" + fileNa + "." + fileEx;

		// Download until it completes; a failed download ends the thread
		new Thread() {
			// onHandleIntent returns right after starting this thread, which then reads the fields
			// written above.
			public void run() {
				while (!endFlag) {
					try {
						getDataSource(strURL);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}.start();

	}

}
