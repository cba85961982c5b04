/*
 * Int codes for pages, grouped by hundreds. The 100s cover profile editing, the 200s service
 * publishing, 300 the home filter, the 400s picture viewing and the 600s chat pages. Larger codes
 * name single activities, and get_1 alone uses 1.
 */
package com.misano.circle.V500;

public enum PageCode {
	MyselfInfo_pcity(100),  //完善用户信息，修改家乡
	MyselfInfo_nickname(101), //完善信息，修改昵称
	MyselfInfo_height(102),
	MyselfInfo_job(103),

	ServerPublish2(200),     //服务发布的服务
	ServerPublish2_tran(201),
	ServerPublish2_timeunit(202),  //选择计费单位

	HomeSX_pcity(300),

	Pic_Bigpic_Server(400),
	Pic_Bigpic_Photo(401), //服务作品.浏览照片
	Pic_Logo_UserInfo(402), //头像
	Pic_Bigpic_HoldCard(404),//认证作品.浏览的手持身份证照片
	Pic_Bigpic_IdCard(405),//认证作品.浏览的身份证照片

	MyPhotoActivity(501),

	ChatAdminActivity(600), //会话管理页
	ChatActivity(601), //会话页
	NotifChatActivity(602), //信箱

	ServiceActivity(700),
	ServiceDetailActivity(800),  //服务详情
	StartQQActivity(900),
	StartWXActivity(901),
	ShopFragmentActivity(1001),  //商城

	LoginActivity(1101),

	get_1(1);
	
	private int code;
	
	PageCode(int value) {
		this.code=value;
	}
	
	public int getCode() {
		return code;
	}

}
