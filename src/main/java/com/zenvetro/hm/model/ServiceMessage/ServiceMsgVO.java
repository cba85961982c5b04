package com.zenvetro.hm.model.ServiceMessage;

import com.zenvetro.hm.model.ModelPageList;

import java.util.List;

/**
 * Paged reply of a service's messages. Null until set.
 */
public class ServiceMsgVO {
	private ModelPageList<ServiceMsgBO> messages;

	public ModelPageList<ServiceMsgBO> getMessages() {
		return messages;
	}

	public void setMessages(ModelPageList<ServiceMsgBO> messages) {
		this.messages = messages;
	}

}
