package com.misano.circle.V500;

import android.content.Context;

import java.net.URLDecoder;

public class DecodedDataLogger {
    private String logTag = "TransformData";
    private Context context;

    public DecodedDataLogger(Context context){
        this.context = context;
    }

    protected void logDecoded(String encodeData,String encodeDataName){
        try{
            if (encodeData != null&&!encodeData.isEmpty()){
                AppUtils.logByLevel(logTag, "w", "----"+encodeDataName+"---->" + URLDecoder.decode(encodeData, Charset.UTF8.getValue()));
            }else{
                AppUtils.logByLevel(logTag, "w", "----"+encodeDataName+"---->" + encodeData);
            }
        }catch (Exception e){
        }

    }

}
