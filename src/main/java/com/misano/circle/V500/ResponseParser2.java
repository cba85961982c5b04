/*
 * Turns the raw text of server replies into typed ResponseVO results. Each public method hands the
 * text, a fastjson TypeReference for its reply type and its own method name to the inherited
 * parseVO, and returns what that gives. The methods keep no state of their own, so they can be
 * called in any order. The context given to the constructor goes only to the superclass. Several
 * methods share one reference class and differ only in the name they pass.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.KitRuleBean;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.myself.PayMoneyBO;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.model.myself.ShareContentBO;
import com.zenvetro.hm.model.shop.ShopPhoto;
import com.zenvetro.hm.model.user.BaseUserBO;
import com.zenvetro.hm.model.user.UserVO;

/**
 * Parsers of the profile, photo, kit, payment and share replies.
 */
public class ResponseParser2 extends DecodedDataLogger {

    public ResponseParser2(Context context) {
        super(context);
    }

    /**
     * parse and parseUserResponse build the same BaseUserRef and differ only in the label. A
     * change to the user reply type has to be made in both.
     */
    public ResponseVO<BaseUserBO> parse(String originalData) {
        return parseVO(originalData, new BaseUserRef(this), "parse");
    }

    public ResponseVO<BaseUserBO> parseUserResponse(String originalData) {
        return parseVO(originalData, new BaseUserRef(this), "parseUserResponse");
    }

    public ResponseVO<UserVO> parseMyInfo(String originalData) {
        return parseVO(originalData, new UserRef(this), "parseMyInfo");
    }

    public ResponseVO<ServerTypeContentBO> parseBalance(String originalData) {
        // The anonymous TypeReference subclass records ResponseVO<ServerTypeContentBO> as its
        // generic superclass, and fastjson reads that at runtime to bind the data field. A plain
        // class literal would lose the type argument.
        return parseVO(originalData, new TypeReference<ResponseVO<ServerTypeContentBO>>() {}, "parseBalance");
    }

    /**
     * parseModPwd, parseUserResult, parseBaseUser and parseDelServerResult all reuse
     * CBaseUserRef1. parseKit and parseModMyInfo give the same CBaseUserBean result through
     * CBaseUserRef2 and CBaseUserRef3.
     */
    public ResponseVO<CBaseUserBean> parseModPwd(String originalData) {
        return parseVO(originalData, new CBaseUserRef1(this), "parseModPwd");
    }

    public ResponseVO<CBaseUserBean> parseKit(String originalData) {
        return parseVO(originalData, new CBaseUserRef2(this), "parseKit");
    }

    public ResponseVO<CBaseUserBean> parseModMyInfo(String originalData) {
        return parseVO(originalData, new CBaseUserRef3(this), "parseModMyInfo");
    }

    public ResponseVO<CBaseUserBean> parseUserResult(String originalData) {
        return parseVO(originalData, new CBaseUserRef1(this), "parseUserResult");
    }

    public ResponseVO<CBaseUserBean> parseBaseUser(String originalData) {
        return parseVO(originalData, new CBaseUserRef1(this), "parseBaseUser");
    }

    public ResponseVO<CBaseUserBean> parseDelServerResult(String originalData) {
        return parseVO(originalData, new CBaseUserRef1(this), "parseDelServerResult");
    }

    public ResponseVO<KitRuleBean> parseKitRule(String originalData) {
        return parseVO(originalData, new KitRuleRef(this), "parseKitRule");
    }

    public ResponseVO<ShopPhoto> parseShopPhoto(String originalData) {
        return parseVO(originalData, new ShopPhotoRef(this), "parseShopPhoto");
    }

    public ResponseVO<PhotoBO> parsePhotoBO(String originalData) {
        return parseVO(originalData, new PhotoBORef(this), "parsePhotoBO");
    }

    public ResponseVO<PhotoBean> parsePhotoBean(String originalData) {
        return parseVO(originalData, new PhotoBeanRef(this), "parsePhotoBean");
    }

    public ResponseVO<ServiceHomeVO> parseServiceHome(String originalData) {
        return parseVO(originalData, new TypeReference<ResponseVO<ServiceHomeVO>>() {}, "parseServiceHome");
    }

    /**
     * Each of the three payment parsers returns PayMoneyBO through its own reference class,
     * PayMoneyRef1 to PayMoneyRef3.
     */
    public ResponseVO<PayMoneyBO> parsePayMoneyWay(String originalData) {
        return parseVO(originalData, new PayMoneyRef1(this), "parsePayMoneyWay");
    }

    public ResponseVO<PayMoneyBO> parseAliPayInfo(String originalData) {
        return parseVO(originalData, new PayMoneyRef2(this), "parseAliPayInfo");
    }

    public ResponseVO<PayMoneyBO> parseWxPayInfo(String originalData) {
        return parseVO(originalData, new PayMoneyRef3(this), "parseWxPayInfo");
    }

    /**
     * originalData is passed on unchecked, so a null or malformed text gets whatever parseVO does
     * with it.
     */
    public ResponseVO<ShareContentBO> parseShareContent(String originalData) {
        return parseVO(originalData, new ShareContentRef(this), "parseShareContent");
    }
}
