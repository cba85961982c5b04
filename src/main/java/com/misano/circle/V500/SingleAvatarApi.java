/*
 * Parses the raw JSON reply to a single avatar change into ResponseVO<NoDataBean>. It logs the
 * string with a label through the inherited logDecoded, then parses with SingleAvatarTypeRef only
 * when the string is non-empty.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;

/**
 * 头像的消息处理
 */
public class SingleAvatarApi extends DecodedDataLogger {
    public SingleAvatarApi(Context context) {
        super(context);
    }

    public ResponseVO<NoDataBean> updateAvatar(String result) {
        logDecoded(result, "单独头像修改");

        // Returned as is for a null or empty string, or when parsing throws.
        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new SingleAvatarTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }
}
