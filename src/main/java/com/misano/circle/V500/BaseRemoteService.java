/*
 * Sends the app's HTTP calls: a subclass method fills the shared fields baseUrl, requestTag and
 * params, then calls a send or fetch method that reads them. GET calls turn params into a sorted,
 * signed and encrypted query through buildSignedQuery, while POST calls hand params over as they
 * are. The send methods go through RequestManager asynchronously, and the fetch methods return the
 * HttpRequester response text directly. Because those fields are per-instance state, two requests
 * on one instance must not overlap between setting the fields and sending.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must set params before any send or fetch call; every query loop dereferences it and
 * throws NullPointerException while it is still null.
 */
public class BaseRemoteService {
    private String logTag = "CBaseRemoteServiceData";
    /**
     * Chunk size for readStream; the same array below is reused for every read this instance
     * makes.
     */
    private final int bufferSize = 1024;//网络传输，读流一般1024即可
    private byte[] buffer = new byte[bufferSize];
    /**
     * Added to the decoded query before hashing, so client and server must share it for the sign
     * value to match; it is never placed in the query itself.
     */
    private String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";//签名时附加的Key
    /**
     * Handed to QueryCipher.encrypt; buildSignedQuery returns null when this has no text.
     */
    private String encryptIv = "1111111111111111";//针对业务的对称加密向量（16位）
    protected Context context;
    private AssetManager assets;
    protected String requestTag;
    protected String baseUrl;
    /**
     * Replaced as a whole by each service method; send and fetch methods read it, and the send
     * methods also pass it on to RequestManager.
     */
    protected Hashtable<String, String> params;

    public BaseRemoteService(Context context) {
        this.context = context;
        assets = context.getAssets();
    }

