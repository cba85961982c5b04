/*
 * Sends the home-page list query, adding ten filter and paging values to the common params, and
 * picks between a live GET and asset text by httpType. In asset mode the file is chosen from the
 * offset, and a refresh request tag overrides that choice with a separate refresh file. Exceptions
 * are caught and printed.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class HomeServerListClient extends BaseRemoteService {

    private String logTag = "RemoteServiceData";

    public HomeServerListClient(Context context) {
        super(context);
    }

    /**
     * 加载首页服务列表
     *
     * @param requestTag  请求标识
     * @param sex         性别
     * @param age         年龄
     * @param height      身高
     * @param emotion     感情状况
     * @param serve_code  服务分类
     * @param province    省
     * @param city        市
     * @param payer       下单人
     * @param offset      分页偏移量
     * @param latest_time 最后刷新时间
     */
    public void loadHomeServerList(String requestTag, String sex, String age, String height, String emotion, String serve_code, String province, String city, String payer, int offset, String latest_time) {

        try {

            baseUrl = ApiUrl.getHomeServerList.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.sex.getValue(), urlEncode(sex));
            localParams.put(ParamKey.age.getValue(), urlEncode(age));
            localParams.put(ParamKey.height.getValue(), urlEncode(height));
            localParams.put(ParamKey.emotion.getValue(), urlEncode(emotion));
            // The serve_code argument is sent under the serve_content key.
            localParams.put(ParamKey.serve_content.getValue(), urlEncode(serve_code));
            localParams.put(ParamKey.province.getValue(), urlEncode(province));
            localParams.put(ParamKey.city.getValue(), urlEncode(city));
            localParams.put(ParamKey.payer.getValue(), urlEncode(payer));
            // offset is the only int here; 20 becomes "20" before encoding.
            localParams.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            localParams.put(ParamKey.latestTime.getValue(), urlEncode(latest_time));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename;

                // A non-default offset selects a numbered file, so offset 20 reads
                // "Home/getHomeServer20.txt". The default offset reads the unnumbered file.
                if (offset != FlagType.Default.getValue()) {
                    filename = "Home/getHomeServer" + offset + ".txt";
                } else {
                    filename = "Home/getHomeServer.txt";
                }

                String data = readAssetFile(filename);

                // For the refresh action code the refresh file's text replaces data. The
                // offset-based file has already been read by this point, and its text is dropped.
                if (ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode().equals(requestTag)) {
                    filename = "Home/getHomeServerRefresh.txt";
                    data = readAssetFile(filename);
                }
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Home/getHomeServer 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
