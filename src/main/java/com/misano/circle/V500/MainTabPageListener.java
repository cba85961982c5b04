/*
 * Restyles a four-tab bar whenever the ViewPager selects a page. Every tab is first reset to its
 * normal background, icon and text color, then the selected tab gets its focus icon, focus text
 * color and focus background. The optional red-dot frame is shown for pages 0 and 1 and hidden for
 * pages 2 and 3. The selected position is saved in preferences only after enableIndicator has been
 * called. The three arrays are indexed in parallel and need at least four entries.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.misano.yuanquan.R;

public class MainTabPageListener implements ViewPager.OnPageChangeListener {
	private RelativeLayout[] tabLayouts;
	private ImageView[] tabIcons;
	private TextView[] tabTexts;
	private FrameLayout homeMsgRed;
	private Activity activity;
	private MainFragmentActivity mainActivity;

	/**
	 * False by default, so page selections are not written to preferences until enableIndicator is
	 * called.
	 */
	boolean indicatorEnabled=false;

	public void enableIndicator() {
		indicatorEnabled=true;
	}

	public MainTabPageListener(Activity activity,MainFragmentActivity mainActivity,
			RelativeLayout[] tabLayouts, ImageView[] tabIcons, TextView[] tabTexts
			) {
		this.activity = activity;
		this.tabLayouts = tabLayouts;
		this.tabIcons = tabIcons;
		this.tabTexts = tabTexts;
		this.mainActivity=mainActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int pos, float off, int pix) {

	}

	@Override
	public void onPageSelected(int pos) {
		// reset all tabs to the normal state before highlighting the selected one
		tabLayouts[0].setBackgroundResource(android.R.color.transparent);
		tabIcons[0].setBackgroundResource(R.drawable.hm_tab_home_normal);
		tabTexts[0].setTextColor(activity.getResources().getColor(R.color.hm_tab_text_color));
		tabLayouts[1].setBackgroundResource(android.R.color.transparent);
		tabIcons[1].setBackgroundResource(R.drawable.hm_tab_imsg_normal);
		tabTexts[1].setTextColor(activity.getResources().getColor(R.color.hm_tab_text_color));
		tabLayouts[2].setBackgroundResource(android.R.color.transparent);
		tabIcons[2].setBackgroundResource(R.drawable.hm_tab_yy_normal);
		tabTexts[2].setTextColor(activity.getResources().getColor(R.color.hm_tab_text_color));
		tabLayouts[3].setBackgroundResource(android.R.color.transparent);
		tabIcons[3].setBackgroundResource(R.drawable.hm_tab_myself_normal);
		tabTexts[3].setTextColor(activity.getResources().getColor(R.color.hm_tab_text_color));

		if (pos == 0) {
			tabIcons[pos].setBackgroundResource(R.drawable.hm_tab_home_focus);

			// The red-dot frame stays null until setHome_msg_red is called, so each branch checks
			// it first.
			if(homeMsgRed!=null){
				homeMsgRed.setVisibility(View.VISIBLE);
			}

		} else if (pos == 1) {
			tabIcons[pos].setBackgroundResource(R.drawable.hm_tab_imsg_focus);

			if(homeMsgRed!=null){
				homeMsgRed.setVisibility(View.VISIBLE);
			}

		} else if (pos == 2) {
			tabIcons[pos].setBackgroundResource(R.drawable.hm_tab_yy_focus);

			if(homeMsgRed!=null){
				homeMsgRed.setVisibility(View.GONE);
			}

		} else if (pos == 3) {
			tabIcons[pos].setBackgroundResource(R.drawable.hm_tab_myself_focus);

			if(homeMsgRed!=null){
				homeMsgRed.setVisibility(View.GONE);
			}

		}

		// Example: selecting page 2 resets all four tabs, then gives tab 2 its focus icon, text
		// color and background, and hides the red dot. pos must be a valid index into all three
		// arrays.
		tabTexts[pos].setTextColor(activity.getResources().getColor(R.color.hm_tab_text_color_focus));
		tabLayouts[pos].setBackgroundResource(R.color.hm_tab_layout_color_focus);
		if (indicatorEnabled) {
			PreferenceUtils.put(activity, "user_curIndicator", pos);
		}

	}

	public void setHome_msg_red(FrameLayout home_msg_red) {
		this.homeMsgRed = home_msg_red;
	}
}
