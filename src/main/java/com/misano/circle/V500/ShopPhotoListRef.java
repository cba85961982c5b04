/*
 * Captures ResponseVO<ShopPhoto> for fastjson; MyShopApi.getShopPhotos builds one with itself as
 * owner for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.shop.ShopPhoto;

class ShopPhotoListRef extends TypeReference<ResponseVO<ShopPhoto>> {
    final MyShopApi owner;

    ShopPhotoListRef(MyShopApi owner) {
        this.owner = owner;
    }

}
