/*
 * Wraps HttpHelper.request so that any exception, including a non-200 status, is printed and
 * turned into a null return instead of being thrown.
 */
package com.misano.circle.V500;

import java.util.Hashtable;

/**
 * 同步HTTP请求（同HttpHelper.request），失败时返回null，调用方按空结果处理（如检查更新的“超时”）。
 */
public class HttpRequester {

    public static String execute(String url, Hashtable<String, String> postParams, String encQuery, String charset) {
        try {
            return HttpHelper.request(url, postParams, encQuery, charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
