/*
 * Parses the raw JSON reply holding dictionary data, such as service categories, into
 * ResponseVO<SystemCodeBO>. It logs the string with a label through the inherited logDecoded, then
 * parses with SystemCodeTypeRef only when the string is non-empty.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.syscode.SystemCodeBO;

/**
 * 字典信息的消息处理
 */

public class SystemCodeApi extends DecodedDataLogger {
    public SystemCodeApi(Context context) {
        super(context);
    }

    public ResponseVO<SystemCodeBO> fetchSystemCode(String result) {
        logDecoded(result, "字典信息（包含服务分类等等）");

        ResponseVO<SystemCodeBO> responseVO = new ResponseVO<>();
        // If the string is empty, or parsing throws, the empty ResponseVO made above is returned.
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new SystemCodeTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }
}
