/*
 * Five methods read enveloped replies through the inherited parseVO, each passing its own name as
 * the label. Only parseLoginWXBean maps the text straight onto a bean with fastjson, after handing
 * it to logDecoded.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.bean.LoginWXBean;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.user.UserVO;

/**
 * Parsers of the login, register and password replies.
 */
public class ResponseParser extends DecodedDataLogger {

    public ResponseParser(Context context) {
        super(context);
    }

    public ResponseVO<CValidCodeBean> parse(String originalData) {
        // parse and parseVerifyResponse build the same ResponseVO<CValidCodeBean>, so either can
        // read a verify-code reply; only the label given to parseVO differs.
        return parseVO(originalData, new TypeReference<ResponseVO<CValidCodeBean>>() {}, "parse");
    }

    public ResponseVO<CValidCodeBean> parseVerifyResponse(String originalData) {
        return parseVO(originalData, new TypeReference<ResponseVO<CValidCodeBean>>() {}, "parseVerifyResponse");
    }

    public ResponseVO<NoDataBean> parseResetPwdResponse(String originalData) {
        return parseVO(originalData, new TypeReference<ResponseVO<NoDataBean>>() {}, "parseResetPwdResponse");
    }

    public ResponseVO<NoDataBean> parseNoDataResponse(String originalData) {
        // parseResetPwdResponse and parseNoDataResponse build the same ResponseVO<NoDataBean> and
        // differ only in the label.
        return parseVO(originalData, new TypeReference<ResponseVO<NoDataBean>>() {}, "parseNoDataResponse");
    }

    public ResponseVO<UserVO> parseUserResponse(String originalData) {
        return parseVO(originalData, new TypeReference<ResponseVO<UserVO>>() {}, "parseUserResponse");
    }

    /**
     * The WeChat token reply has no envelope. Null when it cannot be read.
     */
    public LoginWXBean parseLoginWXBean(String originalData) {
        // logDecoded runs before the parse, so it receives the text even when the parse below
        // fails.
        logDecoded(originalData, "parseLoginWXBean");
        try {
            // Malformed text throws from fastjson and ends in the null return; null or empty text
            // makes fastjson return null without an exception.
            return JSONObject.parseObject(originalData, LoginWXBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
