/*
 * Builds payment requests for Alipay and WeChat recharge and fetches the recharge store list. Each
 * method sets the inherited baseUrl, requestTag and params fields, in that order, and then calls
 * sendGet, so those fields describe only the latest request made on this instance. When httpType
 * equals the Http value, sendGet receives null; otherwise it receives the content of a bundled
 * asset file. Exceptions are caught and printed, and the caller gets no signal that nothing was
 * sent.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class PayService extends BaseRemoteService {

	/**
	 * Used only by the log lines in the asset branches.
	 */
	private String logTag = "RemoteServiceData";

	public PayService(Context context) {
		super(context);
	}

	/**
	 * 支付宝充值
	 * @param requestTag
	 * @param selectMoney
	 * @param buyType
	 * @param payType
	 */
	public void requestAliPayInfo(String requestTag, int selectMoney, String buyType,String payType) {
		try {

			baseUrl = ApiUrl.getYcAliPayInfo.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			// selectMoney is sent as its decimal string, so 30 becomes "30". No range check is
			// made, so zero or negative values go out as given.
			params.put(ParamKey.selectMoney.getValue(), urlEncode(String.valueOf(selectMoney)));
			params.put(ParamKey.buyType.getValue(), urlEncode(buyType));
			params.put(ParamKey.payType.getValue(), urlEncode(payType));
			this.params = params;

			// Any other httpType, including null, takes the asset branch, since equals on null
			// returns false.
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				// The log line runs after sendGet, so it reports the same content that was passed
				// in.
				String content = readAssetFile("My/getAliPayInfo.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e My/getAliPayInfo \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 微信充值
	 * @param requestTag
	 * @param selectMoney
	 * @param buyType
	 * @param payType
	 */
	public void requestWxPayInfo(String requestTag, int selectMoney, String buyType ,String payType) {
		try {

			// Same three params as requestAliPayInfo; only the endpoint and the asset file differ.
			baseUrl = ApiUrl.getYcWXPayInfo.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.selectMoney.getValue(), urlEncode(String.valueOf(selectMoney)));
			params.put(ParamKey.buyType.getValue(), urlEncode(buyType));
			params.put(ParamKey.payType.getValue(), urlEncode(payType));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("My/getWXPayInfo.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e My/getWXPayInfo \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 查询充值列表
	 * @param requestTag
	 */
	public void getStoreList(String requestTag) {
		try {

			baseUrl = ApiUrl.getStoreList.getPath();
			this.requestTag = requestTag;

			// The store list sends nothing beyond the common params.
			Hashtable<String, String> params = buildCommonParams();
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/Store/getStoreList.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/Store/getStoreList \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
