package com.zenvetro.hm.model.bean;

/**
 * Payload of replies whose data the app does not read; only the envelope status and msg count.
 */
public class NoDataBean {
}
