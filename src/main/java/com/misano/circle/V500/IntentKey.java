/*
 * Enumerates string keys for storing and reading values, each constant keeping its key string,
 * which getKey returns. Many keys equal the constant name, but several don't: Pageid uses pageid,
 * ServerId uses server_id, and the Share and HX constants use short lowercase words. A value
 * stored under getKey() must be read back with getKey(), not name().
 */
package com.misano.circle.V500;

public enum IntentKey {
    MSG("msg"),
    ReqParam("ReqParam"),
    islvjing("islvjing"),
    Pageid("pageid"),
    Phone("Phone"),
    Type("type"),
    IntroString("IntroString"),
    Icon("icon"),
    Nickname("Nickname"),
    Height("Height"),
    Job("Job"),

    Age_Code("Age_Code"),
    Age_Label("Age_Label"),
    Height_Code("Height_Code"),
    Height_Label("Height_Label"),
    Weight_Code("Weight_Code"),
    Weight_Label("Weight_Label"),
    Diplo_Code("Diplo_Code"),
    Diplo_Label("Diplo_Label"),
    Income_Code("Income_Code"),
    Income_Label("Income_Label"),
    Sex_Code("Sex_Code"),
    Sex_Label("Sex_Label"),
    Score_Code("Score_Code"),
    Score_OrderNo("Score_OrderNo"),
    Emot_Code("Emot_Code"),
    Emot_Label("Emot_Label"),
    Servertype_Code("Servertype_Code"), //服务 类型
    Servertype_Label("Servertype_Label"), //服务 类型
    YyServer_Status_Code("YyServer_Status_Code"), //服务状态
    YyServer_Status_Label("YyServer_Status_Label"), //服务状态
    isCourse("isCourse"),
    Xb("xb"),
    XbLabel("xbLabel"),
    Money("money"),
    MoneyLabel("moneyLabel"),
    MinFee("MinFee"),
    MaxFee("MaxFee"),
    BrowsweTitle("BrowsweTitle"),
    BrowsweUrl("BrowsweUrl"),
    ServerId("server_id"),
    ServerTitle("serverTitle"),
    ServerPic("serverPic"),
    ServerContent("serverContent"),
    ServerUid("server_uid"),
    OrderId("OrderId"),
    ImgPath("imgPath"),
    ImgRate("imgRate"),

    PubServer1_Code("PubServer1_Code"),
    PubServer2_Code("PubServer2_Code"),
    TsType("TsType"),
    TsType_Code("TsType_Code"),
    TsType_Label("TsType_Label"),

    myUid("myUid"),
    isShow("isShow"),
    pindaoName("pindaoName"),
    savePicUrl("savePicUrl"),

    saveMusicUrl("saveMusicUrl"),
    previewRemoteUrl("previewRemoteUrl"),
    previewLocalUrl("previewLocalUrl"),

    pindaoBO3("pindaoBO3"),

    topicId("topicId"),
    pindao("pindao"),
    isZan("isZan"),
    isPinNew("isPinNew"),

    ActionTryChat("ActionTryChat"),
    ActionTryChat_ValidTime("ActionTryChat_ValidTime"),
    ActionTryChat_CloseIMDialog("ActionTryChat_CloseIMDialog"),

    /**
     * These keys are bare words such as title, pic, content and token, and no other constant here
     * uses them. A new constant reusing one would give two constants the same getKey().
     */
    ShareTitle("title"),
    SharePic("pic"),
    ShareContent("content"),
    ShareJumpUrl("jumpUrl"),
    ShareToken("token"),
    ShareServeId("serveId"),
    HXUserId("userId"),
    HXUserType("userType"),
    ActionQuickReserve("quickReserve"),
    ActionQuickReserve_ReserveStatus("reserveStatus"),
    Attr_TxUid("TxUid"),
    Attr_TxNickname("TxNickname"),
    Attr_TxIcon("TxIcon"),
    Attr_pushMsg("pushMsg"),
    buyType("buyType"),
    CategoryCode("CategoryCode"),
    isLogo("isLogo"),
    ChatMainRefresh("ChatMainRefresh"),
    Fragment_Top_Param("Fragment_Top_Param"),

    /**
     * get_1 maps to the key 1, while every other key is a word.
     */
    get_1("1");

    /**
     * Set once by the constructor; getKey returns it unchanged.
     */
    private String key;

    IntentKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
