/*
 * Binds channel items (PindaoHomeBO) to hm_item_pindao rows. getView reuses a PindaoViewHolder2
 * kept as the row tag. It fills the title, tag and "更多" link, and a category icon and payer badge
 * that come from UserInfoFormatter lookups. It also fills the service count line and the divider.
 * Each bind attaches fresh listeners: one opens the item's detail screen and one opens the channel
 * list.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * 频道列表Adapter
 */
public class PindaoAdapter2 extends ContextListAdapter<PindaoHomeBO> {

    /**
     * Only context and list are passed on; the context is later used for resources and the
     * formatter lookups in getView.
     */
    public PindaoAdapter2(Context context, List<PindaoHomeBO> list, ImageLoader imageLoader, boolean equals) {
        super(context, list);
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PindaoViewHolder2 holder = null;

        // A new row is inflated once and its views are cached in the holder set as the tag. A
        // recycled row gets the same holder back from its tag, so every view below must be reset
        // on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hm_item_pindao, null);
            holder = new PindaoViewHolder2(this);
            holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tag);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(holder);

        } else {
            holder = (PindaoViewHolder2) convertView.getTag();
        }

        PindaoHomeBO item = items.get(position);
        PindaoHomeBO bo;

        // A null entry returns the row as inflated or as last bound, with no fields touched.
        if (item == null) {
            return convertView;
        } else if (item != null) {
            bo = item;

            holder.title.setText(bo.getName());
            // Both branches set visibility because a recycled row still carries the previous
            // item's state.
            if (!TextUtils.isEmpty(bo.getTagName())) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tag.setText(bo.getTagName());
            }else{
                holder.tagLayout.setVisibility(View.GONE);
            }

            // Only the presence of tagMore matters; the row always shows the fixed text "更多",
            // never tagMore's value.
            if (!TextUtils.isEmpty(bo.getTagMore())) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setText("更多");
            }else{
                holder.moreText.setVisibility(View.GONE);
            }

            // getCategory and getPayer are dereferenced directly, so each item must carry both.
            int cateCode=bo.getCategory().getCode();
            String payerCode=bo.getPayer().getCode();
            if (StringUtils.isNotEmpty(String.valueOf(cateCode))) {
                // The category code is matched by its string form. With no bean or no icon URL the
                // photo view is left unchanged.
                ServeCatesBean serveCatesBean = UserInfoFormatter.getServeCate(context, String.valueOf(cateCode));
                if (serveCatesBean != null) {
                    if (StringUtils.isNotEmpty(serveCatesBean.getIconUrl())) {
                        ImageLoader.getInstance().displayImage(serveCatesBean.getIconUrl(), holder.photo, AppUtils.getImageOptions());
                    }
                }
            }

            if (StringUtils.isNotEmpty(payerCode)) {
                PayerBean payer = UserInfoFormatter.getPayer(context, payerCode);
                if(payer != null){
                    // The badge shows, in the main colour on a red rounded background, only when
                    // the payer code equals RewardType.Buy's key; any other payer hides it. The
                    // payer name is still written into the hidden view.
                    if(RewardType.Buy.getKey().equals(payer.getCode())){
                        holder.typeText.setBackgroundResource(R.drawable.hm_edittext_round_com_red);
                        holder.typeText.setTextColor(context.getResources().getColor(R.color.hm_main_color));
                        holder.typeText.setVisibility(View.VISIBLE);
                    } else {
                        holder.typeText.setVisibility(View.GONE);
                    }

                    if(StringUtils.isNotEmpty(payer.getName())){
                        holder.typeText.setText(payer.getName());
                    }
                }
            }

            // For openServenum 12 the text reads "已经产生12条服务".
            if (StringUtils.isNotEmpty(String.valueOf(bo.getReport().getOpenServenum()))) {
                holder.detail.setText("已经产生" + bo.getReport().getOpenServenum() + "条服务");
            }else{
                holder.detail.setText("");
            }

            // The divider is hidden only on the last row; with 5 items that is position 4.
            if(position == items.size() - 1){
                holder.lineView.setVisibility(View.GONE);
            }else{
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // New listeners are created on every bind so a recycled row opens its current item,
            // not the one it showed before.
            holder.itemLayout.setOnClickListener(new PindaoDetailClickListener(this,bo));
            holder.moreText.setOnClickListener(new PindaoMoreClickListener2(this));
        }
        return convertView;

    }
}
