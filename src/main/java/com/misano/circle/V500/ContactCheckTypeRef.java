/*
 * Captures ResponseVO<NoDataBean> at runtime so fastjson can parse checkContactBeforeReveal
 * replies.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;

class ContactCheckTypeRef extends TypeReference<ResponseVO<NoDataBean>> {

}
