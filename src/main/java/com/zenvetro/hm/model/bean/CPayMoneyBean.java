package com.zenvetro.hm.model.bean;

/**
 * Entry of the system codes' moneys list. No member of it is read.
 */
public class CPayMoneyBean {
}
