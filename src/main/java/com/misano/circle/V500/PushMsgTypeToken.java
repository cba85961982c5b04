/*
 * Subclasses fastjson's TypeReference so the PushMsgVO type argument stays available at runtime
 * for parsing.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.IMSG.PushMsgVO;

final class PushMsgTypeToken extends TypeReference<PushMsgVO> {
}
