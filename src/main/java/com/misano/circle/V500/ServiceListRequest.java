/*
 * Builds GET requests for a list of services, for sharing and praising a service, and for the
 * users who interacted with one. Each public method points the inherited baseUrl, requestTag and
 * params fields at one endpoint. It fills the common parameters plus its own, then calls sendGet.
 * When the configured httpType equals the Http environment value, sendGet receives null; otherwise
 * it receives the text of a bundled asset file as canned data, which is also logged. These fields
 * belong to this one instance, so each call replaces the settings left by the previous call.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class ServiceListRequest extends BaseRemoteService {
    /**
     * Tag passed to LogUtil for the log lines that echo the canned asset data.
     */
    private String logTag = "RemoteServiceData";

    public ServiceListRequest(Context mContext) {
        super(mContext);
    }

    /**
     * 分享服务具体内容的远程调用
     */
    public void requestServiceShare(String requestTag, long serve_uid) {
        try {
            String url = ApiUrl.getServiceShare.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            // The long id is turned into its decimal text before encoding, so 42 is sent as "42".
            params.put(ParamKey.serveId.getValue(), urlEncode("" + serve_uid));
            super.params = params;
            // Any httpType other than the Http value, null included, takes the asset branch,
            // because equals is called on the environment value.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("Service/getServiceShareInfo.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e getServiceShareInfo.txt\u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller receives no sign that the
            // request was not sent.
            e.printStackTrace();
        }
    }

    /**
     * 点赞服务的远程调用
     */
    public void requestServicePraise(String requestTag, long server_uid,int position) {
        try {
            String url = ApiUrl.getServicePraise.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.serveId.getValue(), urlEncode("" + server_uid));
            // position is sent as decimal text alongside the id, so 3 becomes "3".
            params.put(ParamKey.postion.getValue(), urlEncode("" + position));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("Service/getServicePraise.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Service/getServicePraise.txt \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestServiceList(String requestTag, String topicId, int offset, String latestTime) {
        try {
            String url = ApiUrl.getServiceLists.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.topicId.getValue(), urlEncode(topicId));
            // offset is sent as decimal text, so 20 becomes "20".
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(latestTime));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("Service/getServiceList.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Service/getServiceList.txt \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            // As in the other methods, a failure here is only printed and never reaches the
            // caller.
            e.printStackTrace();
        }
    }

    public void requestPraisePersons(String requestTag, String mServeUid, int lastId, String mLatestTime, String mInteractionType) {
        try {
            // The endpoint is chosen by interaction type; a value that matches neither Zan nor
            // ReView, null included, falls through to the visit-user endpoint.
            if (InteractionType.Zan.getValue().equals(mInteractionType)) {
                String url = ApiUrl.getZanUser.getPath();
                super.baseUrl = url;
            } else if (InteractionType.ReView.getValue().equals(mInteractionType)) {
                String url = ApiUrl.getVisibleUser.getPath();
                super.baseUrl = url;
            } else {
                String url = ApiUrl.getVisitUser.getPath();
                super.baseUrl = url;
            }
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.serveId.getValue(), urlEncode(mServeUid));
            // lastId is sent under the same offset key that the list request uses.
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(lastId)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(mLatestTime));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // All three interaction types read this single asset file when not in Http mode.
                String falseData = readAssetFile("Service/getServicePraisePerson.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e Service/getServicePraisePerson.txt \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
