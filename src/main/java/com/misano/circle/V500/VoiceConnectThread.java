/*
 * Owns one voice client connection. connect() starts run() on a thread; run() builds a bootstrap,
 * connects, initializes the context with uid and orderNo, and then blocks until the channel
 * closes. The connected flag is set after init and cleared on close, on failure or by
 * disconnect(). The callback hears about success, disconnection and failure.
 */
package com.misano.circle.V500;

public class VoiceConnectThread extends Thread{
	private int port;
	private String host;
	private int uid;
	private String orderNo;
	private volatile boolean connected;//连接成功标志
	VoiceCallback callback;
	//连接上下文
	volatile VoiceConnectContext context;//线程通信

	public VoiceConnectThread(int port, String host, int uid, String orderNo, VoiceCallback callback) {
		this.port = port;
		this.host = host;
		this.uid = uid;
		this.orderNo = orderNo;
		this.connected = false;
		this.callback = callback;
		this.context = new VoiceConnectContext(this);
	}
	
	public void connect() {
		if(!connected)
		{
			// A Thread can be started only once, so once this object has run, a reconnect runs it
			// again inside a new Thread that wraps it.
			if(getState() == Thread.State.NEW) {
				this.start();
			} else {
				new Thread(this).start();
			}
		}
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public void disconnect() {
		if(context != null) {
			context.close();
		}
		connected = false;
	}

	public VoiceConnectContext getContext() {
		return context;
	}

	@Override
	public void run() {
		// A new event loop resource is made for each run and shut down in finally, whether the
		// connection succeeded, failed or closed.
		EventLoopResource resource = new NioEventLoopResource();
		try {
			ClientBootstrap bootstrap = new ClientBootstrap();
			bootstrap.channel(NioSocketChannelType.class);
			bootstrap.option(ChannelOption.m, false);
			bootstrap.group(resource);
			bootstrap.remoteAddress(host, port);

			bootstrap.handler(new VoiceChannelInitializer(this));
			
			ChannelFuture f = bootstrap.connect(host, port).e();
            if (f.i())
            {
				// init throws if the context still holds a call or channel; the catch then reports
				// connectFailure.
				context.init(uid,orderNo,(ClientChannel)f.d());
				connected = true;
				System.out.println("connect server  成功---------");
				callback.connectSuccess(this,"服务器连接成功");
            }
            
            // Blocks this thread until the channel closes, which is when disconnected is reported.
            f.d().closeFuture().e();
            connected = false;
            System.out.println("client disconnect -------");
            callback.disconnected(this,"服务器连接断开");
		} catch(Exception e) {
			System.out.println("connect server  失败---------");
			connected = false;
			callback.connectFailure(this,"服务器连接失败");
		}finally {
			resource.shutdownGracefully();
		}
	}

	

}
