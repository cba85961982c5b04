/*
 * Captures ResponseVO<UserVO> for fastjson; MyShopApi.getShopUserInfo builds one with itself as
 * owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserVO;

class ShopUserRef extends TypeReference<ResponseVO<UserVO>> {
    final MyShopApi owner;

    ShopUserRef(MyShopApi owner) {
        this.owner = owner;
    }

}
