/*
 * Parses the raw replies for verification codes, version checks and the photo and voice upload
 * results into ResponseVO objects of the matching model type. Each method passes the string to the
 * inherited logDecoded with its own label, then hands non-blank text to fastjson with a type
 * reference made for that payload. The four methods share no state beyond what the base class
 * holds.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.UpdateApp.VersionInfoBO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.bean.RecordVoiceBean;
import com.zenvetro.hm.model.myself.PhotoBO;

/**
 * Parsers for raw response strings. Each logs the data first. It returns the fresh empty
 * ResponseVO when the input is blank or fastjson fails, so callers get an empty object rather than
 * an exception.
 */
public class ValidCodeApi extends DecodedDataLogger {

    public ValidCodeApi(Context context) {
        super(context);
    }

    /**
     * 获取验证码
     */
    public ResponseVO<CValidCodeBean> requestValidCode(String originalData) {

        // Logged before the blank check, so empty replies are logged too.
        logDecoded(originalData, "获取验证码 + 再次获取验证码");
        ResponseVO<CValidCodeBean> response = new ResponseVO<CValidCodeBean>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // ValidCodeTypeRef fixes the payload type as CValidCodeBean. Its constructor
                // ignores the ValidCodeApi it is given.
                response = JSONObject.parseObject(
                        originalData, new ValidCodeTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 检查版本升级
     */
    public ResponseVO<VersionInfoBO> requestVersionCheck(String originalData) {

        // Blank or bad input yields an empty ResponseVO, so a caller checking for an update has to
        // handle missing data.
        logDecoded(originalData, "检查版本升级");
        ResponseVO<VersionInfoBO> response = new ResponseVO<VersionInfoBO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                response = JSONObject.parseObject(
                        originalData, new VersionTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 上传图片成功后，图片的地址返回
     */
    public ResponseVO<PhotoBO> uploadPhotoResult(String originalData) {

        logDecoded(originalData, "上传图片成功后，图片的地址返回");
        ResponseVO<PhotoBO> response = new ResponseVO<PhotoBO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // PhotoTypeRef binds the data as PhotoBO. Passing this only satisfies its
                // constructor, which keeps no reference.
                response = JSONObject.parseObject(
                        originalData, new PhotoTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 上传成功后，录音的地址返回
     */
    public ResponseVO<RecordVoiceBean> uploadVoiceResult(String originalData) {

        logDecoded(originalData, "上传图片成功后，录音的地址返回");
        ResponseVO<RecordVoiceBean> response = new ResponseVO<RecordVoiceBean>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // VoiceTypeRef binds the data as RecordVoiceBean. On a parse failure the empty
                // response created above is returned.
                response = JSONObject.parseObject(
                        originalData, new VoiceTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
