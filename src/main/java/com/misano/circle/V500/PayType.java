/*
 * Fastjson type token for ResponseVO<NoDataBean> that YyApi.payOrder passes to parseObject to keep
 * the generic type.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;

class PayType extends TypeReference<ResponseVO<NoDataBean>>
{
    final YyApi owner;

    PayType( YyApi owner)
    {
        super();
        this.owner = owner;
    }
}
