/*
 * Captures ResponseVO<PindaoSearchVO> for fastjson; PindaoApi2.searchPindao builds one with itself
 * as owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.Pindao.PindaoSearchVO;
import com.zenvetro.hm.model.ResponseVO;

class PindaoSearchRef extends TypeReference<ResponseVO<PindaoSearchVO>> {
    final PindaoApi2 owner;

    PindaoSearchRef(PindaoApi2 owner) {
        this.owner = owner;
    }

}
