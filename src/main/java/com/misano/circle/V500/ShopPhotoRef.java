/*
 * Captures ResponseVO<ShopPhoto>, the same target as ShopPhotoListRef, and stores the
 * ResponseParser2 given to its constructor.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.shop.ShopPhoto;

class ShopPhotoRef extends TypeReference<ResponseVO<ShopPhoto>> {
    final ResponseParser2 owner;

    ShopPhotoRef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
