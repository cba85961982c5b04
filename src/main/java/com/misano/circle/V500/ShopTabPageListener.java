/*
 * Restyles a shop tab header whenever the ViewPager selects a page. onPageSelected first resets
 * every tab to the normal colour and icon, then applies the focus colour and icon to the selected
 * index. It records the index in AppConfig.pageIndex and, after enableSaveIndex, in preferences.
 * The optional title, detail and dot arrays come from setFirstTabs, setSecondTabs and
 * setImageViewSS2 and should be set before paging starts.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ShopTabPageListener implements ViewPager.OnPageChangeListener {
	private Activity activity;
	/**
	 * The length of this array drives the reset loop, so every optional array must have at least
	 * this many entries or indexing fails.
	 */
	private ImageView[] indicators;
	private TextView[] firstTitles;
	private TextView[] firstDetails;
	private TextView[] secondTitles;
	private TextView[] secondDetails;
	private ImageView[] dots;
	/**
	 * Off by default; only enableSaveIndex turns persistence on.
	 */
	boolean saveIndex = false;

	public ShopTabPageListener(Activity context,ImageView[] indicators) {
		this.activity = context;
		this.indicators = indicators;
	}

	public void enableSaveIndex() {
		this.saveIndex = true;
	}

	/**
	 * Only titles are null-checked later, so details must be supplied whenever titles are.
	 */
	public void setFirstTabs(TextView[] firstTitles,TextView[] firstDetails) {
		this.firstTitles = firstTitles;
		this.firstDetails = firstDetails;
	}

	public void setSecondTabs(TextView[] secondTitles,TextView[] secondDetails) {
		this.secondTitles = secondTitles;
		this.secondDetails = secondDetails;
	}

	/**
	 * No work on scroll state; styling changes only when a page is selected.
	 */
	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int index) {
		
		// First pass: every tab gets the normal text colour. Index 0 gets the sinfo icon and index
		// 1 the photo icon; higher indexes keep whatever icon they have.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setVisibility(View.INVISIBLE);

			if (firstTitles != null && firstTitles.length > 0) {
				firstTitles[i].setTextColor(activity.getResources()
						.getColor(
								R.color.hm_shop_tab_text_color));
				firstDetails[i].setTextColor(activity.getResources()
						.getColor(
								R.color.hm_shop_tab_text_color));
				if(i == 0){
					Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_sinfo);
					// setCompoundDrawables draws nothing for a drawable without bounds, so bounds
					// are set to its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					firstDetails[i].setCompoundDrawables(drawable, null, null, null);
				}else{
					if(i == 1){
						Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_photo);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						firstDetails[i].setCompoundDrawables(drawable, null, null, null);
					}
				}
			}
			if(dots != null && dots.length > 0){
				dots[i].setVisibility(View.INVISIBLE);
			}
			
			
			
			// The second tab set is reset with the same colours and icons as the first.
			if (secondTitles != null && secondTitles.length > 0) {
				secondTitles[i]
						.setTextColor(activity.getResources()
								.getColor(
										R.color.hm_shop_tab_text_color));
				secondDetails[i]
						.setTextColor(activity
								.getResources()
								.getColor(
										R.color.hm_shop_tab_text_color));
				if(i == 0){
					Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_sinfo);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					secondDetails[i].setCompoundDrawables(drawable, null, null, null);
				}else{
					if(i == 1){
						Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_photo);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						secondDetails[i].setCompoundDrawables(drawable, null, null, null);
					}
				}
			}
		}
	
		// Second pass: the selected index gets the focus colour. Index 0 gets yc_shop_sinfo_focus
		// and index 1 gets yc_shop_photo_focus. Selecting index 2 changes only its colours.
		indicators[index].setVisibility(View.INVISIBLE);
		if (firstTitles != null && firstTitles.length > 0) {
			firstTitles[index]
					.setTextColor(activity.getResources()
							.getColor(
									R.color.hm_shop_tab_text_color_focus));
			firstDetails[index]
					.setTextColor(activity.getResources()
							.getColor(
									R.color.hm_shop_tab_text_color_focus));
			if(index == 0){
				Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_sinfo_focus);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				firstDetails[index].setCompoundDrawables(drawable, null, null, null);
			}else{
				if(index == 1){
					Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_photo_focus);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					firstDetails[index].setCompoundDrawables(drawable, null, null, null);
				}
			}
		}
		
		if(dots != null && dots.length > 0){
			dots[index].setVisibility(View.INVISIBLE);
		}
		
		if (secondTitles != null && secondTitles.length > 0) {
			secondTitles[index]
					.setTextColor(activity.getResources()
							.getColor(
									R.color.hm_shop_tab_text_color_focus));
			secondDetails[index]
					.setTextColor(activity
							.getResources()
							.getColor(
									R.color.hm_shop_tab_text_color_focus));
			if(index == 0){
				Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_sinfo_focus);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				secondDetails[index].setCompoundDrawables(drawable, null, null, null);
			}else{
				if(index == 1){
					Drawable drawable= activity.getResources().getDrawable(R.drawable.yc_shop_photo_focus);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					secondDetails[index].setCompoundDrawables(drawable, null, null, null);
				}
			}
		}
		
		// Stored in the shared AppConfig so other screens can read the current page.
		AppConfig.getInstance().pageIndex = index;
		
		// Saved under "user_curIndicator_shop" as an Integer; for page 1 the stored value is 1.
		if (saveIndex) {
			PreferenceUtils.put(activity, "user_curIndicator_shop",
					Integer.valueOf(index));
		}
	}

	/**
	 * Dots follow the same length rule as the other arrays; a null or empty array is skipped.
	 */
	public void setImageViewSS2(ImageView[] dots) {
		this.dots = dots;
	}
}
