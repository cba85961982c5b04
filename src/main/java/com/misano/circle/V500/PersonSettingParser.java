/*
 * Turns chat background setting replies into typed ResponseVO objects. Each method hands the
 * inherited parseVO the raw text, a TypeReference for its result type, and its own name as a
 * label.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.IM.ChatBgSetting;
import com.zenvetro.hm.model.IM.ChatMyBgSetting;

/**
 * Parsers of the chat background setting replies.
 */
public class PersonSettingParser extends DecodedDataLogger {

    public PersonSettingParser(Context context) {
        super(context);
    }

    public ResponseVO<ChatBgSetting> parsePersonSetting(String originalData) {
        // The empty anonymous subclass lets fastjson see ChatBgSetting as the generic argument at
        // runtime; a plain class literal would lose it.
        return parseVO(originalData, new TypeReference<ResponseVO<ChatBgSetting>>() {}, "parsePersonSetting");
    }

    public ResponseVO<ChatMyBgSetting> parseMyPersonSetting(String originalData) {
        return parseVO(originalData, new TypeReference<ResponseVO<ChatMyBgSetting>>() {}, "parseMyPersonSetting");
    }

    public ResponseVO<ChatBgSetting> parseSaveMyPersonSetting(String originalData) {
        // The save reply is read as ChatBgSetting, not ChatMyBgSetting, so it shares its type with
        // parsePersonSetting.
        return parseVO(originalData, new TypeReference<ResponseVO<ChatBgSetting>>() {}, "parseSaveMyPersonSetting");
    }
}
