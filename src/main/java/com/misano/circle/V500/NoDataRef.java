/*
 * Captures ResponseVO<NoDataBean> for fastjson; ShareClickApi.recordShareClick builds one with
 * itself as owner to parse replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;

class NoDataRef extends TypeReference<ResponseVO<NoDataBean>> {
    final ShareClickApi owner;

    NoDataRef(ShareClickApi owner) {
        this.owner = owner;
    }

}
