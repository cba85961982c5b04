/*
 * Keeps ResponseVO<VersionInfoBO> through subclassing so fastjson can parse the payload as
 * VersionInfoBO.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.UpdateApp.VersionInfoBO;

class VersionTypeRef extends
        TypeReference<ResponseVO<VersionInfoBO>> {
    VersionTypeRef(ValidCodeApi va) {
        super();
    }
}
