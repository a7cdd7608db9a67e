package com.dalvaza.LivingMuseum.base.activity;

/**
 * Activity基类：注入、AsyncUpdate、ActMgr登记都由BaseFragmentActivity完成
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
