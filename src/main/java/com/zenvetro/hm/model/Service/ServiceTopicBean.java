package com.zenvetro.hm.model.Service;

/**
 * The channel a service belongs to; only its name is shown.
 */
public class ServiceTopicBean {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
