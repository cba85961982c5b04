/*
 * Binds a list of user-and-service records to single-column rows, filling avatar, gender icon,
 * city, content, a separately colored intro block, cover picture, payer badge, title and fee.
 * getView inflates a row through HomeServerSingleView only when the ListView offers no recycled
 * view. It copies that row's widgets into a CommonServiceViewHolder stored as the row tag, then
 * rebinds every widget from the item at that position. Because rows are recycled, each block
 * either sets its widget or clears or hides it. Cover pictures load through BitmapUtilsFactory
 * with a CommonServiceImageLoadCallBack, which hands the bitmap back to fadeInImage.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

public class CommonServiceAdapter extends BaseListAdapter<CBaseUserAndServerBean> {
	
    /**
     * Transparent first layer of every fade-in, so a loaded picture appears from nothing rather
     * than from what the view showed before; one instance is shared by all transitions.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Text colors of the intro view as inflated, captured once from the first new row and
     * reapplied whenever an item has no color of its own.
     */
    private ColorStateList defaultPayerIntroColors;
    private Drawable.ConstantState defaultContentBgState;
    Activity activity;
    CCustomToast toast;

    public CommonServiceAdapter(Activity activity, List<CBaseUserAndServerBean> items) {
        super(activity, items);
        this.activity = activity;
        toast = new CCustomToast(activity);
    }

    /**
     * Swaps the picture in with a 500 millisecond cross-fade from the transparent placeholder to
     * the loaded bitmap; CommonServiceImageLoadCallBack calls it once the bitmap is ready.
     */
    final void fadeInImage(ImageView imageView, Bitmap bitmap) {
        TransitionDrawable td =
                new TransitionDrawable(new Drawable[]{placeholderDrawable, new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(td);
        td.startTransition(500);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommonServiceViewHolder viewHolder;
        View itemView;
        // No recycled view: inflate a new row and cache its widgets in a holder so later binds
        // skip the lookups.
        if (view == null) {
        	viewHolder = new CommonServiceViewHolder(this);
        	HomeServerSingleView singleServiceItemView = new HomeServerSingleView();
        	itemView = singleServiceItemView.inflateView(activity);
            viewHolder.icon = singleServiceItemView.icon;
            viewHolder.sex = singleServiceItemView.sex;
            viewHolder.pcityLayout = singleServiceItemView.pcityLayout;
            viewHolder.siteTag = singleServiceItemView.siteTagImg;
            viewHolder.city = singleServiceItemView.city;
            viewHolder.pic = singleServiceItemView.pic;
            viewHolder.title = singleServiceItemView.title;
            viewHolder.fee = singleServiceItemView.fee;
            
            viewHolder.contentLayout = singleServiceItemView.contentLayout;
            viewHolder.contentFLayout = singleServiceItemView.contentFLayout;
            viewHolder.contentF = singleServiceItemView.contentF;
            viewHolder.content = singleServiceItemView.content;
            viewHolder.payerLayout = singleServiceItemView.payerLayout;
            viewHolder.payer = singleServiceItemView.payer;
            // Only the first inflated row records the defaults, before any item color has been
            // applied to it, so the saved values are the layout's own.
            if (defaultPayerIntroColors == null) {
                defaultPayerIntroColors = viewHolder.contentF.getTextColors();
                Drawable contentDefaultBg = viewHolder.contentLayout.getBackground();
                defaultContentBgState = contentDefaultBg != null ? contentDefaultBg.getConstantState() : null;
            }
            itemView.setTag(viewHolder);
        } else {
        	itemView = view;
            // A recycled row still shows the last item bound to it, so every block below must
            // overwrite or hide its widget.
            viewHolder = (CommonServiceViewHolder) itemView.getTag();
        }

        CBaseUserAndServerBean item = (CBaseUserAndServerBean) getItem(position);
		if(StringUtils.isNotEmpty(item.getIcon())){
        	ImageLoader.getInstance().displayImage(item.getIcon(), viewHolder.icon, AppUtils.getItemRoundAvatarOptions(activity));
		}else{
			// A null URI still goes through the image loader, which cancels any pending load for
			// this view instead of leaving the previous row's avatar.
			ImageLoader.getInstance().displayImage(null, viewHolder.icon, AppUtils.getItemRoundAvatarOptions(activity));}
		//性别获取
		if(StringUtils.isNotEmpty(item.getSex())){
			viewHolder.sex.setVisibility(View.VISIBLE);
			// Only the Girl key selects the girl icon; any other non-empty value, for example an
			// unrecognized code, gets the boy icon.
			if(GenderFilter.Girl.getKey().equals(item.getSex())){
				viewHolder.sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
			}else{
				viewHolder.sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
			}
		}else{
			viewHolder.sex.setVisibility(View.GONE);
		}
		//city模块
		if(StringUtils.isNotEmpty(item.getCity())){
			viewHolder.city.setText(item.getCity());
			viewHolder.siteTag.setVisibility(View.VISIBLE);
			viewHolder.pcityLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.city.setText("");
			viewHolder.siteTag.setVisibility(View.GONE);
			viewHolder.pcityLayout.setVisibility(View.GONE);
		}
		//content模块咨询
		if(StringUtils.isNotEmpty(item.getContent())){
			viewHolder.content.setText(item.getContent());
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.content.setText("");
			viewHolder.contentLayout.setVisibility(View.GONE);
		}
		//payerIntro模块
		if(StringUtils.isNotEmpty(item.getPayerIntro())){
			viewHolder.contentF.setText(item.getPayerIntro());
			viewHolder.contentFLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.contentF.setText("");
			viewHolder.contentFLayout.setVisibility(View.GONE);
		}
		//系统背景
		if(StringUtils.isNotEmpty(item.getColor())){
			// The item color is parsed three times and must be a string Color.parseColor accepts,
			// such as "#RRGGBB"; otherwise it throws IllegalArgumentException. The same color goes
			// to the intro text and to a new rounded background for the content block, with an 8
			// pixel corner radius.
			viewHolder.contentF.setTextColor(Color.parseColor(item.getColor()));
			GradientDrawable contentBg = new GradientDrawable();
			contentBg.setColor(Color.parseColor(item.getColor()));
			contentBg.setCornerRadius(8.0F);
			contentBg.setStroke(0, Color.parseColor("#222222"));
			viewHolder.contentLayout.setBackgroundDrawable(contentBg);
		}else{
			viewHolder.contentF.setTextColor(defaultPayerIntroColors);
			// newDrawable gives this row its own background instance from the saved state; with no
			// saved state the background is removed.
			viewHolder.contentLayout.setBackgroundDrawable(defaultContentBgState != null ? defaultContentBgState.newDrawable() : null);
		}
        if(StringUtils.isNotEmpty(item.getPic())){
        	BitmapUtilsFactory.getDefault(activity).display(viewHolder.pic, item.getPic(), new CommonServiceImageLoadCallBack(this));
        }else{
        	viewHolder.pic.setImageDrawable(null); }

        if(StringUtils.isNotEmpty(item.getPayerName())){
        	viewHolder.payer.setText(item.getPayerName());
        	viewHolder.payerLayout.setVisibility(View.VISIBLE);
        	// The payer code is dereferenced here, so it must be non-null whenever a payer name is
        	// present. Sell gets the sell badge with white text; buy and any other code get the
        	// buy badge with red text.
        	if(item.getPayerCode().equals(RewardType.Sell.getKey())){//卖
        		viewHolder.payer.setBackgroundResource(R.drawable.hm_edittext_round_payer_sell);
        		viewHolder.payer.setTextColor(activity.getResources().getColor(R.color.hm_white_best));
        	}else if(item.getPayerCode().equals(RewardType.Buy.getKey())){//买
        		viewHolder.payer.setBackgroundResource(R.drawable.hm_edittext_round_payer_buy);
        		viewHolder.payer.setTextColor(activity.getResources().getColor(R.color.hm_red_best));
        	}else{
        		viewHolder.payer.setBackgroundResource(R.drawable.hm_edittext_round_payer_buy);
        		viewHolder.payer.setTextColor(activity.getResources().getColor(R.color.hm_red_best));
        	}
        }else{
        	viewHolder.payer.setText("");
        	viewHolder.payerLayout.setVisibility(View.GONE);
        }
        
        if(StringUtils.isNotEmpty(item.getTitle())){
        	viewHolder.title.setText(item.getTitle());
        }else{
        	viewHolder.title.setText("");
        }
        
        if(StringUtils.isNotEmpty(item.getFee())){
        	viewHolder.fee.setText(item.getFee());
        }else{
        	viewHolder.fee.setText("");
        }
        
        //添加点击事件
        viewHolder.pic.setOnClickListener(new CommonServiceDetailListener(this,item));
        // Listeners are created anew on every bind so they hold the item now at this position, not
        // the one the recycled row first showed.
        viewHolder.icon.setOnClickListener(new CommonServiceShopListener(this,item));
        
        return itemView;
    }

}
