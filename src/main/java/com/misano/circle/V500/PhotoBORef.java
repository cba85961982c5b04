/*
 * Captures ResponseVO<PhotoBO> as a fastjson TypeReference and stores the ResponseParser2 handed
 * to its constructor.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.PhotoBO;

class PhotoBORef extends TypeReference<ResponseVO<PhotoBO>> {
    final ResponseParser2 owner;

    PhotoBORef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
