/*
 * Captures ResponseVO<ShareContentBO> for fastjson, the same target as ServiceShareRef, while
 * storing a ResponseParser2 as owner.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.ShareContentBO;

class ShareContentRef extends TypeReference<ResponseVO<ShareContentBO>> {
    final ResponseParser2 owner;

    ShareContentRef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
