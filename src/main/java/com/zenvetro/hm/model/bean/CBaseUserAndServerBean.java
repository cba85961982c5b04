/*
 * Flattens one user's profile and one service's details into a single bean. The user fields match
 * CBaseUserBean except token and RongyunUserId, and the service fields match CBaseServerBean, with
 * pic shared as one field. Nothing in the code links the two halves; each accessor reads or writes
 * only its own field. Three fields start with a set value instead of the type default: payerCode,
 * shield and uid.
 */
package com.zenvetro.hm.model.bean;

import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.RewardType;

import java.util.List;

public class CBaseUserAndServerBean {
	/**
	 * Profile fields such as age, height and weight are Strings, so no range or unit check is made
	 * on them here.
	 */
	private String account;
	private String age;
	private boolean bindMobile;
	private String city;
	private String color;
	private String content;
	private String emotion;
	private String fee;
	private String feeRule;
	/**
	 * The capitalized HX fields are set without this in their setters, since each parameter name
	 * differs only by the case of its first letter.
	 */
	private String HXUserId;
	private String HXUserPwd;
	private String height;
	private String icon;
	private String intro ;
	/**
	 * A String, not a boolean, so getIsPay returns the stored text or null.
	 */
	private String isPay ;
	private String nickname;
	private String orderNo;
	private String parentContent;
	/**
	 * Defaults to the key of RewardType.Sell, so a new instance carries that payer code until
	 * setPayerCode stores another.
	 */
	private String payerCode = RewardType.Sell.getKey();// 支付方式
	private String payerIntro;// 话题支出人介绍
	private String payerName;
	private String pic;
	/**
	 * The three counts are primitive ints and read 0 until set.
	 */
	private int picNum;
	private int presentNum;
	private String prov;
	/**
	 * Primitive long that reads 0 when unset, unlike uid, which starts from DefaultValues.Default.
	 */
	private long serveId;
	private int serveNum;
	private String serveTime;
	/**
	 * Explicitly false, the same as the boolean default, so a new instance is not shielded until
	 * setShield(true) is called.
	 */
	private boolean shield = false;
	private String sex;
	private String soundIntroUrl;
	private String status;
	private String time;
	private String title;
	/**
	 * setTransTypes keeps the caller's list reference, so later edits to that list show through
	 * getTransTypes.
	 */
	private List<CSysCodeLabelBean> transTypes;
	/**
	 * Starts from DefaultValues.Default.getValue() instead of 0, so code checking for an unset
	 * user should compare against that value, not against 0.
	 */
	private long uid = DefaultValues.Default.getValue();
	/**
	 * The visit count is kept as text, with no numeric parsing here.
	 */
	private String visitNum;
	private String weight;
	
	
	public String getAccount() {
		return account;
	}

	public String getAge() {
		return age;
	}

	public String getCity() {
		return city;
	}


	public String getColor() {
		return color;
	}


	
	public String getContent() {
		return content;
	}
	
	public String getEmotion() {
		return emotion;
	}
	
	public String getFee() {
		return fee;
	}

	public String getFeeRule() {
		return feeRule;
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

	public String getIntro() {
		return intro;
	}
	public String getIsPay() {
		return isPay;
	}

	
	public String getNickname() {
		return nickname;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getParentContent() {
		return parentContent;
	}

	public String getPayerCode() {
		return payerCode;
	}

	public String getPayerIntro() {
		return payerIntro;
	}

	public String getPayerName() {
		return payerName;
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

	public long getServeId() {
		return serveId;
	}

	public int getServeNum() {
		return serveNum;
	}

	
	public String getServeTime() {
		return serveTime;
	}

	public String getSex() {
		return sex;
	}

	public String getSoundIntroUrl() {
		return soundIntroUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
	
	public List<CSysCodeLabelBean> getTransTypes() {
		return transTypes;
	}

	public long getUid() {
		return uid;
	}

	public String getVisitNum() {
		return visitNum;
	}

	public String getWeight() {
		return weight;
	}

	/**
	 * bindMobile is a primitive boolean, so isBindMobile returns false on a new instance.
	 */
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

	
	public void setColor(String color) {
		this.color = color;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFeeRule(String feeRule) {
		this.feeRule = feeRule;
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

	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public void setPayerCode(String payerCode) {
		this.payerCode = payerCode;
	}

	public void setPayerIntro(String payerIntro) {
		this.payerIntro = payerIntro;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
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


	public void setServeId(long serveId) {
		this.serveId = serveId;
	}


	
	
	public void setServeNum(int serveNum) {
		this.serveNum = serveNum;
	}

	public void setServeTime(String serveTime) {
		this.serveTime = serveTime;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}

	public void setSoundIntroUrl(String soundIntroUrl) {
		this.soundIntroUrl = soundIntroUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTransTypes(List<CSysCodeLabelBean> transTypes) {
		this.transTypes = transTypes;
	}
	
	/**
	 * Replaces the DefaultValues starting value with any long, including 0 or negatives, without
	 * checks.
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	
}
