// Stand-in for the EaseMob 2.x chat SDK's com.easemob.EMNotifierEvent. Own code written from the
// app's callers: an event kind and the message it is about.
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		/** A chat message arrived; the data is the EMMessage. */
		EventNewMessage,
		/** A CMD (command) message arrived; the data is the EMMessage. */
		EventNewCMDMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
