/*
 * Captures ResponseVO<KitRuleBean> as a fastjson TypeReference and stores the ResponseParser2
 * handed to its constructor.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.KitRuleBean;

class KitRuleRef extends TypeReference<ResponseVO<KitRuleBean>> {
    final ResponseParser2 owner;

    KitRuleRef(ResponseParser2 owner) {
        this.owner = owner;
    }

}
