/*
 * Lowercase string values for the Zan, ReView and Visit interactions.
 */
package com.misano.circle.V500;

public enum InteractionType {
	Zan("zan"),ReView("review"),Visit("visit");
	
	private String value;
	
	InteractionType(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
