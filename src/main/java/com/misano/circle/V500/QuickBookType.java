/*
 * Fastjson type token for ResponseVO<QuickYyBean> that YyApi.quickBook passes to parseObject to
 * keep the generic type.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.QuickYyBean;

class QuickBookType extends TypeReference<ResponseVO<QuickYyBean>>
{
    final YyApi owner;

    QuickBookType( YyApi owner)
    {
        super();
        this.owner = owner;
    }
}
