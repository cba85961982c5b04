/*
 * Binds each order row in three passes. bindOrder fills the user and service fields, bindContacts
 * shows the other side's contact blocks, and bindStatus resets and then sets the status text,
 * action buttons and red dot. Views are looked up once per inflated row and kept in a RowViews tag
 * for reuse. All click handlers are created against the fragment field, so setYyFragment must run
 * before the first getView. Rows whose order type is not BuyServe lose the divider and bottom bar
 * whatever their status.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.hm.model.YY.OrderBO;
import com.zenvetro.hm.model.bean.FeeRuleBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.activity.main.YcYYFragment;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_OrderClose;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_OrderConfimPay;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_OrderPay;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_VoiceCall;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_toServerDetail;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_toShop;
import com.misano.circle.activity.main.YcYYFragment$ItemClickEvent_toTS;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Order rows of YcYYFragment. Each row shows the order, the other user's contact blocks (chat,
 * mobile, wx) and the action buttons of its status, bound to the YcYYFragment$ItemClickEvent_*
 * handlers. The buttons follow the rules of OrderListAdapter3. After an order action
 * YcYYFragment.setOrderInfoStatus re-gets the row through getView and then sets its own status.
 */
public class OrderListAdapter2 extends BaseListAdapter<OrderBO> {
    private Activity activity;
    /**
     * Null until setYyFragment runs. The handlers created below with fragment.new throw
     * NullPointerException if it is still null.
     */
    private YcYYFragment fragment;
    /**
     * Same list reference that is passed to the base adapter, so changes to it are seen by both.
     */
    public List<OrderBO> orderList;

    public OrderListAdapter2(Activity activity, List<OrderBO> orders) {
        super(activity, orders);
        this.activity = activity;
        this.orderList = orders;
    }

    /**
     * Must be called before the list is shown: every handler is bound to this fragment.
     */
    public void setYyFragment(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Per-row view cache stored as the row's tag; its fields are filled once on inflation and
     * reused whenever the list recycles the row.
     */
    static class RowViews {
        ImageView icon, sex, pic;
        TextView title, descript, fee, modTime, time, status;
        Button yyBtn, yyBtn2;
        LinearLayout iconLayout, bodyLayout, bottomLayout;
        View line;
        LinearLayout tellLayout, mobileLayout, wxLayout;
        TextView tellText, mobileText, wxText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row;
        // A new row is inflated only when there is none to recycle; with a null root, the root
        // element's layout_ attributes are ignored.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.hm_item_yy_new, null);
            row = new RowViews();
            row.icon = (ImageView) convertView.findViewById(R.id.icon);
            row.sex = (ImageView) convertView.findViewById(R.id.sex);
            row.pic = (ImageView) convertView.findViewById(R.id.pic);
            row.title = (TextView) convertView.findViewById(R.id.title);
            row.descript = (TextView) convertView.findViewById(R.id.descript);
            row.fee = (TextView) convertView.findViewById(R.id.fee);
            row.modTime = (TextView) convertView.findViewById(R.id.modTime);
            row.time = (TextView) convertView.findViewById(R.id.time);
            row.status = (TextView) convertView.findViewById(R.id.status);
            row.yyBtn = (Button) convertView.findViewById(R.id.yy_btn);
            row.yyBtn2 = (Button) convertView.findViewById(R.id.yy_btn2);
            row.iconLayout = (LinearLayout) convertView.findViewById(R.id.icon_layout);
            row.bodyLayout = (LinearLayout) convertView.findViewById(R.id.body_layout);
            row.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
            row.line = convertView.findViewById(R.id.line);
            row.tellLayout = (LinearLayout) convertView.findViewById(R.id.yy_ll);
            row.tellText = (TextView) convertView.findViewById(R.id.yy_tv);
            row.mobileLayout = (LinearLayout) convertView.findViewById(R.id.mobile_ll);
            row.mobileText = (TextView) convertView.findViewById(R.id.mobile_tv);
            row.wxLayout = (LinearLayout) convertView.findViewById(R.id.wx_ll);
            row.wxText = (TextView) convertView.findViewById(R.id.wx_tv);
            convertView.setTag(row);
        } else {
            // A recycled row carries the RowViews set when it was inflated, so no lookup is
            // repeated.
            row = (RowViews) convertView.getTag();
        }

        // The three bind passes each either set or hide every view they touch, so values from a
        // recycled row's earlier order do not leak through.
        OrderBO order = (OrderBO) getItem(position);
        bindOrder(row, order);
        bindContacts(row, order);
        bindStatus(row, order);

        // Rebound on every call because a recycled row may still hold listeners for another order.
        row.iconLayout.setOnClickListener(new YcYYFragment$ItemClickEvent_toShop(fragment, order));
        row.bodyLayout.setOnClickListener(new YcYYFragment$ItemClickEvent_toServerDetail(fragment, order));
        return convertView;
    }

