/*
 * Runs the flow for publishing an appointment request: a dialog with a grid of serve categories,
 * then a confirm dialog with an amount, then a request whose result comes back as a broadcast. A
 * chosen code arrives as a MSG_ID_ServerType message, which stores it and opens the confirm
 * dialog. saveSettings stores the choice and amount and then sends the request.
 * ResultBroadcastReceiver passes the result to handleBroadcast, which turns it into a Message for
 * the Handler, and dispatchMessage closes the dialog, shows the text or opens the profile screen.
 * init must be called before any dialog is shown.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 约Ta模块管理类
 */
public class YueTaDialogManager {
    /**
     * what codes set in handleBroadcast and matched in dispatchMessage. MSG_ID_ServerType is
     * package-private so other classes in the package can send it.
     */
    private final char MSG_ID_Show_Success_ToYY_Pub = 500;
    private final char MSG_ID_Show_Fail_ToYY_Pub = 501;
    private final char MSG_ID_Show_Fail_NoInfo = 605;
    final char MSG_ID_ServerType = 310;
    // 单例
    private static YueTaDialogManager instance;

    /**
     * Created lazily on the first call and shared afterwards, so the activity, handler and dialogs
     * persist across callers.
     */
    public static YueTaDialogManager getInstance() {
        if (instance == null) {
            instance = new YueTaDialogManager();
        }
        return instance;
    }

    // 约Ta选择类型的dialog
    Dialog typeDialog;
    // 去约Ta确认类型dialog
    Dialog confirmDialog;
    // 选择类型的grid
    private GridView typeGrid;
    private TextView descriptView;
    /**
     * Package-private. showConfirmDialog passes it, together with this manager, to
     * SelectionTextWatcher.
     */
    EditText amountEdit;
    private Button commitButton;
    /**
     * Replaced by the stored choice in setupTypeGrid and by a grid click through
     * MSG_ID_ServerType.
     */
    private int serverTypeCode = CountFilter.NoNums.getValue();
    /**
     * Amount as text. showConfirmDialog overwrites it with the stored value, which defaults to
     * "10", and requestPublish sends it through String.valueOf.
     */
    String amount = "1";
    private String payType = UnitLabel.Xinbi_zhang.getValue();
    // 处理msg的handler
    Handler handler;
    private Activity activity;
    private ResultBroadcastReceiver receiver;
    private ServeCatesAdapter typeAdapter;
    CCustomToast toast;

    /**
     * msg处理
     *
     * @param msg msg
     */
    void dispatchMessage(Message msg) {
        // MSG_ID_ServerType carries the chosen code under "Type_Code". MSG_ID_Show_Success_ToYY_Pub
        // closes the dialog and saves the settings. MSG_ID_Show_Fail_ToYY_Pub only shows the
        // message. MSG_ID_Show_Fail_NoInfo means the profile is incomplete.
        Bundle data;
        switch (msg.what) {
            // 选择服务类别
            case MSG_ID_ServerType:
                data = msg.getData();
                // Type_Code must be an int extra. A missing key reads as 0.
                onServeTypeChosen(data.getInt("Type_Code"));
                break;
            // 成功发布去约TA
            case MSG_ID_Show_Success_ToYY_Pub:
                data = msg.getData();
                onPublishSuccess(data.getString(IntentKey.MSG.getKey()));
                break;
            // 发布去约TA错误
            case MSG_ID_Show_Fail_ToYY_Pub:
                data = msg.getData();
                toast.show(data.getString(IntentKey.MSG.getKey()));
                break;
            // 发布去约TA失败 资料不全
            case MSG_ID_Show_Fail_NoInfo:
                data = msg.getData();
                onPublishFail(data.getString(IntentKey.MSG.getKey()));
                break;
            default:
                break;
        }
    }

