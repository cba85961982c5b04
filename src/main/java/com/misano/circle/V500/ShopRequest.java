/*
 * Builds the shop requests for the server list, the photo list and the shop info. Each one sends
 * serverUid, offset and latestTime on top of the common parameters. requestShopInfo also reads the
 * stored user uid from preferences, and when that uid equals the requested one it switches to the
 * own-shop path. In all three methods, httpType decides whether sendGet gets null or canned text
 * from a Shop/ asset file. The fields must be set before sendGet, and each method sets them in its
 * own order.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * Shop requests. Each call overwrites the inherited baseUrl, requestTag and params before sendGet,
 * and exceptions are printed and swallowed.
 */
public class ShopRequest extends BaseRemoteService {
    /**
     * The tag is used only for the log lines written when canned asset text is returned.
     */
    private String logTag = "RemoteServiceData";

    public ShopRequest(Context mContext) {
        super(mContext);
    }

    public void requestShopServerList(String requestTag, Long server_uid, int offset, String latestTime) {
        try {
            String url = ApiUrl.getShopServerList.getPath();
            super.baseUrl = url;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            // String.valueOf on a null Long yields the text "null", so a null server_uid is still
            // sent, as that text.
            params.put(ParamKey.serverUid.getValue(), urlEncode(String.valueOf(server_uid)));
            // The tag is set here, between parameter puts, which is later than in the other
            // methods but still before sendGet.
            super.requestTag = requestTag;
            // The int offset becomes decimal text, e.g. 0 is sent as "0".
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(latestTime));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // The list and the photo requests read the ...New.txt assets, whereas
                // requestShopInfo reads Shop/getShopSinfo.txt.
                String falseData = readAssetFile("Shop/getShopServerListNew.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Shop/getShopServerListNew \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestShopPhotoList(String requestTag, Long my_uid, int lastId, String mLatestTime) {
        try {
            String url = ApiUrl.getShopPhotoList.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.serverUid.getValue(), urlEncode(String.valueOf(my_uid)));
            // lastId is sent under the offset key, e.g. 37 becomes "37".
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(lastId)));
            // String.valueOf turns a null mLatestTime into the text "null". requestShopServerList
            // instead passes latestTime to urlEncode directly.
            params.put(ParamKey.latestTime.getValue(), urlEncode(String.valueOf(mLatestTime)));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("Shop/getShopPhotoListNew.txt");
                // The canned photo-list text is handed to sendGet first and logged after it
                // returns.
                sendGet(falseData);
                LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Shop/getShopPhotoListNew \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestShopInfo(String requestTag, Long server_uid, int offset, String latestTime) {
        try {
            String url = ApiUrl.getShopSinfo.getPath();
            super.baseUrl = url;
            // The stored uid falls back to DefaultValues.Default when absent. The cast assumes the
            // stored value is a Long.
            Long userUid = (Long) PreferenceUtils.get(context, "user_use_uid", DefaultValues.Default.getValue());
            // 查看的是自己的店铺
            if (userUid == server_uid || (userUid != null && userUid.equals(server_uid))) {
                url = ApiUrl.getShopSinfo_MyShop.getPath();
                super.baseUrl = url;
            }
            // The tag is assigned after the path is settled, so the tag is the same whichever path
            // was chosen.
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(latestTime));
            // A null server_uid is still sent, as the text "null"; it also matches a null stored
            // uid in the check above.
            params.put(ParamKey.serverUid.getValue(), urlEncode(String.valueOf(server_uid)));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("Shop/getShopSinfo.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Shop/getShopSinfo \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            // Failures, including a failed cast of the stored uid, end here and are only printed.
            e.printStackTrace();
        }
    }
}
