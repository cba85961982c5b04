/*
 * Captures ResponseVO<SystemCodeBO> at runtime so fastjson can parse fetchSystemCode replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.syscode.SystemCodeBO;

class SystemCodeTypeRef extends TypeReference<ResponseVO<SystemCodeBO>> {

}
