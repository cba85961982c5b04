/*
 * Drives the YueTa flows for a shared controller: contact check and purchase, the ToYY check,
 * Baoming payment, and the YueTa payment that runs through a type dialog and then a pay dialog.
 * Each request method registers one result receiver for its action, checks for a stored user id,
 * and asks YcHomeService to send the request. handleBroadcast takes a result intent, unregisters
 * the receiver, parses the message through ActivityApi and posts a MSG_ID code to the handler.
 * handleMessage then shows a toast, a dialog or another activity. init must run first, because it
 * sets the activity, toast and handler that the other methods use.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.widgets.CCustomDialog$Builder;
import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuetaController {
    /**
     * Result codes are grouped in hundreds by flow: 600 contact check, 700 contact buy, 800 ToYY
     * check, 900 Baoming pay and 500 YueTa pay. Within each group, x00 means success, x01 a
     * general failure and x02 a specific failure; 603 to 605 are shared by the flows that report a
     * missing mobile, Wx or info. As compile-time constants, they can serve as case labels in
     * handleMessage's switch on msg.what.
     */
    private final char MSG_ID_Show_Success_ContactCheck = 600;
    private final char MSG_ID_Show_Fail_ContactCheck = 601;
    private final char MSG_ID_Show_Fail_ContactCheck_HasBuy = 602;
    private final char MSG_ID_Show_Fail_NoMobile = 603;
    private final char MSG_ID_Show_Fail_NoWx = 604;
    private final char MSG_ID_Show_Fail_NoInfo = 605;
    private final char MSG_ID_Show_Success_ContactBuy = 700;
    private final char MSG_ID_Show_Fail_ContactBuy = 701;
    private final char MSG_ID_Show_Fail_ContactBuy_NoMoney = 702;
    private final char MSG_ID_Show_Success_ToYYCheck = 800;
    private final char MSG_ID_Show_Fail_ToYYCheck = 801;
    private final char MSG_ID_Show_Fail_ToYYCheck_HasBuy = 802;
    private final char MSG_ID_Show_Success_Baoming_Pay = 900;
    private final char MSG_ID_Show_Fail_Baoming_Pay = 901;
    private final char MSG_ID_Show_Fail_Baoming_Pay_NoMoney = 902;
    private final char MSG_ID_Show_Success_Yueta_Pay = 500;
    private final char MSG_ID_Show_Fail_Yueta_Pay = 501;
    private final char MSG_ID_Show_Fail_Yueta_Pay_NoMoney = 502;
    /**
     * MSG_ID_ServerType carries a chosen service type under the "Type_Code" key rather than a
     * server result.
     */
    final char MSG_ID_ServerType = 310;

    /**
     * Created in init with a ControllerHandlerCallback, so every message posted to it ends up in
     * handleMessage.
     */
    Handler handler;
    CCustomToast toast;
    /**
     * Set in init. It is used to register receivers, build dialogs and intents, and read and write
     * OperDataCache.
     */
    Activity activity;
    /**
     * Set by showPayDialog; onYuetaSuccess and onYuetaNoMoney dismiss it, so they depend on
     * showPayDialog having run first.
     */
    Dialog payDialog;
    private GridView typeGrid;
    /**
     * Set by showTypeDialog and closed by selectServeType and TypeDialogCancelListener.
     */
    Dialog typeDialog;
    /**
     * When this equals the PageCode.ShopFragmentActivity code, the success handlers finish the
     * current activity after moving on.
     */
    int pageId = 0;

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static YuetaController instance;

    /**
     * 跳转YueTa后，后台需要的参数
     */
    private String targetId = null;//targetId和targetUid
    /**
     * Set together with targetId in openPayDialog and rendered as HTML in the pay dialog's
     * description.
     */
    private String descriptHtml = null;//目标描述
    /**
     * Starts as the CountFilter.NoNums value. initTypeGrid replaces it with the cached code, and
     * selectServeType replaces it with the tapped category's code.
     */
    private int serveTypeCode = CountFilter.NoNums.getValue();//小约工做类型

    private String payType;//付款方式
    /**
     * Replaced by the cached amount, default "10", each time showPayDialog runs. It is stored back
     * in the cache by saveAndPay and onYuetaSuccess.
     */
    String xinbiAmount = "1"; //付款金额，xinbi数量

    private ServeCatesAdapter typeAdapter;
    private TextView descriptView; //跳转后的描述
    private Button commitButton;//去付款或去约聊
    EditText inputEdit;//送赠，输入款金额
    /**
     * Holds at most one registered receiver, because registerResultReceiver always unregisters the
     * previous one first.
     */
    private ForwardingReceiver receiver;


    public static YuetaController getInstance() {
        if (instance == null) {
            instance = new YuetaController();
        }
        return instance;
    }

    public YuetaController() {
        payType = UnitLabel.Xinbi_zhang.getValue();//默认付款方式

    }
    /**
     * Reached from the MSG_ID_ServerType message. It records the chosen code, closes the type
     * dialog and opens the pay dialog, which moves the YueTa payment from the first dialog to the
     * second.
     */
    private void selectServeType(int code){
        this.serveTypeCode = code;

        typeDialog.dismiss();
        typeDialog.cancel();
        this.showPayDialog(this.activity,this.handler);
    }
    /**
     * Unregistering first means each registered receiver handles one result per request. If the
     * action matches none of the five branches, a message with what 0 and an empty bundle is still
     * sent; handleMessage has no case for 0, so nothing happens.
     */
    void handleBroadcast(Context context, Intent intent) {
        this.unregisterResultReceiver();
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String actionName = intent.getAction();
        HashMap<String, Object> keyValues = null;
        if(intent.hasExtra(IntentKey.ReqParam.getKey())){
            keyValues=(HashMap<String, Object>)intent.getSerializableExtra (IntentKey.ReqParam.getKey());
        }
        //发送sendMessage
        Message mResultMsg = handler.obtainMessage();
        Bundle bundler = new Bundle();
        // In every action, a Fail_No_Info status maps to MSG_ID_Show_Fail_NoInfo, so each flow
        // sends the user to fill in personal info.
        if(ActionCode.YC_ACTION_getMobileWxCheck.getCode().equals(actionName)){
            ActivityApi api = new ActivityApi(context);
            ResponseVO<NoDataBean> responseVO = api.checkContactBeforeReveal(msg);
            // Statuses are tested in order. A null response fails every test and falls to the
            // final else, which sends the general failure with a null message.
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                mResultMsg.what = MSG_ID_Show_Success_ContactCheck;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
                if(keyValues !=null && !keyValues.isEmpty()) {
                    // Copied only on success, since only MSG_ID_Show_Success_ContactCheck reads
                    // targetUid and contentType.
                    bundler.putString(ParamKey.targetUid.getValue(), (String) keyValues.get(ParamKey.targetUid.getValue()));

                    bundler.putString(ParamKey.contentType.getValue(), (String) keyValues.get(ParamKey.contentType.getValue()));
                }
            }  else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_Has_Buy.getCode()){
                //已购买，无需购买
                mResultMsg.what = MSG_ID_Show_Fail_ContactCheck_HasBuy;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Mobile.getCode()){
                //未绑定手机
                mResultMsg.what = MSG_ID_Show_Fail_NoMobile;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Wx.getCode()){
                //未绑定微信
                mResultMsg.what = MSG_ID_Show_Fail_NoWx;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Info.getCode()){
                //完善个人信息
                mResultMsg.what = MSG_ID_Show_Fail_NoInfo;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else {
                // Any status not matched above, including a null response, ends here.
                mResultMsg.what = MSG_ID_Show_Fail_ContactCheck;
                bundler.putString(IntentKey.MSG.getKey(), responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.YC_ACTION_getMobileWxBuy.getCode().equals(actionName)){
            ActivityApi api = new ActivityApi(context);
            ResponseVO<NoDataBean> responseVO = api.confirmContactPurchase(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                mResultMsg.what = MSG_ID_Show_Success_ContactBuy;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()){
                mResultMsg.what = MSG_ID_Show_Fail_ContactBuy_NoMoney;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Info.getCode()){
                //完善个人信息
                mResultMsg.what = MSG_ID_Show_Fail_NoInfo;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else {
                mResultMsg.what = MSG_ID_Show_Fail_ContactBuy;
                bundler.putString(IntentKey.MSG.getKey(), responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.YC_ACTION_getToYYCheck.getCode().equals(actionName)){
            ActivityApi api = new ActivityApi(context);
            ResponseVO<NoDataBean> responseVO = api.checkBeforeSignUp(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                mResultMsg.what = MSG_ID_Show_Success_ToYYCheck;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
                // As in the contact check, serveId and contentType are copied only on success,
                // because only MSG_ID_Show_Success_ToYYCheck reads them.
                if(keyValues !=null && !keyValues.isEmpty()) {
                    bundler.putString(ParamKey.serveId.getValue(), (String) keyValues.get(ParamKey.serveId.getValue()));

                    bundler.putString(ParamKey.contentType.getValue(), (String) keyValues.get(ParamKey.contentType.getValue()));
                }
            }  else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_Has_Buy.getCode()){
                //已购买，无需购买
                mResultMsg.what = MSG_ID_Show_Fail_ToYYCheck_HasBuy;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Mobile.getCode()){
                //未绑定手机
                mResultMsg.what = MSG_ID_Show_Fail_NoMobile;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Wx.getCode()){
                //未绑定微信
                mResultMsg.what = MSG_ID_Show_Fail_NoWx;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Info.getCode()){
                //完善个人信息
                mResultMsg.what = MSG_ID_Show_Fail_NoInfo;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else {
                mResultMsg.what = MSG_ID_Show_Fail_ToYYCheck;
                bundler.putString(IntentKey.MSG.getKey(), responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.YC_ACTION_getToYY_Baoming_Pay.getCode().equals(actionName)){
            ActivityApi api = new ActivityApi(context);
            ResponseVO<NoDataBean> responseVO = api.payForSignUp(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                mResultMsg.what = MSG_ID_Show_Success_Baoming_Pay;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()){
                mResultMsg.what = MSG_ID_Show_Fail_Baoming_Pay_NoMoney;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Info.getCode()){
                //完善个人信息
                mResultMsg.what = MSG_ID_Show_Fail_NoInfo;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else {
                mResultMsg.what = MSG_ID_Show_Fail_Baoming_Pay;
                bundler.putString(IntentKey.MSG.getKey(), responseVO != null ? responseVO.getMsg() : null);
            }
        }else if (ActionCode.YC_ACTION_getToYY_Yueta_Pay.getCode().equals(actionName)){
            // Unlike the other branches, this API object is built with the stored activity instead
            // of the receiver's context.
            ActivityApi api = new ActivityApi(this.activity);
            ResponseVO<NoDataBean> responseVO = api.payForAppointment(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                mResultMsg.what = MSG_ID_Show_Success_Yueta_Pay;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()){
                mResultMsg.what = MSG_ID_Show_Fail_Yueta_Pay_NoMoney;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else if (responseVO != null && responseVO.getStatus() == ResultCode.Fail_No_Info.getCode()){
                //完善个人信息
                mResultMsg.what = MSG_ID_Show_Fail_NoInfo;
                bundler.putString(IntentKey.MSG.getKey(), responseVO.getMsg());
            } else {
                mResultMsg.what = MSG_ID_Show_Fail_Yueta_Pay;
                bundler.putString(IntentKey.MSG.getKey(), responseVO != null ? responseVO.getMsg() : null);
            }
        }
        mResultMsg.setData(bundler);
        handler.sendMessage(mResultMsg);
    }
    /**
     * Runs on the looper of the thread that called init, because the Handler was created there
     * with the one-argument constructor. Codes without a case are ignored.
     */
    void handleMessage(Message msg){
        String resultInfo;
        switch (msg.what) {
            case MSG_ID_Show_Success_ContactCheck:
                // If the success broadcast carried no ReqParam extra, targetUid and contentType
                // are null here.
                resultInfo = msg.getData().getString(ParamKey.targetUid.getValue());
                String contentType = msg.getData().getString(ParamKey.contentType.getValue());
                String confirmMsg = msg.getData().getString(IntentKey.MSG.getKey());
                // showConfirm shows nothing unless the message passes StringUtils.isNotEmpty.
                this.showConfirm(resultInfo, contentType, confirmMsg);
                break;
            case MSG_ID_Show_Fail_ContactCheck:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_Show_Fail_ContactCheck_HasBuy:
                resultInfo = msg.getData().getString(IntentKey.MSG.getKey());
                this.showBuyPrompt(resultInfo);
                break;
            case MSG_ID_Show_Fail_NoMobile:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                // The toast is shown before the activity starts, so the server's message is
                // visible as the user is sent to bind a mobile number.
                Intent mobileIntent = new Intent(this.activity, BindMobileActivity.class);
                this.activity.startActivity(mobileIntent);
                break;
            case MSG_ID_Show_Fail_NoWx:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                Intent wxIntent = new Intent(this.activity, BindWxActivity.class);
                this.activity.startActivity(wxIntent);
                break;
            case MSG_ID_Show_Fail_NoInfo:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                Intent infoIntent = new Intent(this.activity, YcMyInfoActivity.class);
                this.activity.startActivity(infoIntent);
                break;
            case MSG_ID_Show_Success_ContactBuy:
                String buyMsg = msg.getData().getString(IntentKey.MSG.getKey());
                this.showBuySuccess(buyMsg);//微信
                break;
            case MSG_ID_Show_Fail_ContactBuy:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));//微信
                break;
            case MSG_ID_Show_Fail_ContactBuy_NoMoney:
                String noMoneyMsg = msg.getData().getString(IntentKey.MSG.getKey());
                this.showBuyNoMoney(noMoneyMsg);
                break;
            // contentType decides the next step in dispatchServeResult: a BaoMing confirmation
            // dialog or the YueTa type dialog.
            case MSG_ID_Show_Success_ToYYCheck:
                String target=msg.getData().getString(ParamKey.contentType.getValue());//约聊
                String serveId = msg.getData().getString(ParamKey.serveId.getValue());
                String checkMsg = msg.getData().getString(IntentKey.MSG.getKey());

                this.dispatchServeResult(target, serveId, checkMsg);
                break;
            case MSG_ID_Show_Fail_ToYYCheck:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_Show_Fail_ToYYCheck_HasBuy:
                resultInfo = msg.getData().getString(IntentKey.MSG.getKey());
                this.showAlreadyBought(resultInfo);
                break;
            case MSG_ID_Show_Success_Baoming_Pay:
                String baomingMsg = msg.getData().getString(IntentKey.MSG.getKey());
                this.showBaomingSuccess(baomingMsg);
                break;
            case MSG_ID_Show_Fail_Baoming_Pay:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_Show_Fail_Baoming_Pay_NoMoney:
                resultInfo = msg.getData().getString(IntentKey.MSG.getKey());
                this.showBaomingNoMoney(resultInfo);
                break;
            case MSG_ID_Show_Success_Yueta_Pay:
                resultInfo = msg.getData().getString(IntentKey.MSG.getKey());
                this.onYuetaSuccess(resultInfo);
                break;
            case MSG_ID_Show_Fail_Yueta_Pay:
                this.toast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_Show_Fail_Yueta_Pay_NoMoney:
                resultInfo = msg.getData().getString(IntentKey.MSG.getKey());
                this.onYuetaNoMoney(resultInfo);
                break;
            case MSG_ID_ServerType:
                // getInt returns 0 if "Type_Code" is absent.
                this.selectServeType(msg.getData().getInt("Type_Code"));
                break;
        }
    }
    /**
     * 注册消息接收广播接收器
     *
     * @param strAction 要接收的广播动作
     * @see Intent
     */
    private void registerResultReceiver(String strAction) {
        // Unregistering first keeps a single receiver even when requests are issued back to back.
        this.unregisterResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(strAction);
        this.receiver = new ForwardingReceiver(this);
        // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the
        // system; older versions use the plain two-argument register.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.activity.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.activity.registerReceiver(this.receiver,filter);
        }
    }

    /**
     * 注销广播接收器
     */
    private void unregisterResultReceiver() {
        // An exception, for example from unregistering a receiver that is not registered, is
        // printed and swallowed. In that case receiver stays non-null, because it is cleared only
        // after the call returns.
        try {
            if (this.receiver != null) {
                this.activity.unregisterReceiver(this.receiver);
                this.receiver = null;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    private void showConfirm(String targetUid, String contentType, String msg) {
        // A message that fails StringUtils.isNotEmpty produces no dialog, so nothing is shown for
        // that result.
        if (StringUtils.isNotEmpty(msg)) {
            ConfirmDialogListener listener = new ConfirmDialogListener(this, targetUid, contentType);
            this.showDialog(null, msg, null, listener);
        }

    }


    /**
     * Same dialog as showAlreadyBought: the server message with the default OK button and a
     * SplashTabOneListener.
     */
    private void showBuyPrompt(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            SplashTabOneListener listener = new SplashTabOneListener(this);
            this.showDialog(null, msg, null, listener);
        }

    }
    private void showAlreadyBought(String strMsg) {
        if (StringUtils.isNotEmpty(strMsg)) {
            SplashTabOneListener listener = new SplashTabOneListener(this);
            this.showDialog(null, strMsg, null, listener);
        }
    }
    private void dispatchServeResult(String contentType, String serveId, String strMsg) {
        // Comparing from the constant side means a null contentType takes the else branch. For
        // example, contentType null and serveId "42" open the type dialog with "42" as targetId
        // and the message as its description.
        if (SignUpType.BaoMing.getValue().equals(contentType)) {
            // For BaoMing, an empty message shows nothing, so no payment dialog appears.
            if (StringUtils.isNotEmpty(strMsg)) {
                PayDialogListener listener = new PayDialogListener(this, serveId);
                this.showDialog(null, strMsg, null, listener);
            }
        } else {
            this.openPayDialog(serveId, strMsg);
        }

    }
    private void initTypeGrid() {
        // Reads the cached code back, with CountFilter.NoNums as the default when nothing has been
        // saved.
        serveTypeCode = (Integer) OperDataCache.get(activity, "CKey_ToYY_YueTa_ServerType_Code", CountFilter.NoNums.getValue());
        List<ServeCatesBean> serveCates = UserInfoFormatter.getServeCates(activity);
        // A null list is replaced by an empty one, which gives zero rows and a grid height of 0.
        if(serveCates == null) {
            serveCates = new ArrayList<>();
        }

        this.typeAdapter = new ServeCatesAdapter(activity, serveCates, serveTypeCode);
        this.typeGrid.setAdapter(this.typeAdapter);
        this.typeGrid.setNumColumns(4);
        // 按4列计算网格高度
        int size = serveCates.size();
        int remainder = size % 4;
        int rows = size / 4;
        if(remainder != 0) {
            ++rows;
        }

        int rowHeight = AppUtils.dipToPx(activity, 80.5F);
        int gridHeight = rows * rowHeight;
        // -1 is MATCH_PARENT for the width. The height is fixed so every row is laid out, and the
        // LinearLayout params assume the grid sits in a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, gridHeight);
        this.typeGrid.setLayoutParams(params);
        this.typeGrid.setOnItemClickListener(new ServeCatesItemClickListener(this, serveCates));

    }

    private void showBuySuccess(String strContent) {
        if (StringUtils.isNotEmpty(strContent)) {
            this.toast.show(strContent);
        }

        // When the main activity and its pager exist, the pager is switched to page 1; otherwise
        // SplashActivity is started.
        if (AppConfig.getInstance().mainActivity != null && AppConfig.getInstance().mainActivity.mPager != null) {
            AppConfig.getInstance().mainActivity.mPager.setCurrentItem(1);
        } else {
            Intent intent = new Intent(activity, SplashActivity.class);

            this.activity.startActivity(intent);
        }

        if (this.pageId == PageCode.ShopFragmentActivity.getCode()) {
            this.activity.finish();
        }

    }

    /**
     * Stores the target and description for later use by showPayDialog and submitYuetaPay, then
     * opens the type dialog.
     */
    private void openPayDialog(String targetUid, String descHtml) {
        this.targetId = targetUid;
        this.descriptHtml = descHtml;
        this.showTypeDialog(this.activity, this.handler);
    }

    /**
     * Stores the chosen type and amount in the cache under the same keys that initTypeGrid and
     * showPayDialog read back, then submits the payment.
     */
    final void saveAndPay() {
        // 保存所选类型与金额后提交付款
        OperDataCache.put(this.activity, "CKey_ToYY_YueTa_ServerType_Code", Integer.valueOf(this.serveTypeCode));
        OperDataCache.put(this.activity, "CKey_ToYY_YueTa_Xinbi_Int", this.xinbiAmount);
        this.submitYuetaPay();
    }
    /**
     * The positive button carries the recharge label instead of OK and uses a
     * SplashTabTwoListener.
     */
    private void showBuyNoMoney(final String strMessage) {
        if (StringUtils.isNotEmpty(strMessage)) {
            SplashTabTwoListener listener = new SplashTabTwoListener(this);
            this.showDialog((String) null, strMessage, this.activity.getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge), listener);
        }

    }


    /**
     * 提交约TA付款
     */
    private void submitYuetaPay() {
        String actionName = ActionCode.YC_ACTION_getToYY_Yueta_Pay.getCode();
        // The receiver is registered before the request is sent, so a quick result broadcast has a
        // receiver waiting.
        this.registerResultReceiver(actionName);
        // DefaultValues.Default means no stored user id. In that case only the login toast is shown
        // and no request goes out.
        Long userId = (Long) OperDataCache.get(this.activity,"user_use_uid", DefaultValues.Default.getValue());
        if(userId != null && userId.longValue() != DefaultValues.Default.getValue()) {
            YcHomeService homeService=new YcHomeService(this.activity);
            // serveTypeCode is sent as a decimal string, along with the redPacket packet type and
            // the current xinbiAmount.
            homeService.requestYueTaPay(actionName,targetId,String.valueOf(serveTypeCode),PacketType.redPacket.getValue(),String.valueOf(xinbiAmount));
        } else {
            // With no user id, the receiver registered above is removed again, so no receiver is
            // left waiting.
            this.unregisterResultReceiver();
            this.toast.show(this.activity.getString(R.string.hm_login_userid_isnodata));
        }
    }
    /**
     * Same steps as showBuySuccess: a toast, then the main pager or SplashActivity, then finishing
     * the activity on the shop page.
     */
    private void showBaomingSuccess(String strMsg) {
        if (StringUtils.isNotEmpty(strMsg)) {
            this.toast.show(strMsg);
        }

        if (AppConfig.getInstance().mainActivity != null && AppConfig.getInstance().mainActivity.mPager != null) {
            AppConfig.getInstance().mainActivity.mPager.setCurrentItem(1);
        } else {
            Intent intent = new Intent(this.activity, SplashActivity.class);
            this.activity.startActivity(intent);
        }

        if (this.pageId == PageCode.ShopFragmentActivity.getCode()) {
            this.activity.finish();
        }
    }
    private void showBaomingNoMoney(String strMessage) {
        if (StringUtils.isNotEmpty(strMessage)) {
            SplashTabTwoBListener l = new SplashTabTwoBListener(this);
            this.showDialog(null, strMessage, this.activity.getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge), l);
        }
    }
    //去付款成功
    private void onYuetaSuccess(String strMsg){
        this.payDialog.dismiss();
        this.payDialog.cancel();
        if(StringUtils.isNotEmpty(strMsg)) {
            this.toast.show(strMsg);
        }
        // 约塔成功，保存一下所选类型与金额
        OperDataCache.put(activity, "CKey_ToYY_YueTa_ServerType_Code", Integer.valueOf(serveTypeCode));
        OperDataCache.put(activity, "CKey_ToYY_YueTa_Xinbi_Int", xinbiAmount);
        if(AppConfig.getInstance().mainActivity != null && AppConfig.getInstance().mainActivity.mPager != null) {
            AppConfig.getInstance().mainActivity.mPager.setCurrentItem(1);
        } else {
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
        }
        if(pageId == PageCode.ShopFragmentActivity.getCode()){
            activity.finish();
        }
    }
    //付款不够
    private void onYuetaNoMoney(String strMsg) {
        // The pay dialog is closed even when the message is empty and no dialog follows.
        this.payDialog.dismiss();
        this.payDialog.cancel();
        if(StringUtils.isNotEmpty(strMsg)) {
            SplashTabTwoAltListener listener = new SplashTabTwoAltListener(this);
            this.showDialog((String)null, strMsg, this.activity.getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge), listener);
        }

    }

    //判断是否可继续约聊
    public void checkYuetaStatus(long targetUid, String contentType) {
        String actionName = ActionCode.YC_ACTION_getToYYCheck.getCode();
        this.registerResultReceiver(actionName);
        Long userId = (Long)OperDataCache.get(this.activity, "user_use_uid", DefaultValues.Default.getValue());
        if(userId == null || userId.longValue() == DefaultValues.Default.getValue()) {
            this.unregisterResultReceiver();
            this.toast.show(this.activity.getString(R.string.hm_login_userid_isnodata));
            return;
        }

        YcHomeService homeService = new YcHomeService(this.activity);

        homeService.requestToYYCheck(actionName, targetUid,contentType);
    }

    public void showTypeDialog(Activity activity, Handler handler) {
        // The new dialog replaces the typeDialog field only after it is shown and its cancel
        // listener is set. typeGrid must be assigned before initTypeGrid, which fills it.
        Dialog typeDialog = new Dialog(activity, R.style.CommonDialogStyle);
        View view = View.inflate(activity, R.layout.yc_dialog_yueta_1, null);
        typeDialog.setContentView(view);
        typeDialog.setCanceledOnTouchOutside(true);
        typeDialog.setCancelable(true);
        typeDialog.show();
        DialogInterface.OnCancelListener cancelListener = new TypeDialogCancelListener(this);
        typeDialog.setOnCancelListener(cancelListener);
        this.typeDialog = typeDialog;
        this.typeGrid = (GridView)view.findViewById(R.id.type_gv);
        this.initTypeGrid();
    }

    //检查是否能约聊
    public void checkMobileWx(String targetUid, String contentType) {
        String actionName = ActionCode.YC_ACTION_getMobileWxCheck.getCode();
        this.registerResultReceiver(actionName);
        Long userId = (Long)OperDataCache.get(this.activity, "user_use_uid", DefaultValues.Default.getValue());
        if(userId == null || userId.longValue() == DefaultValues.Default.getValue()) {
            this.unregisterResultReceiver();
            this.toast.show(this.activity.getString(R.string.hm_login_userid_isnodata));
            return;
        }

        YcHomeService homeService = new YcHomeService(this.activity);

        homeService.requestMobileWxCheck(actionName, targetUid,contentType);
    }

    /**
     * Title and message are set only when they pass StringUtils.isNotEmpty. An empty button name
     * falls back to the hms_ok string, and the listener is attached to the positive button either
     * way.
     */
    protected void showDialog(String title, String msg, String btnName, DialogInterface.OnClickListener listener) {
        CCustomDialog$Builder builder = new CCustomDialog$Builder(this.activity);
        if(StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }

        if(StringUtils.isNotEmpty(msg)) {
            builder.setMessage(msg);
        }

        if(StringUtils.isNotEmpty(btnName)) {
            builder.setPositiveButton(btnName, listener);
        } else {
            builder.setPositiveButton(this.activity.getString(R.string.hms_ok), listener);
        }

        builder.create().show();
    }
    /**
     * Builds the second YueTa dialog. It shows descriptHtml from openPayDialog, fills the amount
     * field from the cache (default "10"), and wires the commit button.
     */
    public void showPayDialog(Activity activity, Handler handler) {
        Dialog payDialog = new Dialog(activity, R.style.CommonDialogStyle);
        View view = View.inflate(activity, R.layout.yc_dialog_yueta_2, null);
        payDialog.setContentView(view);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setCancelable(true);
        payDialog.show();

        DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
        payDialog.setOnCancelListener(cancelListener);
        this.payDialog = payDialog;
        //描述标题内容
        this.descriptView = (TextView)view.findViewById(R.id.descript);
        // descriptHtml is whatever openPayDialog stored last.
        this.descriptView.setText(Html.fromHtml(this.descriptHtml));
        this.inputEdit = (EditText)view.findViewById(R.id.zhang_edit);
        this.inputEdit.addTextChangedListener(new SelectionTextWatcher2(this, this.inputEdit));
        this.xinbiAmount = (String)OperDataCache.get(activity, "CKey_ToYY_YueTa_Xinbi_Int", "10");
        this.inputEdit.setText(xinbiAmount);

        String sex = (String)OperDataCache.get(activity, "user_use_sex", GenderFilter.Boy.getKey());
        TextView hintView = (TextView)view.findViewById(R.id.present_title_hint);
        // The sex read from the cache defaults to the Boy key. Any other stored value switches the
        // hint to the female text.
        if(!GenderFilter.Boy.getKey().equals(sex)) {
            hintView.setText(activity.getString(R.string.toyy_present_title_hint_female));
        }

        this.commitButton = (Button)view.findViewById(R.id.commit_button);
        View.OnClickListener submitListener = new InputSubmitListener(this, activity);
        this.commitButton.setOnClickListener(submitListener);
    }

    //微信购买
    public void buyMobileWx(String targetUid, String contentType) {
        // Starts the contact purchase; its result maps to MSG_ID codes 700 to 702 or 605 in
        // handleBroadcast.
        String actionName = ActionCode.YC_ACTION_getMobileWxBuy.getCode();;
        this.registerResultReceiver(actionName);
        Long userId = (Long)OperDataCache.get(this.activity, "user_use_uid", DefaultValues.Default.getValue());
        if(userId == null || userId.longValue() == DefaultValues.Default.getValue()) {
            this.unregisterResultReceiver();
            this.toast.show(this.activity.getString(R.string.hm_login_userid_isnodata));
            return;
        }

        YcHomeService homeService = new YcHomeService(this.activity);

        homeService.requestMobileWxBuy(actionName, targetUid,contentType);
    }

    /**
     * Starts the Baoming payment for serveId; its result maps to MSG_ID codes 900 to 902 or 605.
     */
    public void getToYY_Baoming_Pay(String serveId) {
        String actionName = ActionCode.YC_ACTION_getToYY_Baoming_Pay.getCode();;
        this.registerResultReceiver(actionName);
        Long userId = (Long)OperDataCache.get(this.activity, "user_use_uid", DefaultValues.Default.getValue());
        if(userId == null || userId.longValue() == DefaultValues.Default.getValue()) {
            this.unregisterResultReceiver();
            this.toast.show(this.activity.getString(R.string.hm_login_userid_isnodata));
            return;
        }

        YcHomeService homeService = new YcHomeService(this.activity);

        homeService.requestBaomingPay(actionName, serveId);
    }

    /**
     * The old receiver is unregistered before activity is replaced, because
     * unregisterResultReceiver uses the activity it was registered with. A new toast and Handler
     * are made on each call.
     */
    public void init(Activity activity){
        this.unregisterResultReceiver();
        this.activity = activity;
        this.toast = new CCustomToast(this.activity);
        this.handler = new Handler(new ControllerHandlerCallback(this));
    }
    /**
     * Only the comparison with the ShopFragmentActivity code in the success handlers reads this
     * value.
     */
    public void setPageid(int code) {
        this.pageId = code;
    }
}
