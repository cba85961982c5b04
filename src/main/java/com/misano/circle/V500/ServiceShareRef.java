/*
 * Captures ResponseVO<ShareContentBO> for fastjson for ServiceApi2.getShareContent;
 * ShareContentRef targets the same type but holds a ResponseParser2.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.ShareContentBO;

class ServiceShareRef extends TypeReference<ResponseVO<ShareContentBO>> {
    final ServiceApi2 owner;

    ServiceShareRef(ServiceApi2 owner) {
        this.owner = owner;
    }

}
