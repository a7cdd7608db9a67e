/*
 * Parameters passed in from page script, with getters only, so values arrive by parsing rather
 * than through setters. The share fields shareContent, targetUrl, title, img, labelId,
 * offerCombId, shareUserId and fromType line up with the arguments of Share's constructor.
 */
package com.dalvaza.LivingMuseum.workspace.web;

/**
 * js传入的参数
 */
public class GetJsBean {
	/**
	 * A primitive int, so an absent actionId reads as 0.
	 */
	private int actionId;
	private String message;
	private String piId;
	private String shareContent;
	private String targetUrl;
	private String title;
	private String img;
	private String labelId;
	private String offerCombId;
	private String shareUserId;
	private String fromType;
	private String ttId;

	public int getActionId() {
		return actionId;
	}

	public String getMessage() {
		return message;
	}

	public String getPiId() {
		return piId;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getLabelId() {
		return labelId;
	}

	public String getOfferCombId() {
		return offerCombId;
	}

	public String getShareUserId() {
		return shareUserId;
	}

	public String getFromType() {
		return fromType;
	}

	public String getTtId() {
		return ttId;
	}

	@Override
	public String toString() {
		// Only actionId, title, targetUrl and img appear in the text.
		return "GetJsBean [actionId=" + actionId + ", title=" + title + ", targetUrl=" + targetUrl
				+ ", img=" + img + "]";
	}
}
