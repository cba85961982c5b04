/*
 * String values for the followed and cancelled states.
 */
package com.misano.circle.V500;

public enum FollowState {
	Cared("cared"), Canceled("canceled");

	private String value;

	FollowState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
