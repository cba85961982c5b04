/*
 * Template choices keyed "1" and "2"; only the key has a getter.
 */
package com.misano.circle.V500;

public enum TemplateType {
	T1("1","第1个模版"),
	T2("2","第2个模版");
	
	private String key,label;
	TemplateType(String key,String value){
		this.key=key;
		this.label=value;
	}
	public String getKey() {
		return key;
	}
	
}
