// Stands in for xUtils 2.x com.lidroid.xutils.http.callback.RequestCallBack (not served by any
// registry). Written from the app's overrides: HttpUtils calls these on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called once before the request is sent. */
    public void onStart() {
    }

    /** Progress: isUploading is true while the body is sent, false while the reply is read. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
