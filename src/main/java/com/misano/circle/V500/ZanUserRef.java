/*
 * Captures ResponseVO<ZanUserVO> for fastjson; ServiceApi2.getZanUsers builds one with itself as
 * owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ZanUserVO;

class ZanUserRef extends TypeReference<ResponseVO<ZanUserVO>> {
    final ServiceApi2 owner;

    ZanUserRef(ServiceApi2 owner) {
        this.owner = owner;
    }

}
