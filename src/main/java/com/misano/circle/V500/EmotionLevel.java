/*
 * Filter options pairing string keys "0" to "3" with labels; ALL, with key "0", is the
 * unrestricted choice.
 */
package com.misano.circle.V500;

public enum EmotionLevel {
	ALL("0", "不限"), Emot160("1", "***"), Emot170("2", "***"), Emot180("3", "***以上");
	private String key,label;
	EmotionLevel(String key,String value){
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
