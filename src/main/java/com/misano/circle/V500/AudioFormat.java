/*
 * Holds the file extension for audio files, including its leading dot.
 */
package com.misano.circle.V500;

public enum AudioFormat {
	Wav(".wav");
	private String value;
	
	AudioFormat(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
