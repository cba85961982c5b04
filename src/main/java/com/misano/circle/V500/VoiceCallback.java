/*
 * Receives events from a voice connection. VoiceConnectThread reports connect success, connect
 * failure and disconnection, and VoiceMessageHandler reports the server's answers to status
 * requests. Each method gets the connection and a message text. Calls come from the connection
 * thread or its network event loop.
 */
package com.misano.circle.V500;

/**
 * 相关事件回调接口
 */
public interface VoiceCallback {
	public void balanceNotEnough(VoiceConnectThread connection,String message);

	/**
	 * Called instead of balanceNotEnough when the call status in the reply is PRE_CONNECT.
	 */
	public void balanceNotEnoughPreConnect(VoiceConnectThread connection,String message);

	public void balanceLessThan3Mins(VoiceConnectThread connection,String message);

	/**
	 * Called instead of balanceLessThan3Mins when the call status in the reply is PRE_CONNECT.
	 */
	public void balanceLessThan3MinsPreConnect(VoiceConnectThread connection,String message);

	/**
	 * Also receives the server's SERVE_FINISHED and SERVE_UNACCEPT results, not only
	 * NOT_PERMISSION.
	 */
	public void notPermissionCall(VoiceConnectThread connection,String message);

	public void askVoicePreConnectSuccess(VoiceConnectThread connection, String message);

	public void askVoiceConnectedSuccess(VoiceConnectThread connection, String message);

	public void askVoiceTalkingSuccess(VoiceConnectThread connection, String message);

	public void askVoiceFinishSuccess(VoiceConnectThread connection, String message);

	public void askVoiceConnectedFailure(VoiceConnectThread connection, String message);

	public void askVoiceTalkingFailure(VoiceConnectThread connection, String message);

	public void askVoiceFinishFailure(VoiceConnectThread connection, String message);

	public void disconnected(VoiceConnectThread connection, String message);

	public void connectSuccess(VoiceConnectThread connection, String message);

	public void connectFailure(VoiceConnectThread connection, String message);
}