    private void bindOrder(RowViews row, OrderBO order) {
        // Calling displayImage with null instead of skipping it still refreshes this view, so a
        // recycled row does not keep the last order's avatar.
        if (order.getUser() != null && StringUtils.isNotEmpty(order.getUser().getIcon())) {
            ImageLoader.getInstance().displayImage(order.getUser().getIcon(), row.icon, AppUtils.iconOptions(activity));
        } else {
            ImageLoader.getInstance().displayImage(null, row.icon, AppUtils.iconOptions(activity));
        }
        // The badge shows the girl image only for the Girl key. Any other non-empty value gets the
        // boy image, and an empty or missing sex hides the badge.
        if (order.getUser() != null && StringUtils.isNotEmpty(order.getUser().getSex())) {
            row.sex.setVisibility(View.VISIBLE);
            if (GenderFilter.Girl.getKey().equals(order.getUser().getSex())) {
                row.sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
            } else {
                row.sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
            }
        } else {
            row.sex.setVisibility(View.GONE);
        }
        // The service picture follows the same null-load rule as the avatar, with picOptions.
        if (order.getServe() != null && StringUtils.isNotEmpty(order.getServe().getPicUrl())) {
            ImageLoader.getInstance().displayImage(order.getServe().getPicUrl(), row.pic, AppUtils.picOptions());
        } else {
            ImageLoader.getInstance().displayImage(null, row.pic, AppUtils.picOptions());
        }
        // Text fields fall back to an empty string so that a recycled row never keeps the previous
        // order's text.
        row.title.setText(order.getServe() != null && StringUtils.isNotEmpty(order.getServe().getTitle())
                ? order.getServe().getTitle() : "");
        row.fee.setText(order.getServe() != null && StringUtils.isNotEmpty(order.getServe().getFee())
                ? order.getServe().getFee() : "");
        row.time.setText(order.getServe() != null && StringUtils.isNotEmpty(order.getServe().getTime())
                ? order.getServe().getTime() : "");
        row.descript.setText(StringUtils.isNotEmpty(order.getDescript()) ? order.getDescript() : "");
        row.modTime.setText(StringUtils.isNotEmpty(order.getModifyTime()) ? order.getModifyTime() : "");
    }

