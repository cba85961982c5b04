package com.zenvetro.hm.model.Pindao;

/**
 * Channel home reply with three groups: recommended, newest and the user's own channels. Each
 * group is null until set.
 */
public class PindaoHomeVO {
	private PindaoTopicGroupBO recomTopics;
	private PindaoTopicGroupBO newTopics;
	private PindaoTopicGroupBO myTopics;

	public PindaoTopicGroupBO getRecomTopics() {
		return recomTopics;
	}

	public PindaoTopicGroupBO getNewTopics() {
		return newTopics;
	}

	public PindaoTopicGroupBO getMyTopics() {
		return myTopics;
	}

	public void setRecomTopics(PindaoTopicGroupBO recomTopics) {
		this.recomTopics = recomTopics;
	}

	public void setNewTopics(PindaoTopicGroupBO newTopics) {
		this.newTopics = newTopics;
	}

	public void setMyTopics(PindaoTopicGroupBO myTopics) {
		this.myTopics = myTopics;
	}

}
