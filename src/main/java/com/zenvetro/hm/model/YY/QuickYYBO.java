/*
 * Holds the state of one reservation: its id, a sent count, the ServiceHomeBO it is for, a status
 * string and the list of users involved.
 */
package com.zenvetro.hm.model.YY;

import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.user.UserBO;

import java.util.List;

public class QuickYYBO {
	private String reserveId ;
	/**
	 * Primitive int, so it reads 0 until setSentNum is called.
	 */
	private int sentNum;
	private ServiceHomeBO serve ;
	private String status;
	private List<UserBO> users;

	public String getReserveId() {
		return reserveId;
	}
	
	public int getSentNum() {
		return sentNum;
	}

	public ServiceHomeBO getServe() {
		return serve;
	}

	public String getStatus() {
		return status;
	}

	public List<UserBO> getUsers() {
		return users;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	
	public void setSentNum(int sentNum) {
		this.sentNum = sentNum;
	}

	public void setServe(ServiceHomeBO serve) {
		this.serve = serve;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getUsers.
	 */
	public void setUsers(List<UserBO> users) {
		this.users = users;
	}
	
}
