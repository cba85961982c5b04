/*
 * Captures ResponseVO<PindaoHomeVO> for fastjson; PindaoApi2.getHomePindaoList builds one with
 * itself as owner.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.Pindao.PindaoHomeVO;
import com.zenvetro.hm.model.ResponseVO;

class PindaoHomeRef extends TypeReference<ResponseVO<PindaoHomeVO>> {
    final PindaoApi2 owner;

    PindaoHomeRef(PindaoApi2 owner) {
        this.owner = owner;
    }

}
