/*
 * Requests voice call status changes; the factory returns DefaultVoiceStatusAsker as the
 * implementation.
 */
package com.misano.circle.V500;

public interface VoiceStatusAsker {
	public boolean requestPreConnect();

	public boolean requestConnected();

	public boolean requestTalking();

	public boolean requestFinished();
}
