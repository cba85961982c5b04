/*
 * Turns raw JSON replies for shop calls into typed ResponseVO objects. Each method first hands the
 * text and a label to the inherited logDecoded, then parses with fastjson through a TypeReference
 * subclass, whose type argument keeps the generic payload type that erasure would otherwise lose.
 * Input that fails the emptiness check, or any exception while parsing, leaves the
 * default-constructed ResponseVO as the result.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.model.shop.ShopPhoto;
import com.zenvetro.hm.model.user.UserVO;

/**
 * 我的店铺相关接口
 */

public class MyShopApi extends DecodedDataLogger {
	public MyShopApi(Context context) {
		super(context);
	}

	/**
	 * 我的服务信息
     */
	public ResponseVO<ServiceHomeVO> getMyServices(String json){
		logDecoded(json, "我的服务信息");
		ResponseVO<ServiceHomeVO> result = new ResponseVO<>();

		// Rejected text skips parsing, so the caller gets the default-constructed ResponseVO
		// rather than an exception.
		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new MyServiceRef(this));
			} catch (Exception e) {
				// The failure is printed and swallowed; result keeps the default object.
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 获取 店铺 - 指定用户照片列表
     */
	public ResponseVO<ShopPhoto> getShopPhotos(String json){
		logDecoded(json, "获取 店铺 - 指定用户照片列表");
		ResponseVO<ShopPhoto> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ShopPhotoListRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 获取 店铺 - 指定用户个人资料信息
     */
	public ResponseVO<UserVO> getShopUserInfo(String json){
		logDecoded(json, "获取 店铺 - 指定用户个人资料信息");
		ResponseVO<UserVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ShopUserRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
