/*
 * Fastjson type token for ResponseVO<QuickYYVO> that YyApi.quickBookCheck passes to parseObject to
 * keep the generic type.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.QuickYYVO;

class QuickCheckType extends TypeReference<ResponseVO<QuickYYVO>>
{
    final YyApi owner;

    QuickCheckType( YyApi owner)
    {
        super();
        this.owner = owner;
    }
}
