/*
 * Subclassing TypeReference records ResponseVO<UserAndServerListBO> as a generic supertype, so
 * fastjson can parse the home service list despite erasure.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO;

/**
 * 首页的服务列表
 *
 */
class HomeServiceTypeRef extends
        TypeReference<ResponseVO<UserAndServerListBO>> {
    HomeServiceTypeRef(HomeServiceApi va) {
        super();
    }
}
