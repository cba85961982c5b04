/*
 * Captures ResponseVO<OrderVO> at runtime so fastjson can build the generic type.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OrderVO;

class AppointmentListTypeRef extends TypeReference<ResponseVO<OrderVO>> {
}
