/*
 * Holds one user's profile and login data: id, account, display fields, body and location details,
 * counters, a token, and the HX and Rongyun user fields. Each accessor reads or writes only its
 * own field, with no validation or derived values. uid and shield start with set values; all other
 * fields start with Java defaults.
 */
package com.zenvetro.hm.model.bean;

import com.misano.circle.V500.DefaultValues;

public class CBaseUserBean {
	/**
	 * Starts from DefaultValues.Default.getValue() rather than 0, so an unset user is recognized
	 * by comparing against that value. setUid overwrites it with any long.
	 */
	private long uid = DefaultValues.Default.getValue();
	private String account;
	private String nickname;
	private String icon;
	private String pic;
	/**
	 * picNum, presentNum and serveNum are primitive ints that read 0 until set; nothing in this
	 * class changes them on its own.
	 */
	private int picNum;
	private int presentNum;
	private int serveNum;
	/**
	 * Stored and returned as given; this class neither creates nor checks the token.
	 */
	private String token;
	private String sex;
	private String height;
	private String weight;
	private String age;
	private String prov;
	private String city;
	private String emotion;
	private boolean bindMobile;
	/**
	 * The capitalized HX and Rongyun fields are assigned without this in their setters, because
	 * each parameter differs from its field only in the case of the first letter.
	 */
	private String HXUserId;
	private String HXUserPwd;
	private String RongyunUserId;
	
	
	private boolean shield = false;

	public String getAccount() {
		return account;
	}

	public String getAge() {
		return age;
	}

	public String getCity() {
		return city;
	}


	public String getEmotion() {
		return emotion;
	}

	public String getHXUserId() {
		return HXUserId;
	}

	public String getHXUserPwd() {
		return HXUserPwd;
	}
	
	public String getHeight() {
		return height;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickname() {
		return nickname;
	}
	
	public String getPic() {
		return pic;
	}

	public int getPicNum() {
		return picNum;
	}

	public int getPresentNum() {
		return presentNum;
	}

	public String getProv() {
		return prov;
	}

	public String getRongyunUserId() {
		return RongyunUserId;
	}

	public int getServeNum() {
		return serveNum;
	}

	public String getSex() {
		return sex;
	}

	public String getToken() {
		return token;
	}

	public long getUid() {
		return uid;
	}

	public String getWeight() {
		return weight;
	}

	public boolean isBindMobile() {
		return bindMobile;
	}


	public boolean isShield() {
		return shield;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public void setCity(String city) {
		this.city = city;
	}


	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public void setHXUserId(String hXUserId) {
		HXUserId = hXUserId;
	}

	public void setHXUserPwd(String hXUserPwd) {
		HXUserPwd = hXUserPwd;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public void setPresentNum(int presentNum) {
		this.presentNum = presentNum;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public void setRongyunUserId(String rongyunUserId) {
		RongyunUserId = rongyunUserId;
	}

	public void setServeNum(int serveNum) {
		this.serveNum = serveNum;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
