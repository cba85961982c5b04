// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMChatOptions. Own code written from the
// app's callers (the V500 voice players ask whether to play through the speaker).
package com.easemob.chat;

public class EMChatOptions {

	private boolean useSpeaker = true;

	/** True (the default) plays voice through the speaker, false through the earpiece. */
	public boolean getUseSpeaker() {
		return useSpeaker;
	}

	public void setUseSpeaker(boolean useSpeaker) {
		this.useSpeaker = useSpeaker;
	}
}
