/*
 * Base activity that shows one fragment at a time inside a container whose id subclasses supply.
 * In onCreate it creates the fragment list, then injects views with xUtils, calls the subclass
 * initView and registers itself with ActMgr. changeFragment then hides every listed fragment and
 * shows the chosen one, adding it on first use.
 */
package com.dalvaza.LivingMuseum.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.dalvaza.LivingMuseum.base.fragment.BaseFragment;
import com.dalvaza.LivingMuseum.base.http.AsyncUpdate;
import com.dalvaza.LivingMuseum.base.utils.ActMgr;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
AsyncUpdate  {
    /**
     * Filled by subclasses; only fragments in this list are hidden on a switch, so an added
     * fragment left out stays visible under the new one.
     */
    public List<BaseFragment> fragments;
    public static final int AGREEMENT1 = 1;
    public static final int AGREEMENT2 = 2;
    public static final int AGREEMENT3 = 3;
    public static final int AGREEMENT4 = 4;
    public static final int AGREEMENT5 = 5;
    public static final int AGREEMENT6= 6;

    /**
     * Only changeFragment sets this, so it stays null until the first switch.
     */
    private BaseFragment currentFragment;// 当前正在显示的Fragment
    private FragmentManager fragmentManager;// 碎片管理器

    /**
     * Must be set with setFrameLayoutId before the first changeFragment, or the fragment is added
     * to container id 0.
     */
    private int frameLayoutId;// 管理器布局容器资源id

    /**
     * Runs from onCreate after view injection and after the fragment list exists, so subclasses
     * can add fragments and set the container here.
     */
    protected abstract void initView();// 初始化view

    public BaseFragmentActivity() {

    }

    /**
     * fragment跳转
     * 
     * @param currentViewDisplay
     *            当前要透出的fragment对象
     */
    public void changeFragment(BaseFragment currentViewDisplay) {
        setCurrentFragment(currentViewDisplay);
        FragmentTransaction transaction = fragmentManager.beginTransaction();// 开始用碎片管理器
        hideFragments(transaction);
        // Add only the first time, because adding an already added fragment makes the transaction
        // fail; later switches just show it.
        if (!currentViewDisplay.isAdded()) {// 当前的fragment对象是否已经在碎片管理器里面
            transaction.add(frameLayoutId, currentViewDisplay).show(
                    currentViewDisplay);
        } else {
            transaction.show(currentViewDisplay);
        }
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allows the switch even after the activity state has been saved, at the cost of losing it
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏列表中的所有Fragment
     * 
     * @param transaction
     *            当前的碎片事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.size(); i++) {
            transaction.hide(fragments.get(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so it comes before injection and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragments = new ArrayList<BaseFragment>();
        fragmentManager = getSupportFragmentManager();// 跟activity生命周期一样
        // 使用xUtils框架InjectView
        ViewUtils.inject(BaseFragmentActivity.this);
        initView();// 初始化控件

        // Registered only after initialization, so ActMgr can later finish this activity, for
        // example on exit.
        ActMgr.getAppManager().addActivity(BaseFragmentActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public int getFrameLayoutId() {
        return frameLayoutId;
    }

    public void setFrameLayoutId(int frameLayoutId) {
        this.frameLayoutId = frameLayoutId;
    }
}
