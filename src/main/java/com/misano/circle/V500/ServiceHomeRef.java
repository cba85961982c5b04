/*
 * Captures ResponseVO<ServiceHomeVO> for fastjson; ServiceApi2.getServiceList builds one with
 * itself as owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;

class ServiceHomeRef extends TypeReference<ResponseVO<ServiceHomeVO>> {
    final ServiceApi2 owner;

    ServiceHomeRef(ServiceApi2 owner) {
        this.owner = owner;
    }

}
