// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.TextMessageBody. Own code written from
// the app's callers (ModContactlist_Activity): the text of a TXT message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	String toStoredText() {
		return message;
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
