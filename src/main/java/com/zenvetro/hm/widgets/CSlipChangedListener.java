package com.zenvetro.hm.widgets;

/**
 * Told when a CSlipButton is switched by the user: the button's tag and its new state.
 */
public interface CSlipChangedListener {
	void OnChanged(String tag, boolean checkState);
}
