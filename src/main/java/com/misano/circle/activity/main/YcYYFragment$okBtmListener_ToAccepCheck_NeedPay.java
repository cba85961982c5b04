/*
 * Dialog confirm handler that passes the stored order number and target uid to the fragment's
 * getOrderAccept_OK.
 */
package com.misano.circle.activity.main;

import android.content.DialogInterface;

class YcYYFragment$okBtmListener_ToAccepCheck_NeedPay implements
		android.content.DialogInterface.OnClickListener {

	final YcYYFragment fragment;
	String orderNo;
	String targetUid;

	public YcYYFragment$okBtmListener_ToAccepCheck_NeedPay(
			YcYYFragment ycyyfragment, String s, String s1) {
		fragment = ycyyfragment;
		orderNo = s;
		targetUid = s1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// targetUid must hold a decimal long, because Long.parseLong throws NumberFormatException
		// on null, empty or non-numeric text.
		fragment.getOrderAccept_OK(orderNo, Long.parseLong(targetUid));
	}
}
