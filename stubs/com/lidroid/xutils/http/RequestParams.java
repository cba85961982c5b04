// Stands in for xUtils 2.x com.lidroid.xutils.http.RequestParams (not served by any registry).
// Written from the app's calls: addBodyParameter(name, File) adds a file part to the multipart
// body that HttpUtils.send posts.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** The file parts in the order they were added; read by HttpUtils. */
    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
