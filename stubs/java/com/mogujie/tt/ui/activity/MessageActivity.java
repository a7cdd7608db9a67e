// Stand-in for the TeamTalk IM client (not served): the chat screen, showing only whom it talks to.
package com.mogujie.tt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageActivity extends Activity {
	private String ttId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ttId = getIntent().getStringExtra("ttId");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("聊天 " + ttId);
		layout.addView(title);
		setContentView(layout);
	}

	public String getTtId() {
		return ttId;
	}
}
