/*
 * Parses the reply to a service submission into ResponseVO<CBaseUserAndServerBean>, logging the
 * raw text first and falling back to a default-constructed ResponseVO.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;

/**
 * 服务发布
 */

public class ServicePublishApi extends DecodedDataLogger {
	public ServicePublishApi(Context context) {
		super(context);
	}

	/**
	 * 服务发布 提交
     */
	public ResponseVO<CBaseUserAndServerBean> publishService(String json) {
		logDecoded(json, "服务发布提交");
		ResponseVO<CBaseUserAndServerBean> result = new ResponseVO<>();

		// Rejected text or a parse exception leaves the default object, so callers never receive
		// an exception from here.
		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ServicePublishRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
