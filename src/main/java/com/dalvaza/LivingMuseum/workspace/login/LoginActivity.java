/*
 * Login screen that checks both fields are non-blank, posts the account, Base64 password and
 * channel through HttpAsyncTask, and handles the parsed LoginBean in updateViews. On success the
 * session is saved through CacheInfo and MainActivity opens with the zq and userCenter flags this
 * screen was started with. Otherwise the server's message is shown and the screen stays open.
 */
package com.dalvaza.LivingMuseum.workspace.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.UrlConfig;
import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.base.http.HttpAsyncTask;
import com.dalvaza.LivingMuseum.base.utils.Base64Utils;
import com.dalvaza.LivingMuseum.base.utils.MyToast;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.LivingMuseum.workspace.login.response.LoginBean;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	/**
	 * Bound from the layout by annotation, so these are set before initView uses them.
	 */
	@ViewInject(R.id.title_include)
	TextView title;
	@ViewInject(R.id.title_left)
	RelativeLayout leftBtn;
	@ViewInject(R.id.usr_name_edit)
	EditText usernameEt;
	@ViewInject(R.id.pwd_edit)
	EditText pwdEt;

	@Override
	protected void initView() {
		title.setText(getString(R.string.login));
		leftBtn.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.title_left, R.id.login_btn, R.id.register_txt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.register_txt:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_btn:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		// Both values are trimmed, so input of only spaces counts as empty and edge spaces in the
		// password are never sent.
		String userName = usernameEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString().trim();
		if ("".equals(userName)) {
			MyToast.showMessage(this, R.string.username_not_null);
		} else if ("".equals(pwd)) {
			MyToast.showMessage(this, R.string.pwd_not_null);
		} else {
			// This activity is the callback target, so the reply comes back through updateViews.
			HttpAsyncTask task = new HttpAsyncTask(this, LoginBean.class, this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("accNbr", userName);
			try {
				// Sent Base64 encoded, e.g. "pw" becomes "cHc="; UTF-8 is always supported, so the
				// catch is not reached in practice.
				map.put("password", Base64Utils.encodeBase64String(pwd));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put("channel", Constant.CHANNEL);
			map.put("paramsMap.appFlag", "zhyny_m");
			// Shows a progress dialog while the request runs, hidden again once the reply is
			// delivered.
			task.setSingleTaskAndShowProgressDialog(true);
			task.send(UrlConfig.POST_URL + UrlConfig.LOGIN_URL, map);
		}
	}

	@Override
	public void updateViewsFromAgreement(int agreement, Object result) {
	}

	@Override
	public void updateViews(Object result) {
		// Null means no reply or one that could not be parsed, both shown as a network error.
		if (result == null) {
			MyToast.showMessage(this, R.string.net_error);
			return;
		}
		LoginBean response = (LoginBean) result;
		// Any other code, such as a wrong password, shows the server's retMsg.
		if (Constant.OPERATION_SUCCESS_CODE.equals(response.getRetCode())) {
			// The session is stored before MainActivity starts so the next screen can read it.
			CacheInfo.saveAppInfo(this, response);
			CacheInfo.saveLoginType(this, Constant.LOGIN_TYPE);
			Intent intent = new Intent(this, MainActivity.class);
			// The flags this screen was started with are passed on unchanged, defaulting to false.
			intent.putExtra("zq", getIntent().getBooleanExtra("zq", false));
			intent.putExtra("userCenter", getIntent().getBooleanExtra("userCenter", false));
			startActivity(intent);
			finish();
		} else {
			MyToast.showMessage(this, response.getRetMsg());
		}
	}
}
