// Stands in for xUtils 2.x com.lidroid.xutils.http.client.HttpRequest (not served by any registry).
// Only its nested HttpMethod enum is used by the app, always as HttpMethod.POST.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
