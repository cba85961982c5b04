/*
 * Holds per-connection state shared between threads: the current VoiceCall and channel, both
 * volatile. init fills them once and throws if either is already set. close closes an active
 * channel and clears both fields, after which init can run again.
 */
package com.misano.circle.V500;

public class VoiceConnectContext {
	private volatile VoiceCall call;
	private volatile ClientChannel channel;
	private VoiceConnectThread connection;
	
	public VoiceConnectContext(VoiceConnectThread connection) {
		this.connection = connection;
	}
	
	public void close( ) {
		if(channel != null && channel.isActive()) {
			channel.close().a(ChannelFutureListener.g);
		}
		
		// Both fields are cleared even when the channel was already inactive, so
		// DefaultVoiceStatusAsker then finds no call and sends nothing.
		this.call = null;
		this.channel = null;
	}
	
	public void init(int uid, String orderNo, ClientChannel channel) throws Exception {
		if(this.call != null || this.channel != null) {
			//不能重复初始化
			throw new Exception("context is init！");
		}
		
		this.call = new VoiceCall();

		this.call.setUid(uid);
		this.call.setOrderNo(orderNo);

		this.channel = channel;
	}

	public VoiceCall getCall() {
		return call;
	}

	public ClientChannel getChannel() {
		return channel;
	}

	public VoiceConnectThread getConnection() {
		return connection;
	}
}
