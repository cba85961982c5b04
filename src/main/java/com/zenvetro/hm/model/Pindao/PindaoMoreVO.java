package com.zenvetro.hm.model.Pindao;

import com.zenvetro.hm.model.ModelPageList;

import java.util.List;

/**
 * "More channels" reply, paged like PindaoSearchVO. Null until set.
 */
public class PindaoMoreVO {
	private ModelPageList<PindaoHomeBO> topics;

	public ModelPageList<PindaoHomeBO> getTopics() {
		return topics;
	}

	public void setTopics(ModelPageList<PindaoHomeBO> topics) {
		this.topics = topics;
	}

}
