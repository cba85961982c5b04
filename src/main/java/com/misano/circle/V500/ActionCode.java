/*
 * Enumerates action identifiers as constants, each paired with a fixed wire string that getCode
 * returns. The constructor stores that string once, and nothing in the enum changes it afterwards,
 * so each constant maps to exactly one string. For most constants the string equals the constant's
 * name, but several differ. Code that compares getCode() with name(), or passes a wire string to
 * valueOf(), will therefore miss those constants. Many actions come in threes: a base constant
 * plus _Loadmore and _Refresh variants, declared next to each other.
 */
package com.misano.circle.V500;

public enum ActionCode {
    HM_ACTION_RegisterFinish("HM_ACTION_RegisterFinish"),
    HM_ACTION_RegisterStart("HM_ACTION_RegisterStart"),
    HM_ACTION_Verification_code("HM_ACTION_Verification_code"),
    HM_ACTION_Verification_code_isok("HM_ACTION_Verification_code_isok"),//校验验证码
    HM_ACTION_BindMobile("HM_ACTION_BindMobile"),
    HM_ACTION_BindMobileFinish("HM_ACTION_BindMobileFinish"),
    HM_ACTION_BindWx("HM_ACTION_BindWx"),
    HM_ACTION_BindWxFinish("HM_ACTION_BindWxFinish"),
    HM_ACTION_Reset_Pwd("HM_ACTION_Reset_Pwd"),
    HM_ACTION_Login("HM_ACTION_Login"),
    HM_ACTION_LoginQQ("HM_ACTION_LoginQQ"),
    HM_ACTION_LoginWX("HM_ACTION_LoginWX"),
    HM_ACTION_Login_WX_token("HM_ACTION_Login_WX_token"),
    HM_ACTION_HomeServer_List("HM_ACTION_HomeServer_List"),
    HM_ACTION_HomeServer_List_Loadmore("HM_ACTION_HomeServer_List_Loadmore"),
    HM_ACTION_HomeServer_List_Refresh("HM_ACTION_HomeServer_List_Refresh"),
    HM_ACTION_MyServer_List("HM_ACTION_MyServer_List"),
    HM_ACTION_MyServer_List_Loadmore("HM_ACTION_MyServer_List_Loadmore"),
    HM_ACTION_MyServer_List_Refresh("HM_ACTION_MyServer_List_Refresh"),
    HM_ACTION_ShopServer_List("HM_ACTION_ShopServer_List"),
    HM_ACTION_ShopServer_List_Loadmore("HM_ACTION_ShopServer_List_Loadmore"),
    HM_ACTION_ShopServer_List_Refresh("HM_ACTION_ShopServer_List_Refresh"),
    HM_ACTION_ShopPhoto_List("HM_ACTION_ShopPhoto_List"),
    HM_ACTION_ShopPhoto_List_Loadmore("HM_ACTION_ShopPhoto_List_Loadmore"),
    HM_ACTION_ShopPhoto_List_Refresh("HM_ACTION_ShopPhoto_List_Refresh"),
    /**
     * The wire string adds an underscore (Shop_Sinfo) that the constant name lacks, and ShopInfo
     * on the next line does the same, so name() and getCode() give different strings for both.
     */
    HM_ACTION_ShopSinfo("HM_ACTION_Shop_Sinfo"),
    HM_ACTION_ShopInfo("HM_ACTION_Shop_Info"),
    HM_ACTION_Server_Detail("HM_ACTION_Server_Detail"),

    /**
     * ModMyServer and DelMyServer send Myself in their strings; for example, getCode() here
     * returns HM_ACTION_ModMyselfServer, not the constant name.
     */
    HM_ACTION_ModMyServer("HM_ACTION_ModMyselfServer"),
    HM_ACTION_DelMyServer("HM_ACTION_DelMyselfServer"),
    HM_ACTION_DelMyPhoto("HM_ACTION_DelMyPhoto"),

    /**
     * OrderPay's wire string carries an extra MeY segment (HM_ACTION_Yy_MeY_OrderPay), while the
     * other Yy_Order constants below send their own names.
     */
    HM_ACTION_Yy_OrderPay("HM_ACTION_Yy_MeY_OrderPay"),
    HM_ACTION_Yy_OrderAccept("HM_ACTION_Yy_OrderAccept"),
    HM_ACTION_Yy_OrderRefuse("HM_ACTION_Yy_OrderRefuse"),
    HM_ACTION_Yy_OrderConfim("HM_ACTION_Yy_OrderConfim"),
    HM_ACTION_Yy_OrderClose("HM_ACTION_Yy_OrderClose"),
    HM_ACTION_Yy_OrderCancel("HM_ACTION_Yy_OrderCancel"),
    HM_ACTION_Yy_OrderInfo("HM_ACTION_Yy_OrderInfo"),
    HM_ACTION_Yy_SaveScore("HM_ACTION_Yy_SaveScore"),

