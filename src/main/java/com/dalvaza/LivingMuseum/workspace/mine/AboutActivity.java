/*
 * Shows the About screen, with its layout and views injected by the xUtils annotations. initView
 * sets the title, shows the back button and writes the version line, and the back button finishes
 * the activity. A static field points at the screen while it is alive. Each resume reports to
 * Umeng analytics and deletes the JPush local notification database if that file exists.
 */
package com.dalvaza.LivingMuseum.workspace.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.base.utils.SystemUtils;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/*
 * 关于
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
	/**
	 * Set in initView and reset to null in onDestroy, so it is non-null only while this screen
	 * exists.
	 */
	public static AboutActivity instance = null;

	@ViewInject(R.id.tv_version_name)
	private TextView versionNameTv;
	@ViewInject(R.id.title_include)
	TextView title;
	@ViewInject(R.id.title_left)
	RelativeLayout leftBtn;

	@Override
	protected void initView() {
		instance = this;
		title.setText(getString(R.string.about));
		leftBtn.setVisibility(View.VISIBLE);
		// The text is "For Android ", then the version name, then " build", then the version code
		// with no space before it.
		versionNameTv.setText("For Android " + SystemUtils.getVersion()
				+ " build" + SystemUtils.getVersionCode());
	}

	@OnClick(R.id.title_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;

		default:
			break;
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
		instance = null;
	}

	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {

	}

	@Override
	public void updateViews(Object result) {

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();

		File file = getDatabasePath("jpush_local_notification.db");
		if (file.exists()) {
			this.deleteDatabase("jpush_local_notification.db");
		}

	}
}
