/*
 * Holds the generic type ResponseVO<ServiceDetail> so fastjson's parseObject can populate the
 * nested ServiceDetail payload.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceDetail;

class ServiceDetailTypeRef extends
        TypeReference<ResponseVO<ServiceDetail>> {
    ServiceDetailTypeRef(ServiceApi va) {
        super();
    }
}
