package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ResponseVO;

/**
 * Subclassing keeps ResponseVO<HXContactsVO> in the signature, so fastjson binds data to that
 * type (add friend).
 */
class HxAddFriendTypeRef extends
        TypeReference<ResponseVO<HXContactsVO>> {
    HxAddFriendTypeRef(HxApi va) {
        super();
    }
}
