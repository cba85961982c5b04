/*
 * A three-tab bar that inflates its own layout, caches each tab's container, icon, label and
 * badge, and routes clicks on the containers through onClick. A click reports index 0, 1 or 2 to
 * the registered OnIndicateListener and then calls setIndicator. setIndicator marks the chosen tab
 * by making only its icon visible and never restyles the labels. Badges are toggled separately by
 * the showHideRed methods, which share names with MainFragmentIndicator's methods: home drives the
 * server badge, imsg the photo badge and yy the sinfo badge. setOnIndicateListener must be called
 * before the first click, because onClick calls the listener without checking it.
 */
package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ShopFragmentIndicator extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	// 定义程序首页的3个Layout
	private View tab_server_layout_f;
	private View tab_photo_layout_f;
	private View tab_sinfo_layout_f;

	// 定义程序首页的3个ImageView
	private ImageView tab_server_iv;
	private ImageView tab_photo_iv;
	private ImageView tab_sinfo_iv;
	
	// 定义程序首页的3个TextView
	private TextView tab_server_tv;
	private TextView tab_photo_tv;
	private TextView tab_sinfo_tv;
	
	// 定义程序首页的3个红点
	private ImageView tab_server_red;
	private ImageView tab_photo_red;
	private ImageView tab_sinfo_red;

	/**
	 * Only reachable from inside this class; inflation from XML uses the two-argument constructor,
	 * and both run initView.
	 */
	private ShopFragmentIndicator(Context context) {
		super(context);
		mContext = context;
		this.initView(context);
	}

	public ShopFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Attaching to this as root places the tab views under this LinearLayout, so the lookups
		// below search this view.
		mInflater.inflate(R.layout.hm_fragment_tab_homeshop, this, true);

		// 初始化程序首页的3个Layout
		tab_server_layout_f = this.findViewById(R.id.tab_server_layout_f);
		tab_photo_layout_f = this.findViewById(R.id.tab_photo_layout_f);
		tab_sinfo_layout_f = this.findViewById(R.id.tab_sinfo_layout_f);

		// 初始化程序首页的3个ImageView
		tab_server_iv = (ImageView) this.findViewById(R.id.tab_server_iv);
		tab_photo_iv = (ImageView) this.findViewById(R.id.tab_photo_iv);
		tab_sinfo_iv = (ImageView) this.findViewById(R.id.tab_sinfo_iv);
		
		// 初始化程序首页的3个TextView
		tab_server_tv = (TextView) this.findViewById(R.id.tab_server_tv);
		tab_photo_tv = (TextView) this.findViewById(R.id.tab_photo_tv);
		tab_sinfo_tv = (TextView) this.findViewById(R.id.tab_sinfo_tv);
		
		// 初始化红点
		tab_server_red = (ImageView) this.findViewById(R.id.tab_server_red);
		tab_photo_red = (ImageView) this.findViewById(R.id.tab_photo_red);
		tab_sinfo_red = (ImageView) this.findViewById(R.id.tab_sinfo_red);

		// 为3个Layout设置监听器
		tab_server_layout_f.setOnClickListener(this);
		tab_photo_layout_f.setOnClickListener(this);
		tab_sinfo_layout_f.setOnClickListener(this);
	}

	/**
	 * @说明：Tab页签的监听器，通过自定义接口实现
	 */

	/**
	 * 自定义监听器接口
	 * 
	 */
	public interface OnIndicateListener {
		/**
		 * 提供给调用者，让其调用指定Tab处的回调方法
		 * 
		 * @param view
		 * @param index
		 */
		public void onIndicate(View view, int index);
	}

	/**
	 * Stays null until setOnIndicateListener is called.
	 */
	private OnIndicateListener mOnIndicateListener;

	/**
	 * 为Tab弹出页提供监听器的设置接口 （本方法供[调用者]调用）
	 * 
	 * @param listener
	 */
	public void setOnIndicateListener(OnIndicateListener listener) {
		this.mOnIndicateListener = listener;
	}

	/**
	 * 按钮的点击事件，其中包括各个Tab页签图标的变换，以及 回调指定Tab的方法，而改变主页的内容 （本方法供[被调用者]调用）
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 详情
		case R.id.tab_server_layout_f:
			// The listener is called before the icons change, so it still sees the previous
			// selection.
			this.mOnIndicateListener.onIndicate(v, 0);
			setIndicator(0);
			break;

		// 相册
		case R.id.tab_photo_layout_f:
			this.mOnIndicateListener.onIndicate(v, 1);
			setIndicator(1);
			break;

		// 有奖信息
		case R.id.tab_sinfo_layout_f:
			this.mOnIndicateListener.onIndicate(v, 2);
			setIndicator(2);
			break;
		}
	}

	/**
	 * Tab按钮被按下的点击效果 （本方法供[被调用者]调用）
	 */
	public void setIndicator(int index) {
		// Each case sets all three icons, VISIBLE for the chosen tab and INVISIBLE for the rest,
		// so the icon serves as the selection marker. For example, at index 1 only tab_photo_iv
		// shows. Any other index changes nothing.
		switch (index) {
		case 0:
			// 详情
			tab_server_iv.setVisibility(View.VISIBLE);
			tab_photo_iv.setVisibility(View.INVISIBLE);
			tab_sinfo_iv.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// 相册
			tab_server_iv.setVisibility(View.INVISIBLE);
			tab_photo_iv.setVisibility(View.VISIBLE);
			tab_sinfo_iv.setVisibility(View.INVISIBLE);
			break;

		case 2:
			// 有奖信息
			tab_server_iv.setVisibility(View.INVISIBLE);
			tab_photo_iv.setVisibility(View.INVISIBLE);
			tab_sinfo_iv.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 控制详情红点
	 * 
	 * @param visible
	 */
	public void showHideRed_home(boolean visible) {
		// Skipped when the layout has no such view; INVISIBLE keeps the badge's layout space.
		if (tab_server_red != null) {
			if (!visible) {
				tab_server_red.setVisibility(View.INVISIBLE);
			} else {
				tab_server_red.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 控制相册红点
	 * 
	 * @param visible
	 */
	public void showHideRed_imsg(boolean visible) {
		// Controls the photo tab's badge, following the same pattern.
		if (tab_photo_red != null) {
			if (!visible) {
				tab_photo_red.setVisibility(View.INVISIBLE);
			} else {
				tab_photo_red.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 控制有奖信息红点
	 * 
	 * @param visible
	 */
	public void showHideRed_yy(boolean visible) {
		// Controls the sinfo tab's badge, following the same pattern.
		if (tab_sinfo_red != null) {
			if (!visible) {
				tab_sinfo_red.setVisibility(View.INVISIBLE);
			} else {
				tab_sinfo_red.setVisibility(View.VISIBLE);
			}
		}
	}
}
