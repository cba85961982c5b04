/*
 * Wraps one ModelPageList of PindaoHomeBO results in a single topics field, which stays null until
 * setTopics is called.
 */
package com.zenvetro.hm.model.Pindao;

import com.zenvetro.hm.model.ModelPageList;

public class PindaoSearchVO {
	private ModelPageList<PindaoHomeBO> topics;

	public ModelPageList<PindaoHomeBO> getTopics() {
		return topics;
	}

	public void setTopics(ModelPageList<PindaoHomeBO> topics) {
		this.topics = topics;
	}
	
}
