/*
 * Converts the raw home-page service-list response text into a ResponseVO<UserAndServerListBO>.
 * The text is passed to the inherited logDecoded first, and an empty ResponseVO is returned when
 * the text fails the blank check or parsing throws.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO;

/**
  * 首页关于服务的接口
 */
public class HomeServiceApi extends DecodedDataLogger {

    public HomeServiceApi(Context context) {
        super(context);
    }

    /**
     * 获取首页的服务列表
     */
    public ResponseVO<UserAndServerListBO> requestHomeServices(String originalData) {

        logDecoded(originalData, "首页的服务列表");
        ResponseVO<UserAndServerListBO> response = new ResponseVO<UserAndServerListBO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // HomeServiceTypeRef carries the nested generic type that fastjson needs to build
                // the payload.
                response = JSONObject.parseObject(
                        originalData, new HomeServiceTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

}
