/*
 * Sends three read requests about one served item: its detail, its YyServe data and a paged
 * message list. Each method sets the inherited baseUrl, requestTag and params fields on this
 * instance and then calls sendGet, so one call's values stay on the object until the next call
 * replaces them. AppConfig's httpType picks the source. When it equals ServerEnv.Http's value the
 * request goes out as sendGet(null); otherwise the text readAssetFile returns for a fixed path is
 * passed to sendGet and logged. Exceptions are caught and printed, so callers get no error back.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class DetailServiceClient extends BaseRemoteService {

    private String logTag = "RemoteServiceData";

    public DetailServiceClient(Context context) {
        super(context);
    }

    /**
     * 加载服务详情
     *
     * @param requestTag 请求标识
     * @param serveId    服务ID
     */
    public void loadServerDetail(String requestTag, Long serveId) {

        try {

            baseUrl = ApiUrl.getServerDetail.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            // String.valueOf on a Long gives its decimal text, so 1024 becomes "1024". A null
            // serveId becomes the text "null" rather than throwing, and is encoded like any other
            // value.
            localParams.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(serveId)));
            this.params = localParams;

            // Only an exact match with ServerEnv.Http's value goes to the network. Any other
            // httpType, including null, takes the asset branch.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "DetailService/getServerDetail.txt";
                // The asset text takes the place of a live response: sendGet receives it as its
                // argument instead of null.
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 DetailService/getServerDetail 为：" + data);
            }

        } catch (Exception e) {
            // A failure is only printed and the method returns normally; baseUrl and any other
            // fields assigned before the failure stay set on the instance.
            e.printStackTrace();
        }
    }

    /**
     * 加载YyServe服务
     *
     * @param requestTag 请求标识
     * @param serveId    服务ID
     * @param nickname   未使用
     */
    public void loadYyServe(String requestTag, Long serveId, String nickname) {

        try {

            // Builds the same params as loadServerDetail; only the endpoint and the asset path
            // differ.
            baseUrl = ApiUrl.getYyServe.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(serveId)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "DetailService/getYyServe.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 DetailService/getYyServe 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载服务的详情对话列表
     *
     * @param requestTag 请求标识
     * @param serveId    服务ID
     * @param offset     分页偏移量
     * @param latestTime 最新数据返回时间
     */
    public void loadMessageList(String requestTag, String serveId, int offset, String latestTime) {

        try {

            baseUrl = ApiUrl.getMessages.getPath();
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            // latestTime goes straight into urlEncode, while offset is first turned into text, so
            // offset 0 is sent as "0".
            localParams.put(ParamKey.latestTime.getValue(), urlEncode(latestTime));
            localParams.put(ParamKey.serveId.getValue(), urlEncode(serveId));
            // requestTag is assigned after params here, but the two methods above assign it first;
            // either way both are set before sendGet.
            this.requestTag = requestTag;
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "DetailService/getMessageList.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 DetailService/getMessageList 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
