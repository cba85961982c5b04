/*
 * Turns a raw appointment-list reply into a ResponseVO<OrderVO>: logDecoded logs it first, then
 * fastjson parses it through AppointmentListTypeRef, whose subclassing keeps the OrderVO type
 * argument visible at runtime.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OrderVO;

public class AppointmentListApi extends DecodedDataLogger {
    public AppointmentListApi(Context context) {
        super(context);
    }
    public ResponseVO<OrderVO> fetchAppointments(String result) {
        // Logging runs before the empty check, so null or empty replies are logged too.
        logDecoded(result, "约会列表");

        // Returned unchanged when result is null or empty, or when fastjson throws.
        ResponseVO<OrderVO> responseVO = new ResponseVO<OrderVO>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new AppointmentListTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }
}
