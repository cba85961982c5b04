// Stands in for the app's own server (not available): one request as the server read it.
package server;

import java.util.Map;

/** The decoded parameters of a request (or the uploaded file), and the caller that uid + login_token name. */
public class Request {
    public final String path;
    public final Map<String, String> params;
    /** http://host:port/ as the client reached the server; uploaded files are served under it. */
    public final String serverUrl;
    public final String fileName;
    public final byte[] fileBytes;
    private final Store store;

    Request(Store store, String path, Map<String, String> params, String serverUrl, String fileName, byte[] fileBytes) {
        this.store = store;
        this.path = path;
        this.params = params;
        this.serverUrl = serverUrl;
        this.fileName = fileName;
        this.fileBytes = fileBytes;
    }

    /** The value, or "" when absent. */
    public String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** The logged-in user sending this request, or null when uid and login_token do not match one. */
    public User caller() {
        long uid;
        try {
            uid = Long.parseLong(get("uid"));
        } catch (NumberFormatException e) {
            return null;
        }
        return store.userByToken(uid, get("login_token"));
    }
}
