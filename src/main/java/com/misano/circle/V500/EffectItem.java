package com.misano.circle.V500;

/**
 * One entry of the picture effect list: its name and its thumbnail drawable.
 */
public class EffectItem {
	private String name;
	private int drawableRes;

	public EffectItem(String name, int drawableRes) {
		this.name = name;
		this.drawableRes = drawableRes;
	}

	public String getName() {
		return name;
	}

	public int getDrawableRes() {
		return drawableRes;
	}
}
