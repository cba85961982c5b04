/*
 * Fastjson type token for ResponseVO<OrderVO> that YyApi.getOrderDetail passes to parseObject to
 * keep the generic type.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OrderVO;

class OrderDetailType extends TypeReference<ResponseVO<OrderVO>>
{
    final YyApi owner;

    OrderDetailType( YyApi owner)
    {
        super();
        this.owner = owner;
    }
}
