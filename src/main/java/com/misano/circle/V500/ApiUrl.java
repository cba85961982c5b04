/*
 * Maps each server endpoint to a fixed request address, which the service classes read as
 * ApiUrl.X.getPath() for the URL and ApiUrl.X.name() for mock asset file names. All constants but
 * two join AppConfig's baseUrl with a relative path. That joining runs once, when the enum class
 * is first initialized, so the value of baseUrl at that moment is fixed into every path and later
 * changes to it are not seen. Renaming a constant also renames the mock file that UserService
 * looks up.
 */
package com.misano.circle.V500;

/**
 * AppConfig.getInstance() must already hold the intended baseUrl before any code first touches
 * ApiUrl; if baseUrl is still null then, Java string concatenation starts each relative path with
 * the text null.
 */
public enum ApiUrl {
	/**
	 * Account paths live under user/ or, for the versioned ones, V120/user/; which tree a call
	 * hits depends only on the literal here, so moving one endpoint to another version means
	 * editing its string.
	 */
	getRegisterFinish(AppConfig.getInstance().baseUrl + "V120/user/regist/start.json"),
	getRegisterStart(AppConfig.getInstance().baseUrl + "V120/user/regist/finish.json"),
	getRegisterStart_FromLogin(AppConfig.getInstance().baseUrl + "V120/user/writeInfo/writeInfo.json"),
	getVerification_code(AppConfig.getInstance().baseUrl +  "user/sendValidCode.json"),
	getVerification_code_isok_ResetPwdCheckCode(AppConfig.getInstance().baseUrl +  "user/findPasw/check.json"),
	getResetPwd(AppConfig.getInstance().baseUrl +  "V120/user/findPasw/resetPasw.json"),
	getBindMobile(AppConfig.getInstance().baseUrl +  "user/bindMobile.json"),
	getLogin(AppConfig.getInstance().baseUrl +  "V120/user/mobile/login.json"),
	getRegisterAndLoginQQ(AppConfig.getInstance().baseUrl +  "user/qq/login.json"),
	getRegisterAndLoginWX(AppConfig.getInstance().baseUrl +  "user/wx/login.json"),
	/**
	 * The only constant holding an absolute HTTPS address instead of a baseUrl-relative one, so it
	 * ignores AppConfig and keeps the same host in every environment.
	 */
	getFromWXServer_Login_WX_token("https://api.weixin.qq.com/sns/oauth2/access_token"),
	getModPwd(AppConfig.getInstance().baseUrl +  "user/modifyPasw.json"),

	/**
	 * getServerPub here and getToYY_Pub further down both end in serve/create.json, but their
	 * literals differ before that, so they resolve to separate addresses and are not
	 * interchangeable.
	 */
	getMyServerList(AppConfig.getInstance().baseUrl + "***serve/getMyServes.json"),
	getServerPub(AppConfig.getInstance().baseUrl + "***serve/create.json"),
	getServerEdit(AppConfig.getInstance().baseUrl + "***serve/edit.json"),
	getHomeServerList(AppConfig.getInstance().baseUrl + "serve/searchIndexServes.json"),
	getShopServerList(AppConfig.getInstance().baseUrl + "***serve/getUserServes.json"),
	getShopSinfo(AppConfig.getInstance().baseUrl +  "user/getUserDetailInfo.json"),
	getShopSinfo_MyShop(AppConfig.getInstance().baseUrl +  "user/getMyHomePage.json"),
	getShopPhotoList(AppConfig.getInstance().baseUrl +  "user/photo/getServerPics.json"),
	getServerDetail(AppConfig.getInstance().baseUrl + "***serve/getDetail.json"),
	getModMyServerStatus(AppConfig.getInstance().baseUrl + "***serve/updateStatus.json"),
	getDelMyselfServer(AppConfig.getInstance().baseUrl + "***serve/delete.json"),
	getDelMyPhoto(AppConfig.getInstance().baseUrl +  "user/photo/deletePic.json"),

