/*
 * Holds the service-side fields of one listing: text, fee and payer details, timing, media URLs,
 * status and a list of CSysCodeLabelBean transaction types. Each accessor only reads or writes its
 * own field, so nothing is computed and fields can be set in any order. The same service fields
 * also appear in CBaseUserAndServerBean, flattened together with user-profile fields.
 */
package com.zenvetro.hm.model.bean;

import com.misano.circle.V500.RewardType;

import java.util.List;

public class CBaseServerBean {
	
	private String color;
	private String content;
	private String fee;
	private String feeRule;
	private String intro ;
	/**
	 * A String, not a boolean, so getIsPay returns whatever text was stored, or null when unset.
	 */
	private String isPay ;
	private String orderNo;
	private String parentContent;
	/**
	 * Starts from the key of RewardType.Sell rather than null, so a new instance already has a
	 * payer code until setPayerCode replaces it.
	 */
	private String payerCode = RewardType.Sell.getKey();// 支付方式
	private String payerIntro;// 话题支出人介绍
	private String payerName;
	private String pic;
	/**
	 * Primitive long, so an unset serveId reads 0.
	 */
	private long serveId;
	private String serveTime;
	private String soundIntroUrl;
	private String status;
	private String time;
	private String title;
	/**
	 * Stored as the caller's own list; setTransTypes keeps the reference, so later edits to that
	 * list show through getTransTypes.
	 */
	private List<CSysCodeLabelBean> transTypes;
	/**
	 * The visit count is kept as text, so no numeric check or increment happens here.
	 */
	private String visitNum;
	
	public String getColor() {
		return color;
	}

	public String getContent() {
		return content;
	}

	public String getFee() {
		return fee;
	}
	
	public String getFeeRule() {
		return feeRule;
	}

	public String getIntro() {
		return intro;
	}
	
	public String getIsPay() {
		return isPay;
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

	public long getServeId() {
		return serveId;
	}

	public String getServeTime() {
		return serveTime;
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

	public String getVisitNum() {
		return visitNum;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
	
	public void setFeeRule(String feeRule) {
		this.feeRule = feeRule;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public void setIsPay(String isPay) {
		this.isPay = isPay;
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

	public void setServeId(long serveId) {
		this.serveId = serveId;
	}

	public void setServeTime(String serveTime) {
		this.serveTime = serveTime;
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
	
	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}
	
}
