package com.zenvetro.hm.model.IM;

import com.zenvetro.hm.model.bean.CBaseUserBean;

import java.util.List;

/**
 * Chat contacts reply: the friend list, the admin accounts, and the single contact an
 * add/delete/blacklist call answers with. Lists are kept by reference and are null until set.
 */
public class HXContactsVO {
	private List<CBaseUserBean> contacts;
	private List<CBaseUserBean> admins;
	private CBaseUserBean contact;

	public List<CBaseUserBean> getContacts() {
		return contacts;
	}

	public List<CBaseUserBean> getAdmins() {
		return admins;
	}

	public CBaseUserBean getContact() {
		return contact;
	}

	public void setContacts(List<CBaseUserBean> contacts) {
		this.contacts = contacts;
	}

	public void setAdmins(List<CBaseUserBean> admins) {
		this.admins = admins;
	}

	public void setContact(CBaseUserBean contact) {
		this.contact = contact;
	}

}
