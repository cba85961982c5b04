/*
 * Fastjson type token for ResponseVO<UserAndServerListBO_Yy>; YyApi.getMyBookings parses with it
 * so data becomes that bean, not a JSONObject.
 */
package com.misano.circle.V500;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO_Yy;

class MyBookingListType extends TypeReference<ResponseVO<UserAndServerListBO_Yy>>
{
    final YyApi owner;

    MyBookingListType( YyApi owner)
    {
        super();
        this.owner = owner;
    }
}