    /**
     * Each list here has a base, a _Loadmore and a _Refresh constant, and their three strings
     * differ only in that suffix.
     */
    HM_ACTION_Yy_MeY_List("HM_ACTION_Yy_MeY_List"),
    HM_ACTION_Yy_MeY_List_Loadmore("HM_ACTION_Yy_MeY_List_Loadmore"),
    HM_ACTION_Yy_MeY_List_Refresh("HM_ACTION_Yy_MeY_List_Refresh"),

    HM_ACTION_Yy_Yme_List("HM_ACTION_Yy_Yme_List"),
    HM_ACTION_Yy_Yme_List_Loadmore("HM_ACTION_Yy_Yme_List_Loadmore"),
    HM_ACTION_Yy_Yme_List_Refresh("HM_ACTION_Yy_Yme_List_Refresh"),
    HM_ACTION_YYNew_List("HM_ACTION_YYNew_List"),
    HM_ACTION_YYNew_List_Loadmore("HM_ACTION_YYNew_List_Loadmore"),
    HM_ACTION_YYNew_List_Refresh("HM_ACTION_YYNew_List_Refresh"),
    HM_ACTION_ShareInfo("HM_ACTION_ShareInfo"),
    HM_ACTION_ShareWXSuccess("HM_ACTION_ShareWXSuccess"),

    HM_ACTION_MyInfo("HM_ACTION_MyInfo"),
    HM_ACTION_ModMyInfo("HM_ACTION_ModMyInfo"),
    HM_ACTION_ModMyInfoFinish("HM_ACTION_ModMyInfoFinish"),
    /**
     * ModMyPwd sends HM_ACTION_ModPwd, dropping the My from its name.
     */
    HM_ACTION_ModMyPwd("HM_ACTION_ModPwd"),
    HM_ACTION_Server_pub("HM_ACTION_Server_pub"),
    HM_ACTION_Server_Edit("HM_ACTION_Server_Edit"),
    HM_ACTION_Server_pub_Success("HM_ACTION_Server_pub_Success"),
    HM_ACTION_Server_pub_pcity_select("HM_ACTION_Server_pub_pcity_select"),
    HM_ACTION_Server_pub_intro_write("HM_ACTION_Server_pub_intro_write"),
    HM_ACTION_Server_pub_tran_select("HM_ACTION_Server_pub_tran_select"),
    HM_ACTION_Server_pub_timeunit_select("HM_ACTION_Server_pub_timeunit_select"),
    HM_ACTION_Home_SX_ServerType_Select("HM_ACTION_Home_SX_ServerType_Select"),
    HM_ACTION_Home_SX_Finish("HM_ACTION_Home_SX_Finish"),
    HM_ACTION_Home_SX_Finish_ResetALL("HM_ACTION_Home_SX_Finish_ResetALL"),
    HM_ACTION_Home_SX_Finish_Other("HM_ACTION_Home_SX_Finish_Other"),
    /**
     * The nickname and height writers send Myself_ in their strings, while My_job_write sends its
     * name unchanged, so the three field writers do not share one prefix on the wire.
     */
    HM_ACTION_My_nickname_write("HM_ACTION_Myself_nickname_write"),
    HM_ACTION_My_height_write("HM_ACTION_Myself_height_write"),
    HM_ACTION_My_job_write("HM_ACTION_My_job_write"),
    HM_ACTION_MyPhoto_List("HM_ACTION_MyPhoto_List"),
    /**
     * The Loadmore and Refresh variants of MyPhoto_List send HM_ACTION_Photo_List_... without My,
     * while the base MyPhoto_List keeps it, so these two strings do not start with the base
     * string.
     */
    HM_ACTION_MyPhoto_List_Loadmore("HM_ACTION_Photo_List_Loadmore"),
    HM_ACTION_MyPhoto_List_Refresh("HM_ACTION_Photo_List_Refresh"),
    HM_ACTION_MySavePic("HM_ACTION_MySavePic"),
    HM_ACTION_PicCutFinish_Pic_Bigpic_Server("HM_ACTION_PicCutFinish_Pic_Bigpic_Server"),
    HM_ACTION_PicCutFinish_Pic_Bigpic_Photo("HM_ACTION_PicCutFinish_Pic_Bigpic_Photo"),
    HM_ACTION_PicCutFinish_Pic_Logo_UserInfo("HM_ACTION_PicCutFinish_Pic_Logo_UserInfo"),

    HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard("HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard"),
    HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard("HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard"),
    HM_ACTION_HXToken("HM_ACTION_HXToken"),
    HM_ACTION_HXContacts("HM_ACTION_HXContacts"),
    HM_ACTION_HXContactInfo_Byhxid("HM_ACTION_HXContactInfo_Byhxid"),
    HM_ACTION_HXContactInfo_ByTxUid("HM_ACTION_HXContactInfo_ByTxUid"),
    HM_ACTION_HXContactAdd("HM_ACTION_HXContactAdd"),
    HM_ACTION_HXContactDel("HM_ACTION_HXContactDel"),
    HM_ACTION_HXContact_moveToBlacklist("HM_ACTION_HXContact_moveToBlacklist"),
    HM_ACTION_HXContact_outToBlacklist("HM_ACTION_HXContact_outToBlacklist"),
    HM_ACTION_getChatPremission("HM_ACTION_getChatPremission"),
    HM_ACTION_getTryChat("HM_ACTION_getTryChat"),
    HM_ACTION_Yy_MeY_Status_Select_Change("HM_ACTION_Yy_MeY_Status_Select_Change"),
    HM_ACTION_Yy_Yme_Status_Select_Change("HM_ACTION_Yy_Yme_Status_Select_Change"),
    HM_ACTION_YYNew_Status_Select_Change("HM_ACTION_YYNew_Status_Select_Change"),
    HM_ACTION_YyServe("HM_ACTION_YyServe"),
    HM_ACTION_YyServe_outline("HM_ACTION_YyServe_outline"),
    HM_ACTION_YyPayXinbi("HM_ACTION_YyPayXinbi"),

    /**
     * UpdateApp and UpdateApp_Finish send CheckUpdateApp strings, adding Check to what their names
     * say.
     */
    HM_ACTION_UpdateApp("HM_ACTION_CheckUpdateApp"),
    HM_ACTION_UpdateApp_Finish("HM_ACTION_CheckUpdateApp_Finish"),
    HM_ACTION_MyBalance("HM_ACTION_MyBalance"),//balance
    HM_ACTION_MyKitRule("HM_ACTION_MyKitRule"),
    HM_ACTION_MyKit("HM_ACTION_MyKit"),
    HM_ACTION_MyKit_Finish("HM_ACTION_MyKit_Finish"),
    HM_ACTION_PayMoneyLines("HM_ACTION_PayMoneyLines"),
    HM_ACTION_PayMoneyWay("HM_ACTION_PayMoneyWay"),
    HM_ACTION_AliPayInfo("HM_ACTION_AliPayInfo"),
    HM_ACTION_WXPayInfo("HM_ACTION_WXPayInfo"),
    HM_ACTION_MyTS("HM_ACTION_MyTS"),
    HM_ACTION_GET_PINDAO_Flag("HM_ACTION_GET_PINDAO_Flag"),
    HM_ACTION_GET_MESSAGE_Flag("HM_ACTION_GET_MESSAGE_Flag"),
    HM_ACTION_GET_MESSAGE_MORE_Flag("HM_ACTION_GET_MESSAGE_MORE_Flag"),
    HM_ACTION_GET_AD_Flag("HM_ACTION_GET_AD_Flag"),
    HM_ACTION_GetPersonSetting("HM_ACTION_GetPersonSetting"),
    HM_ACTION_GetMyPersonSetting("HM_ACTION_GetMyPersonSetting"),
    HM_ACTION_SaveMyPersonSetting("HM_ACTION_SaveMyPersonSetting"),
    HM_ACTION_GetTargetPersonSetting("HM_ACTION_GetTargetPersonSetting"),
    HM_ACTION_PindaoMore_List("HM_ACTION_PindaoMore_List"),
    HM_ACTION_PindaoMore_List_Loadmore("HM_ACTION_PindaoMore_List_Loadmore"),
    HM_ACTION_PindaoMore_List_Refresh("HM_ACTION_PindaoMore_List_Refresh"),
    HM_ACTION_PindaoSearch_List("HM_ACTION_PindaoSearch_List"),
    HM_ACTION_PindaoSearch_List_Loadmore("HM_ACTION_PindaoSearch_List_Loadmore"),
    HM_ACTION_PindaoSearch_List_Refresh("HM_ACTION_PindaoSearch_List_Refresh"),
    HM_ACTION_PindaoInfo("HM_ACTION_PindaoInfo"),
    HM_ACTION_PindaoCreate("HM_ACTION_PindaoCreate"),
    HM_ACTION_Service_praise("HM_ACTION_Service_praise"),
    HM_ACTION_Service_praise1("HM_ACTION_Service_praise1"),
    HM_ACTION_Service_share_info("HM_ACTION_Service_share_info"),
    HM_ACTION_Service_Share_Click("HM_ACTION_Service_Share_Click"),
    HM_ACTION_Service_Share_Success("HM_ACTION_Service_Share_Success"),
    /**
     * Act_Other is the only constant whose string has neither the HM_ nor the YC_ prefix; its
     * string equals its name.
     */
    Act_Other("Act_Other"),
    HM_ACTION_Server_pub_msg("HM_ACTION_Server_pub_msg"),
    HM_ACTION_Server_pub_msg_hui("HM_ACTION_Server_pub_msg_hui"),//回复
    HM_ACTION_PindaoFocus("HM_ACTION_PindaoFocus"),//  点赞 / 收藏 / 关注
    HM_ACTION_PindaoFenlei_List("HM_ACTION_PindaoFenlei_List"),
    HM_ACTION_PindaoFenlei_List_Loadmore("HM_ACTION_PindaoFenlei_List_Loadmore"),
    HM_ACTION_PindaoFenlei_List_Refresh("HM_ACTION_PindaoFenlei_List_Refresh"),
    HM_ACTION_QuickYY_check("HM_ACTION_QuickYY_check"),
    HM_ACTION_QuickYY_yy("HM_ACTION_QuickYY_yy"),
    HM_ACTION_QuickYY_cancle("HM_ACTION_QuickYY_cancle"),

