/*
 * Builds each new client channel's pipeline in order: an object decoder that accepts objects up to
 * 1024 * 1024 = 1,048,576 bytes, an object encoder, and then a VoiceMessageHandler bound to the
 * connection's context and callback. The decoder comes before the handler, so the handler receives
 * decoded objects.
 */
package com.misano.circle.V500;

class VoiceChannelInitializer extends ChannelInitializerBase<ClientChannel> {
	final VoiceConnectThread connection;
	
	VoiceChannelInitializer(VoiceConnectThread connection) {
		this.connection = connection;
	}

	@Override
	protected void initChannel(ClientChannel ch) {
		// 读路径
		// 半包处理
		ch.pipeline().addLast(new ObjectDecoder(1024 * 1024, ClassResolvers.a(getClass().getClassLoader())));

		// 数据最底层
		ch.pipeline().addLast(new ObjectEncoder());
		
		// 业务逻辑
		ch.pipeline().addLast(new VoiceMessageHandler(connection.context,connection.callback));
	}

}