    /**
     * Copies the whole stream into memory one chunk at a time and decodes it with the platform
     * default charset through ByteArrayOutputStream.toString(). On an IOException mid-read it
     * returns whatever was copied so far. The lock on buffer lets concurrent callers on one
     * instance share the array, one chunk at a time.
     */
    private String readStream(InputStream is) {
        int len;
        ByteArrayOutputStream bab = new ByteArrayOutputStream();
        try {
            while (true) {
                // 做为一个缓存池，同时只能读一个流
                synchronized (buffer) {
                    if ((len = is.read(buffer)) != -1) {
                        bab.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bab != null) {
                try {
                    bab.flush();
                    bab.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.reset();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bab.toString();
    }

    /**
     * @param params:Hashtable的setValue的参数都是UTF8编码后的字符集对象——一般GET、POST请求时，所有参数值都是Encode后的
     * @param encryptKey：签名时附加的Key
     * @param encryptIv：对称加密向量
     * @Description 对原始参数进行排序、签名，最后返回对称加密后的query
     */
    private String buildSignedQuery(Map<String, String> params, String encryptKey, String encryptIv) {
        String result = null;
        // Returns null for null or empty params, or when the key or the iv lacks text; callers
        // then pass that null on as the query.
        if (!(params != null && params.size() != 0 && StringCheck.hasText(encryptKey) && StringCheck.hasText(encryptIv))) {
            return result;
        } else {
            String keyString;
            List<String> keys = new ArrayList<String>(params.keySet());
            // String natural order compares UTF-16 code units, so uppercase keys sort before
            // lowercase ones; the server has to sort the same way or the sign will not match.
            Collections.sort(keys);//对从Map中获取的keys进行排序，便于签名
            String key;
            String value;
            int count = keys.size();
            String originalQuery = "";
            String decodeOriginalQuery = "";
            for (int i = 0; i < count; i++) {
                key = keys.get(i);
                value = params.get(key);
                // The last pair gets no trailing ampersand, so for example {b=x%20y, a=1} becomes
                // a=1&b=x%20y in originalQuery and a=1&b=x y in decodeOriginalQuery.
                if (i == count - 1) {
                    originalQuery += key + "=" + value;
                    try {
                        decodeOriginalQuery += key + "=" + URLDecoder.decode(value, Charset.UTF8.getValue());
                    } catch (UnsupportedEncodingException e) {
                        // If decoding throws, that pair is left out of the signed text while it
                        // stays in the query.
                        e.printStackTrace();
                    }
                } else {
                    originalQuery += key + "=" + value + "&";
                    try {
                        decodeOriginalQuery += key + "=" + URLDecoder.decode(value, Charset.UTF8.getValue()) + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The sign is computed over the decoded pairs plus encryptKey but appended to the
            // encoded query; continuing the example, the result is a=1&b=x%20y&sign= followed by
            // the md5 of "a=1&b=x y" plus the key. Because it is added after sorting, sign always
            // comes last.
            originalQuery += "&" + "sign" + "=" + SignatureBuilder.md5(decodeOriginalQuery + encryptKey);
            AppUtils.logByLevel(logTag, "i", "==原始值decode为：" + decodeOriginalQuery);
            AppUtils.logByLevel(logTag, "i", "==签名和加密为：" + originalQuery);
            // Only the iv goes to QueryCipher; the whole query, sign included, is encrypted into
            // the single string returned.
            keyString = QueryCipher.encrypt(originalQuery, encryptIv);
            return keyString;
        }
    }

    //包内 读Assets本地预存的JSON文本=============================================================================
    protected String readAssetFile(String categoryAndFileName) {
        String jsonAsText = "";
        try {
            // Asset names are relative to data/, so readAssetFile("Common/x.txt") opens
            // data/Common/x.txt; a missing file is logged and yields an empty string.
            InputStream inputStream = assets.open("data/" + categoryAndFileName);
            jsonAsText = readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonAsText;
    }

    //包内==发送HTTP请求=GET==========================================================================================
    protected void sendGet(String mockData) {
        StringBuffer strBufForRequestUrl = new StringBuffer(500);
        int i = 0;
        String strForRequestUrl;
        // Builds the readable, still-encoded query only for the log line; Hashtable iteration
        // order is unspecified, so this text may list keys in a different order from the signed
        // one.
        for (Iterator<?> iter = params.entrySet().iterator(); iter.hasNext(); i++) {
            if (i != 0)
                strBufForRequestUrl.append("&");
            Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
            strBufForRequestUrl.append(String.valueOf(element.getKey()));
            strBufForRequestUrl.append("=");
            strBufForRequestUrl.append(String.valueOf(element.getValue()));
        }
        strForRequestUrl = baseUrl + "?" + strBufForRequestUrl;
        AppUtils.logByLevel(logTag, "i", "=="+"加encode后"+"==HTTP请求地址为：" + strForRequestUrl);
        //最终请求的URL
        String encodeQuery = buildSignedQuery(params, encryptKey, encryptIv);
        strForRequestUrl = baseUrl + "?" + encodeQuery;
        AppUtils.logByLevel(logTag, "i", "==" + "最终加密后" + "==HTTP请求地址为：" + strForRequestUrl);
        // Null goes in the POST-parameter slot and the encrypted query in the query slot; params
        // is also passed as the last argument.
        RequestManager.getInstance().requestAsync(context, requestTag, baseUrl, null, encodeQuery, mockData, params);
    }

    //包内==发送HTTP请求=GET=========================================================================================
    protected String fetchGet(String mockData) {
        // Synchronous twin of sendGet: it builds the same signed, encrypted query but returns the
        // HttpRequester.execute response text to the caller.
        StringBuffer strBufForRequestUrl = new StringBuffer(500);
        int i = 0;
        String strForRequestUrl;
        for (Iterator<?> iter = params.entrySet().iterator(); iter.hasNext(); i++) {
            if (i != 0)
                strBufForRequestUrl.append("&");
            Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
            strBufForRequestUrl.append(String.valueOf(element.getKey()));
            strBufForRequestUrl.append("=");
            strBufForRequestUrl.append(String.valueOf(element.getValue()));
        }
        strForRequestUrl = baseUrl + "?" + strBufForRequestUrl;
        AppUtils.logByLevel(logTag, "i", "=="+"加encode后"+"==HTTP请求地址为：" + strForRequestUrl);
        //最终请求的URL
        String encodeQuery = buildSignedQuery(params, encryptKey, encryptIv);
        strForRequestUrl = baseUrl + "?" + encodeQuery;
        AppUtils.logByLevel(logTag, "i", "==" + "最终加密后" + "==HTTP请求地址为：" + strForRequestUrl);
        return HttpRequester.execute(baseUrl, null, encodeQuery, Charset.UTF8.getValue());
    }

    //包内==发送HTTP请求=POST==========================================================================================
    protected void sendPost(String mockData) {
        // Unlike the GET methods, nothing is signed or encrypted: params goes to requestAsync as
        // the POST parameters with a null query, and this loop again only feeds the log.
        StringBuffer strBufForRequestUrl = new StringBuffer(500);
        int i = 0;
        for (Iterator<?> iter = params.entrySet().iterator(); iter.hasNext(); i++) {
            if (i != 0)
                strBufForRequestUrl.append("&");
            Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
            strBufForRequestUrl.append(String.valueOf(element.getKey()));
            strBufForRequestUrl.append("=");
            strBufForRequestUrl.append(String.valueOf(element.getValue()));
        }
        String strForRequestUrl = baseUrl + "?" + strBufForRequestUrl;
        AppUtils.logByLevel(logTag, "i", "=="+"加encode后"+"==HTTP请求地址为：" + strForRequestUrl);
        RequestManager.getInstance().requestAsync(context, requestTag, baseUrl, params, null, mockData, params);
    }

    //包内==发送HTTP请求=POST=========================================================================================
    protected String fetchPost(String mockData) {
        // Synchronous POST: HttpRequester.execute gets the raw params map and a null query, and
        // its response text is returned.
        StringBuffer strBufForRequestUrl = new StringBuffer(500);
        int i = 0;
        for (Iterator<?> iter = params.entrySet().iterator(); iter.hasNext(); i++) {
            if (i != 0)
                strBufForRequestUrl.append("&");
            Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
            strBufForRequestUrl.append(String.valueOf(element.getKey()));
            strBufForRequestUrl.append("=");
            strBufForRequestUrl.append(String.valueOf(element.getValue()));
        }
        String strForRequestUrl = baseUrl + "?" + strBufForRequestUrl;
        AppUtils.logByLevel(logTag, "i", "=="+"加encode后"+"==HTTP请求地址为：" + strForRequestUrl);
        return HttpRequester.execute(baseUrl, params, null, Charset.UTF8.getValue());
    }


    //把String值通过UTF8编码转成字符串——GET方法里传递URL参数值时，需要。
    protected String urlEncode(String str) {
        // Returns an empty string for text StringCheck.hasText rejects; otherwise URLEncoder
        // output, where a space becomes + and & becomes %26, so "a b&c" gives a+b%26c, which
        // buildSignedQuery decodes back to a b&c before signing.
        String encodedStr = "";
        try {
            if (StringCheck.hasText(str)) {
                encodedStr = URLEncoder.encode(str, Charset.UTF8.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedStr;
    }

    //产生HTTP请求的附加基本参数=========================================================================
    public Hashtable<String, String> buildCommonParams() {
        // Returns a fresh table rather than touching this.params; callers add their own keys and
        // then assign it. Every value except os_type goes through urlEncode, so blank preferences
        // become empty values that still take part in signing as key= pairs.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("pack_name", urlEncode(String.valueOf(PrefsUtil.get(context, "pack_name", ""))));
        params.put("version_code", urlEncode(String.valueOf(PrefsUtil.get(context, "version_code", Integer.valueOf(0)))));
        params.put("version_name", urlEncode(String.valueOf(PrefsUtil.get(context, "version_name", ""))));
        params.put("screen_width", urlEncode(String.valueOf(PrefsUtil.get(context, "screen_width", ""))));
        params.put("screen_height", urlEncode(String.valueOf(PrefsUtil.get(context, "screen_height", ""))));
        params.put("brand", urlEncode(String.valueOf(PrefsUtil.get(context, "brand", ""))));
        params.put("model", urlEncode(String.valueOf(PrefsUtil.get(context, "model", ""))));
        params.put("mac", urlEncode(String.valueOf(PrefsUtil.get(context, "mac", ""))));
        params.put("imei", urlEncode(String.valueOf(PrefsUtil.get(context, "imei", ""))));
        params.put("ca", urlEncode(String.valueOf(PrefsUtil.get(context, "ca", ""))));
        params.put("channelid", urlEncode(String.valueOf(PrefsUtil.get(context, "channelid", ""))));
        params.put("imsi", urlEncode(AppUtils.getEmptyText(context)));
        params.put("os_type", "android");
        params.put("network", urlEncode(AppUtils.getNetworkTypeName(context)));
        // DefaultValues.Default is the fallback passed in when no stored user id is read.
        params.put("uid", urlEncode(String.valueOf(PreferenceUtils.get(context, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue())))));
        String uid = urlEncode(String.valueOf(PreferenceUtils.get(context, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue()))));
        params.put("login_token", urlEncode(String.valueOf(PreferenceUtils.get(context, "login_token", StringFlag.Default.getValue()))));
        return params;
    }

    //返回map的value是encode后的请求URL
    public String buildRequestUrl(Hashtable<String, String> params) {
        // Returns only the query part, starting with a question mark; the caller supplies the host
        // and path.
        StringBuffer strBufForRequestUrl = new StringBuffer(500);
        int i = 0;
        for (Iterator<?> iter = params.entrySet().iterator(); iter.hasNext(); i++) {
            if (i != 0)
                strBufForRequestUrl.append("&");
            Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
            strBufForRequestUrl.append(String.valueOf(element.getKey()));
            strBufForRequestUrl.append("=");
            strBufForRequestUrl.append(String.valueOf(element.getValue()));
        }
        //加encode后的URL
        String strForRequestUrl = "?" + strBufForRequestUrl;
        AppUtils.logByLevel(logTag, "i", "=="+"加encode后"+"==HTTP请求所有基本参数为：" + strForRequestUrl);
        //最终加密签名后的URL
        String encodeQuery = buildSignedQuery(params, encryptKey, encryptIv);
        // The encrypted query travels as a single getParams value, so it is URL-encoded again;
        // otherwise any &, = or + in it would split or change the outer parameter.
        strForRequestUrl = "?" + "getParams" + "=" + urlEncode(encodeQuery);
        AppUtils.logByLevel(logTag, "i", "==" + "最终加密后" + "==HTTP请求地址为：" + strForRequestUrl);
        return strForRequestUrl;
    }

    /**
     * Hook for subclasses; this version hands the text back unchanged.
     */
    protected String parseResponse(String mockData) {
        return mockData;
    }
}
