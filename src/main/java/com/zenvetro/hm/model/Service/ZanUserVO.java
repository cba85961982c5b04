package com.zenvetro.hm.model.Service;

import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.user.UserBO;

/**
 * Reply of the "who praised / viewed / visited" call: one page of users (HmZanUserActivity). Null
 * until set.
 */
public class ZanUserVO {
	private ModelPageList<UserBO> users;

	public ModelPageList<UserBO> getUsers() {
		return users;
	}

	public void setUsers(ModelPageList<UserBO> users) {
		this.users = users;
	}
}
