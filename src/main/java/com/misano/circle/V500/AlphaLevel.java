/*
 * Alpha values on the 0 to 255 scale, from fully transparent (0) through 30 and 126 to fully
 * opaque (255).
 */
package com.misano.circle.V500;

public enum AlphaLevel {
	Transparent(0),//全透明
	TitleTransparent(30),//导航逐渐透明
	SemiTransparent(126),//半透明
	NoTransparent(255);//完全不透明
	
	private int value;
	
	AlphaLevel(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}
}
