package com.misano.circle.common;

public interface VoiceStatusAsker {
	public boolean requestPreConnect();

	public boolean requestConnected();

	public boolean requestTalking();

	public boolean requestFinished();
}