    /**
     * handle接收到的广播
     *
     * @param intent intent
     */
    void handleBroadcast(Context context, Intent intent) {
        // The receiver is dropped first, so only the first result broadcast for a request is
        // processed.
        unregisterReceiver();
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        if (intent.hasExtra(IntentKey.ReqParam.getKey())) {
            @SuppressWarnings("unchecked") HashMap<String, Object> reqParams = (HashMap<String, Object>) intent
                    .getSerializableExtra(IntentKey.ReqParam.getKey());
        }
        Message handlerMsg = handler.obtainMessage();
        Bundle data = new Bundle();
        // 去约Ta
        if (ActionCode.YC_ACTION_getToYY_Pub.getCode().equals(action)) {
            ActivityApi mActivityApi = new ActivityApi(activity);
            // The broadcast's message string goes to payForAppointment, and the returned status
            // picks one of three messages.
            ResponseVO<NoDataBean> resVO = mActivityApi.payForAppointment(msg);
            if (resVO != null && resVO.getStatus() == ResultCode.Success.getCode()) {
                handlerMsg.what = MSG_ID_Show_Success_ToYY_Pub;
                data.putString(IntentKey.MSG.getKey(), resVO.getMsg());
            } else if (resVO != null && resVO.getStatus() == ResultCode.Fail_No_Info.getCode()) {
                handlerMsg.what = MSG_ID_Show_Fail_NoInfo;
                data.putString(IntentKey.MSG.getKey(), resVO.getMsg());
            } else {
                handlerMsg.what = MSG_ID_Show_Fail_ToYY_Pub;
                // A null response is reported as a plain failure with null text.
                data.putString(IntentKey.MSG.getKey(), resVO != null ? resVO.getMsg() : null);
            }
        }
        // For any other action what stays 0, which dispatchMessage ignores.
        handlerMsg.setData(data);
        handler.sendMessage(handlerMsg);
    }

    /**
     * 选择服务类别
     *
     * @param serverTypeCode 服务类别代码
     */
    private void onServeTypeChosen(int serverTypeCode) {
        this.serverTypeCode = serverTypeCode;
        // The type dialog is closed before the confirm dialog is built with the same activity and
        // handler.
        typeDialog.dismiss();
        typeDialog.cancel();
        showConfirmDialog(activity, handler);
    }

    /**
     * 注册广播
     */
    private void registerReceiver(String action) {
        unregisterReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(action);
        // 注册广播
        receiver = new ResultBroadcastReceiver(this);
        activity.registerReceiver(receiver, myIntentFilter);
    }

