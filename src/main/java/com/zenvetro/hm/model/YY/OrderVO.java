package com.zenvetro.hm.model.YY;

import com.zenvetro.hm.model.ModelPageList;

import java.util.List;

/**
 * Appointment reply: a paged list of orders, or the single order of a detail request. Both are
 * null until set.
 */
public class OrderVO {
	private ModelPageList<OrderBO> orders;
	private OrderBO order;

	public ModelPageList<OrderBO> getOrders() {
		return orders;
	}

	public OrderBO getOrder() {
		return order;
	}

	public void setOrders(ModelPageList<OrderBO> orders) {
		this.orders = orders;
	}

	public void setOrder(OrderBO order) {
		this.order = order;
	}

}
