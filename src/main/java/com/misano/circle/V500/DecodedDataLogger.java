/*
 * Logs URL-decoded response text and turns JSON into a typed ResponseVO with fastjson, catching
 * errors in both steps so the caller gets an empty object or no log line rather than an exception.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;

import java.net.URLDecoder;

public class DecodedDataLogger {
    private String logTag = "TransformData";
    private Context context;

    public DecodedDataLogger(Context context){
        this.context = context;
    }

    protected void logDecoded(String encodeData,String encodeDataName){
        try{
            // Decoding is only for the log: a malformed percent sequence makes URLDecoder throw,
            // the catch swallows it, and nothing is logged.
            if (encodeData != null&&!encodeData.isEmpty()){
                AppUtils.logByLevel(logTag, "w", "----"+encodeDataName+"---->" + URLDecoder.decode(encodeData, Charset.UTF8.getValue()));
            }else{
                AppUtils.logByLevel(logTag, "w", "----"+encodeDataName+"---->" + encodeData);
            }
        }catch (Exception e){
        }

    }

    /**
     * An empty ResponseVO when the text is blank or fastjson fails.
     */
    protected <T> ResponseVO<T> parseVO(String originalData, TypeReference<ResponseVO<T>> type, String name) {
        logDecoded(originalData, name);
        ResponseVO<T> response = new ResponseVO<T>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                response = JSONObject.parseObject(originalData, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
