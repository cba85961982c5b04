package com.zenvetro.hm.model.myself;

import com.zenvetro.hm.model.bean.ShareContentBean;

/**
 * Share reply. The share helpers read the public field directly; null until the reply fills it.
 */
public class ShareContentBO {
	public ShareContentBean shareContent;
}
