/*
 * Sends profile requests: binding wx, saving profile fields and saving an icon. Each method sets
 * the inherited baseUrl, requestTag and params fields, where params starts from buildCommonParams
 * and gets url-encoded extras, and then calls sendGet. When AppConfig's httpType equals the
 * ServerEnv.Http value, sendGet gets null; otherwise it gets the text of an asset file, which is
 * also logged. Because these fields live on the instance, a later call replaces what an earlier
 * one set. Exceptions are only printed, so callers get no error back.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class MyInfoService extends BaseRemoteService {

	private String logTag = "RemoteServiceData";

	public MyInfoService(Context context) {
		super(context);
	}

	/**
	 * 绑定微信
	 * @param requestTag
	 * @param wx
	 */
	public void requestBindWx(String requestTag, String wx) {
		// The wx value is added without an emptiness check, unlike the optional fields of
		// saveMyInfo.
		try {

			baseUrl = ApiUrl.getBindWx.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.wx.getValue(), urlEncode(wx));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("My/getBindMobile.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e My/getBindMobile \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改资料
	 * @param requestTag
	 * @param sex
	 * @param coverPic
	 * @param age
	 * @param height
	 * @param weight
	 * @param diploma
	 * @param income
	 * @param job
	 * @param emotion
	 * @param province
	 * @param city
	 * @param voiceIntroUrl
	 */
	public void saveMyInfo(String requestTag, String sex, String coverPic, String age, String height, String weight,
			String diploma, String income, String job, String emotion, String province, String city,String voiceIntroUrl) {
		// Only non-empty fields are sent, so blanks are left out of the request rather than
		// cleared. coverPic goes only with a sex other than the boy key, and income only with the
		// boy key. Example: sex is the boy key, coverPic "a.jpg" and income "", so neither value
		// is sent.
		try {

			baseUrl = ApiUrl.getModMyInfo.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			if (!GenderFilter.Boy.getKey().equals(sex) && StringUtils.isNotEmpty(coverPic)) {
				params.put(ParamKey.coverPic.getValue(), urlEncode(coverPic));
			}

			if (StringUtils.isNotEmpty(age)) {
				params.put(ParamKey.age.getValue(), urlEncode(age));
			}
			if (StringUtils.isNotEmpty(height)) {
				params.put(ParamKey.height.getValue(), urlEncode(height));
			}
			if (StringUtils.isNotEmpty(weight)) {
				params.put(ParamKey.weight.getValue(), urlEncode(weight));
			}
			if (StringUtils.isNotEmpty(diploma)) {
				params.put(ParamKey.diploma.getValue(), urlEncode(diploma));
			}
			// 只有是男的才设置收入
			if (GenderFilter.Boy.getKey().equals(sex) && StringUtils.isNotEmpty(income)) {
				params.put(ParamKey.income.getValue(), urlEncode(income));
			}
			if (StringUtils.isNotEmpty(job)) {
				params.put(ParamKey.job.getValue(), urlEncode(job));
			}
			if (StringUtils.isNotEmpty(emotion)) {
				params.put(ParamKey.emotion.getValue(), urlEncode(emotion));
			}
			if (StringUtils.isNotEmpty(province)) {
				params.put(ParamKey.province.getValue(), urlEncode(province));
			}
			if (StringUtils.isNotEmpty(city)) {
				params.put(ParamKey.city.getValue(), urlEncode(city));
			}
			if (StringUtils.isNotEmpty(voiceIntroUrl)) {
				params.put(ParamKey.voiceIntroUrl.getValue(), urlEncode(voiceIntroUrl));
			}
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("My/getModMyselfInfo.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e My/getModMyselfInfo \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same send path as requestBindWx, with the icon value under ParamKey.icon.
	 */
	public void saveIcon(String requestTag, String icon) {
		try {

			baseUrl = ApiUrl.getSaveIcon.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.icon.getValue(), urlEncode(icon));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/My/getBindWx.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/My/getBindWx \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
