package com.zenvetro.hm.model.Pindao;

import java.util.List;

/**
 * One titled group of channels on the channel home; name is shown as the tag of the first entry.
 * Not paged.
 */
public class PindaoTopicGroupBO {
	private List<PindaoHomeBO> list;
	private String name;

	public List<PindaoHomeBO> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public void setList(List<PindaoHomeBO> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

}
