/*
 * Gives fastjson the full generic type ResponseVO<CBaseUserBean> for parsing HxApi's token
 * response.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;

class HxTokenTypeRef extends
        TypeReference<ResponseVO<CBaseUserBean>> {
    HxTokenTypeRef(HxApi va) {
        super();
    }
}
