/*
 * Settings screen with a back button in the title bar and an entry to AboutActivity. It sends no
 * requests, so both update callbacks stay empty.
 */
package com.dalvaza.LivingMuseum.workspace.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.title_include)
	TextView title;
	@ViewInject(R.id.title_left)
	RelativeLayout leftBtn;

	@Override
	protected void initView() {
		title.setText(getString(R.string.setting));
		// The left title button is made visible here, as in LoginActivity, so it can act as back.
		leftBtn.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.title_left, R.id.about_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Back closes only this screen.
			this.finish();
			break;
		case R.id.about_layout:
			// Settings stays on the stack, so back from About returns here.
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {
	}

	@Override
	public void updateViews(Object result) {
	}
}
