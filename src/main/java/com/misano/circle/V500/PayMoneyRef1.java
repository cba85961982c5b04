/*
 * Captures ResponseVO<PayMoneyBO> for fastjson, the same target as PayMoneyRef2 and PayMoneyRef3,
 * storing the given ResponseParser2.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.PayMoneyBO;

class PayMoneyRef1 extends TypeReference<ResponseVO<PayMoneyBO>> {
    final ResponseParser2 owner;

    PayMoneyRef1(ResponseParser2 owner) {
        this.owner = owner;
    }

}
