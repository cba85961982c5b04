/*
 * Int codes 1 to 3 naming why a verification code is requested.
 */
package com.misano.circle.V500;

public enum VerifyCodeScene {
	Regist(1),//注册
	ForgetPwd_ResetPwd(2),  //忘记密码->重设密码
	BindMobile(3);  //绑定新的手机号
	
	private int value;
	
	VerifyCodeScene(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}

}
