/*
 * Parses the server reply to a recorded share click into ResponseVO<NoDataBean>, logging the raw
 * text first and falling back to a default-constructed ResponseVO.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;

/**
 * 分享后的点击
 */

public class ShareClickApi extends DecodedDataLogger {
	public ShareClickApi(Context context) {
		super(context);
	}

	/**
	 * 给我们服务器记录
     */
	public ResponseVO<NoDataBean> recordShareClick(String json) {
		logDecoded(json, "分享点击事件  给我们服务器记录");
		ResponseVO<NoDataBean> result = new ResponseVO<>();

		// Skipped for rejected text; a parse exception is printed and the default object is
		// returned.
		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new NoDataRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
