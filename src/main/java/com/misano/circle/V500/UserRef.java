/*
 * Captures ResponseVO<UserVO>, the same target as ShopUserRef and RegisterProfileRef, storing the
 * given ResponseParser2.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserVO;

class UserRef extends TypeReference<ResponseVO<UserVO>> {
    final ResponseParser2 owner;

    UserRef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
