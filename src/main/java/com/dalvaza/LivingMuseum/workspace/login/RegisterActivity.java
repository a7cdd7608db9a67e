/*
 * Links a third-party login, identified by the openId and thirdType intent extras, to a mobile
 * phone number, either by binding it to an existing account or by registering a new account and
 * binding that. The txt_phone label text is the mode flag: the value "手机号已注册" sends code requests
 * to getYzm and submits to thirdPartyBinding, and any other value uses getZcYzm and
 * registerAndBind. Each request is an HttpAsyncTask whose anonymous callback shows the server
 * message, may flip the mode label and clear fields, and starts a 30-second resend countdown when
 * a code request succeeds. A successful bind or registration caches the account, sets the push
 * alias to the account id and opens MainActivity.
 */
package com.dalvaza.LivingMuseum.workspace.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.activity.BaseActivity;
import com.dalvaza.LivingMuseum.base.http.AsyncUpdate;
import com.dalvaza.LivingMuseum.base.http.HttpAsyncTask;
import com.dalvaza.LivingMuseum.base.utils.Base64Utils;
import com.dalvaza.LivingMuseum.base.utils.MyToast;
import com.dalvaza.LivingMuseum.base.view.ClearableEditText;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.home.MainActivity;
import com.dalvaza.LivingMuseum.workspace.login.response.CodeBean;
import com.dalvaza.LivingMuseum.workspace.login.response.LandedBean;
import com.dalvaza.LivingMuseum.workspace.login.response.LoginBean;
import com.dalvaza.LivingMuseum.workspace.login.response.YzmBean;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册Activity
 */
@ContentView(R.layout.binding_mobile_phone_number)
public class RegisterActivity extends BaseActivity {
    /**
     * Each annotated field is filled by xUtils view injection with the view of that id from the
     * layout named in ContentView.
     */
    @ViewInject(R.id.title_include)
    TextView title;
    /**
     * Holds the phone number: its value is checked against the phone patterns and sent as
     * registerBean.accountId.
     */
    @ViewInject(R.id.usr_name_edit)
    ClearableEditText usernameEt;
    @ViewInject(R.id.pwd_edit)
    ClearableEditText pwdEt;
    @ViewInject(R.id.pwd_ver_edit)
    ClearableEditText pwdVerEt;
    @ViewInject(R.id.title_left)
    RelativeLayout leftBtn;
    @ViewInject(R.id.send_message_btn)
    Button messageBtn;
    @ViewInject(R.id.login_btn)
    Button loginBtn;
    @ViewInject(R.id.login_linear)
    LinearLayout login_linear;
    @ViewInject(R.id.code_edit)
    ClearableEditText codeEt;
    /**
     * Holds the SMS verification code: its value is checked against the six-character code pattern
     * and sent as paramsMap.msgCode.
     */
    @ViewInject(R.id.phone_edit)
    ClearableEditText phoneEt;
    /**
     * Its text doubles as the mode state; only the exact string "手机号已注册" counts as the registered
     * mode, so any other text, including the initial layout text, selects the register path.
     */
    @ViewInject(R.id.txt_phone)
    TextView txt_phone;
    /**
     * Copies of the form input, refreshed from the edit fields at the start of each action; openId
     * and thirdType are read once from the launching intent and sent with the code and bind
     * requests.
     */
    String userName, pwd, pwdVer, codePwd, openId,thirdType, phoneCd;

    /**
     * Static handle to the live screen, set in initView and reset to null in onDestroy, so it is
     * null whenever no instance exists.
     */
    public static RegisterActivity instance = null;

