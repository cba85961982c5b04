/*
 * Lets fastjson parse text into ResponseVO<PhotoBO>, keeping the generic payload type through
 * subclassing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.PhotoBO;

class PhotoTypeRef extends
        TypeReference<ResponseVO<PhotoBO>> {
    PhotoTypeRef(ValidCodeApi va) {
        super();
    }
}
