/*
 * Playback states whose string value is the lowercase constant name.
 */
package com.misano.circle.V500;

/**
 * 录音播放状态
 * 
 *
 */
public enum PlaybackState {
	Play("play"),Pause("pause"),Goon("goon");
	private String value;
	
	PlaybackState(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