    @Override
    protected void initView() {
        instance = this;
        title.setText("绑定手机号");
        leftBtn.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Push must be running before a successful bind calls setAlias: a stopped service is
        // resumed, otherwise it is initialised.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.init(getApplicationContext());
        }
        // If the launcher omits either extra the field stays null and is put into the request maps
        // as a null value.
        openId = intent.getStringExtra("openId");
        thirdType = intent.getStringExtra("thirdType");
    }

    @OnClick({R.id.send_message_btn, R.id.title_left, R.id.login_btn, R.id.txt_phone})
    public void onClick(View v) {
        switch (v.getId()) { // 处理点击事件
            case R.id.send_message_btn:
                // The trimmed value is validated here, but getYzm and getZcYzm read the field
                // again without trimming.
                userName = usernameEt.getText().toString().trim();
                if ("".equals(userName)) {
                    MyToast.showMessage(this, R.string.phone_not_null);
                } else {
                    // Stricter than the submit check: the first three digits must be 130–139,
                    // 150–159, 180, 182, 183 or 185–189, then eight digits. For example
                    // 13812345678 passes, while 18412345678 fails because 184 is not listed.
                    String userEx = "^(13[0-9]|15[0-9]|153|15[6-9]|180|18[23]|18[5-9])\\d{8}$";
                    Pattern pattern = Pattern.compile(userEx);
                    Matcher matcher = pattern.matcher(userName);
                    boolean un = matcher.matches();
                    if (!un) {
                        MyToast.showMessage(this, R.string.phone_not_match);
                    } else {
                        // The mode label picks the endpoint parameters: the registered mode asks
                        // for a code for an existing account, otherwise for a new registration.
                        if (txt_phone.getText().toString().equals("手机号已注册")){
                            getYzm();
                        } else {
                            getZcYzm();
                        }
                    }
                }
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.login_btn:
                // The same mode label decides whether submitting binds an existing account or
                // registers a new one.
                if (txt_phone.getText().toString().equals("手机号已注册")){
                    thirdPartyBinding();
                } else {
                    registerAndBind();
                }
                break;
            case R.id.txt_phone:
                // Tapping the label toggles the mode. Registered mode hides the password
                // (INVISIBLE keeps its layout space) because binding needs only phone and code;
                // unregistered mode shows it empty.
                if (txt_phone.getText().toString().equals("手机号已注册")){
                    txt_phone.setText("手机号未注册");
                    pwdEt.setVisibility(View.VISIBLE);
                    pwdEt.setText("");
                } else {
                    txt_phone.setText("手机号已注册");
                    pwdEt.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 注册绑定
     */
    private void registerAndBind() {
        // Validation runs in a fixed order and stops at the first failure, showing one toast:
        // empty phone, empty code, empty password, phone pattern, code pattern, password length.
        userName = usernameEt.getText().toString().trim();
        phoneCd = phoneEt.getText().toString().trim();
        pwd = pwdEt.getText().toString().trim();
        if ("".equals(userName)) {
            MyToast.showMessage(this, R.string.username_not_null);
        } else {
            if ("".equals(phoneCd)) {
                MyToast.showMessage(this, R.string.hatted_code_not_null);
            } else {
                if ("".equals(pwd)) {
                    MyToast.showMessage(this, R.string.pwd_not_null);
                } else {
                    // Any 11 digits beginning with 1, e.g. 14712345678 passes here even though the
                    // send-code check would reject it.
                    String userEx = "^1\\d{10}$";
                    Pattern pattern = Pattern.compile(userEx);
                    Matcher matcher = pattern.matcher(userName);
                    boolean un = matcher.matches();
                    if (!un) {
                        MyToast.showMessage(this, R.string.phone_not_match);
                    } else {
                        // Exactly six ASCII letters or digits, e.g. a3F9k2 passes and a3F9k fails.
                        String codeEx = "^[0-9a-zA-Z]{6}$";
                        Pattern patterncode = Pattern.compile(codeEx);
                        Matcher matchercode = patterncode.matcher(phoneCd);
                        boolean code = matchercode.matches();
                        if (!code) {
                            MyToast.showMessage(this, R.string.hatted_code_not_match);
                        } else {
                            // Eight to sixteen characters of any kind except line terminators; a
                            // 7-character password fails.
                            String pwdEx = "^.{8,16}$";
                            Pattern patternpwd = Pattern.compile(pwdEx);
                            Matcher matcherpwd = patternpwd.matcher(pwd);
                            boolean pw = matcherpwd.matches();
                            if (!pw) {
                                MyToast.showMessage(this, R.string.pwd_not_match);
                            } else {
                                // Every part of this condition is already guaranteed by the
                                // enclosing branches, so the request is always sent once this
                                // point is reached.
                                if (!"".equals(userName) && !"".equals(pwd) && !"".equals(phoneCd) && un && code && pw) {
                                    HttpAsyncTask task = new HttpAsyncTask(RegisterActivity.this, LandedBean.class, new AsyncUpdate() {
                                        @Override
                                        public void updateViewsFromAgreement(int agreement, Object result) {
                                        }

                                        @Override
                                        public void updateViews(Object result) {
                                            // A null result produces no message on this path; the
                                            // reply toast is shown for every non-null reply before
                                            // the code is examined.
                                            if (result != null) {
                                                LandedBean bean = (LandedBean) result;
                                                Toast.makeText(RegisterActivity.this, bean.getRetMsg(), Toast.LENGTH_LONG).show();
                                                // On "-1", a "please send code" reply changes
                                                // nothing, a wrong-code reply clears only the code
                                                // field, and any other message switches to
                                                // unregistered mode with password and code cleared.
                                                if (bean.getRetCode().equals("-1")) {
                                                    if (!bean.getRetMsg().equals("请发送短信验证码!")) {
                                                        if (bean.getRetMsg().equals("短信验证码错误!")) {
                                                            phoneEt.setText("");
                                                        } else {
                                                            txt_phone.setText("手机号未注册");
                                                            pwdEt.setVisibility(View.VISIBLE);
                                                            pwdEt.setText("");
                                                            phoneEt.setText("");
                                                        }
                                                    }
                                                } else if (bean.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)) {
                                                    CacheInfo.saveAppInfo(RegisterActivity.this, bean);
                                                    CacheInfo.saveLoginType(RegisterActivity.this, Constant.LOGIN_TYPE);
                                                    setAlias(bean.getAccountId());
                                                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                                    RegisterActivity.this.startActivity(intent);
                                                    finish();

                                                }
                                            }
                                        }
                                    });
                                    // Form field names carry registerBean. and paramsMap.
                                    // prefixes; the phone number is sent as both account id and
                                    // name, and the single password as both pwd and pwdtwo because
                                    // this path has no confirmation field.
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("paramsMap.openId", openId);
                                    map.put("registerBean.accountId", userName);
                                    map.put("registerBean.name", userName);
                                    map.put("paramsMap.thirdType", thirdType);
                                    map.put("registerBean.isBiz", "0");
                                    map.put("paramsMap.msgCode", phoneCd);
                                    map.put("registerBean.pwd", pwd);
                                    map.put("registerBean.pwdtwo", pwd);
                                    map.put("paramsMap.appFlag", "zhyny_m");
                                    task.send("https://m.service.example/doRegisterAndBind.shtml", map);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 第三方绑定
     */
    private void thirdPartyBinding(){
        // Same checks as registerAndBind minus the password ones, since binding an existing
        // account sends only phone and code.
        userName = usernameEt.getText().toString().trim();
        phoneCd = phoneEt.getText().toString().trim();
        if ("".equals(userName)) {
            MyToast.showMessage(this, R.string.username_not_null);
        } else {
            if ("".equals(phoneCd)) {
                MyToast.showMessage(this, R.string.hatted_code_not_null);
            } else {
                String userEx = "^1\\d{10}$";
                Pattern pattern = Pattern.compile(userEx);
                Matcher matcher = pattern.matcher(userName);
                boolean un = matcher.matches();
                if (!un) {
                    MyToast.showMessage(this, R.string.phone_not_match);
                } else {
                    String codeEx = "^[0-9a-zA-Z]{6}$";
                    Pattern patterncode = Pattern.compile(codeEx);
                    Matcher matchercode = patterncode.matcher(phoneCd);
                    boolean code = matchercode.matches();
                    if (!code) {
                        MyToast.showMessage(this, R.string.hatted_code_not_match);
                    } else {
                        // Already guaranteed by the enclosing branches, so the bind request is
                        // always sent from here.
                        if (!"".equals(userName) && !"".equals(phoneCd) && un) {
                            HttpAsyncTask task = new HttpAsyncTask(RegisterActivity.this, LandedBean.class, new AsyncUpdate() {
                                @Override
                                public void updateViewsFromAgreement(int agreement, Object result) {
                                }

                                @Override
                                public void updateViews(Object result) {
                                    if (result != null) {
                                        LandedBean bean = (LandedBean) result;
                                        Toast.makeText(RegisterActivity.this, bean.getRetMsg(), Toast.LENGTH_LONG).show();
                                        // This follows the same rules as the register reply.
                                        if (bean.getRetCode().equals("-1")) {
                                            if (!bean.getRetMsg().equals("请发送短信验证码!")) {
                                                if (bean.getRetMsg().equals("短信验证码错误!")) {
                                                    phoneEt.setText("");
                                                } else {
                                                    txt_phone.setText("手机号未注册");
                                                    pwdEt.setVisibility(View.VISIBLE);
                                                    pwdEt.setText("");
                                                    phoneEt.setText("");
                                                }
                                            }
                                        } else if (bean.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)) {
                                            CacheInfo.saveAppInfo(RegisterActivity.this, bean);
                                            CacheInfo.saveLoginType(RegisterActivity.this, Constant.LOGIN_TYPE);
                                            setAlias(bean.getAccountId());
                                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                            RegisterActivity.this.startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            });
                            // Unlike registration this sends no name, password or isBiz field,
                            // only the third-party identity, phone and SMS code.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("paramsMap.openId", openId);
                            map.put("registerBean.accountId", userName);
                            map.put("paramsMap.thirdType", thirdType);
                            map.put("paramsMap.msgCode", phoneCd);
                            map.put("paramsMap.appFlag", "zhyny_m");
                            task.send("https://m.service.example/doThirdBindUser.shtml", map);
                        }
                    }
                }
            }
        }
    }
    /**
     * 准备注册
     */
    private void readyRegister() {
        // Email variant of registration: it uses the confirmation field, and the password mismatch
        // check runs before any pattern check.
        userName = usernameEt.getText().toString().trim();
        pwd = pwdEt.getText().toString().trim();
        pwdVer = pwdVerEt.getText().toString().trim();
        codePwd = codeEt.getText().toString().trim();
        if ("".equals(userName)) {

            MyToast.showMessage(this, R.string.username_not_null);
        } else if ("".equals(codePwd)) {

            MyToast.showMessage(this, R.string.verification_code_not_null);
        } else if ("".equals(pwd)) {

            MyToast.showMessage(this, R.string.pwd_not_null);
        } else if (!pwd.equals(pwdVer)) {

            MyToast.showMessage(this, R.string.pwd_inconformity);
        } else {
            String userEx = "^[a-zA-Z0-9_-]{1,32}@(?:([a-zA-Z0-9_-]{1,5}\\.)){1,3}[a-zA-Z0-9_-]{1,5}$";
            Pattern pattern = Pattern.compile(userEx);
            Matcher matcher = pattern.matcher(userName);
            boolean un = matcher.matches();
            if (!un) {
                MyToast.showMessage(this, R.string.username_not_match);
            } else {
                String codeEx = "^[0-9a-zA-Z]{6}$";
                Pattern patterncode = Pattern.compile(codeEx);
                Matcher matchercode = patterncode.matcher(codePwd);
                boolean code = matchercode.matches();
                if (!code) {
                    MyToast.showMessage(this, R.string.hatted_code_not_match);
                } else {
                    String pwdEx = "^.{8,16}$";
                    Pattern patternpwd = Pattern.compile(pwdEx);
                    Matcher matcherpwd = patternpwd.matcher(pwd);
                    boolean pw = matcherpwd.matches();
                    if (!pw) {
                        MyToast.showMessage(this, R.string.pwd_not_match);
                    } else {
                        // Guaranteed true by the enclosing branches, so register is always called
                        // from here.
                        if (!"".equals(userName) && !"".equals(pwd) && pwd.equals(pwdVer) && !"".equals(codePwd) && un && code && pw) {
                            this.register(userName, pwd, pwdVer, codePwd);
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册
     */
    private void register(String username, String pwd, String pwdVer, String codePwd) {
        // AGREEMENT1 routes the reply to updateViewsFromAgreement under the same case.
        HttpAsyncTask task = new HttpAsyncTask(this, AGREEMENT1, LoginBean.class, this);
        // Passwords are Base64-encoded before sending; if encoding throws, the stack trace is
        // printed and the request still goes out without the password entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accNbr", username);
        map.put("paramsMap.appFlag", "zhyny_m");
        try {
            map.put("password", Base64Utils.encodeBase64String(pwd));
            map.put("password2", Base64Utils.encodeBase64String(pwdVer));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("randomCode", codePwd);
        map.put("channel", Constant.CHANNEL);
        task.setSingleTaskAndShowProgressDialog(true);
        task.send("https://m.service.example/mobile/register/register.shtml", map);
    }

    /**
     * 获取验证码（已注册）
     */
    public void getYzm() {
        // The anonymous callback handles this reply itself, so the activity's own updateViews is
        // not involved.
        HttpAsyncTask task = new HttpAsyncTask(RegisterActivity.this, CodeBean.class, new AsyncUpdate() {

            @Override
            public void updateViewsFromAgreement(int agreement, Object result) {
            }

            @Override
            public void updateViews(Object result) {
                if (result != null) {
                    CodeBean bean = (CodeBean) result;
                    Toast.makeText(RegisterActivity.this, bean.getX_RESULTINFO(), Toast.LENGTH_SHORT).show();
                    // Only a success code starts the countdown, so failed requests leave the
                    // button clickable.
                    if (bean.getX_RESULTCODE().equals(Constant.OPERATION_SUCCESS_CODE)) {
                        startTimer();
                    }
                    if (bean.getX_RESULTCODE().equals("-1")){
                        // A "-1" reply saying the number is already registered, or hitting the
                        // once-per-minute limit, keeps registered mode; any other "-1" message
                        // switches to unregistered mode and clears both password and code.
                        if (!bean.getX_RESULTINFO().equals("对不起！您的手机号已注册，请直接登录！")&&!bean.getX_RESULTINFO().equals("每分钟只能发送一次短信")){
                            txt_phone.setText("手机号未注册");
                            pwdEt.setVisibility(View.VISIBLE);
                            pwdEt.setText("");
                            phoneEt.setText("");
                        }
                    }

                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        // Registered-mode code request sends the third-party type; the new-registration variant in
        // getZcYzm sends isBiz instead, to the same endpoint.
        map.put("registerBean.accountId", usernameEt.getText().toString());
        map.put("paramsMap.thirdType", thirdType);
        map.put("paramsMap.appFlag", "zhyny_m");
        task.send("https://m.service.example/getSmsValidateToRegister.shtml", map);
        
    }

    /**
     * 获取验证码（未注册）
     */
    private void getZcYzm() {
        HttpAsyncTask task = new HttpAsyncTask(RegisterActivity.this, CodeBean.class, new AsyncUpdate() {

            @Override
            public void updateViewsFromAgreement(int agreement, Object result) {
            }

            @Override
            public void updateViews(Object result) {
                if (result != null) {
                    CodeBean bean = (CodeBean) result;
                    Toast.makeText(RegisterActivity.this, bean.getX_RESULTINFO(), Toast.LENGTH_SHORT).show();
                    if (bean.getX_RESULTCODE().equals(Constant.OPERATION_SUCCESS_CODE)) {
                        startTimer();
                    }
                    if (bean.getX_RESULTCODE().equals("-1")){
                        // For any "-1" reply except the once-per-minute limit message, the screen
                        // switches to registered mode, hides the password and clears password and
                        // code.
                        if (bean.getX_RESULTINFO().equals("对不起！您的手机号已注册，请直接登录！")||!bean.getX_RESULTINFO().equals("每分钟只能发送一次短信")){
                            txt_phone.setText("手机号已注册");
                            pwdEt.setVisibility(View.INVISIBLE);
                            phoneEt.setText("");
                            pwdEt.setText("");
                        }
                    }

                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("registerBean.accountId", usernameEt.getText().toString());
        map.put("registerBean.isBiz","0");
        map.put("paramsMap.appFlag", "zhyny_m");
        task.send("https://m.service.example/getSmsValidateToRegister.shtml", map);
    }

    /**
     * 开启计时器
     */
    protected void startTimer() {// 启动计时的方法
        // Counts down 30 seconds in one-second ticks; onTick shows the whole seconds left, e.g.
        // 24600 ms remaining shows 24, so the label runs down from about 30 to 1.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {// 计时过程
                // 防止计时过程中重复点击
                messageBtn.setText("获取验证码(" + millisUntilFinished / 1000
                        + ")");
                // Each tick keeps the button unclickable, so no second code request can start a
                // parallel timer until onFinish restores it.
                messageBtn.setClickable(false);
                Log.e("CountDownTimer", "millisUntilFinished=" + millisUntilFinished
                        / 1000);
            }

            @Override
            public void onFinish() {// 计时完毕时触发
                messageBtn.setClickable(true);
                messageBtn.setText(R.string.get_captcha);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void updateViewsFromAgreement(int agreement, Object result) {
        // A null result means no usable reply, shown as a network error.
        if (result == null) {
            MyToast.showMessage(this, R.string.net_error);
        } else {
            switch (agreement) {
                case AGREEMENT1:
                    LoginBean response = (LoginBean) result;
                    // Unlike the bind paths, success here caches the account with the email login
                    // type and closes the screen with result code 99 instead of opening
                    // MainActivity; failures show the server message.
                    if (response.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)) {
                        CacheInfo.saveAppInfo(RegisterActivity.this, response);
                        CacheInfo.saveLoginType(RegisterActivity.this, Constant.LOGIN_TYPE_EMAIL);
                        this.setResult(99);
                        finish();
                    } else {
                        MyToast.showMessage(this, response.getRetMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void updateViews(Object result) {
        // Handles replies routed to the activity without an agreement code and expects a YzmBean;
        // a success shows the message and starts the resend countdown, anything else only shows
        // the message.
        if (result == null) {
            MyToast.showMessage(this, R.string.net_error);
        } else {
            YzmBean response = (YzmBean) result;
            if (response.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)) {
                MyToast.showMessage(this, response.getRetMsg());
                startTimer();
            } else {
                MyToast.showMessage(this, response.getRetMsg());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent onPause and onResume are paired so that the analytics library can time
        // each visible session of this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // 极光推送本地通知数据库，若存在则删除
        File file = getDatabasePath("jpush_local_notification.db");
        if (file.exists()) {
            this.deleteDatabase("jpush_local_notification.db");
        }
    }

    /**
     * 极光推送设置别名
     */
    private void setAlias(String alias) {
        // The alias is the account id from the bind reply, letting pushes target this account.
        JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                String logs;
                // The callback only logs: 0 is reported as success, 6002 as a timeout to retry
                // after 60 seconds, and any other code with its number; nothing is retried
                // automatically.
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
