/*
 * Builds the requests for publishing a service and for sending or replying to service messages.
 * Each method sets the inherited baseUrl and requestTag, fills a table from buildCommonParams with
 * URL-encoded arguments, assigns it to params, and then calls sendGet. When httpType matches
 * ServerEnv.Http, sendGet receives null; otherwise it receives text from an asset file, which is
 * then logged. The two publish methods share a path and the getServerPub.txt asset. The two
 * message methods share the Service/getServiceMsg.txt asset. Exceptions are caught and printed, so
 * a failed call leaves no result for the caller.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * 发布消息的远程服务
 */
public class ServiceMessageRequest extends BaseRemoteService {
	/**
	 * The tag is used only for the log lines written in the canned-data branch.
	 */
	private String logTag = "RemoteServiceData";

	public ServiceMessageRequest(Context mContext) {
		super(mContext);
	}

	/**
	 * 我要发布的远程调用
	 */
	public void requestServerPub(String requestTag, String topicId, String title, String picUrl, String intro, String soundIntroUrl, String fee, String time) {
		try {
			// requestServerPubDetailed sets this same path, so the two publish calls differ only
			// in their parameters.
			String url = ApiUrl.getServerPub.getPath();
			super.baseUrl = url;
			super.requestTag = requestTag;
			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.topicId.getValue(), urlEncode(topicId));
			params.put(ParamKey.title.getValue(), urlEncode(title));
			params.put(ParamKey.picUrl.getValue(), urlEncode(picUrl));
			params.put(ParamKey.intro.getValue(), urlEncode(intro));
			params.put(ParamKey.soundIntroUrl.getValue(), urlEncode(soundIntroUrl));
			params.put(ParamKey.fee.getValue(), urlEncode(fee));
			// All seven arguments are sent as text exactly as given, each one URL-encoded, and fee
			// and time are not converted to numbers.
			params.put(ParamKey.time.getValue(), urlEncode(time));
			super.params = params;
			// When httpType equals ServerEnv.Http, the request goes to the server and sendGet gets
			// null. Any other value passes the text from the named file to sendGet and logs it.
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				// This asset name has no folder prefix, unlike the Service/ files read by the
				// message methods.
				String falseData = readAssetFile("getServerPub.txt");
				sendGet(falseData);
				LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636egetServerPub\u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			// Only printed; the fields assigned above keep this call's values after a failure.
			e.printStackTrace();
		}
	}

	/**
	 * 回复自己方的我要发布
	 */
	public void requestServerMsgReply(String requestTag, String mServeId, String content, String soundContentUrl, String receiveUid, String messageUid, String messageIcon, String messageTime, String nickname) {
		try {
			// This path is getServerMsgHuifu, while requestServerMsg uses getServerMsg. Apart from
			// the path, the two calls differ only in the receiveUid parameter.
			String url = ApiUrl.getServerMsgHuifu.getPath();
			super.baseUrl = url;
			super.requestTag = requestTag;
			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			// The service id is passed as text and encoded as-is, with no number conversion.
			params.put(ParamKey.serveId.getValue(), urlEncode(mServeId));
			params.put(ParamKey.content.getValue(), urlEncode(content));
			params.put(ParamKey.soundContentUrl.getValue(), urlEncode(soundContentUrl));
			params.put(ParamKey.receiveUid.getValue(), urlEncode(receiveUid));
			params.put(ParamKey.messageUid.getValue(), urlEncode(messageUid));
			params.put(ParamKey.messageIcon.getValue(), urlEncode(messageIcon));
			params.put(ParamKey.messageTime.getValue(), urlEncode(messageTime));
			params.put(ParamKey.nickname.getValue(), urlEncode(nickname));
			super.params = params;
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				// The reply uses the same canned file as requestServerMsg, so the canned branch
				// cannot tell the two apart.
				String falseData = readAssetFile("Service/getServiceMsg.txt");
				sendGet(falseData);
				LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636eService/getServiceMsg\u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发布服务详细内容的远程调用
	 */
	public void requestServerPubDetailed(String requestTag, String content, String title, String serve_pic_url, String fee, String payer, String serve_time, String serve_time_unit, String intro, String transType, String province, String city, String mSoundUrl) {
		try {
			// This is the same path as requestServerPub, so the server can tell the two calls
			// apart only by the parameter set sent here.
			String url = ApiUrl.getServerPub.getPath();
			super.baseUrl = url;
			super.requestTag = requestTag;
			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			// The content argument is sent under the content_id key, not the content key.
			params.put(ParamKey.content_id.getValue(), urlEncode(content));
			params.put(ParamKey.title.getValue(), urlEncode(title));
			params.put(ParamKey.serve_pic_url.getValue(), urlEncode(serve_pic_url));
			params.put(ParamKey.fee.getValue(), urlEncode(fee));
			params.put(ParamKey.payer.getValue(), urlEncode(payer));
			params.put(ParamKey.serve_time.getValue(), urlEncode(serve_time));
			params.put(ParamKey.serve_time_unit.getValue(), urlEncode(serve_time_unit));
			params.put(ParamKey.intro.getValue(), urlEncode(intro));
			params.put(ParamKey.transType.getValue(), urlEncode(transType));
			params.put(ParamKey.province.getValue(), urlEncode(province));
			params.put(ParamKey.city.getValue(), urlEncode(city));
			// mSoundUrl goes under sound_intro_url, whereas requestServerPub sends soundIntroUrl.
			params.put(ParamKey.sound_intro_url.getValue(), urlEncode(mSoundUrl));
			super.params = params;
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				// The canned file is the same one requestServerPub reads, so both publish calls
				// get identical canned text.
				String falseData = readAssetFile("getServerPub.txt");
				sendGet(falseData);
				LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636egetServerPub\u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回复对方的 我要发布 的远程调用
	 */
	public void requestServerMsg(String requestTag, String mServeId, String content, String soundContentUrl, String messageUid, String messageIcon, String messageTime, String nickname) {
		try {
			// The plain message path, used when sending without a receiveUid.
			String url = ApiUrl.getServerMsg.getPath();
			super.baseUrl = url;
			super.requestTag = requestTag;
			// 构建公共参数
			Hashtable<String, String> params = buildCommonParams();
			params.put(ParamKey.serveId.getValue(), urlEncode(mServeId));
			params.put(ParamKey.content.getValue(), urlEncode(content));
			params.put(ParamKey.soundContentUrl.getValue(), urlEncode(soundContentUrl));
			params.put(ParamKey.messageUid.getValue(), urlEncode(messageUid));
			params.put(ParamKey.messageIcon.getValue(), urlEncode(messageIcon));
			params.put(ParamKey.messageTime.getValue(), urlEncode(messageTime));
			// No receiveUid is added here, which is the only parameter difference from
			// requestServerMsgReply.
			params.put(ParamKey.nickname.getValue(), urlEncode(nickname));
			super.params = params;
			if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
				sendGet(null);
			} else {
				String falseData = readAssetFile("Service/getServiceMsg.txt");
				sendGet(falseData);
				LogUtil.log(logTag, "i", "\u8fd4\u56de\u7684\u5047\u6570\u636eService/getServiceMsg\u4e3a\uff1a" + falseData);
			}
		} catch (Exception e) {
			// The exception is printed and swallowed like in every other method of this class.
			e.printStackTrace();
		}
	}
}
