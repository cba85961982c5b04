/*
 * Requests one page of the list at ApiUrl.getYcYYList. It sets the inherited baseUrl, requestTag
 * and params, which hold the common params plus offset and latestTime, then calls sendGet. sendGet
 * gets null under the ServerEnv.Http setting and an asset file's text otherwise. Exceptions are
 * printed and not rethrown.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class YyListService extends BaseRemoteService {

	private String logTag = "RemoteServiceData";

	public YyListService(Context context) {
		super(context);
	}

	/**
	 * 查询友约列表（我要的约会）
	 * @param requestTag
	 * @param itemindex
	 * @param lastest_time
	 */
	public void requestYcYYList(String requestTag, int itemindex, String lastest_time) {
		try {

			baseUrl = ApiUrl.getYcYYList.getPath();
			this.requestTag = requestTag;

			Hashtable<String, String> params = buildCommonParams();
			// itemindex goes out as decimal text under the offset key.
			params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(itemindex)));
			params.put(ParamKey.latestTime.getValue(), urlEncode(lastest_time));
			this.params = params;

			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String content = readAssetFile("YC/YY/getYcYYList.txt");
				this.sendGet(content);
				AppUtils.logByLevel(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636e YC/YY/getYcYYList \u4e3a\uff1a" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
