// Stands in for xUtils 2.x com.lidroid.xutils.HttpUtils (not served by any registry). Written from
// the app's calls: send(POST, url, params, callback) posts the params' file parts as a
// multipart/form-data body with HttpURLConnection on a background thread; the callback's onStart,
// onLoading, onSuccess and onFailure run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
     * returns nothing, so a started request cannot be stopped from outside.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
                try {
                    final String body = execute(method, url, params, callBack);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final HttpException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                           final RequestCallBack<String> callBack) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            // Only the file parts of the params are sent here. String body parameters and
            // query-string parameters that xUtils RequestParams can carry, and that xUtils sends,
            // are dropped. A multipart body is written whatever the method.
            writeMultipart(conn, params == null ? null : params.getFileParams(), callBack);

            int code = conn.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : readAll(in, conn.getContentLength(), callBack);
            if (!ok) {
                throw new HttpException("HTTP " + code + ": " + body);
            }
            return body;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeMultipart(HttpURLConnection conn, Map<String, File> files,
                                final RequestCallBack<String> callBack) throws IOException {
        String boundary = "----xUtilsBoundary" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        List<byte[]> heads = new ArrayList<byte[]>();
        List<File> parts = new ArrayList<File>();
        long total = 0;
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                byte[] head = ("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n"
                        + "Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8");
                heads.add(head);
                parts.add(e.getValue());
                total += head.length + e.getValue().length() + 2;
            }
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        total += tail.length;
        conn.setFixedLengthStreamingMode(total);

        OutputStream out = conn.getOutputStream();
        long sent = 0;
        byte[] buf = new byte[16 * 1024];
        for (int i = 0; i < parts.size(); i++) {
            out.write(heads.get(i));
            sent += heads.get(i).length;
            InputStream in = new FileInputStream(parts.get(i));
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    progress(callBack, total, sent, true);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
            sent += 2;
        }
        out.write(tail);
        out.flush();
        out.close();
        progress(callBack, total, total, true);
    }

    private String readAll(InputStream in, long total, RequestCallBack<String> callBack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        progress(callBack, total < 0 ? bytes.size() : total, bytes.size(), false);
        return bytes.toString("UTF-8");
    }

    private void progress(final RequestCallBack<String> callBack, final long total, final long current,
                          final boolean isUploading) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
