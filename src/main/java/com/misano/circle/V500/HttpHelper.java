/*
 * Sends one blocking HTTP request and returns the response body, decoded with the given charset. A
 * non-null postParams makes it a form POST whose body is key=value pairs joined by &, written in
 * that charset. Otherwise it is a GET, with encQuery, when present, URL-encoded into a single
 * getParams parameter. Any status other than 200 becomes an IOException. The connection is
 * disconnected both when writing the body fails and after the response is read or rejected.
 */
package com.misano.circle.V500;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP请求：postParams不为空时以表单POST（参数值已是encode后的文本），否则GET，
 * 加密后的query放在getParams参数里（与BaseRemoteService.buildRequestUrl相同）。返回服务端的应答文本。
 */
public class HttpHelper {
    private static final int TIMEOUT = 15000;

    public static String request(String url, Hashtable<String, String> postParams, String encQuery, String charset) throws Exception {
        HttpURLConnection conn;
        // An empty map still takes the POST branch and sends an empty body; only null selects GET.
        if (postParams != null) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            StringBuilder body = new StringBuilder();
            // Pairs come out in Hashtable iteration order, not insertion order, and their values
            // are appended as given, with no encoding here.
            for (Iterator<Map.Entry<String, String>> iter = postParams.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, String> element = iter.next();
                if (body.length() != 0)
                    body.append("&");
                body.append(element.getKey()).append("=").append(element.getValue());
            }
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            OutputStream os = null;
            try {
                os = conn.getOutputStream();
                os.write(body.toString().getBytes(charset));
                os.close();
            } catch (Exception e) {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
                conn.disconnect();
                throw e;
            }
        } else {
            String fullUrl = encQuery == null ? url : url + "?getParams=" + URLEncoder.encode(encQuery, charset);
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString(charset);
        } finally {
            conn.disconnect();
        }
    }
}
