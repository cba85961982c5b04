package com.zenvetro.hm.model.bean;

/**
 * Entry of the channel home's carousel list. No member of it is read.
 */
public class LunboEntity {
}
