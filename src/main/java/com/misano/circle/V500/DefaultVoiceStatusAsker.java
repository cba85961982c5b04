/*
 * Reports voice call status changes to the server over the connection's channel. Each request
 * method checks that the connection says it is connected and that its context holds a call. It
 * then sets that call's status and writes a VoiceResultMessage built from the call. It returns
 * true only when the write was issued, not when the server confirmed it. The replies are handled
 * by VoiceMessageHandler.
 */
package com.misano.circle.V500;

class DefaultVoiceStatusAsker implements VoiceStatusAsker {
	private VoiceConnectThread connection;
	
	
	public DefaultVoiceStatusAsker(VoiceConnectThread connection) {
		this.connection = connection;
	}

	@Override
	public boolean requestPreConnect() {
		boolean result = false;
		// Returns false without sending when the connection is down, or when no call exists
		// because init has not run or disconnect() cleared the context.
		if(connection.isConnected()) {
			System.out.println("ask server voice prepaid connect");
			VoiceCall call = connection.getContext().getCall();
			if(call != null) {
				// The status is set on the shared call object itself, so it stays changed even if
				// the server's reply reports a failure.
				call.setVoiceStatus(VoiceStatus.PRE_CONNECT);
				VoiceResultMessage message = new VoiceResultMessage(call);
				connection.getContext().getChannel().writeAndFlush(message);
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestConnected() {
		boolean result = false;
		if(connection.isConnected()) {

			System.out.println("ask server voice connected");
			VoiceCall call = connection.getContext().getCall();
			if(call != null) {
				// Same steps with CONNECTED; a successful reply carries the monitor id, which
				// VoiceMessageHandler copies onto this call.
				call.setVoiceStatus(VoiceStatus.CONNECTED);
				VoiceResultMessage message = new VoiceResultMessage(call);
				connection.getContext().getChannel().writeAndFlush(message);
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestTalking() {
		boolean result = false;
		if(connection.isConnected()) {

			System.out.println("ask server voice talking");
			VoiceCall call = connection.getContext().getCall();
			if(call != null) {
				// Same steps with TALKING.
				call.setVoiceStatus(VoiceStatus.TALKING);
				VoiceResultMessage message = new VoiceResultMessage(call);
				connection.getContext().getChannel().writeAndFlush(message);
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestFinished() {
		boolean result = false;
		if(connection.isConnected()) {

			System.out.println("ask server voice finished");
			VoiceCall call = connection.getContext().getCall();
			if(call != null) {
				// Same steps with FINISHED; this method does not close the channel, which is left
				// to disconnect().
				call.setVoiceStatus(VoiceStatus.FINISHED);
				VoiceResultMessage message = new VoiceResultMessage(call);
				connection.getContext().getChannel().writeAndFlush(message);
				result = true;
			}
		}
		return result;
	}

	
}
