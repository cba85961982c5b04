/*
 * Supplies banner pages to a recycling view pager, each page an ImageView that shows a banner
 * picture through the shared ImageLoader. getView maps the pager position to a list index with
 * getPosition, binds the image, and sets a click listener that calls adClick. adClick routes on
 * the banner's link type: it opens a browser, shop, splash or bind-mobile screen, or switches the
 * main activity's pager tab, then reports the click if the banner asks for that. With infinite
 * looping on, the count becomes Integer.MAX_VALUE and positions wrap around the list.
 */
package com.prirevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevo.jakewharton.salvage.RecyclingPagerAdapter;
import com.prirevo.utils.ListUtils;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.bean.HomeAdBannerBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.ClickReportRequest;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.activity.shop.YcShopFragmentActivity;

import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter1 extends RecyclingPagerAdapter {

	private Context mContext;
	private List<HomeAdBannerBean> list;
	private LayoutInflater inflater;

	private boolean isInfiniteLoop;
	/**
	 * Item count read once in the constructor; only the looping path of getPosition uses it.
	 */
	private int size;

	public ImagePagerAdapter1(Context inContext, List<HomeAdBannerBean> list) {
		this.mContext = inContext;
		this.list = list;
		size = ListUtils.getSize(this.list);
		isInfiniteLoop = false;
	}

	/**
	 * Wraps looping positions onto the list, e.g. with 3 banners position 7 gives 7 % 3 = 1;
	 * without looping the position is used as is.
	 */
	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(list);
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter1 setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	/**
	 * Does nothing when the link type is empty, so neither navigation nor click reporting happens
	 * then.
	 */
	public void adClick(HomeAdBannerBean ad) {
		if (StringUtils.isNotEmpty(ad.getLinkType())) {

			// Without the main activity or its pager, the splash screen is started first; the
			// tab-switch cases below are then skipped, while the other cases still start their
			// screens.
			boolean noPager = AppConfig.getInstance().mainActivity == null
					|| AppConfig.getInstance().mainActivity.mPager == null;
			if (noPager) {
				Intent intent = new Intent(mContext, SplashActivity.class);
				mContext.startActivity(intent);
			}
			if (!ad.getLinkType().equals(JumpPage.Default.getKey())) {
				if (ad.getLinkType().equals(JumpPage.H5.getKey())) {
					Intent linkIntent = new Intent();
				 linkIntent.setClass(mContext,
				 CBrowserActivity.class);
				 String url = ad.getLinkPoint();
				 BaseRemoteService remoteService = new BaseRemoteService(mContext);
				 // The common request parameters are built into a string and appended straight
				 // onto the banner URL before the browser opens it.
				 java.util.Hashtable<String, String> optionalKeys=remoteService.buildCommonParams();
				 String chOptions=remoteService.buildRequestUrl(optionalKeys);
				url += chOptions;
				 linkIntent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
				 String title = ad.getTitle();
				 linkIntent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
				 mContext.startActivity(linkIntent);
				} else if (ad.getLinkType()
						.equals(JumpPage.Server_User.getKey())) {
					Intent linkIntent = new Intent(mContext,
							YcShopFragmentActivity.class);
					if (StringUtils.isNotEmpty(ad.getLinkPoint())) {
						// The link point must be a decimal number, or parseLong throws; with an
						// empty link point no screen opens.
						long uid = Long.parseLong(ad.getLinkPoint());
						linkIntent.putExtra(IntentKey.ServerUid.getKey(), uid);
						mContext.startActivity(linkIntent);
					}
				} else if (ad.getLinkType().equals(JumpPage.Pay.getKey())
						|| ad.getLinkType()
								.equals(JumpPage.Serve_Order_Pay.getKey())) {
					// Pay and order-pay banners both move the main pager to index 2.
					if (!noPager) {
						AppConfig.getInstance().mainActivity.mPager
								.setCurrentItem(2);
					}
				} else if (ad.getLinkType().equals(
						JumpPage.Balance.getKey())) {
					if (!noPager) {
						AppConfig.getInstance().mainActivity.mPager
								.setCurrentItem(3);
					}
				} else if (ad.getLinkType().equals(
						JumpPage.Serve_Order.getKey())) {
					if (!noPager) {
						AppConfig.getInstance().mainActivity.mPager
								.setCurrentItem(1);
					}
				} else if (ad.getLinkType().equals(
						JumpPage.Bind_Mobile.getKey())) {
					Intent linkIntent = new Intent(mContext, BindMobileActivity.class);
					mContext.startActivity(linkIntent);
				}
			}
			// Reporting runs for every non-empty link type, including the default one that opens
			// nothing.
			if (ad.isListenClick()) {
				this.sendAdBannerClick(ad.getReportContent());
			}
		}
	}

	private void sendAdBannerClick(String reportContent) {
		new ClickReportRequest(mContext).reportAdBannerClick(ActionCode.get_1.getCode(), reportContent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=new ImageView(mContext);
			holder.imageView=(ImageView) convertView;
			// Placeholder listener for a new view; it is replaced below whenever the banner at
			// this position is not null.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder is reused for recycled views, so only the image and listener are rebound
		// here.
		final HomeAdBannerBean adBanner = list.get(getPosition(position));
		if (adBanner != null) {
			
				ImageLoader.getInstance().displayImage(adBanner.getPicUrl(),holder.imageView,
				 AppUtils.getDefaultImageOptions());

				 convertView.setOnClickListener(new
				 View.OnClickListener() {
				
				 @Override
				 public void onClick(View v) {
				 adClick(adBanner);
				 }
				 });
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}

}
