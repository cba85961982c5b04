/*
 * Captures ResponseVO<HomeServiceVO> at runtime so fastjson can parse fetchHomeServices replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.misano.circle.model.home.HomeServiceVO;

class HomeServicesTypeRef extends TypeReference<ResponseVO<HomeServiceVO>> {

}
