/*
 * Sends click, share and registration reports. Each method sets the inherited baseUrl from a path
 * constant, sets requestTag, and builds params from buildCommonParams plus any URL-encoded report
 * values. It then calls sendGet: with null when httpType matches ServerEnv.Http, otherwise with
 * canned text from an asset file, which is logged afterwards. All eight methods read the same
 * asset file, SendClickData/sendRegisterClick.txt, so in the canned branch every report returns
 * the same text. Exceptions are printed and swallowed, and callers cannot tell whether a report
 * was sent.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * 点击之后,网络发生的事
 */
public class ClickReportRequest extends BaseRemoteService {
    /**
     * This tag is used only in the log lines written when canned asset text is returned.
     */
    private String logTag = "RemoteServiceData";

    public ClickReportRequest(Context mContext) {
        super(mContext);
    }

    /**
     * Reports a banner click. reportContent is URL-encoded and sent under the reportContent key.
     */
    public void reportAdBannerClick(String requestTag, String reportContent) {
        try {
            // The endpoint comes only from this path constant; the parameter set alone does not
            // distinguish a banner click from an admin notification click.
            String url = ApiUrl.sendAdBannerClick.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.reportContent.getValue(), urlEncode(reportContent));
            super.params = params;
            // With ServerEnv.Http's value on the left of equals, a null httpType selects the asset
            // branch rather than throwing.
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // Every report method in this class reads this same file, so the canned response
                // does not depend on which event was reported.
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            // Failures in reading the asset, encoding or sending are all caught here and only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * mServeUid is converted to decimal text before encoding, e.g. 1024L becomes "1024".
     * reportContent is sent under shareToken, not reportContent.
     */
    public void reportShareClickService(String requestTag, String reportContent,
                                        long mServeUid, String mShareType) {
        try {
            String url = ApiUrl.sendShareClickService.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.shareToken.getValue(), urlEncode(reportContent));
            // A negative uid keeps its sign in the text, e.g. -5L is sent as "-5" before encoding.
            params.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(mServeUid)));
            params.put(ParamKey.shareType.getValue(), urlEncode(mShareType));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                // A live request carries shareToken, serveId and shareType on top of the common
                // keys.
                sendGet(null);
            } else {
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This sends the same shareToken and shareType as reportShareClickService, but no serveId,
     * because no service is involved.
     */
    public void reportShareClickTaoxin(String requestTag, String reportContent,
                                       String mShareType) {
        try {
            // This path constant selects the app-share click endpoint, as opposed to the
            // per-service one.
            String url = ApiUrl.sendShareClickTaoxinApp.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.shareToken.getValue(), urlEncode(reportContent));
            params.put(ParamKey.shareType.getValue(), urlEncode(mShareType));
            // The table holds only the common keys plus shareToken and shareType.
            super.params = params;
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click on an admin notification. Apart from the path, the parameters are the same
     * as in reportAdBannerClick.
     */
    public void reportAdminNotifyClick(String requestTag, String reportContent) {
        try {
            // Only this path constant differs from reportAdBannerClick; the request tag is stored
            // the same way.
            String url = ApiUrl.sendAdminNotifyClick.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.reportContent.getValue(), urlEncode(reportContent));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                // As in the other reports, a live request passes null, and the inherited fields
                // set above describe the call.
                sendGet(null);
            } else {
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters match reportShareClickService exactly, so only the path separates a share
     * success from a share click.
     */
    public void reportShareSuccessService(String requestTag, String reportContent,
                                          long mServeUid, String mShareType) {
        try {
            // The path constant is the only part that marks this as a share success rather than a
            // share click.
            String url = ApiUrl.sendShareSuccessService.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.shareToken.getValue(), urlEncode(reportContent));
            // The uid is turned into decimal text and then encoded, e.g. 12L is sent as "12".
            params.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(mServeUid)));
            params.put(ParamKey.shareType.getValue(), urlEncode(mShareType));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters match reportShareClickTaoxin exactly, so only the path separates a success
     * from a click.
     */
    public void reportShareSuccessTaoxin(String requestTag, String reportContent,
                                         String mShareType) {
        try {
            // This path selects the app-share success endpoint, the counterpart of
            // sendShareClickTaoxinApp.
            String url = ApiUrl.sendShareSuccessTaoxinApp.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.shareToken.getValue(), urlEncode(reportContent));
            params.put(ParamKey.shareType.getValue(), urlEncode(mShareType));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a notice click. Apart from the path, it differs from reportAdminNotifyClick only in
     * sending the value under noticeId instead of reportContent.
     */
    public void reportNoticeClick(String requestTag, String reportContent) {
        try {
            String url = ApiUrl.sendNoticeClick.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            Hashtable<String, String> params = buildCommonParams();
            // reportContent is sent under the noticeId key, so callers must pass the notice id
            // here.
            params.put(ParamKey.noticeId.getValue(), urlEncode(reportContent));
            super.params = params;
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                // The log follows sendGet, so it appears only if the canned response was handed
                // over without an exception.
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the common parameters are sent; no extra key is added.
     */
    public void sendRegisterClick(String requestTag) {
        try {
            // This path constant is the only request-specific value here.
            String url = ApiUrl.sendRegisterClick.getPath();
            super.baseUrl = url;
            super.requestTag = requestTag;
            // 构建公共参数
            super.params = buildCommonParams();
            if (ServerEnv.Http.getValue().equals(
                    AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // This method's path shares its name with the asset file that all the other
                // reports in this class read.
                String falseData = readAssetFile("SendClickData/sendRegisterClick.txt");
                sendGet(falseData);
                LogUtil.log(logTag, "i",
                        "\u8fd4\u56de\u7684\u5047\u6570\u636e SendClickData/sendRegisterClick \u4e3a\uff1a" + falseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
