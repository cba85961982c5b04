/*
 * Captures ResponseVO<PayMoneyBO> for fastjson, the same target as PayMoneyRef1 and PayMoneyRef3,
 * storing the given ResponseParser2.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.PayMoneyBO;

class PayMoneyRef2 extends TypeReference<ResponseVO<PayMoneyBO>> {
    final ResponseParser2 owner;

    PayMoneyRef2(ResponseParser2 owner) {
        this.owner = owner;
    }

}
