/*
 * Runs YcYYFragment's order page, then swaps the list's adapter for an OrderListAdapter3 over the
 * orders the parent loaded. Changes reported by the parent's adapter are passed on, so the new
 * rows refresh. The inner ItemClickEvent_X classes wrap YcYYFragment's own handlers, each built
 * for this fragment and one order, and pass every click on to them. This lets the adapter create
 * them as inner classes of this fragment.
 */
package com.zenvetro.hm.activity.main;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.misano.circle.V500.OrderListAdapter2;
import com.misano.circle.V500.OrderListAdapter3;
import com.misano.yuanquan.R;
import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.activity.main.YcYYFragment;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_OrderClose;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_OrderConfimPay;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_OrderPay;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_VoiceCall;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_toServerDetail;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_toShop;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_toTS;

/**
 * The orders page of the OrderListAdapter3 rows: the orders page of YcYYFragment, whose row
 * handlers it offers as inner classes, so that the adapter can create them with
 * fragment.new ItemClickEvent_X(order).
 */
public class YYNewFragment extends YcYYFragment {

	/**
	 * Shows the orders YcYYFragment loads (its OrderListAdapter2's list) with OrderListAdapter3
	 * rows, whose buttons create this fragment's handlers; the list's changes are handed on.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The parent must set up the list and its adapter first; the swap below replaces what it
		// set.
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here because onCreateView has already returned the page's view.
		ListView list = (ListView) getView().findViewById(R.id.home_server_lv2);
		// This expects the list's adapter to be a HeaderViewListAdapter wrapping an
		// OrderListAdapter2; any other adapter throws ClassCastException.
		OrderListAdapter2 loaded = (OrderListAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Both adapters are given the same orderList object that the parent's adapter holds.
		final OrderListAdapter3 rows = new OrderListAdapter3(getActivity(), loaded.orderList);
		// The adapter needs this fragment to create the row handlers.
		rows.setYyNewFragment(this);
		// Loads go through the parent's adapter. Its notifications are passed on to the visible
		// rows, but only onChanged is forwarded, not onInvalidated.
		loaded.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rows.notifyDataSetChanged();
			}
		});
		// ListView wraps the new adapter again if it has header or footer views.
		list.setAdapter(rows);
	}

	/**
	 * The parent's handler is built once here, so each wrapper keeps the order its row was made
	 * with.
	 */
	public class ItemClickEvent_OrderPay implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_OrderPay(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_OrderPay(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			// Every click is passed to the parent's handler unchanged, with the same view.
			handler.onClick(v);
		}
	}

	/**
	 * The handler is fixed at construction; a row built for another order needs a new wrapper.
	 */
	public class ItemClickEvent_OrderCancel implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_OrderCancel(OrderBO order) {
			// YcYYFragment's own inner handler (this class's name hides it here).
			handler = ((YcYYFragment) YYNewFragment.this).new ItemClickEvent_OrderCancel(order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * Passes this fragment as the first argument to the top-level handler class, in place of an
	 * enclosing instance.
	 */
	public class ItemClickEvent_toTS implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_toTS(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_toTS(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * Works like ItemClickEvent_OrderPay: one parent handler for one order, with each click passed
	 * on.
	 */
	public class ItemClickEvent_OrderConfimPay implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_OrderConfimPay(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_OrderConfimPay(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * The order is given to the parent's handler unchanged, including when it is null.
	 */
	public class ItemClickEvent_OrderClose implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_OrderClose(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_OrderClose(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * The parent's handler receives this fragment, so any screen work it does runs against this
	 * page.
	 */
	public class ItemClickEvent_VoiceCall implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_VoiceCall(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_VoiceCall(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * Like ItemClickEvent_OrderCancel, it goes through the parent's own inner class, not a
	 * top-level one.
	 */
	public class ItemClickEvent_OrderRefuse implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_OrderRefuse(OrderBO order) {
			// YcYYFragment's own inner handler (this class's name hides it here).
			handler = ((YcYYFragment) YYNewFragment.this).new ItemClickEvent_OrderRefuse(order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * The cast makes YcYYFragment the enclosing type, so the parent's inner class is the one
	 * instantiated.
	 */
	public class ItemClickEvent_OrderAccept implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_OrderAccept(OrderBO order) {
			// YcYYFragment's own inner handler (this class's name hides it here).
			handler = ((YcYYFragment) YYNewFragment.this).new ItemClickEvent_OrderAccept(order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * Built like the other top-level wrappers: the fragment is passed first, then the order.
	 */
	public class ItemClickEvent_toShop implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_toShop(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_toShop(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}

	/**
	 * Clicks are passed on one by one; this wrapper keeps no state besides the handler.
	 */
	public class ItemClickEvent_toServerDetail implements View.OnClickListener {
		private final View.OnClickListener handler;

		public ItemClickEvent_toServerDetail(OrderBO order) {
			handler = new YcYYFragment$ItemClickEvent_toServerDetail(YYNewFragment.this, order);
		}

		@Override
		public void onClick(View v) {
			handler.onClick(v);
		}
	}
}
