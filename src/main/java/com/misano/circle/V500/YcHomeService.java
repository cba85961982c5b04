/*
 * Issues the home-list, sign-up check, payment and mobile or wx purchase requests. Every method
 * follows one pattern. It sets baseUrl from an ApiUrl path and sets requestTag. It builds params
 * from buildCommonParams plus url-encoded arguments. It then calls sendGet with null when
 * AppConfig's httpType equals ServerEnv.Http, or otherwise with the logged text of an asset file.
 * The state lives in inherited instance fields, so each call overwrites the previous call's url,
 * tag and params. Exceptions are printed and swallowed.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class YcHomeService extends BaseRemoteService {

	private String logTag = "RemoteServiceData";

	public YcHomeService(Context context) {
		super(context);
	}

	/**
	 * 请求分页友吧列表
	 * 
	 * @param requestTag
	 * @param itemindex
	 * @param lastest_time
	 * @param sex
	 */
	public void requestYcHomeList(String requestTag, int itemindex, String lastest_time, String sex) {
		// itemindex becomes the offset parameter as decimal text, e.g. 20 gives "20". lastest_time
		// and sex go under latestTime and sex.
		try {

			baseUrl = ApiUrl.getLookHomeList.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(itemindex)));
			params.put(ParamKey.latestTime.getValue(), urlEncode(lastest_time));
			params.put(ParamKey.sex.getValue(), urlEncode(sex));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getYcHomeList.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getYcHomeList \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交约会报名信息前做校验
	 * @param requestTag
	 * @param serveId
	 * @param contentType
	 */
	public void requestToYYCheck(String requestTag, long serveId , String contentType) {
		// serveId is a long converted to text. String.valueOf returns a non-null contentType
		// unchanged and turns null into the text "null".
		try {

			baseUrl = ApiUrl.getToYYCheck.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(serveId)));
			params.put(ParamKey.contentType.getValue(), urlEncode(String.valueOf(contentType)));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getToYYCheck.txt");
				
				// The asset file switches to the _yueta variant when contentType equals
				// SignUpType.YueTa's value, one of the two types HomeServiceAdapter hands to
				// EnrollClickListener.
				if (SignUpType.YueTa.getValue().equals(contentType)) {
					content = readAssetFile("YC/Home/getToYYCheck_yueta.txt");
				}
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getToYYCheck \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 约会报名支付
	 * 
	 * @param requestTag
	 * @param serveId
	 */
	public void requestBaomingPay(String requestTag, String serveId) {
		// Unlike requestToYYCheck, this method receives serveId already as a String.
		try {

			baseUrl = ApiUrl.getToYY_Baoming_Pay.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.serveId.getValue(), urlEncode(serveId));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/geToYY_Baoming_Pay.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/geToYY_Baoming_Pay \u4e3a\uff1a"
						+ content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求友约分页友吧列表
	 * 
	 * @param requestTag
	 * @param flag
	 * @param offset
	 * @param latestTime
	 */
	public void requestYcHomeListByFlag(String requestTag, String flag, int offset, String latestTime) {
		// Same paging parameters as requestYcHomeList, with flag in place of sex and a different
		// ApiUrl path; the asset branch reads the same file.
		try {

			baseUrl = ApiUrl.getYcHomeList.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
			params.put(ParamKey.latestTime.getValue(), urlEncode(latestTime));
			params.put(ParamKey.flag.getValue(), urlEncode(flag));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getYcHomeList.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getYcHomeList \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 约会接受前校验
	 * @param requestTag
	 * @param orderNo
	 * @param targetUid
	 */
	public void requestToAcceptCheck(String requestTag, String orderNo,long targetUid) {
		// Sends orderNo and targetUid, a long converted to text. The asset branch reuses the
		// getToYYCheck file.
		try {

			baseUrl = ApiUrl.getToAcceptCheck.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
			params.put(ParamKey.targetUid.getValue(), urlEncode(String.valueOf(targetUid)));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getToYYCheck.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getToYYCheck \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 购买微信前确认
	 */
	public void requestMobileWxCheck(String requestTag, String targetUid,String contentType) {
		// targetUid is already a String here, so String.valueOf only changes null into "null". The
		// asset branch picks the _wx file when contentType equals BuyChannel.Wx's value, which
		// HomeServiceAdapter passes to BindClickListener for the wx button.
		try {

			baseUrl = ApiUrl.getMobileWxCheck.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.targetUid.getValue(), urlEncode(String.valueOf(targetUid)));
			params.put(ParamKey.contentType.getValue(), urlEncode(contentType));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getMobileWxCheck.txt");
				if (BuyChannel.Wx.getValue().equals(contentType)) {
					content = readAssetFile("YC/Home/getMobileWxCheck_wx.txt");
				}
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getMobileWxCheck \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交规约支付
	 * @param requestTag
	 * @param categoryCode
	 * @param giftType
	 * @param giftNum
	 */
	public void requestToYYPubPay(String requestTag, String categoryCode, String giftType, String giftNum) {
		// Sends the category, gift type and gift count without a serveId. requestYueTaPay sends
		// the same three plus serveId, and both asset branches read the same file.
		try {

			baseUrl = ApiUrl.getToYY_Pub.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.categoryCode.getValue(), urlEncode(categoryCode));
			params.put(ParamKey.giftType.getValue(), urlEncode(giftType));
			params.put(ParamKey.giftNum.getValue(), urlEncode(giftNum));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getToYY_Yueta_Pay.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getToYY_Yueta_Pay \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 约会约ta支付
	 * @param requestTag
	 * @param serveId
	 * @param categoryCode
	 * @param giftType
	 * @param giftNum
	 */
	public void requestYueTaPay(String requestTag, String serveId, String categoryCode, String giftType, String giftNum) {
		try {

			baseUrl = ApiUrl.getToYY_Yueta_Pay.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.serveId.getValue(), urlEncode(serveId));
			params.put(ParamKey.categoryCode.getValue(), urlEncode(categoryCode));
			params.put(ParamKey.giftType.getValue(), urlEncode(giftType));
			params.put(ParamKey.giftNum.getValue(), urlEncode(giftNum));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getToYY_Yueta_Pay.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getToYY_Yueta_Pay \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 购买微信
	 * @param requestTag
	 * @param targetUid
	 * @param contentType
	 */
	public void requestMobileWxBuy(String requestTag, String targetUid,String contentType) {
		// The purchase counterpart of requestMobileWxCheck, taking the same targetUid and
		// contentType parameters.
		try {

			baseUrl = ApiUrl.getMobileWxBuy.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.targetUid.getValue(), urlEncode(String.valueOf(targetUid)));
			params.put(ParamKey.contentType.getValue(), urlEncode(contentType));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Home/getMobileWxBuy.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Home/getMobileWxCheck \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
