/*
 * Binds channel home entries to rows showing a title, an optional tag header, a "more" link, a
 * category icon, a payer badge and a service count. Row views are inflated once and cached in a
 * PindaoViewHolder tag. Each bind attaches new click listeners that carry the bean: one opens the
 * channel's service screen and one opens the more-channels list. Category and payer codes are
 * turned into beans through UserInfoFormatter before their icon and name are shown.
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

public class PindaoAdapter extends ContextListAdapter<PindaoHomeBO> {

	public PindaoAdapter(Context ctx, List<PindaoHomeBO> items,
			ImageLoader imageLoader, boolean jumpFlag) {
		super(ctx, items);
		// context is an inherited field; both click listeners read it through this adapter to
		// start activities.
		this.context = ctx;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PindaoViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.hm_item_pindao, null);
			holder = new PindaoViewHolder(this);
			holder.tagLayout = (RelativeLayout) view.findViewById(R.id.rl_tag);
			holder.icon = (ImageView) view.findViewById(R.id.iv_photo);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.detail = (TextView) view.findViewById(R.id.tv_detail);
			holder.tag = (TextView) view.findViewById(R.id.tv_tag);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
			holder.more = (TextView) view.findViewById(R.id.tv_more);
			holder.type = (TextView) view.findViewById(R.id.tv_type);
			holder.line = (TextView) view.findViewById(R.id.tv_line);

			view.setTag(holder);
		} else {
			holder = (PindaoViewHolder) view.getTag();
		}
		PindaoHomeBO bo = items.get(position);
		if (bo != null) {
			holder.title.setText(bo.getName());
			if (!TextUtils.isEmpty(bo.getTagName())) {
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tag.setText(bo.getTagName());
			} else {
				holder.tagLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(bo.getTagMore())) {
				holder.more.setVisibility(View.VISIBLE);
				// The link text is fixed; the tagMore value itself is read only by
				// PindaoMoreClickListener to choose which list to open.
				holder.more.setText("更多");
			} else {
				holder.more.setVisibility(View.GONE);
			}
			if (bo.isLine()) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			// getCategory and getPayer are dereferenced directly, so every bean must carry both.
			int catCode = bo.getCategory().getCode();
			String payerCode = bo.getPayer().getCode();
			if (StringUtils.isNotEmpty(String.valueOf(catCode))) {
				ServeCatesBean cate = UserInfoFormatter.getServeCate(context,
						String.valueOf(catCode));
				if (cate != null) {
					if (StringUtils.isNotEmpty(cate.getIconUrl())) {
						ImageLoader.getInstance().displayImage(
								cate.getIconUrl(), holder.icon,
								AppUtils.getDefaultImageOptions());
					}
				}
			}
			if (StringUtils.isNotEmpty(payerCode)) {
				PayerBean payer = UserInfoFormatter.getPayer(context, payerCode);
				if (payer != null) {
					// Only the Buy reward type shows the badge, with a red rounded background and
					// the main colour; any other payer hides it, though its name is still written
					// into the hidden view.
					if (RewardType.Buy.getKey().equals(payer.getCode())) {
						holder.type
								.setBackgroundResource(R.drawable.hm_edittext_round_com_red_12);
						holder.type.setTextColor(context.getResources()
								.getColor(R.color.hm_main_color));
						holder.type.setVisibility(View.VISIBLE);
					} else {
						holder.type.setVisibility(View.GONE);
					}
					if (StringUtils.isNotEmpty(payer.getName())) {
						holder.type.setText(payer.getName());
					}
				}
			}
			if (StringUtils.isNotEmpty(String.valueOf(bo.getReport()
					.getOpenServenum()))) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail.setText("已经产生" + bo.getReport().getOpenServenum()
						+ "条服务");
			} else {
				holder.detail.setText("");
				holder.detail.setVisibility(View.INVISIBLE);
			}
			// Listeners are created on every bind so that a recycled row's clicks go to the bean
			// it currently shows.
			holder.itemLayout.setOnClickListener(new PindaoClickListener(this,
					bo));
			holder.more.setOnClickListener(new PindaoMoreClickListener(this, bo));
		}
		return view;
	}

}
