/*
 * Binds ServiceHomeBO entries to rows built by ServerItemViewBuilder. Each bind loads the picture
 * through BitmapUtilsFactory with an ImageLoadCallback2, then fills the title, fee, time, city,
 * praise state and counts. It also attaches detail, praise and share listeners. Praise taps need
 * the ShopServerFragment supplied through setShopServerFragment; without it they do nothing.
 */
package com.misano.circle.V500;

import android.app.Activity;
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
import com.zenvetro.hm.activity.shop.ShopServerFragment;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * 服务list载入展示Adapter
 *
 */
public class ServerListAdapter2 extends BaseListAdapter<ServiceHomeBO> {
    ShopServerFragment fragment;

    /**
     * One transparent drawable serves as the start layer of every fade.
     */
    private ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Layer 0 is the placeholder and layer 1 the bitmap. startTransition(500) cross-fades between
     * them over 500 ms, so the image appears gradually instead of popping in.
     */
    final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                placeholder,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });

        imageView.setImageDrawable(td);
        td.startTransition(500);
    }

    Activity activity;
    CCustomToast toast;

    /**
     * The Activity is kept because the view builder, formatter lookups and praise toasts all need
     * it.
     */
    public ServerListAdapter2(Activity context, List<ServiceHomeBO> list) {
        super(context, list);
        activity = context;
        toast = new CCustomToast(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItemHolder holder;

        // Holder and builder fields do not match by name. For example, holder.zanIcon holds
        // builder.time and receives the modify time, and holder.time holds builder.shareLayout and
        // receives the share listener. Follow these assignments, not the names.
        if (convertView == null) {
            holder = new ServerItemHolder(this);
            ServerItemViewBuilder builder = new ServerItemViewBuilder();
            convertView = builder.createView(activity);
            holder.pic = builder.pic;
            holder.title = builder.title;
            holder.fee = builder.fee;
            holder.zanIcon = builder.time;
            holder.zanCount = builder.city;
            holder.zanLayout = builder.zanLayout;
            holder.replyIcon = builder.zanIcon;
            holder.replyCount = builder.zanCount;
            holder.shareLayout = builder.replyLayout;
            holder.nickname = builder.replyCount;
            holder.time = builder.shareLayout;
            holder.city = builder.nickname;

            convertView.setTag(holder);
        } else {
            holder = (ServerItemHolder) convertView.getTag();
        }

        final ServiceHomeBO item = (ServiceHomeBO) getItem(position);
        if (StringUtils.isNotEmpty(item.getPicUrl())) {
            // With no URL the drawable is cleared so a recycled row does not keep the previous
            // item's picture.
            BitmapUtilsFactory.getDefault(activity).display(holder.pic,item.getPicUrl(), new ImageLoadCallback2(this));
        } else {
            holder.pic.setImageDrawable(null);
        }
        // The picture and the comment area (shareLayout) open the same detail listener; they
        // differ only in the boolean, false here and true below.
        holder.pic.setOnClickListener(new ServerDetailClickListener3(this,item, false));

        if (StringUtils.isNotEmpty(item.getTitle())) {
            // All spaces are removed from the title, so "A B" becomes "AB".
            holder.title.setText(item.getTitle().replace(" ", ""));
        } else {
            holder.title.setText("");
        }
        if (StringUtils.isNotEmpty(item.getFee())) {
            holder.fee.setText(item.getFee());
        } else {
            holder.fee.setText("");
        }

        if (StringUtils.isNotEmpty(item.getModifyTime())) {
            holder.zanIcon.setText(item.getModifyTime());
        } else {
            holder.zanIcon.setText("");
        }

        // The city label is the sub-region label looked up by the city code; a missing city or an
        // empty label blanks the text.
        if(item.getCity() != null){
            if (StringUtils.isNotEmpty(String.valueOf(item.getCity().getCode()))) {
                String city=UserInfoFormatter.getSubRegionLabel(activity,String.valueOf(item.getCity().getCode()));
                if(StringUtils.isNotEmpty(city)){
                    holder.zanCount.setText(city);
                }else{
                    holder.zanCount.setText("");
                }

            } else {
                holder.zanCount.setText("");
            }
        } else {
            holder.zanCount.setText("");
        }

        // The row position goes to the listener so the fragment can update that item after
        // praising.
        holder.zanLayout.setOnClickListener(new ServerPraiseClickListener(this,item, position));
        // The icon background shows the selected or normal praise image according to isPraise.
        if (item.isPraise()) {
            holder.replyIcon.setBackgroundResource(R.drawable.hm_service_zan_select);
        } else {
            holder.replyIcon.setBackgroundResource(R.drawable.hm_service_zan_normal);
        }

        // getReport is dereferenced directly, so each item must carry a report. A count of 7 shows
        // as "7".
        if (StringUtils.isNotEmpty("" + item.getReport().getPraiseNum())) {
            holder.replyCount.setText("" + item.getReport().getPraiseNum());
        } else {
            holder.replyCount.setText("");
        }


        holder.shareLayout.setOnClickListener(new ServerDetailClickListener3(this,item, true));
        if (StringUtils.isNotEmpty("" + item.getReport().getAllMsgNum())) {
            holder.nickname.setText("" + item.getReport().getAllMsgNum());
        } else {
            holder.nickname.setText("");
        }


        // This view is builder.shareLayout, so the share listener lands on it.
        holder.time.setOnClickListener(new ShareClickListener(this,item));
        return convertView;
    }


    /**
     * Must be called before praise taps should have any effect; until then
     * ServerPraiseClickListener skips the request.
     */
    public void setShopServerFragment(ShopServerFragment fragment) {
        this.fragment = fragment;
    }
}