    /**
     * 发布去约Ta成功
     *
     * @param msg msg{用来存储返回的消息}
     */
    private void onPublishSuccess(String msg) {
        confirmDialog.dismiss();
        confirmDialog.cancel();
        if (StringUtils.isNotEmpty(msg)) {
            toast.show(msg);
        }
        // Both settings are stored again here, after the server has accepted the request.
        PreferenceUtils.put(activity, "CKey_ToYY_YueTa_ServerType_Code",
                serverTypeCode);
        // 更新上次约Ta 上次输入的新币值
        PreferenceUtils.put(activity, "CKey_ToYY_YueTa_Xinbi_Int",
                amount);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterReceiver() {
        try {
            if (this.receiver != null) {
                this.activity.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布去约Ta失败
     *
     * @param msg msg{用来存储返回的消息}
     */
    private void onPublishFail(String msg) {
        confirmDialog.dismiss();
        confirmDialog.cancel();
        if (StringUtils.isNotEmpty(msg)) {
            toast.show(msg);
        }
        // After closing the dialog and showing the optional toast, YcMyInfoActivity is started
        // from the stored activity.
        Intent accountIntent = new Intent(activity, YcMyInfoActivity.class);
        activity.startActivity(accountIntent);
    }

    /**
     * 设置约Ta选择类型grid
     */
    private void setupTypeGrid() {
        // saveSettings and onPublishSuccess store the code as an int, so the Integer cast matches.
        // With nothing stored it falls back to CountFilter.NoNums.
        int cacheTypeCode = (Integer) PreferenceUtils.get(activity,
                "CKey_ToYY_YueTa_ServerType_Code",
                CountFilter.NoNums.getValue());
        // 更新当前选择的约Ta类型代码
        serverTypeCode = cacheTypeCode;
        // 初始化存放约Ta服务类别的数据 来源SystemCodeBO
        List<ServeCatesBean> serveCatesBeanList = UserInfoFormatter
                .getServeCates(activity);
        if (serveCatesBeanList == null) {
            serveCatesBeanList = new ArrayList<>();
        }
        typeAdapter = new ServeCatesAdapter(activity,
                serveCatesBeanList, cacheTypeCode);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setNumColumns(4);
        // 约TA每行4个
        int size = serveCatesBeanList.size();
        // Rows are the ceiling of size/4. For example, 10 categories give 2 full rows plus 1, so 3
        // rows and a height of three times 80.5dp in pixels. An empty list gives height 0.
        int rowNums = size / 4;
        if (size % 4 != 0) {
            rowNums += 1;
        }
        int height = rowNums * AppUtils.dipToPx(activity, 80.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        typeGrid.setLayoutParams(params);
        // 处理服务类别的item点击事件
        typeGrid.setOnItemClickListener(new ServeCateClickListener(this, serveCatesBeanList));
    }

    /**
     * 保存数据到本地缓存
     */
    final void saveSettings() {
        // 保存选择的约Ta类型
        PreferenceUtils
                .put(activity, "CKey_ToYY_YueTa_ServerType_Code",
                        serverTypeCode);
        // 保存上次约Ta 上次输入的新币值
        PreferenceUtils.put(activity, "CKey_ToYY_YueTa_Xinbi_Int",
                amount);
        // Settings are written before the request is sent, so they remain even if the request
        // fails.
        requestPublish();
    }

    /**
     * 发布去约Ta请求
     */
    private void requestPublish() {
        String action = ActionCode.YC_ACTION_getToYY_Pub.getCode();
        this.registerReceiver(action);
        // The default id means no logged-in user, and then no request is sent. The receiver
        // registered just above is then removed again.
        Long userId = (Long) PreferenceUtils.get(activity,
                "user_use_uid", DefaultValues.Default.getValue());
        if (userId != null && userId.longValue() != DefaultValues.Default.getValue()) {
            YcHomeService homeService = new YcHomeService(activity);
            String packetType = PacketType.redPacket.getValue();
            // Code and amount travel as strings, and the packet type is fixed to redPacket.
            homeService.requestToYYPubPay(action, String.valueOf(serverTypeCode),
                    packetType, String.valueOf(amount));
        } else {
            unregisterReceiver();
            toast.show(activity.getString(R.string.hm_login_userid_isnodata));
        }
    }

    /**
     * 显示约Ta下方Menu对话框
     *
     * @param context 上下文
     */
    public void showTypeDialog(Activity context, Handler handler) {
        // A new Dialog is built on every call and replaces the previous reference. It can be
        // cancelled by an outside touch or by back.
        typeDialog = new Dialog(context, R.style.CommonDialogStyle);
        View curView = View.inflate(context, R.layout.yc_dialog_yueta_1, null);
        typeDialog.setContentView(curView);
        typeDialog.setCanceledOnTouchOutside(true);
        typeDialog.setCancelable(true);
        typeDialog.show();
        typeDialog.setOnCancelListener(new YueTaCancelListener(this));
        // 相关控件
        typeGrid = (GridView) curView.findViewById(R.id.type_gv);
        // The grid must be looked up before setupTypeGrid, which fills and sizes it.
        setupTypeGrid();
    }

    /**
     * 重新显示约Ta选择对话框 并更新gridview
     */
    public void restartTypeDialog() {
        // Reuses the activity and handler stored by init.
        showTypeDialog(activity, handler);
    }

    /**
     * 显示约Ta确认对话框
     *
     * @param context 上下文
     */
    public void showConfirmDialog(Activity context, Handler handler) {
        confirmDialog = new Dialog(context, R.style.CommonDialogStyle);
        View curView = View.inflate(context, R.layout.yc_dialog_yueta_2, null);
        confirmDialog.setContentView(curView);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        confirmDialog.setOnCancelListener(new DismissOnCancelListener3(this));
        // 相关控件
        descriptView = (TextView) curView.findViewById(R.id.descript);
        descriptView.setVisibility(android.view.View.GONE);
        amountEdit = (EditText) curView.findViewById(R.id.zhang_edit);
        amountEdit.addTextChangedListener(new SelectionTextWatcher(
                this, amountEdit));
        // saveSettings stores the amount as a String, so the cast holds. Without a stored value
        // the field starts at "10".
        amount = (String) PreferenceUtils.get(context, "CKey_ToYY_YueTa_Xinbi_Int",
                "10");
        amountEdit.setText(amount);
        commitButton = (Button) curView.findViewById(R.id.commit_button);
        commitButton.setText(context.getString(R.string.hm_myself_server_pub));
        commitButton
                .setOnClickListener(new CommitClickListener(this, context));
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        // Removes any receiver registered on the previous activity before switching. The new
        // Handler binds to the calling thread's looper.
        unregisterReceiver();
        this.activity = activity;
        toast = new CCustomToast(this.activity);
        handler = new Handler(new YueTaHandlerCallback(this));
    }

}
