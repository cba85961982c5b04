/*
 * Captures ResponseVO<ServiceMsgVO> for fastjson; ServiceApi2.getServiceMessages builds one with
 * itself as owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.ServiceMessage.ServiceMsgVO;

class ServiceMsgRef extends TypeReference<ResponseVO<ServiceMsgVO>> {
    final ServiceApi2 owner;

    ServiceMsgRef(ServiceApi2 owner) {
        this.owner = owner;
    }

}
