/*
 * Records ResponseVO<CBaseServerBean> as a generic supertype so fastjson can build this typed
 * response; a ServiceApi constructs it.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseServerBean;

class InstantReserveTypeRef extends
        TypeReference<ResponseVO<CBaseServerBean>> {
    InstantReserveTypeRef(ServiceApi va) {
        super();
    }
}
