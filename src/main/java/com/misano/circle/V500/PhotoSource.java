/*
 * Photo sources with keys "1" and "2" and a label each; only the label is readable.
 */
package com.misano.circle.V500;

public enum PhotoSource {
	LocalFile("1","从相册中选择"),
	TakePicture("2","拍摄一张");
	
	private String key,label;
	PhotoSource(String key,String value){
		this.key=key;
		this.label=value;
	}
	public String getLabel() {
		return label;
	}
}