    /**
     * Chat, mobile and wx blocks show only when the other user has that contact.
     */
    private void bindContacts(RowViews row, OrderBO order) {
        // Each block is tested on its own, so any mix of chat, mobile and wx can show; listeners
        // are bound only to the blocks that are visible.
        if (order.getUser() != null && StringUtils.isNotEmpty(order.getUser().getHXUserId())) {
            row.tellText.setText(activity.getString(R.string.hm_imsg_contact_btn));
            row.tellLayout.setVisibility(View.VISIBLE);
            row.tellLayout.setOnClickListener(fragment.new ItemClickEvent_toNeedImsg(order));
        } else {
            row.tellLayout.setVisibility(View.GONE);
        }
        if (order.getUser() != null && StringUtils.isNotEmpty(order.getUser().getMobile())) {
            row.mobileText.setText(order.getUser().getMobile());
            row.mobileLayout.setVisibility(View.VISIBLE);
            // Tapping the mobile block passes the number itself to the call handler; the wx block
            // below passes the wx id to the copy handler.
            row.mobileLayout.setOnClickListener(fragment.new ItemClickEvent_toSystemCall(order.getUser().getMobile()));
        } else {
            row.mobileLayout.setVisibility(View.GONE);
        }
        if (order.getUser() != null && StringUtils.isNotEmpty(order.getUser().getWx())) {
            row.wxText.setText(order.getUser().getWx());
            row.wxLayout.setVisibility(View.VISIBLE);
            row.wxLayout.setOnClickListener(fragment.new ItemClickEvent_toCopyText(order.getUser().getWx()));
        } else {
            row.wxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Status rules. With the Wy mark the user booked the order: nopay gets a pay button, paid a
     * cancel button. Otherwise the user received it: paid gets refuse and accept buttons. An
     * accepted order gets its actions by the payer role and the category's fee rule (Once:
     * complain and confirm, or a status; Instant: close and voice call, or a status and close).
     * Final states show only a status text. Orders that are not service orders get no actions.
     */
    private void bindStatus(RowViews row, OrderBO order) {
        // Reset block: recycled rows may still carry buttons, dots and colours of another order.
        row.yyBtn.setVisibility(View.GONE);
        row.yyBtn2.setVisibility(View.GONE);
        // Clears the hand-up icon that the Instant voice-call button gets in bindAccepted.
        row.yyBtn2.setCompoundDrawables(null, null, null, null);
        row.status.setVisibility(View.GONE);
        row.line.setVisibility(View.VISIBLE);
        row.bottomLayout.setVisibility(View.VISIBLE);
        // The default status colour; showStatus switches to the alternate colour only for final
        // states.
        row.status.setTextColor(activity.getResources().getColor(R.color.hm_main_color_myserver_btn));
        // Removes a red dot left by a recycled row; redDot sets it again for the statuses that
        // need it.
        row.descript.setCompoundDrawables(null, null, null, null);

        // An empty status code leaves the row in the reset state: buttons and status hidden, and
        // the bottom bar shown unless the order-type check below hides it.
        String statusCode = order.getStatusCode();
        if (StringUtils.isNotEmpty(statusCode)) {
            // booked is true when the order's mark equals MessageOrder.Wy. It chooses between the
            // booker's and the receiver's branches and texts.
            boolean booked = MessageOrder.Wy.getValue().equals(order.getMark());
            // The first two branches need booked, so a paid order the user did not book falls to
            // the refuse/accept branch. A nopay order the user did not book matches no branch and
            // gets no status or buttons.
            if (booked && statusCode.equals(OrderStatus.nopay.getCode())) {
                showButton(row.yyBtn2, OrderStatus.nopay.getActionHint(), true,
                        new YcYYFragment$ItemClickEvent_OrderPay(fragment, order));
                redDot(row);
            } else if (booked && statusCode.equals(OrderStatus.paid.getCode())) {
                showStatus(row, OrderStatus.paid.getActionHint(), false);
                showButton(row.yyBtn2, activity.getString(R.string.hms_cancel), false,
                        fragment.new ItemClickEvent_OrderCancel(order));
                redDot(row);
            } else if (statusCode.equals(OrderStatus.paid.getCode())) {
                // The button text holds the accept label first and the refuse label second.
                String[] labels = OrderStatus.paid.getButtonText().split("\\&");
                // Example: the text "A&R" gives labels[0] "A" on the submit-styled yyBtn2 and
                // labels[1] "R" on yyBtn. The text needs at least one & for labels[1] to exist.
                showButton(row.yyBtn, labels[1], false, fragment.new ItemClickEvent_OrderRefuse(order));
                showButton(row.yyBtn2, labels[0], true, fragment.new ItemClickEvent_OrderAccept(order));
                redDot(row);
            } else if (statusCode.equals(OrderStatus.accept.getCode())) {
                // Accepted orders are handed to bindAccepted, which may leave the row without any
                // action when the payer or the fee rule is unknown.
                bindAccepted(row, order, booked);
            } else if (statusCode.equals(OrderStatus.refuse.getCode())) {
                // For final states the booker sees the status's action hint and the receiver its
                // button text, both shown in the final-state style.
                showStatus(row, booked ? OrderStatus.refuse.getActionHint() : OrderStatus.refuse.getButtonText(), true);
            } else if (statusCode.equals(OrderStatus.confirm.getCode())) {
                showStatus(row, booked ? OrderStatus.confirm.getActionHint() : OrderStatus.confirm.getButtonText(), true);
            } else if (statusCode.equals(OrderStatus.refunded.getCode())) {
                showStatus(row, booked ? OrderStatus.refunded.getActionHint() : OrderStatus.refunded.getButtonText(), true);
            } else if (statusCode.equals(OrderStatus.canceled.getCode())) {
                showStatus(row, booked ? OrderStatus.canceled.getActionHint() : OrderStatus.canceled.getButtonText(), true);
            }
        }

        // Runs after every status branch, so a non-BuyServe order hides its divider and bottom bar
        // even when a branch showed buttons there. A null order type also fails this equals check
        // and hides them.
        if (!BuyChannel.BuyServe.getValue().equals(order.getOrderType())) {
            row.line.setVisibility(View.GONE);
            row.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The paying side gets the actions: the booker of a Sell service, the owner of a Buy (reward)
     * service. Once shows complain and confirm, Instant shows close and voice call. The other side
     * sees a status, plus a close button under Instant billing. A complained order shows the
     * complaint hint in place of the complain button.
     */
    private void bindAccepted(RowViews row, OrderBO order, boolean booked) {
        String payerCode = null;
        if (order.getServe() != null && order.getServe().getPayer() != null) {
            payerCode = order.getServe().getPayer().getCode();
        }
        String feeRule = null;
        if (order.getServe() != null && order.getServe().getCategory() != null) {
            // The fee rule comes from the category looked up by code through
            // UserInfoFormatter.getServeCate, not from the order itself. A category with no match
            // or no fee rule leaves feeRule null.
            ServeCatesBean cate = UserInfoFormatter.getServeCate(activity,
                    String.valueOf(order.getServe().getCategory().getCode()));
            FeeRuleBean rule = cate != null ? cate.getFeeRule() : null;
            if (rule != null) {
                feeRule = rule.getCode();
            }
        }
        // With a missing payer or fee rule the method returns and leaves the row as bindStatus
        // reset it, with no status and no buttons.
        if (!StringUtils.isNotEmpty(feeRule) || !StringUtils.isNotEmpty(payerCode)) {
            return;
        }
        // A fee rule that is neither Once nor Instant makes both flags false. The acting side then
        // gets only the red dot, and the waiting side gets nothing.
        boolean once = ChargeMode.Once.getValue().equals(feeRule);
        boolean instant = ChargeMode.Instant.getValue().equals(feeRule);
        // Worked case: booked with payer Sell gives acts true, and received with payer Sell gives
        // waits true. A payer code matching neither key leaves both false and the row unchanged.
        boolean acts = booked ? RewardType.Sell.getKey().equals(payerCode) : RewardType.Buy.getKey().equals(payerCode);
        boolean waits = booked ? RewardType.Buy.getKey().equals(payerCode) : RewardType.Sell.getKey().equals(payerCode);
        boolean complained = OrderStatus.complained.getCode().equals(order.getComplainCode());

        if (acts) {
            // The action hint holds the confirm label before the | and the voice-call label after
            // it.
            String[] labels = OrderStatus.accept.getActionHint().split("\\|");
            if (once) {
                showButton(row.yyBtn, activity.getString(R.string.hm_ts_title), false,
                        new YcYYFragment$ItemClickEvent_toTS(fragment, order));
                // A complained order hides the complain button right after it was set up and shows
                // the complaint hint instead, while confirm stays available.
                if (complained) {
                    row.yyBtn.setVisibility(View.GONE);
                    showStatus(row, OrderStatus.complained.getActionHint(), false);
                }
                showButton(row.yyBtn2, labels[0], true, new YcYYFragment$ItemClickEvent_OrderConfimPay(fragment, order));
            } else if (instant) {
                showButton(row.yyBtn, OrderStatus.closed.getActionHint(), false,
                        new YcYYFragment$ItemClickEvent_OrderClose(fragment, order));
                showButton(row.yyBtn2, labels[1], true, new YcYYFragment$ItemClickEvent_VoiceCall(fragment, order));
                // The voice button gets its own background and a hand-up icon shifted 12dp in from
                // the left. showButton restores the usual background whenever the button is
                // reused.
                row.yyBtn2.setBackgroundResource(R.drawable.hm_btn_voice_select);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_voice_handup);
                int left = AppUtils.dipToPx(activity, 12.0F);
                drawable.setBounds(left, 0, drawable.getMinimumWidth() + left, drawable.getMinimumHeight());
                row.yyBtn2.setCompoundDrawables(drawable, null, null, null);
            }
            redDot(row);
        } else if (waits) {
            // The waiting side splits the button text instead: labels[0] is the Once status and
            // labels[1] the Instant status.
            String[] labels = OrderStatus.accept.getButtonText().split("\\|");
            if (once) {
                showStatus(row, complained ? OrderStatus.complained.getActionHint() : labels[0], false);
                // Under Once the waiting side has nothing to act on, so the divider and bottom bar
                // are hidden even though the status is not final.
                row.line.setVisibility(View.GONE);
                row.bottomLayout.setVisibility(View.GONE);
            } else if (instant) {
                showStatus(row, labels[1], false);
                // Under Instant billing the waiting side can still close the order, so this path
                // keeps the bottom bar and adds a red dot.
                showButton(row.yyBtn2, OrderStatus.closed.getActionHint(), false,
                        new YcYYFragment$ItemClickEvent_OrderClose(fragment, order));
                redDot(row);
            }
        }
    }

    /**
     * submit picks the filled submit style, otherwise the cancel style applies. Text colour,
     * background and listener are all set on every call, so a reused button never keeps an earlier
     * order's handler.
     */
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

    /**
     * Final states use the alternate colour and hide the divider and the bottom bar.
     */
    private void showStatus(RowViews row, String text, boolean finalState) {
        // Non-final calls keep the current colour and bottom bar, which bindStatus has already
        // reset.
        row.status.setVisibility(View.VISIBLE);
        row.status.setText(text);
        if (finalState) {
            row.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
            row.line.setVisibility(View.GONE);
            row.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the description with a red dot: the order waits for this user.
     */
    private void redDot(RowViews row) {
        // Bounds must be set before setCompoundDrawables or the drawable has no size and is not
        // drawn; here they are its minimum width and height.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        row.descript.setCompoundDrawables(drawable, null, null, null);
    }
}
