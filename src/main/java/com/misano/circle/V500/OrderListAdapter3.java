/*
 * Binds a list of OrderBO records to recycled order rows, one row per getView call. A row's views
 * are built once through OrderItemViews and kept in a ViewHolder stored as the row's tag. On every
 * bind the text and image fields are filled or cleared, and the status area and the two buttons
 * are reset. The status code, the order mark, the payer code and the fee-rule code from the serve
 * category then decide which buttons and labels appear. Button clicks go to inner listener classes
 * of the YYNewFragment set through setYyNewFragment, so that fragment must be set before the first
 * row is bound.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.activity.main.YYNewFragment;
import com.zenvetro.hm.model.YY.OrderBO;
import com.zenvetro.hm.model.bean.FeeRuleBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * The orders field and the superclass receive the same list reference from the constructor.
 */
public class OrderListAdapter3 extends BaseListAdapter<OrderBO> {
    private Activity activity;
    private YYNewFragment fragment;
    private CCustomToast toast;
    public List<OrderBO> orders;


    public OrderListAdapter3(Activity activity, List<OrderBO> orders) {
        super(activity, orders);
        this.activity = activity;
        this.orders = orders;
        toast = new CCustomToast(activity);
    }

    /**
     * Every bound row creates listeners as fragment.new ..., which throws NullPointerException
     * while this field is still null. Set it before the list first asks for views.
     */
    public void setYyNewFragment(YYNewFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Builds or reuses a row and repaints all of its state for the order at this position. Because
     * rows are recycled, every view that any branch may change is either reset or set on each
     * call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the list has no spare row, so a new one is inflated and its
        // holder is attached. Otherwise the holder saved in the tag is reused, and no findViewById
        // call is made.
        if (convertView == null) {
            holder = new ViewHolder(this);

            OrderItemViews itemViews = new OrderItemViews();
            convertView = itemViews.createView(activity);

            holder.icon = itemViews.icon;
            holder.sex = itemViews.sex;
            holder.pic = itemViews.pic;
            holder.title = itemViews.title;
            holder.descript = itemViews.descript;
            holder.fee = itemViews.fee;
            holder.modTime = itemViews.modTime;
            holder.time = itemViews.time;
            holder.yyBtn = itemViews.yyBtn;
            holder.yyBtn2 = itemViews.yyBtn2;
            holder.status = itemViews.status;
            holder.iconLayout = itemViews.iconLayout;
            holder.bodyLayout = itemViews.bodyLayout;
            holder.bodyBgLayout = itemViews.bodyBgLayout;
            holder.bottomLayout = itemViews.bottomLayout;
            holder.line = itemViews.line;

            // The tag carries the holder, and the else branch below depends on it being a
            // ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is cast to OrderBO without a check, so the list must contain only OrderBO
        // objects.
        OrderBO order = (OrderBO) getItem(position);
        // When there is no usable icon URL, displayImage is still called with null rather than
        // skipped. The loader and its options then decide what the recycled view shows, instead of
        // the previous row's image staying there.
        if (order.getUser() != null && (StringCheck.notEmpty(order.getUser().getIcon()))) {
            ImageLoader.getInstance().displayImage(order.getUser().getIcon(), holder.icon, AppUtils.iconOptions(activity));
        } else {
            ImageLoader.getInstance().displayImage(null, holder.icon, AppUtils.iconOptions(activity));
        }
        // Only an exact match with the Girl key gets the girl icon. Any other non-empty sex value
        // gets the boy icon, and a missing user or an empty sex hides the icon.
        if (order.getUser() != null && (StringCheck.notEmpty(order.getUser().getSex()))) {
            holder.sex.setVisibility(View.VISIBLE);
            if (GenderFilter.Girl.getKey().equals(order.getUser().getSex())) {
                holder.sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
            } else {
                holder.sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
            }
        } else {
            holder.sex.setVisibility(View.GONE);
        }
        if (order.getServe() != null && (StringCheck.notEmpty(order.getServe().getPicUrl()))) {
            ImageLoader.getInstance().displayImage(order.getServe().getPicUrl(), holder.pic, AppUtils.picOptions());
        } else {
            ImageLoader.getInstance().displayImage(null, holder.pic, AppUtils.picOptions());
        }
        // Each text field gets an empty string when its source is missing or empty. Without that,
        // a recycled row would keep the previous order's text.
        if (order.getServe() != null && (StringCheck.notEmpty(order.getServe().getTitle()))) {
            holder.title.setText(order.getServe().getTitle());
        } else {
            holder.title.setText("");
        }
        if (order.getServe() != null && (StringCheck.notEmpty(order.getServe().getFee()))) {
            holder.fee.setText(order.getServe().getFee());
        } else {
            holder.fee.setText("");
        }
        if ((StringCheck.notEmpty(order.getDescript()))) {
            holder.descript.setText(order.getDescript());
        } else {
            holder.descript.setText("");
        }
        if ((StringCheck.notEmpty(order.getModifyTime()))) {
            holder.modTime.setText(order.getModifyTime());
        } else {
            holder.modTime.setText("");
        }
        if (order.getServe() != null && (StringCheck.notEmpty(order.getServe().getTime()))) {
            holder.time.setText(order.getServe().getTime());
        } else {
            holder.time.setText("");
        }

        // The payer code stays null if the serve or its payer is missing. The accept branches then
        // show nothing beyond the reset defaults below.
        String payerCode = null;
        if (order.getServe() != null && order.getServe().getPayer() != null) {
            payerCode = order.getServe().getPayer().getCode();
        }
        String statusCode = order.getStatusCode();
        // The fee-rule code is looked up from the serve category through UserInfoFormatter, using
        // the category code turned into a string. A missing serve, category, category bean or fee
        // rule leaves code null.
        String code = null;
        if (order.getServe() != null && order.getServe().getCategory() != null) {
            ServeCatesBean cate = UserInfoFormatter.getServeCate(activity, String.valueOf(order.getServe().getCategory().getCode()));
            if (cate != null) {
                FeeRuleBean feeRule = cate.getFeeRule();
                if (feeRule != null) {
                    code = feeRule.getCode();
                }
            }
        }
        String complainCode = order.getComplainCode();

        // This resets the row to a base state: both buttons hidden, no icon on the second button,
        // status hidden, line and bottom area shown, default status color, no dot beside the
        // description. Each branch below only turns on what it needs, so without this reset a
        // recycled row would keep buttons, dots or grey status text from another order.
        holder.yyBtn.setVisibility(View.GONE);
        holder.yyBtn2.setVisibility(View.GONE);
        holder.yyBtn2.setCompoundDrawables(null, null, null, null);
        holder.status.setVisibility(View.GONE);
        holder.line.setVisibility(View.VISIBLE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.status.setTextColor(activity.getResources().getColor(R.color.hm_main_color_myserver_btn));
        holder.descript.setCompoundDrawables(null, null, null, null);

        // A null or empty status code, or a code that matches no branch, leaves the reset state:
        // the bottom area is shown with no buttons and no status.
        if (StringCheck.notEmpty(statusCode)) {
            // The Wy mark selects one set of labels and actions, and the else branch mirrors it
            // with the payer roles swapped. Here a seller payer gets the action buttons in the
            // accept state. In the else branch a buyer payer gets them.
            if (MessageOrder.Wy.getValue().equals(order.getMark())) {
                // An unpaid order shows only the pay button on the right, plus the red dot beside
                // the description.
                if (statusCode.equals(OrderStatus.nopay.getCode())) { //待支付
                    holder.yyBtn2.setVisibility(View.VISIBLE);
                    holder.yyBtn2.setText(OrderStatus.nopay.getActionHint());
                    holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
                    holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_select);
                    // The listener is an inner class of the fragment and holds both the fragment
                    // and this order. Each bind replaces the listener, so a recycled button never
                    // acts on a stale order.
                    holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderPay(order));

                    // setCompoundDrawables draws with the bounds already set on the drawable.
                    // Bounds of 0,0 to the intrinsic minimum size make the dot appear at its
                    // natural size, and without them it would not be visible.
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.descript.setCompoundDrawables(drawable, null, null, null);
                } else if (statusCode.equals(OrderStatus.paid.getCode())) { //已支付
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.paid.getActionHint());

                    holder.yyBtn2.setVisibility(View.VISIBLE);
                    holder.yyBtn2.setText(activity.getString(R.string.hms_cancel));
                    holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                    holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                    holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderCancel(order));

                    Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.descript.setCompoundDrawables(drawable, null, null, null);
                }
                else if (statusCode.equals(OrderStatus.accept.getCode())) { //已接约
                    if (StringCheck.notEmpty(code) && StringCheck.notEmpty(payerCode)) {
                        if (RewardType.Sell.getKey().equals(payerCode)) { //卖家

                            // The hint is split on a literal "|" (escaped because split takes a
                            // regex). Index 0 labels the Once-mode button and index 1 the
                            // Instant-mode button. For example, "A|B" gives ["A", "B"]. The
                            // Instant path reads index 1, so a hint without "|" would throw
                            // ArrayIndexOutOfBoundsException there.
                            String[] status = OrderStatus.accept.getActionHint().split("\\|");

                            // In Once mode the left button opens the complaint screen and the
                            // right button confirms payment with label index 0.
                            if (ChargeMode.Once.getValue().equals(code)) { //一对一计费
                                holder.yyBtn.setVisibility(View.VISIBLE);
                                holder.yyBtn.setText(activity.getString(R.string.hm_ts_title));
                                holder.yyBtn.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                                holder.yyBtn.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                                holder.yyBtn.setOnClickListener(fragment.new ItemClickEvent_toTS(order));

                                // If a complaint is already recorded, the complaint button is
                                // hidden again and the complained hint shows as status text
                                // instead.
                                if(OrderStatus.complained.getCode().equals(complainCode)){ //投诉
                                    holder.yyBtn.setVisibility(View.GONE);
                                    holder.status.setVisibility(View.VISIBLE);
                                    holder.status.setText(OrderStatus.complained.getActionHint());
                                }

                                holder.yyBtn2.setVisibility(View.VISIBLE);
                                holder.yyBtn2.setText(status[0]);
                                holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
                                holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_select);
                                holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderConfimPay(order));

                            } else if (ChargeMode.Instant.getValue().equals(code)) {//即时计费
                                // In Instant mode the left button closes the order, and the right
                                // button starts a voice call with label index 1 and a handset
                                // icon.
                                holder.yyBtn.setVisibility(View.VISIBLE);
                                holder.yyBtn.setText(OrderStatus.closed.getActionHint());
                                holder.yyBtn.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                                holder.yyBtn.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                                holder.yyBtn.setOnClickListener(fragment.new ItemClickEvent_OrderClose(order));

                                holder.yyBtn2.setVisibility(View.VISIBLE);
                                holder.yyBtn2.setText(status[1]);
                                holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
                                holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_voice_select);
                                holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_VoiceCall(order));

                                Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_voice_handup);
                                // The icon is shifted right by the 12dp offset while its width is
                                // kept. If the offset were 24 px and the icon 40 px wide, the
                                // bounds would be left 24, right 64.
                                drawable.setBounds(AppUtils.dipToPx(activity, 12.0F), 0, drawable.getMinimumWidth() + AppUtils.dipToPx(activity, 12.0F), drawable.getMinimumHeight());
                                holder.yyBtn2.setCompoundDrawables(drawable, null, null, null);

                            }
                            // The red dot is added for a seller payer in the accept state whatever
                            // the fee-rule code is, even when it matches neither Once nor Instant.
                            Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.descript.setCompoundDrawables(drawable, null, null, null);


                        } else if (RewardType.Buy.getKey().equals(payerCode)) { //买家
                            // The buyer side takes its labels from getButtonText, not from
                            // getActionHint. It splits on "|" the same way: index 0 for Once and
                            // index 1 for Instant.
                            String[] status = OrderStatus.accept.getButtonText().split("\\|");
                            if (ChargeMode.Once.getValue().equals(code)) { //一对一计费
                                holder.status.setVisibility(View.VISIBLE);
                                holder.status.setText(status[0]);

                                // The Once buyer row never showed the left button, so hiding it
                                // changes nothing. Only the status text is replaced by the
                                // complained hint.
                                if(OrderStatus.complained.getCode().equals(complainCode)){ //投诉
                                    holder.yyBtn.setVisibility(View.GONE);
                                    holder.status.setVisibility(View.VISIBLE);
                                    holder.status.setText(OrderStatus.complained.getActionHint());
                                }
                                // The Once buyer row has no actions, so the divider line and the
                                // bottom area are hidden together.
                                holder.line.setVisibility(View.GONE);
                                holder.bottomLayout.setVisibility(View.GONE);
                            } else if (ChargeMode.Instant.getValue().equals(code)) {
                                // The Instant buyer row shows label index 1 as status and a single
                                // close button on the right.
                                holder.status.setVisibility(View.VISIBLE);
                                holder.status.setText(status[1]);
                                holder.yyBtn2.setVisibility(View.VISIBLE);
                                holder.yyBtn2.setText(OrderStatus.closed.getActionHint());
                                holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                                holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                                holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderClose(order));

                                Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                holder.descript.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                    }
                } else if (statusCode.equals(OrderStatus.refuse.getCode())) { //已拒约
                    // Refuse, confirm, refunded and canceled are handled the same way. Each shows
                    // its hint in the grey status color and hides the line and bottom area. The
                    // grey color is undone on the next bind by the reset above.
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.refuse.getActionHint());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else if (statusCode.equals(OrderStatus.confirm.getCode())) { //已确认
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.confirm.getActionHint());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else if (statusCode.equals(OrderStatus.refunded.getCode())) { //已退款
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.refunded.getActionHint());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else if (statusCode.equals(OrderStatus.canceled.getCode())) { //已取消
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.canceled.getActionHint());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                }
            } else {
                // Without the Wy mark, a paid order gets refuse and accept buttons. Their labels
                // come from one button text split on a literal "&".
                if (statusCode.equals(OrderStatus.paid.getCode())) { //已支付
                    String status = OrderStatus.paid.getButtonText();
                    // Index 0 is the accept label and index 1 the refuse label. For example, "X&Y"
                    // puts X on the right accept button and Y on the left refuse button. A text
                    // without "&" would throw at index 1.
                    String acceptStr = status.split("\\&")[0];
                    String refuseStr = status.split("\\&")[1];

                    holder.yyBtn.setVisibility(View.VISIBLE);
                    holder.yyBtn.setText(refuseStr);
                    holder.yyBtn.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                    holder.yyBtn.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                    holder.yyBtn.setOnClickListener(fragment.new ItemClickEvent_OrderRefuse(order));

                    holder.yyBtn2.setVisibility(View.VISIBLE);
                    holder.yyBtn2.setText(acceptStr);
                    holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
                    holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_select);
                    holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderAccept(order));

                    Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.descript.setCompoundDrawables(drawable, null, null, null);
                } else if (statusCode.equals(OrderStatus.accept.getCode())) { //已接约
                    // The roles are swapped compared with the Wy branch. Here the seller payer
                    // only sees status text, and the buyer payer gets the complaint, confirm,
                    // close and voice buttons.
                    if (StringCheck.notEmpty(code) && StringCheck.notEmpty(payerCode)) {

                        if (RewardType.Sell.getKey().equals(payerCode)) { //卖家
                            // The labels are split on "|" from getButtonText: index 0 for Once
                            // status text, index 1 for Instant status text.
                            String[] status = OrderStatus.accept.getButtonText().split("\\|");
                            if (ChargeMode.Once.getValue().equals(code)) { //一对一计费
                                holder.status.setVisibility(View.VISIBLE);
                                holder.status.setText(status[0]);

                                if(OrderStatus.complained.getCode().equals(complainCode)){ //投诉
                                    holder.yyBtn.setVisibility(View.GONE);
                                    holder.status.setVisibility(View.VISIBLE);
                                    holder.status.setText(OrderStatus.complained.getActionHint());
                                }
                                // Once mode has no actions on this side, so the divider and the
                                // bottom area are hidden.
                                holder.line.setVisibility(View.GONE);
                                holder.bottomLayout.setVisibility(View.GONE);
                            } else if (ChargeMode.Instant.getValue().equals(code)) {
                                holder.status.setVisibility(View.VISIBLE);
                                holder.status.setText(status[1]);
                                holder.yyBtn2.setVisibility(View.VISIBLE);
                                holder.yyBtn2.setText(OrderStatus.closed.getActionHint());
                                holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                                holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                                holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderClose(order));

                                Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                holder.descript.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                        else if (RewardType.Buy.getKey().equals(payerCode)) { //买家
                            // The action labels come from getActionHint split on "|", matching the
                            // seller path of the Wy branch.
                            String status = OrderStatus.accept.getActionHint();
                            String[] status_ = status.split("\\|");

                            if (ChargeMode.Once.getValue().equals(code)) { //一对一计费
                                holder.yyBtn.setVisibility(View.VISIBLE);
                                holder.yyBtn.setText(activity.getString(R.string.hm_ts_title));
                                holder.yyBtn.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                                holder.yyBtn.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                                holder.yyBtn.setOnClickListener(fragment.new ItemClickEvent_toTS(order));

                                if(OrderStatus.complained.getCode().equals(complainCode)){ //投诉
                                    holder.yyBtn.setVisibility(View.GONE);
                                    holder.status.setVisibility(View.VISIBLE);
                                    holder.status.setText(OrderStatus.complained.getActionHint());
                                }

                                holder.yyBtn2.setVisibility(View.VISIBLE);
                                holder.yyBtn2.setText(status_[0]);
                                holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
                                holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_select);
                                holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_OrderConfimPay(order));

                            } else if (ChargeMode.Instant.getValue().equals(code)) {//即时计费
                                holder.yyBtn.setVisibility(View.VISIBLE);
                                holder.yyBtn.setText(OrderStatus.closed.getActionHint());
                                holder.yyBtn.setTextColor(activity.getResources().getColor(R.color.hm_btn_cancel_textselect));
                                holder.yyBtn.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
                                holder.yyBtn.setOnClickListener(fragment.new ItemClickEvent_OrderClose(order));

                                holder.yyBtn2.setVisibility(View.VISIBLE);
                                holder.yyBtn2.setText(status_[1]);
                                holder.yyBtn2.setTextColor(activity.getResources().getColor(R.color.hm_btn_submit_textselect));
                                holder.yyBtn2.setBackgroundResource(R.drawable.hm_btn_voice_select);
                                holder.yyBtn2.setOnClickListener(fragment.new ItemClickEvent_VoiceCall(order));

                                Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_voice_handup);
                                drawable.setBounds(AppUtils.dipToPx(activity, 12.0F), 0, drawable.getMinimumWidth() + AppUtils.dipToPx(activity, 12.0F), drawable.getMinimumHeight());
                                holder.yyBtn2.setCompoundDrawables(drawable, null, null, null);
                            }
                            // The red dot is set for a buyer payer whatever the fee-rule code is.
                            Drawable drawable = activity.getResources().getDrawable(R.drawable.hm_red_dot);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.descript.setCompoundDrawables(drawable, null, null, null);

                        }
                    }
                } else if (statusCode.equals(OrderStatus.refuse.getCode())) { //已拒约
                    // In this branch the terminal states show getButtonText, not the getActionHint
                    // used under the Wy mark.
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.refuse.getButtonText());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else if (statusCode.equals(OrderStatus.confirm.getCode())) { //已确认
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.confirm.getButtonText());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else if (statusCode.equals(OrderStatus.refunded.getCode())) { //已退款
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.refunded.getButtonText());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else if (statusCode.equals(OrderStatus.canceled.getCode())) { //已取消
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(OrderStatus.canceled.getButtonText());
                    holder.status.setTextColor(activity.getResources().getColor(R.color.hm_text_td_color));
                    holder.line.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                }
            }
        }

        // These two listeners are set on every bind whatever the status is, so the avatar area and
        // the body area always act on the order now bound to the row.
        holder.iconLayout.setOnClickListener(fragment.new ItemClickEvent_toShop(order));
        holder.bodyLayout.setOnClickListener(fragment.new ItemClickEvent_toServerDetail(order));

        return convertView;
    }
}
