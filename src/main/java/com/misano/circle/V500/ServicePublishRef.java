/*
 * Captures ResponseVO<CBaseUserAndServerBean> for fastjson; ServicePublishApi.publishService
 * builds one with itself as owner to parse the submission reply.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;

class ServicePublishRef extends TypeReference<ResponseVO<CBaseUserAndServerBean>> {
    final ServicePublishApi owner;

    ServicePublishRef(ServicePublishApi owner) {
        this.owner = owner;
    }

}
