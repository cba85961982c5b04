/*
 * A four-tab bottom bar that inflates its own layout into this LinearLayout, caches each tab's
 * container, icon, label and badge, and listens for clicks on the four containers. A click reports
 * the tab index (0 to 3) to the registered OnIndicateListener and then restyles the bar through
 * setIndicator. The host can also call setIndicator directly to select a tab without a click.
 * Selection is held only in the views' drawables and colours, so the bar shows whatever
 * setIndicator last applied. Badges are toggled on their own by the showHideRed methods.
 * setOnIndicateListener must be called before the first click, because onClick calls the listener
 * without checking it.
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

public class MainFragmentIndicator extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Kept so setIndicator can look up colour resources.
	 */
	private Context mContext;

	// 定义程序首页的4个Layout
	private View tab_home_layout_f;
	private View tab_imsg_layout_f;
	private View tab_yy_layout_f;
	private View tab_myself_layout_f;
	// 定义程序首页的4个ImageView
	private ImageView tab_home_iv;
	private ImageView tab_imsg_iv;
	private ImageView tab_yy_iv;
	private ImageView tab_myself_iv;
	// 定义程序首页的4个TextView
	private TextView tab_home_tv;
	private TextView tab_imsg_tv;
	private TextView tab_yy_tv;
	private TextView tab_myself_tv;
	/**
	 * Badge views; the showHideRed methods null-check them, so if the layout lacks one of these
	 * ids, that badge method does nothing.
	 */
	private TextView tab_home_red;
	private TextView tab_imsg_red;

	private TextView tab_myself_red;

	private TextView tab_yy_red;

	/**
	 * Only reachable from inside this class; inflation from XML uses the two-argument constructor
	 * below, and both run the same initView.
	 */
	private MainFragmentIndicator(Context context) {
		super(context);
		mContext = context;
		this.initView(context);
	}

	public MainFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Passing this as root with attach true places the inflated tab views under this
		// LinearLayout, which is why the lookups below search this view.
		mInflater.inflate(R.layout.hm_fragment_tab_main, this,
				true);
		// 初始化程序首页的4个Layout
		tab_home_layout_f = this.findViewById(R.id.tab_home_layout_f);
		tab_imsg_layout_f = this.findViewById(R.id.tab_imsg_layout_f);
		tab_yy_layout_f = this.findViewById(R.id.tab_yy_layout_f);
		tab_myself_layout_f = this.findViewById(R.id.tab_myself_layout_f);
		// 初始化程序首页的4个ImageView
		tab_home_iv = (ImageView) this.findViewById(R.id.tab_home_iv);
		tab_imsg_iv = (ImageView) this.findViewById(R.id.tab_imsg_iv);
		tab_yy_iv = (ImageView) this.findViewById(R.id.tab_yy_iv);
		tab_myself_iv = (ImageView) this.findViewById(R.id.tab_myself_iv);
		// 初始化程序首页的4个TextView
		tab_home_tv = (TextView) this.findViewById(R.id.tab_home_tv);
		tab_imsg_tv = (TextView) this.findViewById(R.id.tab_imsg_tv);
		tab_yy_tv = (TextView) this.findViewById(R.id.tab_yy_tv);
		tab_myself_tv = (TextView) this.findViewById(R.id.tab_myself_tv);
		// 初始化红点
		tab_home_red = (TextView) this.findViewById(R.id.tab_home_red);
		tab_imsg_red = (TextView) this.findViewById(R.id.tab_imsg_red);
		tab_yy_red = (TextView) this.findViewById(R.id.tab_yy_red);
		tab_myself_red = (TextView) this.findViewById(R.id.tab_myself_red);

		// 为4个Layout设置监听器
		tab_home_layout_f.setOnClickListener(this);
		tab_imsg_layout_f.setOnClickListener(this);
		tab_yy_layout_f.setOnClickListener(this);
		tab_myself_layout_f.setOnClickListener(this);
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
	 * Receives the tab index on every click; it stays null until setOnIndicateListener is called.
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
	 * 按钮的点击事件，其中包括各个Tab页签文字的变换、图标的变换，以及 回调指定Tab的方法，而改变主页的内容 （本方法供[被调用者]调用）
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 首页
		case R.id.tab_home_layout_f:
			// The listener is called first and the bar is restyled afterwards, so a listener that
			// reads the icons here still sees the previous tab's styling.
			this.mOnIndicateListener.onIndicate(v, 0);
			setIndicator(0);
			break;

		// 交友信息
		case R.id.tab_imsg_layout_f:
			this.mOnIndicateListener.onIndicate(v, 1);
			setIndicator(1);
			break;

		// 缘友
		case R.id.tab_yy_layout_f:
			this.mOnIndicateListener.onIndicate(v, 2);
			setIndicator(2);
			break;
		// 我
		case R.id.tab_myself_layout_f:
			this.mOnIndicateListener.onIndicate(v, 3);
			setIndicator(3);
			break;

		}
	}

	/**
	 * Tab按钮被按下的点击效果 （本方法供[被调用者]调用）
	 */
	public void setIndicator(int index) {
		// Each case sets all four icons and all four labels. The chosen tab gets its focus
		// drawable and the main colour, and the rest get normal drawables and the plain tab
		// colour, so the result never depends on the prior state. For example, index 2 focuses
		// only the yy icon and label. Indexes outside 0 to 3 match no case and change nothing.
		switch (index) {
		case 0:
			// 首页
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_focus);
			tab_imsg_iv.setBackgroundResource(R.drawable.hm_tab_imsg_normal);
			tab_yy_iv.setBackgroundResource(R.drawable.hm_tab_yy_normal);
			tab_myself_iv.setBackgroundResource(R.drawable.hm_tab_myself_normal);
			tab_home_tv.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
			tab_imsg_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_yy_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_myself_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			break;
		case 1:
			// 交友信息
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_normal);
			tab_imsg_iv.setBackgroundResource(R.drawable.hm_tab_imsg_focus);
			tab_yy_iv.setBackgroundResource(R.drawable.hm_tab_yy_normal);
			tab_myself_iv.setBackgroundResource(R.drawable.hm_tab_myself_normal);
			tab_home_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_imsg_tv.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
			tab_yy_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_myself_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			break;

		case 2:
			// 缘友
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_normal);
			tab_imsg_iv.setBackgroundResource(R.drawable.hm_tab_imsg_normal);
			tab_yy_iv.setBackgroundResource(R.drawable.hm_tab_yy_focus);
			tab_myself_iv.setBackgroundResource(R.drawable.hm_tab_myself_normal);
			tab_home_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_imsg_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_yy_tv.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
			tab_myself_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			break;

		case 3:
			// 我
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_normal);
			tab_imsg_iv.setBackgroundResource(R.drawable.hm_tab_imsg_normal);
			tab_yy_iv.setBackgroundResource(R.drawable.hm_tab_yy_normal);
			tab_myself_iv.setBackgroundResource(R.drawable.hm_tab_myself_focus);
			tab_home_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_imsg_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_yy_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
			tab_myself_tv.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
			break;
		}
	}

	/**
	 * Switches only the home icon between its focus and normal drawables; the labels and the other
	 * icons are left as they are.
	 */
	public void setTabImage(boolean isCarry) {
		if (isCarry) {
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_focus);
		} else {
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_normal);
		}
	}

	/**
	 * Same effect as setTabImage: only the home icon changes.
	 */
	public void setTabImageFouse(boolean isfocus) {
		if (isfocus) {
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_focus);
		} else {
			tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_normal);
		}

	}
	/**
	 * 控制首页红点
	 * 
	 * @param visible
	 */
	public void showHideRed_home(boolean visible) {
		// INVISIBLE rather than GONE keeps the space the badge takes in the layout.
		if (tab_home_red != null) {
			if (!visible) {
				tab_home_red.setVisibility(View.INVISIBLE);
			} else {
				tab_home_red.setVisibility(View.VISIBLE);
			}

		}
	}
	/**
	 * 控制交友信息红点
	 * 
	 * @param visible
	 */
	public void showHideRed_imsg(boolean visible, String num) {
		if (tab_imsg_red != null) {
			if (!visible) {
				tab_imsg_red.setVisibility(View.INVISIBLE);
			} else {
				// The count is written only on the show path, so hiding keeps the previous text in
				// the view.
				tab_imsg_red.setText(num);
				tab_imsg_red.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 控制我红点
	 * 
	 * @param visible
	 */
	public void showHideRed_myself(boolean visible) {
		// Same pattern as the home badge, with no text set.
		if (tab_myself_red != null) {
			if (!visible) {
				tab_myself_red.setVisibility(View.INVISIBLE);
			} else {
				tab_myself_red.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Same pattern for the yy badge.
	 */
	public void showHideRed_yy(boolean visible) {
		if (tab_yy_red != null) {
			if (!visible) {
				tab_yy_red.setVisibility(View.INVISIBLE);
			} else {
				tab_yy_red.setVisibility(View.VISIBLE);
			}

		}
	}

}
