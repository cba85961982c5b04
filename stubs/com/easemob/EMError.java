// Stand-in for the EaseMob 2.x chat SDK's com.easemob.EMError: the error codes the stand-in SDK
// reports. NONETWORK_ERROR, USER_ALREADY_EXISTS and UNAUTHORIZED are the codes the app's
// registration screens compare with; the other values are the stand-in's own.
package com.easemob;

public class EMError {

	public static final int NONETWORK_ERROR = -1001;

	public static final int INVALID_PASSWORD_USERNAME = -1005;

	/** The same account logged in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;

	public static final int USER_ALREADY_EXISTS = -1015;

	public static final int UNAUTHORIZED = -1021;

	/** The account was removed on the server. */
	public static final int USER_REMOVED = -1023;

	/** A call that needs a logged-in user was made without one. */
	public static final int NOT_LOGGED_IN = -1030;
}
