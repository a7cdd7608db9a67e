/*
 * Passes a title and a text followed by a link to the system share chooser; of its arguments, only
 * the activity, content, link and title are kept.
 */
package com.dalvaza.LivingMuseum.workspace.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享：标题、内容和链接交给系统的分享选择
 */
public class Share {
	private Activity activity;
	private String content;
	private String targetUrl;
	private String title;

	public Share(Context context, Activity activity, String content, String targetUrl, String title,
			String img, String labelId, String offerCombId, String shareUserId, String fromType) {
		this.activity = activity;
		this.content = content;
		this.targetUrl = targetUrl;
		this.title = title;
	}

	public void addCustomPlatforms() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and link are joined by one space; a null content or link appears as the word null.
		send.putExtra(Intent.EXTRA_TEXT, content + " " + targetUrl);
		// Needs a live activity, because the chooser is started from it.
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
