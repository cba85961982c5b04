// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.MessageBody: the body of an EMMessage.
// Own code written from the app's callers.
package com.easemob.chat;

public abstract class MessageBody {

	/** The body as the one text the stand-in stores for it. */
	abstract String toStoredText();
}
