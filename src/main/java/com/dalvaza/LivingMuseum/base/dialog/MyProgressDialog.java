/*
 * Progress dialog that inflates a fixed layout in its constructor and caches its wheel and text
 * views. Every setter forwards a color or message to those cached views, so the setters work only
 * after construction has run setContentView.
 */
package com.dalvaza.LivingMuseum.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dalvaza.LivingMuseum.base.view.ProgressWheel;
import com.dalvaza.ienergy.R;

public class MyProgressDialog extends Dialog {

	ProgressWheel progressWheel;
	TextView progressText;
	Context context;
	String progressStr;

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Goes through the overridden setContentView below, so the view fields are filled before
		// the constructor returns.
		this.setContentView(R.layout.custom_pro_view);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Looks up the wheel and text again after any layout change; a layout without these ids
		// leaves the fields null.
		initView();
	}

	public void initView() {
		progressWheel = (ProgressWheel) this.findViewById(R.id.progress_wheel);
		progressText = (TextView) this.findViewById(R.id.progress_text);
	}

	public void setBarColor(int barColor) {
		progressWheel.setBarColor(barColor);
	}

	public void setRimColor(int rimColor) {
		progressWheel.setRimColor(rimColor);
	}

	public void setProgressText(String progressText) {
		this.progressStr = progressText;
		setProgressMsg();
	}

	public void setProgressText(int progressId) {
		// Resolves the string resource through the stored context, then shows it the same way the
		// String overload does.
		this.progressStr = context.getText(progressId).toString();
		setProgressMsg();
	}

	private void setProgressMsg() {
		progressText.setText(progressStr);
	}

	public void setProgressMsgColor(int textColor) {
		progressText.setTextColor(textColor);
	}

	/**
	 * @return the progressWheel
	 */
	public ProgressWheel getProgressWheel() {
		return progressWheel;
	}

	/**
	 * @param progressWheel
	 *            the progressWheel to set
	 */
	public void setProgressWheel(ProgressWheel progressWheel) {
		// Replaces only the field; the wheel inside the layout stays, and the color setters then
		// act on the new object.
		this.progressWheel = progressWheel;
	}

}
