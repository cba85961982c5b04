/*
 * Carries one page of bookings plus the paging values that MeY_Fragment copies into its offset and
 * latest_time.
 */
package com.zenvetro.hm.model.YY;

import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;

import java.util.List;

/**
 * Booking list with flat paging, like UserAndServerListBO but under the key orders.
 */
public class UserAndServerListBO_Yy {
	/**
	 * When this is null or empty, MeY_Fragment shows its no-data view instead of a list.
	 */
	private List<CBaseUserAndServerBean> orders;
	private int ntof;
	private String latest_time;

	public List<CBaseUserAndServerBean> getOrders() {
		return orders;
	}

	public int getNtof() {
		return ntof;
	}

	public String getLatest_time() {
		return latest_time;
	}

	public void setOrders(List<CBaseUserAndServerBean> orders) {
		this.orders = orders;
	}

	public void setNtof(int ntof) {
		this.ntof = ntof;
	}

	public void setLatest_time(String latest_time) {
		this.latest_time = latest_time;
	}

}
