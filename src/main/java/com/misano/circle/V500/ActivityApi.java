/*
 * Turns raw JSON reply strings for activity requests into typed ResponseVO objects. These cover
 * the home service list, the checks and purchase before revealing a contact, the sign-up and
 * accept checks, and the two payments. Each method takes the same path: pass the raw string and a
 * label to the inherited logDecoded, start from an empty ResponseVO, and parse with fastjson only
 * when the string is non-empty. Each parse uses its own TypeReference subclass. A parse exception
 * is printed and swallowed, so the caller gets the empty ResponseVO instead of an exception.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.misano.circle.model.home.HomeServiceVO;

/**
 * 约会的消息处理
 */
public class ActivityApi extends DecodedDataLogger {
    public ActivityApi(Context context) {
        super(context);
    }

    /**
     * Parses the home page list, with HomeServiceVO as the data type fixed by HomeServicesTypeRef.
     */
    public ResponseVO<HomeServiceVO> fetchHomeServices(String result) {
        logDecoded(result, "首页的列表");

        // Default for a null or empty string, and the result left in place if parsing throws.
        ResponseVO<HomeServiceVO> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new HomeServicesTypeRef());
            } catch (Exception e) {
                // Only printed, so the method still returns the empty default.
                e.printStackTrace();
            }
        }

        return responseVO;
    }

    /**
     * Parses the reply to the check before revealing another user's phone number or WeChat ID,
     * with NoDataBean as the data type.
     */
    public ResponseVO<NoDataBean> checkContactBeforeReveal(String result) {
        logDecoded(result, "获取他人的手机号码、微信号前的检查");

        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new ContactCheckTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }

    /**
     * Parses the reply confirming purchase of another user's phone number or WeChat ID, using the
     * same NoDataBean shape as the check.
     */
    public ResponseVO<NoDataBean> confirmContactPurchase(String result) {
        logDecoded(result, "确认购买他人的手机号码、微信号");

        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new ContactConfirmTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }

    /**
     * Parses the check done before signing up or booking.
     */
    public ResponseVO<NoDataBean> checkBeforeSignUp(String result) {
        logDecoded(result, "去报名或者预约前的检查");

        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new SignUpCheckTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }

    /**
     * Parses the check done before accepting.
     */
    public ResponseVO<NoDataBean> checkBeforeAccept(String result) {
        logDecoded(result, "接受前的检查");

        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new AcceptCheckTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }

    /**
     * Parses the sign-up payment reply.
     */
    public ResponseVO<NoDataBean> payForSignUp(String result) {
        logDecoded(result, "报名付费");

        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new SignUpPayTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }

    /**
     * Parses the payment reply for booking a person.
     */
    public ResponseVO<NoDataBean> payForAppointment(String result) {
        logDecoded(result, "约TA付费");

        ResponseVO<NoDataBean> responseVO = new ResponseVO<>();
        if (StringUtils.isNotEmpty(result)) {
            try {
                responseVO = JSONObject.parseObject(result, new AppointmentPayTypeRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseVO;
    }
}
