/*
 * Progress dialog preset with the loading style and the common progress text, so callers pass only
 * a context.
 */
package com.dalvaza.LivingMuseum.base.dialog;

import android.content.Context;

import com.dalvaza.ienergy.R;

/**
 * 正在加载对话框
 */
public class LoadingDialog extends MyProgressDialog {
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		setProgressText(R.string.progress_common);
	}
}
