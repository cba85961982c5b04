// Stands in for xUtils 2.x com.lidroid.xutils.exception.HttpException (not served by any registry).
// Written from the app's calls: only passed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
