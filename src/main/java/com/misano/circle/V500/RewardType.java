/*
 * Reward filter options, each with a key and a label; ALL is "0" and NoPayer is "-1".
 */
package com.misano.circle.V500;

public enum RewardType {
	ALL("0", "不限"), NoPayer("-1", "无人付费"), Sell("sell", "出售"), Buy("buy", "悬赏");

	private String key;
	private String label;

	RewardType(String key, String value) {
		this.key = key;
		this.label = value;
	}
	
	public String getKey() {
		return key;
	}
}
