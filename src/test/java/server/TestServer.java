package server;

import com.misano.circle.V500.AppConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;

/**
 * One replacement server per test class loader, on the port of the base URL the app uses. ApiUrl reads that URL
 * once, so it is set (to a free port) before AppConfig is first loaded. Each Robolectric sandbox (one per graphics or
 * looper mode) loads its own AppConfig and its own server, so each sandbox's first call takes a port of its own.
 */
public final class TestServer {
    private static AppServer server;

    private TestServer() {
    }

    public static synchronized AppServer get() throws IOException {
        if (server == null) {
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            System.setProperty("yuanquan.baseUrl", "http://127.0.0.1:" + port + "/");
            server = new AppServer();
            server.start(new URL(AppConfig.getInstance().baseUrl).getPort());
        }
        return server;
    }
}
