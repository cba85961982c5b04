/*
 * Captures ResponseVO<CBaseUserBean> for fastjson, the same target as CBaseUserRef1 and
 * CBaseUserRef2, and stores the given ResponseParser2.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;

class CBaseUserRef3 extends TypeReference<ResponseVO<CBaseUserBean>> {
    final ResponseParser2 owner;

    CBaseUserRef3(ResponseParser2 owner) {
        this.owner = owner;
    }

}
