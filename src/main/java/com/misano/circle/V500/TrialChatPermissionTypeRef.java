package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.IM.ChatPremission;
import com.zenvetro.hm.model.ResponseVO;

/**
 * Subclassing keeps ResponseVO<ChatPremission> in the signature, so fastjson binds data to that
 * type (trial chat permission).
 */
class TrialChatPermissionTypeRef extends
        TypeReference<ResponseVO<ChatPremission>> {
    TrialChatPermissionTypeRef(HxApi va) {
        super();
    }
}