	/**
	 * Each order action has its own fixed path with nothing parameterised in it, so any order id
	 * or similar data has to travel in the request parameters the caller builds, not in the URL.
	 */
	getOrderConfim(AppConfig.getInstance().baseUrl + "***serve/order/confirm.json"),
	getOrderClose(AppConfig.getInstance().baseUrl + "***serve/order/finish.json"),
	getOrderCancel(AppConfig.getInstance().baseUrl + "serve/order/cancel.json"),
	getOrderPay(AppConfig.getInstance().baseUrl + "***serve/order/pay.json"),
	getOrderAccept(AppConfig.getInstance().baseUrl + "serve/order/accept.json"),
	getOrderRefuse(AppConfig.getInstance().baseUrl + "serve/order/refuse.json"),
	getMeYList(AppConfig.getInstance().baseUrl +  "serve/order/getWYServes.json"),
	getYmeList(AppConfig.getInstance().baseUrl +  "serve/order/getYWServes.json"),
	/**
	 * getYYNewList and getYcYYList both end in serve/order/getMyOrders.json but differ in their
	 * leading characters, so they are distinct addresses.
	 */
	getYYNewList(AppConfig.getInstance().baseUrl + "***serve/order/getMyOrders.json"),
	getYYOrderInfo(AppConfig.getInstance().baseUrl + "serve/order/getDetail.json"),
	saveScore(AppConfig.getInstance().baseUrl + "***user/score.json"),
	getShareInfo(AppConfig.getInstance().baseUrl +  "share/client/getContent.json"),
	getMyInfo(AppConfig.getInstance().baseUrl +  "user/getMyDetailInfo.json"),
	getModMyInfo(AppConfig.getInstance().baseUrl +  "user/setDetailInfo.json"),
	getMyPhotoList(AppConfig.getInstance().baseUrl +  "user/photo/getMyPics.json"),
	getMySavePic(AppConfig.getInstance().baseUrl +  "user/photo/savePic.json"),
	/**
	 * Upload paths go through the same baseUrl as the JSON calls, so file uploads reach whichever
	 * host baseUrl named when the enum loaded.
	 */
	uploadPicture(AppConfig.getInstance().baseUrl +  "upload/img.json"),
	uploadVoice(AppConfig.getInstance().baseUrl +  "upload/audio.json"),

	/**
	 * getContact.json and getContactByUid.json are separate endpoints, so the caller must pick the
	 * constant that matches the kind of identifier it puts in the parameters.
	 */
	getHXToken(AppConfig.getInstance().baseUrl +  "im/auth.json"),
	getHXContacts(AppConfig.getInstance().baseUrl + "contact/getSysContacts.json"),
	getHXContactsInfo_Byhxid(AppConfig.getInstance().baseUrl + "contact/getContact.json"),
	getHXContactsInfo_ByTxUid(AppConfig.getInstance().baseUrl + "contact/getContactByUid.json"),
	getHXContactsAdd(AppConfig.getInstance().baseUrl + "contact/save.json"),
	getHXContactsDel(AppConfig.getInstance().baseUrl +  "contact/delete.json"),
	getHXContacts_moveToBlacklist(AppConfig.getInstance().baseUrl +  "contact/shield.json"),
	getHXContacts_outToBlacklist(AppConfig.getInstance().baseUrl +  "contact/cancelShield.json"),
	getChatPremission(AppConfig.getInstance().baseUrl + "***chat/premission/check.json"),
	getTryChat(AppConfig.getInstance().baseUrl + "***chat/premission/save.json"),

	getYyServe(AppConfig.getInstance().baseUrl + "***serve/order/create.json"),
	getUpdateApp(AppConfig.getInstance().baseUrl + "client/version/upgrade.json"),
	getBalance(AppConfig.getInstance().baseUrl + "user/wallet/getBalance.json"),
	getMyKitRule(AppConfig.getInstance().baseUrl + "提现申请 规则   1.0.0版本走默认getBalance 接口"),
	getMyKit(AppConfig.getInstance().baseUrl + "***user/wallet/drawCash.json"),

	getMyTS(AppConfig.getInstance().baseUrl +  "user/accuse.json"),

	/**
	 * getAliPayInfo, getWXPayInfo, getYcAliPayInfo and getYcWXPayInfo all resolve to the same
	 * pay/createOrder.json path; the server sees one endpoint, and only the constant name differs,
	 * which matters wherever name() is used, such as mock asset file names.
	 */
	getPayMoneyLines(AppConfig.getInstance().baseUrl +  "constants/getPayInitialMoneys.json"),
	getAliPayInfo(AppConfig.getInstance().baseUrl +  "pay/createOrder.json"),
	getWXPayInfo(AppConfig.getInstance().baseUrl +  "pay/createOrder.json"),

	/**
	 * Paths under share/serve/ and share/client/ come in pairs whose last segment is click.json or
	 * success.json; the report/ paths each stand alone.
	 */
	sendRegisterClick(AppConfig.getInstance().baseUrl +  "report/regist/click.json"),
	sendShareClickService(AppConfig.getInstance().baseUrl +  "share/serve/click.json"),
	sendShareSuccessService(AppConfig.getInstance().baseUrl +  "share/serve/success.json"),
	sendShareClickTaoxinApp(AppConfig.getInstance().baseUrl +  "share/client/click.json"),
	sendShareSuccessTaoxinApp(AppConfig.getInstance().baseUrl +  "share/client/success.json"),
	sendAdBannerClick(AppConfig.getInstance().baseUrl +  "report/ad/banner/click.json"),
	sendAdminNotifyClick(AppConfig.getInstance().baseUrl +  "report/admin/notify/click.json"),
	sendNoticeClick(AppConfig.getInstance().baseUrl +  "report/notice/click/save.json"),

