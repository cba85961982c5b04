package com.zenvetro.hm.model.myself;

import com.zenvetro.hm.model.bean.AliPayBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.WXPayBean;

import java.util.List;

/**
 * Payment reply: the amounts to choose from, or the order data of the chosen way of paying
 * (alipay or wxpay). Null until set.
 */
public class PayMoneyBO {
	private List<CSysCodeLabelBean> payMoneys;
	private AliPayBean alipay;
	private WXPayBean wxpay;

	public List<CSysCodeLabelBean> getPayMoneys() {
		return payMoneys;
	}

	public AliPayBean getAlipay() {
		return alipay;
	}

	public WXPayBean getWxpay() {
		return wxpay;
	}

	public void setPayMoneys(List<CSysCodeLabelBean> payMoneys) {
		this.payMoneys = payMoneys;
	}

	public void setAlipay(AliPayBean alipay) {
		this.alipay = alipay;
	}

	public void setWxpay(WXPayBean wxpay) {
		this.wxpay = wxpay;
	}

}
