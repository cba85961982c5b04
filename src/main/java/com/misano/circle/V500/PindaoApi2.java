/*
 * Parses raw JSON replies for channel lists, channel search, channel info and topics, and the home
 * page banners and notices into typed ResponseVO objects. Every method follows the same steps: log
 * the text under a label with the inherited logDecoded, start from a default-constructed
 * ResponseVO, and only when the text passes StringUtils.isNotEmpty replace it with the fastjson
 * result. The parse uses a TypeReference subclass created with this instance as owner, so fastjson
 * sees the full ResponseVO<X> type. Exceptions are printed and swallowed, so callers never see a
 * parse error, only the default object.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.Pindao.HomeAdBannerVO;
import com.zenvetro.hm.model.Pindao.PindaoHomeVO;
import com.zenvetro.hm.model.Pindao.PindaoMoreVO;
import com.zenvetro.hm.model.Pindao.PindaoSearchVO;
import com.zenvetro.hm.model.Pindao.PindaoTopicVO;
import com.zenvetro.hm.model.ResponseVO;
import com.misano.circle.model.home.HomeNoticeVO;

/**
 * 与频道有关的API
 */

public class PindaoApi2 extends DecodedDataLogger {
	public PindaoApi2(Context context) {
		super(context);
	}

	/**
	 * 获取首页频道列表
     */
	public ResponseVO<PindaoHomeVO> getHomePindaoList(String json){
		logDecoded(json, "首页频道 - 列表");
		ResponseVO<PindaoHomeVO> result = new ResponseVO<>();

		// The same guard appears in every method below: rejected text is not parsed and the
		// default ResponseVO is returned.
		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new PindaoHomeRef(this));
			} catch (Exception e) {
				// Swallowing here means a malformed reply and an empty reply look the same to the
				// caller.
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 获取更多列表
     */
	public ResponseVO<PindaoMoreVO> getMorePindaoList(String json){
		logDecoded(json, "更多频道 - 列表");
		ResponseVO<PindaoMoreVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new PindaoMoreRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 查找频道列表
     */
	public ResponseVO<PindaoSearchVO> searchPindao(String json){
		logDecoded(json, "查找频道 - 列表");
		ResponseVO<PindaoSearchVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new PindaoSearchRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 获取频道的信息
     */
	public ResponseVO<PindaoTopicVO> getPindaoInfo(String json){
		logDecoded(json, "频道信息 ");
		ResponseVO<PindaoTopicVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				// PindaoTopicRef1 and PindaoTopicRef2 target the same ResponseVO<PindaoTopicVO>,
				// so getPindaoInfo and getPindaoTopic parse the same way; only the Ref class
				// differs.
				result = JSONObject.parseObject(json, new PindaoTopicRef1(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 获取频道的话题
     */
	public ResponseVO<PindaoTopicVO> getPindaoTopic(String json){
		// Logs under the same label as getPindaoInfo, so log lines from the two calls cannot be
		// told apart by label.
		logDecoded(json, "频道信息 ");
		ResponseVO<PindaoTopicVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new PindaoTopicRef2(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 首页的广告banner
     */
	public ResponseVO<HomeAdBannerVO> getHomeAdBanners(String json){
		logDecoded(json, "首页广告");
		ResponseVO<HomeAdBannerVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				// HomeAdBannerRef fixes the payload type to HomeAdBannerVO; a reply with another
				// shape throws and falls to the catch.
				result = JSONObject.parseObject(json, new HomeAdBannerRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 首页的通知内容
     */
	public ResponseVO<HomeNoticeVO> getHomeNotices(String json){
		logDecoded(json, "首页通知内容");
		ResponseVO<HomeNoticeVO> result = new ResponseVO<>();

		if (StringUtils.isNotEmpty(json)) {
			try {
				result = JSONObject.parseObject(json, new HomeNoticeRef(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
