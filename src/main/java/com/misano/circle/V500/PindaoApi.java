/*
 * Builds and dispatches the topic-channel requests: paging the new or followed list, detail,
 * search, follow, create, and the home ads, notices and channel list. Each method sets the
 * inherited baseUrl and requestTag, then stores a Hashtable from buildCommonParams() plus
 * url-encoded extras in this.params before calling sendGet. AppConfig's httpType chooses between
 * sendGet(null) and sendGet with a bundled Pindao asset. Exceptions are printed and swallowed.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * 品道相关接口
 */
public class PindaoApi extends BaseRemoteService {
    /**
     * Log tag used when each canned asset response is logged.
     */
    private String logTag = "RemoteServiceData";

    /**
     * Passes the Context straight to BaseRemoteService.
     */
    public PindaoApi(Context context) {
        super(context);
    }

    //加载更多
    public void requestPindaoMore(String requestTag, int offset, String earliestTime, boolean isNew) {
        try {
            // isNew picks the endpoint: true goes to getPindaoNewMore, false to getPindaoMyMore.
            // The parameters and canned asset are the same either way.
            if(isNew){
                baseUrl = ApiUrl.getPindaoNewMore.getPath();
            }else{
                baseUrl = ApiUrl.getPindaoMyMore.getPath();
            }
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            // earliestTime is sent under the latestTime key with the offset, e.g. offset 20
            // becomes "20".
            params.put(ParamKey.latestTime.getValue(), urlEncode(earliestTime));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getPindaoMore.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据getPindaoMore.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //品道详情
    public void requestPindaoInfo(String requestTag, String topicId) {
        try {
            baseUrl = ApiUrl.getPindaoInfo.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // topicId is the only extra parameter besides the common ones.
            params.put(ParamKey.topicId.getValue(), urlEncode(topicId));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getPindaoInfo.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据getPindaoInfo.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //搜索品道
    public void requestPindaoSearch(String requestTag,String content, int offset, String earliestTime,String searchType) {
        try {
            // searchType must be non-null; a null throws here, is caught below, and nothing is
            // sent.
            if(searchType.equals(SortKey.Category.getValue())){
                baseUrl = ApiUrl.getSearchPindaosType.getPath();
            }else{
                baseUrl = ApiUrl.getSearchPindaos.getPath();
            }
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(earliestTime));
            // Name search sends content as topicName to getSearchPindaos. Category search sends it
            // as categoryCode to getSearchPindaosType. Any other searchType goes to
            // getSearchPindaos with only offset and latestTime.
            if(searchType.equals(SortKey.Name.getValue())){
                params.put(ParamKey.topicName.getValue(), urlEncode(content));
            }
            if(searchType.equals(SortKey.Category.getValue())){
                params.put(ParamKey.categoryCode.getValue(), urlEncode(content));
            }
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getPindaoSearch.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据getPindaoSearch.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关注品道
    public void requestPindaoFocus(String requestTag, String topicId, String careStatus) {
        try {
            baseUrl = ApiUrl.getPindaoFocus.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.topicId.getValue(), urlEncode(topicId));
            // careStatus is passed through unchanged, so the caller's value alone decides follow
            // versus unfollow.
            params.put(ParamKey.careStatus.getValue(), urlEncode(careStatus));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getPindaoFocus.txt");
                sendGet(dataResponse);
                // The log text names getPindaoInfo.txt although the asset read is
                // getPindaoFocus.txt.
                AppUtils.logByLevel(logTag, "i", "返回的假数据getPindaoInfo.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建品道
    public void requestPindaoCreate(String requestTag, String title,String remark,int categoryCode,String payerCode) {
        try {
            baseUrl = ApiUrl.getPindaoCreate.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // The int category code becomes decimal text, e.g. 3 becomes "3". The title goes out
            // under the name key and the remark under intro.
            params.put(ParamKey.categoryCode.getValue(), urlEncode(String.valueOf(categoryCode)));
            params.put(ParamKey.payerCode.getValue(), urlEncode(payerCode));
            params.put(ParamKey.name.getValue(), urlEncode(title));
            params.put(ParamKey.intro.getValue(), urlEncode(remark));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getPindaoCreate.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据getPindaoCreate.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取首页广告
    public void getHomeAd(String requestTag) {
        try {
            baseUrl = ApiUrl.getHOmeAd.getPath();
            this.requestTag = requestTag;
            // Home ads, notices and the home channel list take only the common parameters.
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getHomeAd.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据getHomeAd.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取通知列表
    public void getHomeNotices(String requestTag) {
        try {
            baseUrl = ApiUrl.getNoticesList.getPath();
            this.requestTag = requestTag;
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Pindao/getHomeNotices.txt");
                sendGet(dataResponse);
                // This log line lacks the "返回的假数据" prefix used by the other methods, so searches
                // for that prefix will miss it.
                AppUtils.logByLevel(logTag, "i", "getHomeNotices.txt为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取品道列表
    public void getHomePindaoList(String requestTag) {
        try {
            baseUrl = ApiUrl.getHomePindaos.getPath();
            this.requestTag = requestTag;
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // Canned home list comes from Pindao/getHomePindaoList.txt outside Http mode.
                String dataResponse = readAssetFile("Pindao/getHomePindaoList.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Pindao/getHomePindaoList 为：" +dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
