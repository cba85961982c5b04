package com.zenvetro.hm.model.bean;

/**
 * Alipay order data of a payment reply. It is handed whole to AliPayUtil.pay; no member is read
 * here.
 */
public class AliPayBean {
}
