/*
 * Captures ResponseVO<CValidCodeBean> for fastjson; RegisterApi.bindMobilePhone builds one with
 * itself as owner to parse the reply.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;

class ValidCodeRef extends TypeReference<ResponseVO<CValidCodeBean>> {
    final RegisterApi owner;

    ValidCodeRef(RegisterApi owner) {
        this.owner = owner;
    }

}
