/*
 * A single-constant enum pairing list code 0 with the label shown for the choice.
 */
package com.misano.circle.V500;

/**
 * 列表中的"全部"选项
 */
public enum SelectAllType {
	ALL(0, "全部");

	private int code;
	private String label;

	SelectAllType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}
}
