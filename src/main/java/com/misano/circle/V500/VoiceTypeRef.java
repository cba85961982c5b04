/*
 * Fixes ResponseVO<RecordVoiceBean> as fastjson's parse target by declaring it as the generic
 * superclass.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.RecordVoiceBean;

class VoiceTypeRef extends
        TypeReference<ResponseVO<RecordVoiceBean>> {
    VoiceTypeRef(ValidCodeApi va) {
        super();
    }
}
