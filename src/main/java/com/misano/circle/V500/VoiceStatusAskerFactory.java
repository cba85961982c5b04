package com.misano.circle.common;

public class VoiceStatusAskerFactory {
	public static VoiceStatusAsker create(VoiceConnectThread connection) {
		return new DefaultVoiceStatusAsker(connection);
	}
}
