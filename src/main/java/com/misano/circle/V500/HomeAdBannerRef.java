/*
 * Captures ResponseVO<HomeAdBannerVO> for fastjson; PindaoApi2.getHomeAdBanners builds one with
 * itself as owner to parse banner replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.Pindao.HomeAdBannerVO;
import com.zenvetro.hm.model.ResponseVO;

class HomeAdBannerRef extends TypeReference<ResponseVO<HomeAdBannerVO>> {
    final PindaoApi2 owner;

    HomeAdBannerRef(PindaoApi2 owner) {
        this.owner = owner;
    }

}
