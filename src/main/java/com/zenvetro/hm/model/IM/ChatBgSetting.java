package com.zenvetro.hm.model.IM;

import com.zenvetro.hm.model.bean.ChatBgMusicBean;
import com.zenvetro.hm.model.bean.ChatBgPicBean;

import java.util.List;

/**
 * Choices of chat background pictures and music; both lists are null until set.
 */
public class ChatBgSetting {
	private List<ChatBgPicBean> bgPics;
	private List<ChatBgMusicBean> bgMusics;

	public List<ChatBgPicBean> getBgPics() {
		return bgPics;
	}

	public List<ChatBgMusicBean> getBgMusics() {
		return bgMusics;
	}

	public void setBgPics(List<ChatBgPicBean> bgPics) {
		this.bgPics = bgPics;
	}

	public void setBgMusics(List<ChatBgMusicBean> bgMusics) {
		this.bgMusics = bgMusics;
	}

}
