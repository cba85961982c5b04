/*
 * Requests the system dictionary. It sets the inherited baseUrl, requestTag and params fields
 * first, since sendGet is called only after they are set. The configured httpType decides whether
 * sendGet receives null or the text of a bundled asset file.
 */
package com.misano.circle.V500;

import android.content.Context;

/**
 * 与服务器的交互
 */
public class RemoteSystemCodeService extends BaseRemoteService {
    private String logTag = "RemoteServiceData";

    public RemoteSystemCodeService(Context context) {
        super(context);
    }

    /**
     * 获取系统字典数据
     *
     * @param tag 回调时的tag
     */
    public void getYcSystemCode(String tag) {
        try {
            baseUrl = ApiUrl.getYcSystemCode.getPath();
            // The caller's tag is stored so the reply callback can be matched to this request.
            requestTag = tag;
            params = buildCommonParams();
            // In the Http environment sendGet gets null; in any other environment it gets the
            // asset text as the reply.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String result = readAssetFile("YC/Common/YcSystemCode.txt");
                sendGet(result);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YC/Common/YcSystemCode 为：" + result);
            }
        } catch (Exception e) {
            // Failures, including a missing asset, are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