    HM_ACTION_guide1_start("HM_ACTION_guide1_start"),
    HM_ACTION_guide1_cancle("HM_ACTION_guide1_cancle"),

    /**
     * From here to the end, every constant except get_1 uses the YC_ prefix in both its name and
     * its string.
     */
    YC_ACTION_SystemCode("YC_ACTION_SystemCode"),
    YC_ACTION_SotreList("YC_ACTION_SotreList"),
    YC_ACTION_getMobileWxCheck("YC_ACTION_getMobileWxCheck"),
    YC_ACTION_getMobileWxBuy("YC_ACTION_getMobileWxBuy"),

    YC_ACTION_getToYYCheck("YC_ACTION_getToYYCheck"),
    YC_ACTION_getToAcceptCheck("YC_ACTION_getToAcceptCheck"),
    YC_ACTION_getToYY_Baoming_Pay("YC_ACTION_getToYY_Baoming_Pay"),
    YC_ACTION_getToYY_Yueta_Pay("YC_ACTION_getToYY_Yueta_Pay"),


    YC_ACTION_getToYY_Pub("YC_ACTION_getToYY_Pub"),


    YC_ACTION_GET_NOTICES_Flag("YC_ACTION_GET_NOTICES_Flag"),

    YC_ACTION_getSaveIcon("YC_ACTION_getSaveIcon"),
    YC_ACTION_getVisitNum("YC_ACTION_getVisitNum"),
    YC_ACTION_Zan_List("YC_ACTION_Zan_List"),
    YC_ACTION_Zan_List_Loadmore("YC_ACTION_Zan_List_Loadmore"),
    YC_ACTION_Zan_List_Refresh("YC_ACTION_Zan_List_Refresh"),

    /**
     * get_1 sends HM_ACTION_1. The comma before the semicolon is legal Java and lets a constant be
     * appended after get_1 without editing this line.
     */
    get_1("HM_ACTION_1"),;
    /**
     * Holds the wire string, assigned only by the constructor, one per constant.
     */
    private String	code;

    ActionCode(String string) {
        this.code = string;
    }

    /**
     * Returns the wire string, which is not always name(); use this rather than name() or the
     * default toString() when the action's string value is needed.
     */
    public String getCode() {
        return code;
    }
}
