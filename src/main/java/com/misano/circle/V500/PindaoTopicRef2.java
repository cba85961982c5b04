/*
 * Captures ResponseVO<PindaoTopicVO> for fastjson for PindaoApi2.getPindaoTopic; PindaoTopicRef1
 * has the same target for getPindaoInfo.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.Pindao.PindaoTopicVO;
import com.zenvetro.hm.model.ResponseVO;

class PindaoTopicRef2 extends TypeReference<ResponseVO<PindaoTopicVO>> {
    final PindaoApi2 owner;

    PindaoTopicRef2(PindaoApi2 owner) {
        this.owner = owner;
    }

}
