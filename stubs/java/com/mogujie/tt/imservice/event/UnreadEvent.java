// Stand-in for the TeamTalk IM client (not served): the unread messages event.
package com.mogujie.tt.imservice.event;

public class UnreadEvent {
	public Event event;

	public UnreadEvent(Event event) {
		this.event = event;
	}

	public enum Event {
		UNREAD_MSG_LIST_OK,
		UNREAD_MSG_RECEIVED,
		UNREAD_MSG_LIST_TOTAL_UPDATE,
		SESSION_READED_UNREAD_MSG
	}
}
