/*
 * Notification modes carried as lowercase string values.
 */
package com.misano.circle.V500;

public enum NotifyMode {
	New_msg("new_msg"),Voice("voice"),Shake("shake"),Speak("speak");
	private String value;
	
	NotifyMode(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
