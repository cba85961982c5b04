// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.CmdMessageBody. Own code written from
// the app's callers (QuickYYActivity reads the public action field): the action of a CMD message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	String toStoredText() {
		return action;
	}

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
