/*
 * Binds service home records to single-column rows with avatar, gender icon, cover picture, title,
 * fee, nickname, praise and comment counts, and share controls. getView inflates a row through
 * SingleServiceItemView only when no recycled view is offered, copies its widgets into a
 * ServiceHomeViewHolder kept as the row tag, and then rebinds from the item at that position.
 * Clicks go to listener objects that reach back into the adapter for its activity and toast. The
 * picture and comment areas open the detail screen, the avatar and title use
 * ServiceHomeShopListener, both share views ask ShareManager for share info, and the praise area
 * calls the activity's getPraise.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

public class ServiceHomeAdapter extends BaseListAdapter<ServiceHomeBO> {
	
    /**
     * Transparent start layer for the cover picture fade-in.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
    HmServiceActivity activity;
    /**
     * Holds the row inflated most recently; getView copies it into the returned view only on the
     * inflate path.
     */
    View itemView;
    CCustomToast toast;
    
    public ServiceHomeAdapter(HmServiceActivity activity, List<ServiceHomeBO> items) {
        super(activity, items);
        this.activity = activity;
        toast = new CCustomToast(activity);
    }

    /**
     * Cross-fades from transparent to the loaded bitmap over 500 milliseconds; called by
     * ServiceHomeImageLoadCallBack.
     */
    final void fadeInImage(ImageView imageView, Bitmap bitmap) {
        TransitionDrawable td =
                new TransitionDrawable(new Drawable[]{placeholderDrawable, new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(td);
        td.startTransition(500);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ServiceHomeViewHolder viewHolder;
        if (view == null) {
        	viewHolder = new ServiceHomeViewHolder(this);
        	SingleServiceItemView singleServiceItemView = new SingleServiceItemView();
        	itemView = singleServiceItemView.inflateView(activity);
            viewHolder.icon = singleServiceItemView.icon;
            viewHolder.sex = singleServiceItemView.sex;
            viewHolder.pcityLayout = singleServiceItemView.pcityLayout;
            viewHolder.siteTag = singleServiceItemView.siteTag;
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
            viewHolder.zan = singleServiceItemView.zan;
            viewHolder.comment = singleServiceItemView.comment;
            viewHolder.share = singleServiceItemView.share;
            viewHolder.commentLayout = singleServiceItemView.commentLayout;
            viewHolder.zanLayout = singleServiceItemView.zanLayout;
            viewHolder.shareLayout = singleServiceItemView.shareLayout;
            viewHolder.nickname = singleServiceItemView.nickname;
            viewHolder.shareBg = singleServiceItemView.shareBg;
            viewHolder.zanIcon = singleServiceItemView.zanIcon;
            viewHolder.titleLayout = singleServiceItemView.titleLayout;
            
            // The new row becomes the returned view and carries the holder as its tag for later
            // reuse.
            view = itemView;
            view.setTag(viewHolder);
        } else {
            // Recycled row: the holder from the earlier inflate is reused, and everything below
            // overwrites what the last item left in it.
            viewHolder = (ServiceHomeViewHolder) view.getTag();
        }

        ServiceHomeBO item = (ServiceHomeBO) getItem(position);
		// The item's user and report objects are dereferenced throughout, so both must be
		// non-null.
		if(StringUtils.isNotEmpty(item.getUser().getIcon())){
        	ImageLoader.getInstance().displayImage(item.getUser().getIcon(), viewHolder.icon, AppUtils.getItemRoundAvatarOptions(activity));
		}else{
			// A null URI makes the image loader cancel any pending load for this view rather than
			// leave the previous avatar.
			ImageLoader.getInstance().displayImage(null, viewHolder.icon, AppUtils.getItemRoundAvatarOptions(activity));
		}
		//性别获取
		if(StringUtils.isNotEmpty(item.getUser().getSex())){
			viewHolder.sex.setVisibility(View.VISIBLE);
			// Only the Girl key picks the girl icon; any other non-empty sex value shows the boy
			// icon.
			if(GenderFilter.Girl.getKey().equals(item.getUser().getSex())){
				viewHolder.sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
			}else{
				viewHolder.sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
			}
		}else{
			viewHolder.sex.setVisibility(View.GONE);
		}
		
        if(StringUtils.isNotEmpty(item.getPicUrl())){
        	BitmapUtilsFactory.getDefault(activity).display(viewHolder.pic, item.getPicUrl(), new ServiceHomeImageLoadCallBack(this));
        }else{
        	viewHolder.pic.setImageDrawable(null);
        }
        if(StringUtils.isNotEmpty(item.getTitle())){
        	viewHolder.title.setText(item.getTitle());
        }else{
        	viewHolder.title.setText("");
        }
        
        if(StringUtils.isNotEmpty(item.getReport().getPraiseNum()+"")){
        	// The count is turned into text by string concatenation before display.
        	viewHolder.zan.setText(item.getReport().getPraiseNum()+"");
        }else{
        	viewHolder.zan.setText("");
        }
        if(StringUtils.isNotEmpty(item.getReport().getAllMsgNum()+"")){
        	viewHolder.comment.setText(item.getReport().getAllMsgNum()+"");
        }else{
        	viewHolder.comment.setText("");
        }
        
        if(StringUtils.isNotEmpty(item.getFee())){
        	viewHolder.fee.setText(item.getFee());
        }else{
        	viewHolder.fee.setText("");
        }
        if(StringUtils.isNotEmpty(item.getUser().getNickname())){
        	viewHolder.nickname.setText(item.getUser().getNickname());
        }else{
        	viewHolder.nickname.setText("");
        }
        
        //添加点击事件
        viewHolder.pic.setOnClickListener(new ServiceHomeDetailListener(this,item,false));
        // Listeners are built on every bind so each holds the item currently at this position;
        // avatar and title share the same shop behavior.
        viewHolder.icon.setOnClickListener(new ServiceHomeShopListener(this,item));
        viewHolder.titleLayout.setOnClickListener(new ServiceHomeShopListener(this,item));
        // Both the share background and the share text trigger the same ShareManager request for
        // this item's id.
        viewHolder.shareBg.setOnClickListener(new ServiceHomeShareListener(this, item));
        viewHolder.share.setOnClickListener(new ServiceHomeShareButtonListener(this, item));
        
        // The praise icon is a background resource, selected or normal according to the item's
        // praise flag.
        if(item.isPraise()){
        	viewHolder.zanIcon.setBackgroundResource(R.drawable.hm_service_zan_select);
        }else{
        	viewHolder.zanIcon.setBackgroundResource(R.drawable.hm_service_zan_normal);
        }
        // The row position is passed with the item to the activity's getPraise.
        viewHolder.zanLayout.setOnClickListener(new ServiceHomePraiseListener(this,item, position));
        // Comment clicks open the detail screen with its show flag set to true, whereas the
        // picture click passes false.
        viewHolder.comment.setOnClickListener(new ServiceHomeDetailListener(this,item,true));
        viewHolder.commentLayout.setOnClickListener(new ServiceHomeDetailListener(this,item,true));

        return view;
    }

}
