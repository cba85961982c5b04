/*
 * Turns raw service-response strings into typed ResponseVO objects with fastjson: one for the
 * service detail and one for the instant-reserve reply. Both methods pass the text to the
 * inherited logDecoded, start from an empty ResponseVO and replace it only when parsing succeeds.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceDetail;
import com.zenvetro.hm.model.bean.CBaseServerBean;

/**
 *  服务接口
 */
public class ServiceApi extends DecodedDataLogger {

    public ServiceApi(Context context) {
        super(context);
    }

    /**
     * 获取服务详情
     */
    public ResponseVO<ServiceDetail> requestServiceDetail(String originalData) {

        // Logged before the blank check. Blank input or a parse failure returns the empty
        // ResponseVO built on the next line.
        logDecoded(originalData, "服务详情");
        ResponseVO<ServiceDetail> response = new ResponseVO<ServiceDetail>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                response = JSONObject.parseObject(
                        originalData, new ServiceDetailTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 立即预约
     */
    public ResponseVO<CBaseServerBean> requestInstantReserve(String originalData) {

        // Same contract as requestServiceDetail, with a CBaseServerBean payload.
        logDecoded(originalData, "立即预约");
        ResponseVO<CBaseServerBean> response = new ResponseVO<CBaseServerBean>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // InstantReserveTypeRef receives this only to satisfy its constructor. It does not
                // keep the reference.
                response = JSONObject.parseObject(
                        originalData, new InstantReserveTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
