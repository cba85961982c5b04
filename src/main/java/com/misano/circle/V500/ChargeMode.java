/*
 * Billing modes, each with a string key and a label; only the key is exposed, through getValue.
 */
package com.misano.circle.V500;

public enum ChargeMode {
	Instant("instant","即时计费"),Once("once","一次性计费");
	
	private String value;
	private String label;
	
	ChargeMode(String value,String label) {
		this.value=value;
		this.label=label;
	}

	public String getValue() {
		return value;
	}
	
}
