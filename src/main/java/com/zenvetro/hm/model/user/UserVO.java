package com.zenvetro.hm.model.user;

/**
 * Reply holding the user's profile; user is null until set.
 */
public class UserVO {
	private UserBO user;

	public UserBO getUser() {
		return user;
	}

	public void setUser(UserBO user) {
		this.user = user;
	}

}
