package com.zenvetro.hm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseFragmentActivity;
import com.zenvetro.hm.widgets.ShopFragmentIndicator;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FragmentTabAdapter;
import com.misano.circle.V500.IntentKey;
import com.misano.yuanquan.R;

import java.util.ArrayList;

/**
 * 商家信息 (the older shop page, twin of YcShopFragmentActivity): the tabs services, photos and
 * info of the user of the ServerUid extra. The pages read that user from
 * AppConfig.shopUserId. Their lists hide the title while scrolled down (hideHeaderTitle) and
 * show it again at the top (showHeaderTitle).
 */
public class ShopFragmentActivity extends CBaseFragmentActivity {

	private View titleLayout;
	private ShopFragmentIndicator indicator;
	private ViewPager mPager;

	private void initView() {
		// The screen has no layout of its own: the title bar, the tab bar and the pages.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleLayout = LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, false);
		root.addView(titleLayout);
		indicator = new ShopFragmentIndicator(this, null);
		root.addView(indicator);
		mPager = new ViewPager(this);
		// A fragment pager keeps its pages under the pager's id.
		mPager.setId(View.generateViewId());
		root.addView(mPager, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// 初始化标题栏
		initTitleNavBar();
		mTitleTextView.setText(R.string.store_vip_td2);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		Intent mIntent = getIntent();
		// 标记其他人Uid
		AppConfig.getInstance().shopUserId = mIntent.getLongExtra(IntentKey.ServerUid.getKey(),
				DefaultValues.Default.getValue());
		// ShopSinfoFragment shows a cached AppConfig.user as this page's owner; drop another page's.
		AppConfig.getInstance().user = null;

		// Page order = the tab bar's indices: 0 services, 1 photos, 2 info.
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new ShopServerFragment());
		fragmentsList.add(new ShopPhotoFragment());
		fragmentsList.add(new ShopSinfoFragment());
		mPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setOffscreenPageLimit(2);
		indicator.setOnIndicateListener(new ShopFragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View view, int index) {
				mPager.setCurrentItem(index);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setIndicator(position);
			}
		});
		mPager.setCurrentItem(0);
		indicator.setIndicator(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
	}

	public void hideHeaderTitle() {
		titleLayout.setVisibility(View.GONE);
	}

	public void showHeaderTitle() {
		titleLayout.setVisibility(View.VISIBLE);
	}
}
