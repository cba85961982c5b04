/*
 * Parses raw JSON replies for the service list, service messages, likes, share content and the
 * liked, viewed or visitor user lists into typed ResponseVO objects. Each method logs the text
 * under a label through the inherited logDecoded, then, only when StringUtils.isNotEmpty accepts
 * it, replaces a default-constructed ResponseVO with the fastjson result. The TypeReference
 * subclass passed to fastjson carries the payload type and stores this instance as owner. Any
 * parse exception is printed and swallowed, leaving the default object.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.model.Service.ZanUserVO;
import com.zenvetro.hm.model.ServiceMessage.ServiceMsgVO;
import com.zenvetro.hm.model.myself.ShareContentBO;

/**
 * 服务相关的API
 */

public class ServiceApi2 extends DecodedDataLogger {
	public ServiceApi2(Context context) {
		super(context);
	}

	/**
	 * 获取服务列表
     */
	public ResponseVO<ServiceHomeVO> getServiceList(String json){
		logDecoded(json, "服务 - 列表");
		ResponseVO<ServiceHomeVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ServiceHomeRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 获取服务列表
     */
	public ResponseVO<ServiceMsgVO> getServiceMessages(String json){
		// Shares its log label with getServiceList, so the two calls are not told apart by label
		// in the log.
		logDecoded(json, "服务 - 列表");
		ResponseVO<ServiceMsgVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ServiceMsgRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 服务点赞
     */
	public ResponseVO<ServiceHomeBO> getServiceLikes(String json){
		logDecoded(json, "服务点赞 ");
		// The payload type here is ServiceHomeBO, not the ServiceHomeVO of getServiceList.
		ResponseVO<ServiceHomeBO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ServiceLikeRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 分享的资料
     */
	public ResponseVO<ShareContentBO> getShareContent(String json){
		logDecoded(json, "分享的资料");
		ResponseVO<ShareContentBO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				// ServiceShareRef targets the same type as ShareContentRef but holds this
				// ServiceApi2 as owner.
				result = JSONObject.parseObject(json, new ServiceShareRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 赞过的人，浏览过的人，来访人 - 列表
	 */
	public ResponseVO<ZanUserVO> getZanUsers(String json){
		logDecoded(json, "赞过的人，浏览过的人，来访人 - 列表");
		ResponseVO<ZanUserVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ZanUserRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
