/*
 * Parses the raw JSON reply for the recharge goods section into ResponseVO<SotreBO>. It logs the
 * string with a label through the inherited logDecoded, then parses with RechargeGoodsTypeRef only
 * when the string is non-empty.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.misano.circle.model.store.SotreBO;

/**
 * 充值商品栏目
 */
public class RechargeGoodsApi extends DecodedDataLogger {
    public RechargeGoodsApi(Context context) {
        super(context);
    }

    public ResponseVO<SotreBO> fetchRechargeGoods(String result) {
        logDecoded(result, "充值商品栏目");

        // Returned as is for a null or empty string, or when parsing throws.
        ResponseVO<SotreBO> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new RechargeGoodsTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }
}
