package com.zenvetro.hm.model.Pindao;

/**
 * Reply holding one channel, e.g. the one just created. Null until set.
 */
public class PindaoTopicVO {
	private PindaoHomeBO topic;

	public PindaoHomeBO getTopic() {
		return topic;
	}

	public void setTopic(PindaoHomeBO topic) {
		this.topic = topic;
	}

}
