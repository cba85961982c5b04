// Stand-in for the EaseMob 2.x chat SDK's voice calls (com.easemob.chat.EMVoiceCallManager). Own
// code: a plain state machine that reports call states to its listeners, with no audio and no
// network. An outgoing call goes CONNECTING then CONNECTED (this side is ready; no other device
// answers), answerCall makes it ACCEPTED, and endCall / rejectCall make it DISCONNECTED.
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMVoiceCallManager {

	private static EMVoiceCallManager instance;

	private final List<EMCallStateChangeListener> listeners = new ArrayList<EMCallStateChangeListener>();
	private CallState state = CallState.IDLE;

	public static synchronized EMVoiceCallManager getInstance() {
		if (instance == null) {
			instance = new EMVoiceCallManager();
		}
		return instance;
	}

	public synchronized void addCallStateChangeListener(EMCallStateChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		listeners.remove(listener);
	}

	public synchronized CallState getCallState() {
		return state;
	}

	/** Starts a call to the user; needs a logged-in user and no call going on. */
	public void makeVoiceCall(String username) throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		if (getCallState() != CallState.IDLE) {
			throw new EaseMobException("a call is going on");
		}
		report(CallState.CONNECTING, CallError.ERROR_NONE);
		report(CallState.CONNECTED, CallError.ERROR_NONE);
	}

	public void answerCall() throws EaseMobException {
		if (getCallState() != CallState.CONNECTED) {
			throw new EaseMobException("no call to answer");
		}
		report(CallState.ACCEPTED, CallError.ERROR_NONE);
	}

	public void rejectCall() {
		hangUp(CallError.REJECTED);
	}

	public void endCall() {
		hangUp(CallError.ERROR_NONE);
	}

	private void hangUp(CallError error) {
		if (getCallState() != CallState.IDLE) {
			report(CallState.DISCONNECTED, error);
			synchronized (this) {
				state = CallState.IDLE;
			}
		}
	}

	private void report(CallState newState, CallError error) {
		List<EMCallStateChangeListener> targets;
		synchronized (this) {
			state = newState;
			targets = new ArrayList<EMCallStateChangeListener>(listeners);
		}
		for (EMCallStateChangeListener listener : targets) {
			listener.onCallStateChanged(newState, error);
		}
	}
}
