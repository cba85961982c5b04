// Stands in for the app's own server (not available): a small working replacement on this machine.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.QueryCipher;
import com.misano.circle.V500.SignatureBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's server: answers the ApiUrl paths (matched as written, "***" included) from the data of its {@link Store}.
 * Business requests are GETs whose query is the app's sorted, signed parameter list encrypted with QueryCipher and
 * sent as getParams; the version check is a plain form POST; uploads are multipart POSTs with one part "file",
 * kept and served back under files/. The app's web pages, h5/NAME.html, are the files of that name in stubs/server/h5
 * (read from the working directory, the repository's root).
 */
public class AppServer {
    /** How an endpoint's request is sent. */
    public enum Kind { SIGNED, FORM, UPLOAD }

    /** The folder of the h5 pages, as seen from the working directory (the repository's root). */
    private static final File H5_DIR = new File("stubs/server/h5");

    /** Same values as BaseRemoteService.encryptIv / encryptKey (the query's IV and the sign's salt). */
    private final String queryIv = System.getProperty("yuanquan.queryIv", "1111111111111111");
    private final String signKey = System.getProperty("yuanquan.signKey", "ENCRYPT_KEY_PLACEHOLDER");

    public final Store store = new Store();
    private final Map<String, Kind> kinds = new HashMap<String, Kind>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private HttpServer http;

    public AppServer() {
        AccountApi.register(this);
        SystemApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        MyApi.register(this);
        PindaoApi.register(this);
        ShopApi.register(this);
        ChatApi.register(this);
        ServeApi.register(this);
        OldApi.register(this);
    }

    /** Adds the endpoint of one path (without the leading "/"). */
    public void on(String path, Kind kind, Handler handler) {
        kinds.put(path, kind);
        handlers.put(path, handler);
    }

    /** Starts listening; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                Store.StoredFile file = store.getFile(path.substring("files/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.contentType, file.bytes);
                }
                return;
            }
            if (path.startsWith("h5/")) {
                String name = path.substring("h5/".length());
                File page = new File(H5_DIR, name);
                if (!name.matches("[A-Za-z0-9_-]+\\.html") || !page.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
                }
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String serverUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            JSONObject reply;
            Kind kind = kinds.get(path);
            if (kind == Kind.SIGNED) {
                Map<String, String> params = readSignedQuery(ex.getRequestURI().getRawQuery());
                reply = params == null ? Reply.fail("签名错误")
                        : handler.handle(new Request(store, path, params, serverUrl, null, null));
            } else if (kind == Kind.FORM) {
                Map<String, String> params = formParams(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                reply = handler.handle(new Request(store, path, params, serverUrl, null, null));
            } else {
                Object[] part = filePart(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
                reply = part == null ? Reply.fail("没有上传文件")
                        : handler.handle(new Request(store, path, new HashMap<String, String>(), serverUrl,
                        (String) part[0], (byte[]) part[1]));
            }
            System.out.println("[server] " + path + " -> " + reply.getIntValue("status") + " " + reply.getString("msg"));
            send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    Reply.fail("服务器错误").toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Decrypts getParams and checks its sign, made as BaseRemoteService makes it: SignatureBuilder.md5 over the other
     * parameters, keys sorted, values URL-decoded, joined as k=v&amp;..., followed by the salt. Returns the decoded parameters, or null when the
     * query is missing, unreadable or wrongly signed.
     */
    Map<String, String> readSignedQuery(String rawQuery) {
        String encrypted = rawQuery == null ? null : formParams(rawQuery).get("getParams");
        String plain = encrypted == null ? null : QueryCipher.decrypt(encrypted, queryIv);
        if (plain == null) {
            return null;
        }
        Map<String, String> params = formParams(plain);
        String sign = params == null ? null : params.remove("sign");
        if (sign == null) {
            return null;
        }
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder decoded = new StringBuilder();
        for (String key : keys) {
            if (decoded.length() != 0) {
                decoded.append("&");
            }
            decoded.append(key).append("=").append(params.get(key));
        }
        return sign.equals(SignatureBuilder.md5(decoded + signKey)) ? params : null;
    }

    /** k=v&amp;... with URL-encoded values; null when malformed. */
    private static Map<String, String> formParams(String text) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return params;
    }

    /** {file name, bytes} of the multipart part named "file", or null. */
    private static Object[] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersFrom);
            int headersTo = indexOf(body, headerEnd, headersFrom);
            if (next < 0 || headersTo < 0 || headersTo > next) {
                return null;
            }
            String headers = new String(body, headersFrom, headersTo - headersFrom, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                String fileName = null;
                int f = headers.indexOf("filename=\"");
                if (f >= 0) {
                    fileName = headers.substring(f + 10, headers.indexOf('"', f + 10));
                }
                int from = headersTo + headerEnd.length;
                byte[] bytes = new byte[Math.max(0, next - 2 - from)];
                System.arraycopy(body, from, bytes, 0, bytes.length);
                return new Object[]{fileName, bytes};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
