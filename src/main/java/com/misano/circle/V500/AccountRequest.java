/*
 * Builds the account requests for a verification code, finishing registration and starting
 * registration, all sent through the inherited sendGet. Each method sets the inherited baseUrl,
 * requestTag and params, then calls sendGet. The params table starts from buildCommonParams, and
 * each extra value is URL-encoded before it is put in. When the configured httpType matches
 * ServerEnv.Http, sendGet gets null; any other value passes it text read from a named asset file,
 * which is then logged. Exceptions are printed and not rethrown, so callers get no failure signal
 * from these methods.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * 账户信息远程调用
 */
public class AccountRequest extends BaseRemoteService {
	/**
	 * The same tag text is used by the other request classes for their canned-data log lines.
	 */
	private String logTag = "RemoteServiceData";

	public AccountRequest(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取验证码远程调用
	 */
	public void requestVerificationCode(String requestTag, String mobile, String password, String validCode) {
		try {
			super.baseUrl = ApiUrl.getRegisterFinish.getPath();
			super.requestTag = requestTag;
			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.mobile.getValue(), urlEncode(mobile));
			params.put(ParamKey.passwd.getValue(), urlEncode(AesCipher.encrypt("YOUR_AES_KEY_16B", password)));
			params.put(ParamKey.validCode.getValue(), urlEncode(validCode));
			super.params = params;

			// The constant sits on the left of equals, so a null httpType takes the asset branch
			// instead of throwing.
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String falseData = readAssetFile("Login/getVerification_code_isok.txt");
				sendGet(falseData);
				// This log runs only after sendGet returns; if sendGet throws, the catch runs
				// instead and nothing is logged.
				LogUtil.log(logTag, "i",
						"\u8fd4\u56de\u7684\u5047\u6570\u636e Login/getVerification_code_isok \u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			// The exception is only printed; any baseUrl, requestTag or params assigned before the
			// failure stay on the instance.
			e.printStackTrace();
		}
	}

	/**
	 * 完成注册远程调用
	 */
	public void finishRegister(String requestTag, String mobile, String password, String validCode, String countryCode) {
		try {
			String url = ApiUrl.getRegisterFinish.getPath();
			super.baseUrl = url;
			super.requestTag = requestTag;

			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.mobile.getValue(), urlEncode(mobile));
			// The password is AES-encrypted first and then URL-encoded. The passwd parameter
			// therefore carries only the encoded ciphertext, never the plain text.
			params.put(ParamKey.passwd.getValue(), urlEncode(AesCipher.encrypt("YOUR_AES_KEY_16B", password)));
			params.put(ParamKey.validCode.getValue(), urlEncode(validCode));
			super.params = params;
			// The same httpType switch decides between a live request and the canned
			// Register/getRegisterFinish.txt text.
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String falseData = readAssetFile("Register/getRegisterFinish.txt");
				sendGet(falseData);
				LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Register/getRegisterFinish \u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始注册
	 */
	public void startRegister(String requestTag, String token, String mPhoneNumber, String mCountryCode, String icon, String mNickName, String sex, String summary, String holdCardPic, String idCardPic, int mSelectKey) {
		try {
			String url = ApiUrl.getRegisterStart.getPath();
			super.baseUrl = url;
			// When mSelectKey equals the LoginActivity page code, the getRegisterStart_FromLogin
			// path replaces getRegisterStart. Any other key keeps the default path set just above.
			if (PageCode.LoginActivity.getCode() == mSelectKey) {
				url = ApiUrl.getRegisterStart_FromLogin.getPath();
				super.baseUrl = url;
			}
			// The tag is assigned only after the path choice above, and both are set before
			// sendGet runs.
			super.requestTag = requestTag;

			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.icon.getValue(), urlEncode(icon));
			params.put(ParamKey.nickname.getValue(), urlEncode(mNickName));
			params.put(ParamKey.sex.getValue(), urlEncode(sex));
			params.put(ParamKey.token.getValue(), urlEncode(token));
			params.put(ParamKey.holdCardPic.getValue(), urlEncode(holdCardPic));
			params.put(ParamKey.idCardPic.getValue(), urlEncode(idCardPic));
			// The token and the four profile values are each URL-encoded separately and added on
			// top of the common parameters.
			super.params = params;
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String falseData = readAssetFile("Register/getRegisterFirst.txt");
				sendGet(falseData);
				LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e Register/getRegisterFirst \u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
