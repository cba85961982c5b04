/*
 * Age filter choices, each pairing a string key from "0" to "3" with a display label; ALL, with
 * key "0", is the choice that sets no limit.
 */
package com.misano.circle.V500;

public enum AgeFilterOption {
	ALL("0", "不限"), Age18_25("1", "18-25岁"), Age25_35("2", "25-35岁"), Age35_60("3", "35岁以上");
		private String key,label;
		AgeFilterOption(String key,String value){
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
