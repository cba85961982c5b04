/*
 * Captures ResponseVO<ServiceHomeBO> for fastjson; ServiceApi2.getServiceLikes builds one with
 * itself as owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ServiceLikeRef extends TypeReference<ResponseVO<ServiceHomeBO>> {
    final ServiceApi2 owner;

    ServiceLikeRef(ServiceApi2 owner) {
        this.owner = owner;
    }

}
