package com.zenvetro.hm.model.bean;

/**
 * Reply to a voice upload: the address of the stored recording.
 */
public class RecordVoiceBean {
	private String audioUrl;

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

}
