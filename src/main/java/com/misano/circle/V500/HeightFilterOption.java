/*
 * Height filter options pairing keys "0" to "3" with range labels; ALL, with key "0", applies no
 * limit.
 */
package com.misano.circle.V500;

public enum HeightFilterOption {
	ALL("0", "不限"),H160("1", "160-170"), H170("2", "171-180"), H180("3", "180以上");
	private String key,label;
	HeightFilterOption(String key,String value){
		this.key=key;
		this.label=value;
	}
	public String getLabel() {
		return label;
	}
	public String getKey() {
		return key;
	}
	
}
