/*
 * Handles decoded server messages on the client pipeline. VOICE results are checked against the
 * context's call, then routed to VoiceCallback methods by result code and by the call status
 * carried in the reply. ACTIVE heartbeats are written straight back to the server. Any pipeline
 * exception closes the channel.
 */
package com.misano.circle.V500;

/**
 * 处理核心业务,针对不同消息对象来处理
 *
 */
public class VoiceMessageHandler extends ChannelHandlerBase {
	private VoiceConnectContext context;
	private VoiceCallback callback;

	public VoiceMessageHandler(VoiceConnectContext context,VoiceCallback callback) {
		this.context = context;
		this.callback = callback;
	}


	/**
	 * A reply whose call does not equal the context's call is only logged and reaches no callback.
	 * NOT_PERMISSION, SERVE_FINISHED and SERVE_UNACCEPT all go to notPermissionCall. Result codes
	 * with no branch, and statuses with no case, are ignored.
	 */
	private void dispatchVoiceResult(ClientChannel channel, VoiceResultMessage message) {
		if(message != null && !message.getCall().equals(context.getCall())) {
			System.out.println("用户不匹配，需要断开客户端--");
		} else if(message.getStatus() == ResultCode.SUCCESS.getCode()) {
			//处理成功
			switch(message.getCall().getVoiceStatus()) {
			// The status examined is the one carried in the reply's call, so each case matches the
			// kind of request that was answered.
			case PRE_CONNECT:
				System.out.println("ask prepaid connect success");
				callback.askVoicePreConnectSuccess(context.getConnection(),message.getDesc());
				
				break;
			case CONNECTED:
				System.out.println("ask connected success，得到monitorId：" + message.getCall().getMonitorId());
				// The server's monitor id is copied onto the context's own call, because the reply
				// carries a separate call object.
				context.getCall().setMonitorId(message.getCall().getMonitorId());
				callback.askVoiceConnectedSuccess(context.getConnection(),message.getDesc());
				break;
			case TALKING:
				
				System.out.println("ask talking success");
				callback.askVoiceTalkingSuccess(context.getConnection(),message.getDesc());
				break;
			case FINISHED:
				callback.askVoiceFinishSuccess(context.getConnection(),message.getDesc());
			default:
				break;
			}
			
		} else if(message.getStatus() == ResultCode.SERVER_ERROR.getCode()) {
			//服务器异常,暂时无法处理,请稍后再试
			switch(message.getCall().getVoiceStatus()) {
			// SERVER_ERROR has no PRE_CONNECT case, so a failed pre-connect request reaches no
			// callback.
			case CONNECTED:
				System.out.println("ask connected failure，未得到monitorId");
				callback.askVoiceConnectedFailure(context.getConnection(),message.getDesc());
				break;
			case TALKING:
				System.out.println("ask talking failure");
				callback.askVoiceTalkingFailure(context.getConnection(),message.getDesc());
				break;
			case FINISHED:
			    System.out.println("ask finish failure");
				callback.askVoiceFinishFailure(context.getConnection(),message.getDesc());
			default:
				break;
			}
		} else if(message.getStatus() == ResultCode.BALANCE_LESS_THAN_3_MINS.getCode()) {
			//用户通话余额已经低于临界值,通话3分钟自动结束通话
			switch(message.getCall().getVoiceStatus()) {
			// For BALANCE_LESS_THAN_3_MINS, PRE_CONNECT goes to the PreConnect variant and every
			// other status goes to balanceLessThan3Mins.
			case PRE_CONNECT:
				System.out.println("ask prepaid connect：服务器通知用户余额不足3分钟");
				callback.balanceLessThan3MinsPreConnect(context.getConnection(),message.getDesc());
				break;
			default:
				System.out.println("active：服务器通知用户余额不足3分钟");
				callback.balanceLessThan3Mins(context.getConnection(),message.getDesc());
			
				break;
			}
		} else if(message.getStatus() == ResultCode.BALANCE_NOT_ENOUGH.getCode()) {
			//用户通话余额不足
			switch(message.getCall().getVoiceStatus()) {
			// For BALANCE_NOT_ENOUGH, PRE_CONNECT goes to the PreConnect variant and every other
			// status goes to balanceNotEnough.
			case PRE_CONNECT:
				System.out.println("ask prepaid connect：服务器通知用户余额不足");
				callback.balanceNotEnoughPreConnect(context.getConnection(),message.getDesc());
				break;
			default:
				callback.balanceNotEnough(context.getConnection(),message.getDesc());
				break;
			}
		} else if(message.getStatus() == ResultCode.NOT_PERMISSION.getCode()){
			//当前用户非有效通话用户
			callback.notPermissionCall(context.getConnection(),message.getDesc());
		} else if(message.getStatus() == ResultCode.SERVE_FINISHED.getCode()){
			// 咨询已经结束
			callback.notPermissionCall(context.getConnection(),message.getDesc());
		} else if(message.getStatus() == ResultCode.SERVE_UNACCEPT.getCode()){
		//   咨询未接受
			callback.notPermissionCall(context.getConnection(),message.getDesc());
		}


	}

	/**
	 * Logs every message. VOICE messages are cast to VoiceResultMessage and ACTIVE ones to
	 * HeartbeatMessage, so each type must arrive as the matching class. Other types are only
	 * logged.
	 */
	protected void handleMessage(ChannelContext channelContext, BaseMessage message) {
		System.out.println("收到服务器返回的处理结果，status：" + message.getStatus() + "，desc：" + message.getDesc());
		//处理逻辑
		if(MessageType.VOICE == message.getType()) {
			VoiceResultMessage resMessage = (VoiceResultMessage)message;

			dispatchVoiceResult((ClientChannel)channelContext.channel(), resMessage);
		} else if(MessageType.ACTIVE == message.getType()) {
			HeartbeatMessage heartbeatMessage = (HeartbeatMessage)message;
			// 心跳包原样回写
			System.out.println("服务端发送检测心跳包，回写数据，表明我没有失联");
			// Writing the same heartbeat object back through the channel context answers the
			// server's liveness check.
			channelContext.writeAndFlush(heartbeatMessage);
		}
	}

	/**
	 * Every exception closes the channel, so a decode or handler error ends the session.
	 */
	@Override
	public void exceptionCaught(ChannelContext channelContext, Throwable cause)  {
		System.out.println("====voice client 出现异常：" + cause.getMessage());
		//异常之后，关闭连接
        channelContext.close();
	}

	@Override
	protected void channelRead0(ChannelContext channelContext, Object message)  {
		// Each inbound object is cast to BaseMessage; the decoder ahead of this handler produces
		// these objects.
		handleMessage(channelContext, (BaseMessage)message);
	}

	

}
