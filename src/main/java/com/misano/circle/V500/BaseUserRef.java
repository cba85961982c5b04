/*
 * Captures ResponseVO<BaseUserBO> as a fastjson TypeReference and stores the ResponseParser2
 * handed to its constructor.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.BaseUserBO;

class BaseUserRef extends TypeReference<ResponseVO<BaseUserBO>> {
    final ResponseParser2 owner;

    BaseUserRef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
