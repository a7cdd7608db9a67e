package com.dalvaza.LivingMuseum.workspace.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalvaza.LivingMuseum.base.Constant;
import com.dalvaza.LivingMuseum.base.MyApplication;
import com.dalvaza.LivingMuseum.base.activity.BaseFragmentActivity;
import com.dalvaza.LivingMuseum.base.http.AsyncUpdate;
import com.dalvaza.LivingMuseum.base.http.HttpAsyncTask;
import com.dalvaza.LivingMuseum.base.service.UpdateAPKService;
import com.dalvaza.LivingMuseum.base.utils.SharedUtil;
import com.dalvaza.LivingMuseum.base.utils.SystemUtils;
import com.dalvaza.LivingMuseum.workspace.CacheInfo;
import com.dalvaza.LivingMuseum.workspace.loading.VersionBean;
import com.dalvaza.LivingMuseum.workspace.login.response.IdentityBean;
import com.dalvaza.LivingMuseum.workspace.login.response.TsBean;
import com.dalvaza.LivingMuseum.workspace.mine.SettingActivity;
import com.dalvaza.LivingMuseum.workspace.web.WebFragment;
import com.dalvaza.LivingMuseum.workspace.web.WebViewTempActivity;
import com.dalvaza.ienergy.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mogujie.tt.imservice.event.UnreadEvent;
import com.mogujie.tt.imservice.service.IMService;
import com.mogujie.tt.imservice.support.IMServiceConnector;
import com.mogujie.tt.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@ContentView(R.layout.activity_fullscreen)
public class MainActivity extends BaseFragmentActivity {

    private static final String TAG = "JPush tag:";
    private Logger logger = Logger.getLogger(MainActivity.class);
    private IMService imService;
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            logger.d("message_activity#onIMServiceConnected");
            imService = imServiceConnector.getIMService();
            if (imService != null) {
                showUnreadMessageCount();

            }
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    public void onEventMainThread(UnreadEvent event) {
        switch (event.event) {
            case SESSION_READED_UNREAD_MSG:
            case UNREAD_MSG_LIST_OK:
            case UNREAD_MSG_RECEIVED:
                showUnreadMessageCount();
                break;
            case UNREAD_MSG_LIST_TOTAL_UPDATE:
                break;
        }
    }

    private void showUnreadMessageCount() {
        if (imService != null) {
            int unreadNum = imService.getUnReadMsgManager().getTotalUnreadCount();
            Log.d("mytag","------>" + unreadNum);
        }
    }

    @ViewInject(R.id.titlelayout)
    private RelativeLayout titlelayout;
    @ViewInject(R.id.title_left)
    RelativeLayout leftBtn;
    @ViewInject(R.id.left_img)
    ImageView leftImg;
    WebFragment homeFragment;
    WebFragment zqFragment;
    WebFragment shopCarFragment;
    WebFragment mineFragment;

    WebFragment dpFragment;
    @ViewInject(R.id.title_include)
    private TextView titleTv;

    private int[] imageId = {R.id.home_image, R.id.dp_image, R.id.zq_image, R.id.shopcar_image, R.id.user_image};
    private int[] textId = {R.id.home_text, R.id.dp_text, R.id.zq_text, R.id.shopcar_text, R.id.user_text};
    private ImageView[] items = new ImageView[5];
    private TextView[] itemTexts = new TextView[5];
    private int currentIndex = 0;

