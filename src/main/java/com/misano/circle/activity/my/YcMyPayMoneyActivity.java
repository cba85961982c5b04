/*
 * Shows the payment channels for a purchase and hands the chosen one to Alipay or WeChat Pay.
 * initView reads the amount, labels and buy type from the launching intent, then asks the server
 * for the channel list. Each server request first registers a broadcast receiver for its action
 * code; handleCBroadcast parses the reply into a Message for mBaseHandler, and handleBaseMessage
 * either builds the channel rows or starts the payment SDK. Tapping a row goes through myClick to
 * gotoAliPay or gotoWeixinPay, which fetch the order data for that channel in the same way before
 * the SDK is called.
 */
package com.misano.circle.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.utils.AliPayUtil;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.AliPayBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.WXPayBean;
import com.zenvetro.hm.model.myself.PayMoneyBO;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.misano.circle.V500.PayService;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.PayChannel;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * 类描述：支付方式
 */
public class YcMyPayMoneyActivity extends CBaseActivity implements
        View.OnClickListener {

    /**
     * Message codes compared against msg.what in handleBaseMessage. Codes ending in 0 are failures
     * and codes ending in 1 are successes; 200, 300 and 400 are the channel list, Alipay and
     * WeChat replies. Because they are final with constant values, they can be used as switch
     * cases.
     */
    private final char MSG_ID_Show_Success = 201;
    private final char MSG_ID_Show_Fail = 200;
    private final char MSG_ID_Show_Success_AliPay = 301;
    private final char MSG_ID_Show_Fail_AliPay = 300;
    private final char MSG_ID_Show_Success_WXPay = 401;
    private final char MSG_ID_Show_Fail_WXPay = 400;


    private LinearLayout type1_gv;
    private LayoutInflater layoutInflater;
    /**
     * Filled once in initView from the launching intent: 0 when an int extra is absent, null when
     * a string extra is absent. They are copied into every row's listener when the rows are built.
     */
    private int Xb = 0;
    private String XbLabel = "";
    private int Money = 0;
    private String MoneyLabel = "";
    private String buyType = "";//购买类型

    /** 微信支付api */
    private IWXAPI api;

    /**
     * 类描述：自定义点击事件
     */
    class myClick implements View.OnClickListener {

        /**
         * Each row gets its own instance, holding the values from the moment setList ran plus that
         * row's channel code.
         */
        private int xb;
        private String xbLabel;
        private int money;
        private String moneyLabel;
        private String buyType;//购买类型
        private String way_code;

        public myClick(int xb, String xbLabel, int money, String moneyLabel,String buyType, String way_code) {
            super();
            this.xb = xb;
            this.xbLabel = xbLabel;
            this.money = money;
            this.moneyLabel = moneyLabel;
            this.buyType = buyType;//购买类型
            this.way_code = way_code;
        }

        @Override
        public void onClick(View v) {
            // Stops a quick second tap from sending a second order request.
            if (AppUtils.isDoubleClick()) {
                return;
            }
            // Only the two known channel codes start a payment; any other code makes the tap do
            // nothing.
            if (way_code.equals(PayChannel.AliPay.getValue())) {
                gotoAliPay(money, buyType, way_code);
            } else if (way_code.equals(PayChannel.WexinPay.getValue())) {
                gotoWeixinPay(money, buyType, way_code);
            }
        }

    }

    /**
     * 方法描述：获取Alipay信息
     *
     * @param money
     * @param buyType
     * @param way_code
     * @return void
     */
    private void getAliPayInfo(int money, String buyType, String way_code) {
        // The progress dialog opens before the login check, so the failure branch below must close
        // it itself. On success it is closed in handleBaseMessage once the reply is handled. The
        // receiver is registered before the request is sent so that the reply's broadcast can
        // reach handleCBroadcast.
        loadProgressDialog(getString(R.string.hm_request_title));
        String action = ActionCode.HM_ACTION_AliPayInfo.getCode();
        initBroadcastReceiver(action);
        // A missing user id, or one equal to the preference default, is treated as not logged in,
        // and no request is made.
        Long userId = (Long) PreferenceUtils.get(mContext,
                "user_use_uid", DefaultValues.Default.getValue());
        if (userId == null || userId == DefaultValues.Default.getValue()) {
            dismissProgressDialog();
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            return;
        }
        new PayService(mContext).requestAliPayInfo(action, money, buyType,
                way_code);
    }

    /**
     * 方法描述：获取PayMoneyWay信息
     *
     * @return void
     */
    private void getPayMoneyWay() {
        // No progress dialog is opened here. handleBaseMessage still calls dismissProgressDialog
        // when this reply arrives.
        String action = ActionCode.HM_ACTION_PayMoneyWay.getCode();
        initBroadcastReceiver(action);
        Long userId = (Long) PreferenceUtils.get(mContext,
                "user_use_uid", DefaultValues.Default.getValue());
        if (userId == null || userId == DefaultValues.Default.getValue()) {
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            return;
        }
        new MyServerApi(mContext).getPayMoneyWay(action);
    }

    /**
     * 方法描述：获取WXPay信息
     *
     * @param money
     * @param buyType
     * @param way_code
     * @return void
     */
    private void getWXPayInfo(int money, String buyType, String way_code) {
        // Same order of steps as getAliPayInfo, with the WeChat action code, so the reply lands in
        // the WeChat branch of handleCBroadcast.
        loadProgressDialog(getString(R.string.hm_request_title));
        String action = ActionCode.HM_ACTION_WXPayInfo.getCode();
        initBroadcastReceiver(action);
        Long userId = (Long) PreferenceUtils.get(mContext,
                "user_use_uid", DefaultValues.Default.getValue());
        if (userId == null || userId == DefaultValues.Default.getValue()) {
            dismissProgressDialog();
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            return;
        }
        new PayService(mContext).requestWxPayInfo(action, money, buyType,
                way_code);
    }

    /**
     * 方法描述：去支付宝支付
     *
     * @param money
     * @param buyType
     * @param way_code
     * @return void
     */
    final void gotoAliPay(int money, String buyType, String way_code) {
        // Only forwards to the request. The SDK is started later, from handleBaseMessage, once the
        // signed order data comes back.
        getAliPayInfo(money, buyType, way_code);
    }

    /**
     * 方法描述：去微信支付
     *
     * @param money
     * @param buyType
     * @param way_code
     * @return void
     */
    final void gotoWeixinPay(int money, String buyType, String way_code) {
        getWXPayInfo(money, buyType, way_code);
    }

    private void initView() {
        initTitleNavBar();
        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

        layoutInflater = LayoutInflater.from(mContext);
        type1_gv = (LinearLayout) findViewById(R.id.type1_gv);
        // mContext is the activity itself here, so this is the intent that started this screen.
        Intent it = mContext.getIntent();
        Xb = it.getIntExtra(IntentKey.Xb.getKey(), 0);
        XbLabel = it.getStringExtra(IntentKey.XbLabel.getKey());
        Money = it.getIntExtra(IntentKey.Money.getKey(), 0);
        MoneyLabel = it.getStringExtra(IntentKey.MoneyLabel.getKey());
        buyType = it.getStringExtra(IntentKey.buyType.getKey());
        // The title is the pay label followed by the amount label in brackets, e.g. MoneyLabel
        // "100" gives "…【100】". If the extra is absent, the text "null" is shown.
        mTitleTextView
                .setText(getString(R.string.hm_accout_paymoney) + "【" + MoneyLabel + "】");
        // 获取PayMoneyWay信息
        getPayMoneyWay();
    }

    /**
     * Builds one row per channel returned by the server. It clears existing rows first, so a
     * repeated reply replaces the list instead of adding to it.
     */
    private void setList(PayMoneyBO bItem) {
        if (bItem == null || bItem.getPayMoneys() == null
                || bItem.getPayMoneys().isEmpty())
            return;
        List<CSysCodeLabelBean> payMoneyList = bItem.getPayMoneys();
        if (payMoneyList == null || payMoneyList.isEmpty())
            return;
        type1_gv.removeAllViews();
        LinearLayout view_grid_item = null;
        int i = 0;
        for (CSysCodeLabelBean Item : payMoneyList) {
            view_grid_item = (LinearLayout) layoutInflater.inflate(
                    R.layout.hm_item_myself_accout_money, null);
            // The tag is the row's position in the list: 0 for the first channel, 1 for the next,
            // and so on.
            view_grid_item.setTag(i);
            view_grid_item.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

            LinearLayout money_layout = (LinearLayout) view_grid_item
                    .findViewById(R.id.money_layout);
            TextView money_th = (TextView) view_grid_item
                    .findViewById(R.id.money_th);
            TextView money_td = (TextView) view_grid_item
                    .findViewById(R.id.money_td);
            ImageView money_logo = (ImageView) view_grid_item.findViewById(R.id.money_logo);
            // Only Alipay and WeChat rows get a logo; any other code leaves the logo view as the
            // layout defines it.
            if(Item.getCode().equals(PayChannel.AliPay.getValue())){
                money_logo.setImageResource(R.drawable.hm_alipay_msp_demo_title);
                money_logo.setVisibility(View.VISIBLE);
            }else if(Item.getCode().equals(PayChannel.WexinPay.getValue())){
                money_logo.setImageResource(R.drawable.hm_alipay_weixin_icon);
                money_logo.setVisibility(View.VISIBLE);
            }
            money_th.setText(Item.getLabel());
            // The second text cell is always blank; only the channel label is shown.
            money_td.setText("");
            // The listener is set on the inner money_layout, not on the whole inflated row.
            money_layout.setOnClickListener(new myClick(Xb, XbLabel, Money,
                    MoneyLabel,buyType, Item.getCode()));

            type1_gv.addView(view_grid_item);
            i++;
        }

    }

    private void setList_AliPay(AliPayBean bItem) {
        if (bItem == null)
            return;
            // Hands the server's signed order to the Alipay helper. Unlike the WeChat path, this
            // screen stays open afterwards.
            new AliPayUtil(mContext).pay(null,bItem);
    }

    /**
     * 方法描述：将信息发送给微信服务器
     * @param bItem
     * @return void
     */
    private void setList_WXPay(WXPayBean bItem){
        if (bItem==null){
            return ;
        }
        // The WeChat API is created and registered once, with the app id from the first reply;
        // later replies reuse it.
        if (api==null){
            api= WXAPIFactory.createWXAPI(mContext, bItem.getAppId(),false);
            api.registerApp(bItem.getAppId());
        }
         // If WeChat is missing, only a toast is shown and the screen stays open. Otherwise the
         // request is built from the fields the server signed, sent to WeChat, and the screen is
         // closed at once, so the payment result is not handled here.
         if (api!=null&&!api.isWXAppInstalled()){
            mToast.show("您还未安装微信客户端");
        }else{
             PayReq request=new PayReq();
             request.appId=bItem.getAppId();
             request.partnerId=bItem.getPartnerId();
             request.prepayId=bItem.getPrepayId();
             request.packageValue=bItem.getPackageValue();
             request.nonceStr=bItem.getNonceStr();
             request.timeStamp=bItem.getTimeStamp();
             request.sign=bItem.getSign();
             api.sendReq(request);
             finish();
         }
    }



    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Runs for every message, including replies for which no dialog was opened.
        dismissProgressDialog();
        switch (msg.what) {
            // All three failure codes show the server's message. When the reply could not be
            // parsed at all, the text is an empty string.
            case MSG_ID_Show_Fail_AliPay:
            case MSG_ID_Show_Fail_WXPay:
            case MSG_ID_Show_Fail:
                String mMg = msg.getData().getString("msg");
                mToast.show(mMg);
                break;
            case MSG_ID_Show_Success:
                PayMoneyBO bItem = (PayMoneyBO) msg.obj;
                setList(bItem);
                break;
            case MSG_ID_Show_Success_AliPay:
                AliPayBean bItemAliPay = (AliPayBean) msg.obj;
                setList_AliPay(bItemAliPay);
                break;
            case MSG_ID_Show_Success_WXPay:
                WXPayBean bItemWXPay = (WXPayBean) msg.obj;
                setList_WXPay(bItemWXPay);
                break;

        }
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        // Always posts exactly one message. Message.what defaults to 0 and matches no case, so a
        // reply with an unknown action, or a successful Alipay or WeChat reply without its payment
        // bean, only closes the progress dialog in handleBaseMessage.
        super.handleCBroadcast(context, intent);
        String msgStr = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        Message message = mBaseHandler.obtainMessage();
        Bundle b = new Bundle();
        if (ActionCode.HM_ACTION_PayMoneyWay.getCode().equals(action)) {
            ResponseParser2 rp = new ResponseParser2(context);
            ResponseVO<PayMoneyBO> rt = rp.parsePayMoneyWay(msgStr);
            if (rt == null
                    || rt.getStatus() != ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Fail;
                b.putString("msg", rt == null ? "" : rt.getMsg());
            } else {
                message.what = MSG_ID_Show_Success;
                message.obj = rt.getData();
            }
        } else if (ActionCode.HM_ACTION_AliPayInfo.getCode().equals(action)) {
            ResponseParser2 rp = new ResponseParser2(context);
            // The Alipay and WeChat replies are parsed into the same PayMoneyBO wrapper; only the
            // bean for that channel is passed on.
            ResponseVO<PayMoneyBO> rt = rp.parseAliPayInfo(msgStr);
            if (rt == null
                    || rt.getStatus() != ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Fail_AliPay;
                b.putString("msg", rt == null ? "" : rt.getMsg());
            } else if (rt.getData() != null && rt.getData().getAlipay() != null) {
                message.what = MSG_ID_Show_Success_AliPay;
                message.obj = rt.getData().getAlipay();
            }
        } else if (ActionCode.HM_ACTION_WXPayInfo.getCode().equals(action)) {
            ResponseParser2 rp = new ResponseParser2(context);
            ResponseVO<PayMoneyBO> rt = rp.parseWxPayInfo(msgStr);
            if (rt == null
                    || rt.getStatus() != ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Fail_WXPay;
                b.putString("msg", rt == null ? "" : rt.getMsg());
            } else if (rt.getData() != null && rt.getData().getWxpay() != null) {
                message.what = MSG_ID_Show_Success_WXPay;
                message.obj = rt.getData().getWxpay();
            }
        }
        message.setData(b);
        mBaseHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Rows use myClick, so here the tap is only guarded against double clicks.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        v.getId();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up type1_gv and the title
        // views.
        AppConfig.getInstance().addActivity(this);
        setContentView(R.layout.hm_activity_myself_pay_money);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