	getHomePindaos(AppConfig.getInstance().baseUrl + "***serve/topic/getHomeTopics.json"),//首页 频道
	getSearchPindaos(AppConfig.getInstance().baseUrl + "***serve/topic/search.json"),
	getSearchPindaosType(AppConfig.getInstance().baseUrl + "***serve/topic/getByCategory.json"),
	getMessages(AppConfig.getInstance().baseUrl + "***serve/message/getByServeId.json"),
	getHOmeAd(AppConfig.getInstance().baseUrl + "***ad/getAdBanners.json"),
	getPindaoMyMore(AppConfig.getInstance().baseUrl + "***serve/topic/getMyTopics.json"),
	getPindaoNewMore(AppConfig.getInstance().baseUrl + "***serve/topic/getNewestTopics.json"),
	getPindaoInfo(AppConfig.getInstance().baseUrl + "***serve/topic/getDetail.json"),
	getServiceLists(AppConfig.getInstance().baseUrl + "***serve/getByTopic.json"),
	getServicePraise(AppConfig.getInstance().baseUrl + "***serve/praise.json"),
	getServiceShare(AppConfig.getInstance().baseUrl +  "share/serve/getContent.json"),
	getPindaoCreate(AppConfig.getInstance().baseUrl + "***serve/topic/create.json"),
	getServerMsg(AppConfig.getInstance().baseUrl + "***serve/message/create.json"),
	getServerMsgHuifu(AppConfig.getInstance().baseUrl + "***serve/message/reply.json"),
	getZanUser(AppConfig.getInstance().baseUrl + "***serve/getPraiseUsers.json"),
	getVisibleUser(AppConfig.getInstance().baseUrl + "***serve/getVisitUsers.json"),
	getPindaoFocus(AppConfig.getInstance().baseUrl + "***serve/topic/updateCareStatus.json"),

	getPersonSetting(AppConfig.getInstance().baseUrl + "***chat/getConstants.json"),
	getMyPersonSetting(AppConfig.getInstance().baseUrl + "***chat/getMySetting.json"),
	getTargetPersonSetting(AppConfig.getInstance().baseUrl + "***chat/getUserSetting.json"),
	saveMyPersonSetting(AppConfig.getInstance().baseUrl + "***chat/set.json"),
	saveSwitch(AppConfig.getInstance().baseUrl + "***chat/music/switch.json"),

	/**
	 * Quick-order check, create and cancel share the serve/order/quick/ folder and differ only in
	 * the last segment.
	 */
	getQuickYY_check(AppConfig.getInstance().baseUrl +  "***serve/order/quick/check.json"),
	getQuickYY_yy(AppConfig.getInstance().baseUrl +  "***serve/order/quick/create.json"),
	getQuickYY_cancle(AppConfig.getInstance().baseUrl +  "***serve/order/quick/cancel.json"),
	getYcSystemCode(AppConfig.getInstance().baseUrl +  "constants/getAll.json"),
	getStoreList(AppConfig.getInstance().baseUrl +  "constants/getShopInitials.json"),
	getYcAliPayInfo(AppConfig.getInstance().baseUrl +  "pay/createOrder.json"),
	getYcWXPayInfo(AppConfig.getInstance().baseUrl +  "pay/createOrder.json"),
	/**
	 * The V120/ prefix appears only on these two and on some of the account paths at the top.
	 */
	getYcHomeList(AppConfig.getInstance().baseUrl + "V120/serve/getHomeServes.json"),
	getLookHomeList(AppConfig.getInstance().baseUrl + "V120/user/walk/walk.json"),

	getMobileWxCheck(AppConfig.getInstance().baseUrl + "buy/order/init.json"),
	getMobileWxBuy(AppConfig.getInstance().baseUrl + "buy/order/pay.json"),
	getToYYCheck(AppConfig.getInstance().baseUrl + "serve/order/init.json"),
	getToAcceptCheck(AppConfig.getInstance().baseUrl + "serve/order/accept/check.json"),
	getToYY_Baoming_Pay(AppConfig.getInstance().baseUrl + "serve/order/join/pay.json"),
	getToYY_Yueta_Pay(AppConfig.getInstance().baseUrl + "serve/order/invite/pay.json"),
	getToYY_Pub(AppConfig.getInstance().baseUrl + "serve/create.json"),

	getBindWx(AppConfig.getInstance().baseUrl + "user/bindWx.json"),
	getSaveIcon(AppConfig.getInstance().baseUrl + "user/setIcon.json"),
	getYcYYList(AppConfig.getInstance().baseUrl + "serve/order/getMyOrders.json"),

	getNoticesList(AppConfig.getInstance().baseUrl + "system/notice/getNewest.json"),

	getVisitNum(AppConfig.getInstance().baseUrl + "user/visit/getCounts.json"),
	getVisitUser(AppConfig.getInstance().baseUrl + "user/visit/getUsers.json"),
	get_1("1"),
	;

	/**
	 * Full request address set once by the constructor; it is private and has no setter, so a
	 * constant's path cannot change after enum initialization.
	 */
	private String urlPath;

	private ApiUrl(String urlPath) {
		this.urlPath = urlPath;
	}

	/**
	 * Returns the address built at class load; UserService assigns it to the inherited baseUrl
	 * field before each send.
	 */
	public String getPath() {
		return urlPath;
	}
}
