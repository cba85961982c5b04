/*
 * Creates a new DefaultVoiceStatusAsker bound to the given connection on every call.
 */
package com.misano.circle.V500;

public class VoiceStatusAskerFactory {
	public static VoiceStatusAsker create(VoiceConnectThread connection) {
		return new DefaultVoiceStatusAsker(connection);
	}
}
