// Stands in for xUtils 2.x com.lidroid.xutils.http.ResponseInfo (not served by any registry).
// Written from the app's calls: the callers read only the public field result (the reply body).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
