// Stand-in for the EaseMob 2.x chat SDK's voice-call state listener
// (com.easemob.chat.EMCallStateChangeListener). Own code: it hears the call states that the
// stand-in EMVoiceCallManager reports.
package com.easemob.chat;

public interface EMCallStateChangeListener {

	enum CallState {
		IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED
	}

	enum CallError {
		ERROR_NONE, REJECTED
	}

	void onCallStateChanged(CallState state, CallError error);
}
