package com.zenvetro.hm.model.IM;

import com.zenvetro.hm.model.bean.ChatBgMusicBean;
import com.zenvetro.hm.model.bean.ChatBgPicBean;

/**
 * The picture, music and voice greeting the user chose. Any of them may be null when nothing was
 * chosen.
 */
public class ChatMyBgSettingPage {
	private ChatBgPicBean bgPic;
	private ChatBgMusicBean bgMusic;
	private String voiceGreetingUrl;

	public ChatBgPicBean getBgPic() {
		return bgPic;
	}

	public ChatBgMusicBean getBgMusic() {
		return bgMusic;
	}

	public String getVoiceGreetingUrl() {
		return voiceGreetingUrl;
	}

	public void setBgPic(ChatBgPicBean bgPic) {
		this.bgPic = bgPic;
	}

	public void setBgMusic(ChatBgMusicBean bgMusic) {
		this.bgMusic = bgMusic;
	}

	public void setVoiceGreetingUrl(String voiceGreetingUrl) {
		this.voiceGreetingUrl = voiceGreetingUrl;
	}

}
