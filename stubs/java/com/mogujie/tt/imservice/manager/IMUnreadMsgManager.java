// Stand-in for the TeamTalk IM client (not served): a count of unread messages.
package com.mogujie.tt.imservice.manager;

import com.mogujie.tt.imservice.event.UnreadEvent;

import de.greenrobot.event.EventBus;

public class IMUnreadMsgManager {
	private static final IMUnreadMsgManager INSTANCE = new IMUnreadMsgManager();
	private int totalUnreadCount;

	private IMUnreadMsgManager() {
	}

	public static IMUnreadMsgManager instance() {
		return INSTANCE;
	}

	public int getTotalUnreadCount() {
		return totalUnreadCount;
	}

	public void add(int n) {
		totalUnreadCount += n;
		EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.UNREAD_MSG_RECEIVED));
	}
}
