/*
 * Turns JSON response strings from the booking and order features into typed ResponseVO objects.
 * Each method first hands the raw string and a short label to the inherited logDecoded. Only when
 * StringUtils.isNotEmpty accepts the string does it parse with fastjson, using a TypeReference
 * subclass that fixes the data type. When the string is empty or parsing throws, the caller gets
 * the blank ResponseVO created at the start. Methods that share a type still use their own token
 * classes; for example getOrderList and getOrderDetail both yield ResponseVO<OrderVO>.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OrderVO;
import com.zenvetro.hm.model.YY.QuickYYVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO_Yy;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.bean.QuickYyBean;

public class YyApi extends DecodedDataLogger {

    public YyApi(Context context) {
        super(context);
    }

    /**
     * Parses the combined list of bookings made by and for the user into ResponseVO<OrderVO>.
     */
    public ResponseVO<OrderVO> getOrderList(String str) {
        logDecoded(str, "预约中我约，约我 - 整合为一个列表信息");
        // This blank response is returned when the string is empty or parsing fails, so callers
        // must inspect its fields and not rely on an exception.
        ResponseVO<OrderVO> res = new ResponseVO<OrderVO>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                // The token's generic superclass tells fastjson to build OrderVO for data; a plain
                // class argument would erase it and leave a JSONObject.
                res = JSONObject.parseObject(str, new OrderListType(this));
            } catch (Exception ex) {
                // Parse errors are only printed, so res keeps the blank default assigned above.
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses one order's details; same ResponseVO<OrderVO> shape as getOrderList, through
     * OrderDetailType.
     */
    public ResponseVO<OrderVO> getOrderDetail(String str) {
        logDecoded(str, "获取指定订单信息");
        ResponseVO<OrderVO> res = new ResponseVO<OrderVO>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new OrderDetailType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the reply to a score submission, whose data is a NoDataBean.
     */
    public ResponseVO<NoDataBean> submitScore(String str) {
        logDecoded(str, "评分");
        ResponseVO<NoDataBean> res = new ResponseVO<NoDataBean>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new ScoreType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the list of bookings the user made into ResponseVO<UserAndServerListBO_Yy> through
     * MyBookingListType.
     */
    public ResponseVO<UserAndServerListBO_Yy> getMyBookings(String str) {
        logDecoded(str, "预约 - 我约列表");
        ResponseVO<UserAndServerListBO_Yy> res = new ResponseVO<UserAndServerListBO_Yy>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new MyBookingListType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses bookings others made with the user; same result type as getMyBookings, through
     * BookingsForMeType.
     */
    public ResponseVO<UserAndServerListBO_Yy> getBookingsForMe(String str) {
        logDecoded(str, "预约 - 约我列表");
        ResponseVO<UserAndServerListBO_Yy> res = new ResponseVO<UserAndServerListBO_Yy>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new BookingsForMeType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the reply to accepting an order; data is a NoDataBean.
     */
    public ResponseVO<NoDataBean> acceptOrder(String str) {
        logDecoded(str, "接受");
        ResponseVO<NoDataBean> res = new ResponseVO<NoDataBean>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new AcceptType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the reply to rejecting an order; data is a NoDataBean.
     */
    public ResponseVO<NoDataBean> rejectOrder(String str) {
        logDecoded(str, "拒绝");
        ResponseVO<NoDataBean> res = new ResponseVO<NoDataBean>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new RejectType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the reply confirming that payment arrived; data is a NoDataBean.
     */
    public ResponseVO<NoDataBean> confirmPayment(String str) {
        logDecoded(str, "确认到账");
        ResponseVO<NoDataBean> res = new ResponseVO<NoDataBean>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new ConfirmPaymentType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the reply to paying for an order; data is a NoDataBean.
     */
    public ResponseVO<NoDataBean> payOrder(String str) {
        logDecoded(str, "付费");
        ResponseVO<NoDataBean> res = new ResponseVO<NoDataBean>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new PayType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the reply to placing a one-step booking, whose data is a QuickYyBean.
     */
    public ResponseVO<QuickYyBean> quickBook(String str) {
        logDecoded(str, "一键预约 下单");
        ResponseVO<QuickYyBean> res = new ResponseVO<QuickYyBean>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new QuickBookType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Parses the check made before a one-step booking into ResponseVO<QuickYYVO>; a blank response
     * comes back on empty or unparseable input.
     */
    public ResponseVO<QuickYYVO> quickBookCheck(String str) {
        logDecoded(str, "一键预约 先检查");
        ResponseVO<QuickYYVO> res = new ResponseVO<QuickYYVO>();
        if (StringUtils.isNotEmpty(str)) {
            try {
                res = JSONObject.parseObject(str, new QuickCheckType(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }
}
