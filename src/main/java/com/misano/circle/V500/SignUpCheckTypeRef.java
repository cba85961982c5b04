/*
 * Captures ResponseVO<NoDataBean> at runtime so fastjson can parse checkBeforeSignUp replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;

class SignUpCheckTypeRef extends TypeReference<ResponseVO<NoDataBean>> {

}
