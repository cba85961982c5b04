/*
 * Captures ResponseVO<PhotoBean> as a fastjson TypeReference and stores the ResponseParser2 handed
 * to its constructor.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PhotoBean;

class PhotoBeanRef extends TypeReference<ResponseVO<PhotoBean>> {
    final ResponseParser2 owner;

    PhotoBeanRef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
