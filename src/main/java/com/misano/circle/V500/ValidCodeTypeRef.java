/*
 * Supplies fastjson with ResponseVO<CValidCodeBean> as the parse target, kept through the generic
 * superclass.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;

class ValidCodeTypeRef extends
        TypeReference<ResponseVO<CValidCodeBean>> {
    ValidCodeTypeRef(ValidCodeApi va) {
        super();
    }
}
