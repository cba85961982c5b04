/*
 * Stores one user row's six text views, which UserListAdapter2.getView copies in and keeps as the
 * row's tag.
 */
package com.misano.circle.V500;

import android.widget.TextView;

class UserItemHolder {
	public TextView account;
	public TextView age;
	public TextView height;
	public TextView emotion;
	public TextView province;
	public TextView city;
	final UserListAdapter2 owner;
	
	UserItemHolder(UserListAdapter2 owner) {
		this.owner = owner;
	}
}
