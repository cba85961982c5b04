package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.IM.ChatPremission;
import com.zenvetro.hm.model.ResponseVO;

/**
 * Subclassing keeps ResponseVO<ChatPremission> in the signature, so fastjson binds data to that
 * type (chat permission).
 */
class ChatPermissionTypeRef extends
        TypeReference<ResponseVO<ChatPremission>> {
    ChatPermissionTypeRef(HxApi va) {
        super();
    }
}
