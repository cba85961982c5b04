/*
 * Unit strings for quantities, such as "cm", "kg" and "%"; ServerTime_Hour and ServerTime_Minute
 * use the single letters "h" and "m".
 */
package com.misano.circle.V500;

public enum UnitLabel {
	TaoxinMoney_xindou("金币"),
	Height_cm("cm"),
	Weight_kg("kg"),
	Age_shui("岁"),
	Score_fen("分"),
	Time_hour("小时"),
	Time_fen("分种"),
	Percent("%"),
	Xinbi_zhang("张"),
	ServerTime_Hour("h"),
	ServerTime_Minute("m");

	private String value;

	UnitLabel(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
