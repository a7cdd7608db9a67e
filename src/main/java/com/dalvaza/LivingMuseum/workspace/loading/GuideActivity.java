/*
 * Guide screen whose layout comes from the ContentView annotation; its only action is the guide
 * button.
 */
package com.dalvaza.LivingMuseum.workspace.loading;

import android.content.Intent;
import android.view.View;

import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 引导页
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@OnClick(R.id.guide_btn)
	public void onClick(View v) {
		// Opens MainActivity and finishes, so back from the main screen does not return to the
		// guide.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {
	}

	@Override
	public void updateViews(Object result) {
	}
}
