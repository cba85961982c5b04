/*
 * Captures ResponseVO<PindaoMoreVO> for fastjson; PindaoApi2.getMorePindaoList builds one with
 * itself as owner.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.Pindao.PindaoMoreVO;
import com.zenvetro.hm.model.ResponseVO;

class PindaoMoreRef extends TypeReference<ResponseVO<PindaoMoreVO>> {
    final PindaoApi2 owner;

    PindaoMoreRef(PindaoApi2 owner) {
        this.owner = owner;
    }

}
