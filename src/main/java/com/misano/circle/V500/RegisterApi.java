/*
 * Parses registration replies for profile submission and phone binding into typed ResponseVO
 * objects, logging each raw text first. Both methods return the default-constructed ResponseVO
 * when the text is rejected or parsing throws. When the configured environment equals the test
 * value, submitRegisterProfile also overwrites the parsed user's uid with the number cached under
 * the registration-phone key.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.user.UserVO;

/**
 * 注册相关接口
 */

public class RegisterApi extends DecodedDataLogger {
	/**
	 * Kept for the OperDataCache lookup in submitRegisterProfile.
	 */
	private Context context2;

	public RegisterApi(Context context) {
		super(context);
		this.context2 = context;
	}

	/**
	 * 注册  填写资料
     */
	public ResponseVO<UserVO> submitRegisterProfile(String json){
		logDecoded(json, "注册  填写资料");
		ResponseVO<UserVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new RegisterProfileRef(this));

				// In the test environment the uid is taken from the cached registration phone number
				if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {
					String mobile = (String) OperDataCache.get(context2, "user_register_mobile_phone", "");

					// A cached value that is not a decimal long makes parseLong throw; the catch
					// swallows it, but result already holds the parsed reply, which is returned
					// without the uid change.
					Long uid = Long.parseLong(mobile);
					// A missing data or user object throws here and is swallowed the same way,
					// again returning the parsed reply unchanged.
					result.getData().getUser().setUid(uid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 注册  绑定手机号
     */
	public ResponseVO<CValidCodeBean> bindMobilePhone(String json){
		logDecoded(json, "注册  绑定手机号");
		ResponseVO<CValidCodeBean> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new ValidCodeRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
