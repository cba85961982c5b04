// Stands in for the app's own server (not available): starts the replacement server.
package server;

/**
 * Starts the server. The port is the first argument, else the system property yuanquan.port, else 8088
 * (the app's default base URL is http://127.0.0.1:8088/). SMS codes it sends are printed in its log.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("yuanquan.port", "8088"));
        AppServer server = new AppServer();
        port = server.start(port);
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/");
    }
}
