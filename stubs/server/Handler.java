// Stands in for the app's own server (not available): one endpoint of the replacement server.
package server;

import com.alibaba.fastjson.JSONObject;

/** Answers one path: the reply envelope {status, msg, data} built from the server's state and the request. */
public interface Handler {
    JSONObject handle(Request req) throws Exception;
}
