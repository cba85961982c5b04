// Stand-in for the EaseMob 2.x chat SDK's com.easemob.exceptions.EaseMobException. Own code written
// from the app's callers: an exception carrying an EMError code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public EaseMobException(String message) {
		this(-1, message);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
