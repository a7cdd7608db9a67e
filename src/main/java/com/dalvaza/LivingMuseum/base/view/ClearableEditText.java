/*
 * Text field that shows a clear icon at its right edge only while it is focused and non-empty, and
 * empties the text when the icon is tapped. Focus and text changes both call updateIcon, which
 * swaps only the right compound drawable and keeps the other three.
 */
package com.dalvaza.LivingMuseum.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有内容且获得焦点时显示，点图标清空
 */
public class ClearableEditText extends EditText implements TextWatcher {
	private final Drawable clearIcon;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// 20 dp converted to pixels, e.g. 60 px at density 3.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		clearIcon.setBounds(0, 0, size, size);
		addTextChangedListener(this);
		updateIcon();
	}

	private void updateIcon() {
		Drawable[] d = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts when it lifts within the icon's width inside the right padding, e.g. width
		// 500, padding 10, icon 60: any x above 430.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			// Clearing triggers onTextChanged, which hides the icon again.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateIcon();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This also overrides TextView's own onTextChanged, which can run inside the superclass
		// constructor before clearIcon is assigned; the null check skips that early call.
		if (clearIcon != null) {
			updateIcon();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
