/*
 * Two-button confirm dialog, or a one-button warning variant, where each button first dismisses
 * the dialog and then calls the optional listener given for it. Every constructor chains to the
 * themed one, which wires both buttons of the default layout and sets it as content. The
 * one-listener constructor then swaps in the warning layout, with only the ensure button wired.
 * The setters return this so calls can be chained before show().
 */
package com.dalvaza.LivingMuseum.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvaza.ienergy.R;

/**
 * 提示框
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

	/**
	 * Inflated during field initialization, which runs after super(context, theme) returns, so the
	 * dialog's inflater is available here.
	 */
	private View mContentView = getLayoutInflater().inflate(R.layout.notice_dialog, null);

	private View.OnClickListener mEnsureListener;

	private View.OnClickListener mCancelListener;

	public NoticeDialog(Context context) {
		this(context, R.style.LoadingDialogStyle);
	}

	public NoticeDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener ensureListener) {
		this(context, R.style.LoadingDialogStyle);
		mCancelListener = cancelListener;
		mEnsureListener = ensureListener;
	}

	public NoticeDialog(Context context, View.OnClickListener ensureListener) {
		this(context, R.style.LoadingDialogStyle);
		// Replaces the content view set by the chained constructor; setMessage and setDialogTitle
		// afterwards look up their ids in this new layout.
		mContentView = getLayoutInflater().inflate(R.layout.notice_warn_dialog, null);
		mContentView.findViewById(R.id.dialog_ensure_btn).setOnClickListener(this);
		setContentView(mContentView);
		mEnsureListener = ensureListener;
	}

	public NoticeDialog(Context context, int theme) {
		super(context, theme);
		mContentView.findViewById(R.id.dialog_ensure_btn).setOnClickListener(this);
		mContentView.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
		this.setContentView(mContentView);
	}

	public NoticeDialog setMessage(String message) {
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_message_txt);
		messageTxt.setText(message);
		return this;
	}

	public NoticeDialog setMessage(int resId) {
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_message_txt);
		messageTxt.setText(resId);
		return this;
	}

	public NoticeDialog setDialogTitle(String title) {
		TextView titleTxt = (TextView) mContentView.findViewById(R.id.dialog_title_txt);
		titleTxt.setText(title);
		return this;
	}

	public NoticeDialog setDialogTitle(int titleId) {
		TextView titleTxt = (TextView) mContentView.findViewById(R.id.dialog_title_txt);
		titleTxt.setText(titleId);
		return this;
	}

	public NoticeDialog setPositiveBtnText(int strId) {
		TextView ensureBtn = (TextView) mContentView.findViewById(R.id.dialog_ensure_btn);
		ensureBtn.setText(strId);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// In both branches dismiss runs before the listener, and a null listener means the
			// button only closes the dialog.
			case R.id.dialog_cancel_btn:
				dismiss();
				if (mCancelListener != null) {
					mCancelListener.onClick(v);
				}
				break;
			case R.id.dialog_ensure_btn:
				dismiss();
				if (mEnsureListener != null) {
					mEnsureListener.onClick(v);
				}
				break;
		}
	}
}
