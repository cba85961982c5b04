/*
 * Captures ResponseVO<HomeNoticeVO> for fastjson; PindaoApi2.getHomeNotices builds one with itself
 * as owner to parse notices.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.misano.circle.model.home.HomeNoticeVO;

class HomeNoticeRef extends TypeReference<ResponseVO<HomeNoticeVO>> {
    final PindaoApi2 owner;

    HomeNoticeRef(PindaoApi2 owner) {
        this.owner = owner;
    }

}
