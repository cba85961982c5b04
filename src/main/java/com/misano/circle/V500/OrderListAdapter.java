package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvetro.hm.activity.yy.MeY_Fragment;
import com.zenvetro.hm.activity.yy.Yme_Fragment;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Rows of Yme_Fragment: orders other users placed on this user's services, in the flat
 * CBaseUserAndServerBean form. Rows are built by OrderItemViews, which is kept as the row's tag.
 * A paid order gets refuse and accept buttons. An accepted one gets close under Instant billing,
 * and confirm when this user pays (a Buy, i.e. reward, service billed once); other states show
 * their status text. Rows of MeY_Fragment (the booker's own orders) show the booker's texts, and
 * a paid one gets a cancel button.
 */
public class OrderListAdapter extends BaseListAdapter<CBaseUserAndServerBean> {
    private Activity activity;
    private Yme_Fragment fragment;
    private MeY_Fragment booker;

    public OrderListAdapter(Activity activity, List<CBaseUserAndServerBean> orders) {
        super(activity, orders);
        this.activity = activity;
    }

    /**
     * Must be called before the list is shown: the buttons call this fragment.
     */
    public void setYme_Fragment(Yme_Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes these the booker's rows: the cancel button calls this fragment.
     */
    public void setMeY_Fragment(MeY_Fragment booker) {
        this.booker = booker;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViews row;
        if (convertView == null) {
            row = new OrderItemViews();
            convertView = row.createView(activity);
            convertView.setTag(row);
        } else {
            row = (OrderItemViews) convertView.getTag();
        }

        final CBaseUserAndServerBean order = (CBaseUserAndServerBean) getItem(position);
        if (StringUtils.isNotEmpty(order.getIcon())) {
            ImageLoader.getInstance().displayImage(order.getIcon(), row.icon, AppUtils.iconOptions(activity));
        } else {
            ImageLoader.getInstance().displayImage(null, row.icon, AppUtils.iconOptions(activity));
        }
        if (StringUtils.isNotEmpty(order.getSex())) {
            row.sex.setVisibility(View.VISIBLE);
            row.sex.setImageResource(GenderFilter.Girl.getKey().equals(order.getSex())
                    ? R.drawable.hm_home_sexgirl_itemshow : R.drawable.hm_home_sexboy_itemshow);
        } else {
            row.sex.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(order.getPic())) {
            ImageLoader.getInstance().displayImage(order.getPic(), row.pic, AppUtils.picOptions());
        } else {
            ImageLoader.getInstance().displayImage(null, row.pic, AppUtils.picOptions());
        }
        row.title.setText(StringUtils.isNotEmpty(order.getTitle()) ? order.getTitle() : "");
        row.fee.setText(StringUtils.isNotEmpty(order.getFee()) ? order.getFee() : "");
        row.descript.setText(StringUtils.isNotEmpty(order.getContent()) ? order.getContent() : "");
        row.time.setText(StringUtils.isNotEmpty(order.getServeTime()) ? order.getServeTime() : "");
        row.modTime.setText(StringUtils.isNotEmpty(order.getTime()) ? order.getTime() : "");

        row.yyBtn.setVisibility(View.GONE);
        row.yyBtn2.setVisibility(View.GONE);
        row.status.setVisibility(View.GONE);
        row.status.setTextColor(activity.getResources().getColor(R.color.hm_main_color_myserver_btn));
        row.line.setVisibility(View.VISIBLE);
        row.bottomLayout.setVisibility(View.VISIBLE);

        final String orderNo = order.getOrderNo();
        String status = order.getStatus();
        if (booker != null && OrderStatus.paid.getCode().equals(status)) {
            row.status.setVisibility(View.VISIBLE);
            row.status.setText(OrderStatus.paid.getActionHint());
            showButton(row.yyBtn2, activity.getString(R.string.hms_cancel), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick()) {
                        booker.getOrderCancel(orderNo);
                    }
                }
            });
        } else if (booker != null && OrderStatus.accept.getCode().equals(status)) {
            row.status.setVisibility(View.VISIBLE);
            row.status.setText(OrderStatus.accept.getLabel());
        } else if (OrderStatus.paid.getCode().equals(status)) {
            // The button text holds the accept label first and the refuse label second.
            String[] labels = OrderStatus.paid.getButtonText().split("\\&");
            showButton(row.yyBtn, labels[1], false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick() && fragment != null) {
                        fragment.getOrderRefuse(orderNo);
                    }
                }
            });
            showButton(row.yyBtn2, labels[0], true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick() && fragment != null) {
                        fragment.getOrderAccept(orderNo, order.getUid());
                    }
                }
            });
        } else if (OrderStatus.accept.getCode().equals(status)) {
            String[] labels = OrderStatus.accept.getButtonText().split("\\|");
            if (ChargeMode.Instant.getValue().equals(order.getFeeRule())) {
                showButton(row.yyBtn2, OrderStatus.closed.getActionHint(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isDoubleClick() && fragment != null) {
                            fragment.getOrderClose(orderNo);
                        }
                    }
                });
            } else if (RewardType.Buy.getKey().equals(order.getPayerCode())) {
                showButton(row.yyBtn2, OrderStatus.accept.getActionHint().split("\\|")[0], true,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isDoubleClick() && fragment != null) {
                            fragment.getOrderConfim(orderNo);
                        }
                    }
                });
            } else {
                row.status.setVisibility(View.VISIBLE);
                row.status.setText(labels[0]);
            }
        } else if (StringUtils.isNotEmpty(status)) {
            for (OrderStatus finalState : new OrderStatus[] { OrderStatus.refuse, OrderStatus.confirm,
                    OrderStatus.refunded, OrderStatus.canceled }) {
                if (finalState.getCode().equals(status)) {
                    row.status.setVisibility(View.VISIBLE);
                    row.status.setText(booker != null ? finalState.getActionHint() : finalState.getButtonText());
                    row.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    row.line.setVisibility(View.GONE);
                    row.bottomLayout.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private void showButton(Button button, String text, boolean submit, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        if (submit) {
            button.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
            button.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_select);
        } else {
            button.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
            button.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
        }
        button.setOnClickListener(listener);
    }
}
