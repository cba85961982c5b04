/*
 * Int codes 1 to 3 telling where an image came from.
 */
package com.misano.circle.V500;

public enum ImageSource {
	Photo(1),  //来自拍摄的作品
	Local(2),  //本地选择
	Cut(3);   //裁剪

	private int value;

	ImageSource(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
