/*
 * Captures ResponseVO<SotreBO> at runtime so fastjson can parse fetchRechargeGoods replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.misano.circle.model.store.SotreBO;

class RechargeGoodsTypeRef extends TypeReference<ResponseVO<SotreBO>> {
}
