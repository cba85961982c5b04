package com.zenvetro.hm.model.IM;

/**
 * The user's own chat settings reply; chatSetting is null until set.
 */
public class ChatMyBgSetting {
	private ChatMyBgSettingPage chatSetting;

	public ChatMyBgSettingPage getChatSetting() {
		return chatSetting;
	}

	public void setChatSetting(ChatMyBgSettingPage chatSetting) {
		this.chatSetting = chatSetting;
	}

}