    public static boolean isForeground = false;
    public static MainActivity instance = null;
    @ViewInject(R.id.notice_point)
    ImageView notice_point;
    public static boolean isLine = false;
    private Dialog dialog;
    String url;
    String name;
    String pid = "";
    String token = "";
    private String params3;
    private String params1;
    private String params;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            changeItemSelection(msg.what);
        }

    };

    public void uploadIdentity() {
        HttpAsyncTask task = new HttpAsyncTask(this, IdentityBean.class, this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneMI", Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("phoneType", "1001");
        map.put("paramsMap.appFlag", "zhyny_m");
        try {
            map.put("appVersions", "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        task.send("http://m.museum.example/mobile/login/registerUserPhoneMI.shtml", map);
    }

    public void getVersion() {
        HttpAsyncTask task = new HttpAsyncTask(this, VersionBean.class, this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("downloadChannel", "86201");
        map.put("type", Constant.TYPE);
        map.put("paramsMap.appFlag", "zhyny_m");
        task.setSingleTaskAndShowProgressDialog(false);
        task.send("http://m.museum.example/mobile/version/selectAppVersionBean.shtml", map);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("isLine", isLine + "");

    }

    private Set<String> tag;
    private String tags;

    private void removeCookie() {
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies.
        CookieManager.getInstance().removeSessionCookie();// Removes the session cookie.
        CookieSyncManager.getInstance().sync(); // forces sync manager to sync now
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        imServiceConnector.connect(this);
        Log.e("rid", JPushInterface.getRegistrationID(getApplicationContext()));
        instance = this;
        Log.e("SharedUt1", SharedUtil.getBoolean(this, "isNew", false) + "");
        if (SharedUtil.getBoolean(this, "isNew", false)) {
            removeCookie();
            SharedUtil.putBoolean(instance, "isNew", false);
        }
        getVersion();
        pid = MyApplication.getPid();
        token = MyApplication.getToken();
        if (pid.equals("")) {
            pid = CacheInfo.getPid(this);
        }

        if (token.equals("")) {
            token = CacheInfo.getToken(this);
        }
        params1 = System.currentTimeMillis() + "&piId=" + pid + "&token=" + token + "&channel="
                + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
        params = "?piId=" + pid + "&token=" + token
                + "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
        params3 = "?portalstoreid=" + pid + "&token=" + token
                + "&channel=" + Constant.CHANNEL + "&versionId=" + SystemUtils.getVersionCode();
        setFrameLayoutId(R.id.framelayout);

        for (int i = 0; i < imageId.length; i++) {
            items[i] = (ImageView) findViewById(imageId[i]);
            itemTexts[i] = (TextView) findViewById(textId[i]);
        }
        homeFragment = new WebFragment();
        homeFragment.setUrl(new Constant().mainUrls[0] + params1);
        homeFragment.setParams1(params);
        homeFragment.setHomePage(true);
        zqFragment = new WebFragment();
        zqFragment.setUrl(new Constant().mainUrls[1] + params3);
        shopCarFragment = new WebFragment();
        shopCarFragment.setUrl(new Constant().mainUrls[2] + params);

        mineFragment = new WebFragment();
        mineFragment.setUrl(new Constant().mainUrls[3] + params
        );

        dpFragment = new WebFragment();
        dpFragment.setUrl(new Constant().mainUrls[4] + params);


        fragments.add(homeFragment);
        fragments.add(dpFragment);
        fragments.add(zqFragment);
        fragments.add(shopCarFragment);
        fragments.add(mineFragment);
        changeItem();

        if(JPushInterface.isPushStopped(getApplicationContext())){
            JPushInterface.resumePush(getApplicationContext());
            Log.i("极光推送","关闭了重启");
        }else{
            JPushInterface.init(getApplicationContext());
            Log.i("极光推送","重新初始化");
        }



    }

    public void changeItem()
    {
        if (getIntent().getBooleanExtra("zq", false)) {
            titlelayout.setVisibility(View.VISIBLE);
            changeItemSelection(2);
        } else if (getIntent().getBooleanExtra("shops", false)) {
            titlelayout.setVisibility(View.VISIBLE);
            changeItemSelection(1);
        } else if (getIntent().getBooleanExtra("userCenter",false)){
            titlelayout.setVisibility(View.VISIBLE);
            changeItemSelection(4);
        } else if(getIntent().getBooleanExtra("msg",false)){
            if(token.equals("")){
                titlelayout.setVisibility(View.VISIBLE);
                changeItemSelection(4);
            }else{
                changeItemSelection(4);
                Intent in2 = new Intent(this, WebViewTempActivity.class);
                in2.putExtra("tempUrl", "https://m.museum.example/usercenter/messageList.shtml?u=1&token=" + token);
                in2.putExtra("isLine", true);
                startActivityForResult(in2, 5);
            }
        }else {
            titlelayout.setVisibility(View.GONE);
            changeItemSelection(0);
        }
    }

    public void changeItemSelection(int index) {
        if (index == 0) {
            titlelayout.setVisibility(View.GONE);
        } else {
            titlelayout.setVisibility(View.VISIBLE);
        }
        titleTv.setText(Constant.TITLE_NAME[index]);
        currentIndex = index;
        if (index == 3 && shopCarFragment.getmPullRefreshWebView() != null) {
            shopCarFragment.initWebView();
        }
        if (index == 4 && mineFragment.getmPullRefreshWebView() != null) {
            mineFragment.initWebView();
        }
        if (index == 0) {
            leftImg.setImageDrawable(getResources().getDrawable(R.drawable.scan_2dimensional_code));
            leftBtn.setVisibility(View.GONE);
        } else if (index == 4) {
            leftImg.setImageDrawable(getResources().getDrawable(R.drawable.title_setting));
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftImg.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
            leftBtn.setVisibility(View.GONE);
        }
        for (int i = 0; i < imageId.length; i++) {
            if (i == index) {
                items[i].setSelected(true);
                itemTexts[i].setSelected(true);
            } else {
                items[i].setSelected(false);
                itemTexts[i].setSelected(false);
            }
        }
        changeFragment(fragments.get(index));
    }

    @OnClick({R.id.home_btn, R.id.dp_btn, R.id.zq_btn, R.id.shopcar_btn, R.id.user_btn, R.id.title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_btn:
                if (!token.equals("")) {
                    uploadIdentity();
                }
                handler.sendEmptyMessage(0);
                break;
            case R.id.dp_btn:
                if (!token.equals("")) {
                    uploadIdentity();
                }
                handler.sendEmptyMessage(1);
                break;
            case R.id.zq_btn:
                if (!token.equals("")) {
                    uploadIdentity();
                }
                handler.sendEmptyMessage(2);
                break;
            case R.id.shopcar_btn:
                if (!token.equals("")) {
                    uploadIdentity();
                }
                handler.sendEmptyMessage(3);
                break;
            case R.id.user_btn:
                if (!token.equals("")) {
                    uploadIdentity();
                }
                handler.sendEmptyMessage(4);
                notice_point.setVisibility(View.GONE);
                break;
            case R.id.title_left:
                switch (currentIndex) {
                    case 4:
                        //设置
                        Intent intent1 = new Intent(this, SettingActivity.class);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().exitBy2Click(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateViewsFromAgreement(int agreement, Object result) {

    }

    @Override
    public void updateViews(Object result) {

        if (result == null) {
            MyApplication.setNewVersion(true);
            return;
        } else {
            if (result instanceof VersionBean) {
                VersionBean response = (VersionBean) result;
                Log.d("mytag",response.toString());
                if (response.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)) {
                    Log.e("response", response.toString());
                    int localVerCode = 1;
                    int verCode = response.getVersionid();
                    try {
                        localVerCode = getPackageManager().getPackageInfo(
                                getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (localVerCode < verCode) {
                        url = response.getUrl();
                        String content = response.getSummary();
                        name = response.getName();
                        MyApplication.setNewVersion(true);
                        showUpLoadDialog("版本更新", content, response.getIsforce());
                    } else {
                        MyApplication.setNewVersion(false);
                    }
                }
            } else if (result instanceof IdentityBean) {
            }
        }
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(TextView title) {
        this.titleTv = title;
    }

    public RelativeLayout getTitlelayout() {
        return titlelayout;
    }

    public void setTitlelayout(RelativeLayout titlelayout) {
        this.titlelayout = titlelayout;
    }


    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // 当存在未及时删除的数据库时 进行删除 .
        File database_file = getDatabasePath("jpush_local_notification.db");
        if (database_file.exists()) {
            deleteDatabase("jpush_local_notification.db");
        }

        isForeground = true;
        JPushInterface.onResume(this);
        // 推送 显示红点
        HttpAsyncTask task = new HttpAsyncTask(this, TsBean.class, new AsyncUpdate() {
            @Override
            public void updateViewsFromAgreement(int agreement, Object result) {

            }

            @Override
            public void updateViews(Object result) {
                if (result != null) {
                    try {
                        TsBean response = (TsBean) result;
                        Log.e("response", response.toString());
                        if (response.getRetCode().equals(Constant.OPERATION_SUCCESS_CODE)) {
                            if (!response.getHASNOTIFY().equals("1")) {
                                notice_point.setVisibility(View.GONE);
                            }

                            tags = response.getLABEL_ID();
                            Log.i("tag str============",tags + "");

                            if (tags !=null && !tags.equals("")){
                                tag = new HashSet<String>();
                                String [] strArray = tags.split(",");
                                if(strArray !=null && strArray.length >0){
                                    for (int i = 0 ;i < strArray.length;i++) {
                                        tag.add(strArray[i]);
                                        Log.i("tag str===========",strArray[i]);
                                    }
                                }
                                mHandler.sendEmptyMessage(MSG_SET_TAGS);
                            }
                        } else {
                            notice_point.setVisibility(View.GONE);
                        }
                    } catch (ClassCastException e) {

                    }
                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", Constant.CHANNEL);
        map.put("token", CacheInfo.getToken(this));
        map.put("paramsMap.appFlag", "zhyny_m");
        task.send("https://m.museum.example/mobile/login/getInitInfo.shtml", map);

        if (!token.equals("")) {
            uploadIdentity();
        }
        mineFragment.refresh();
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_SET_TAGS:
                    Log.d("JPush", "Set tag in handler.");

                    JPushInterface.setTags(getApplicationContext(), tag,new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> set) {
                            switch (code) {
                                default:
                                    break;
                            }

                        }
                    });

                    break;
            }
        }
    };

    private static final int MSG_SET_TAGS = 1001;
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        isForeground = false;
        EventBus.getDefault().unregister(this);
        imServiceConnector.disconnect(MainActivity.this);
    }

    public void showUpLoadDialog(String title, String message,
                                 final String isforce) {
        if (dialog != null) {

            dialog.cancel();
        }
        AlertDialog.Builder dia = new AlertDialog.Builder(this);

        dia.setTitle(title);
        dia.setMessage(message);

        dia.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.setNewVersion(true);
                Intent mIntent = new Intent(MainActivity.this, UpdateAPKService.class);
                mIntent.putExtra("apkPath", url);
                startService(mIntent);

            }
        });
        if (!isforce.equals("1")) {
            dia.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        dia.setCancelable(!isforce.equals("1"));
        dialog = dia.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            isLine = data.getBooleanExtra("isLine", false);
        }
    }
}
