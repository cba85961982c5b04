/*
 * Lets the user pick a service category from a four-column grid and a coin amount from a seek bar,
 * confirm both in a dialog, and send a pay request. initView builds the grid and bar and restores
 * the last submitted category code and amount from preferences. Grid taps reach ServerTypeCode
 * through mBaseHandler as MSG_ID_ServerType, and seek bar moves update xbIntConfim. submit checks
 * both values, saves them, registers a receiver for the pay action and calls the service. The
 * reply broadcast is parsed in handleCBroadcast into a handler message, and handleBaseMessage then
 * shows a toast, shows a recharge dialog, or moves the main pager and finishes.
 */
package com.misano.circle.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ActivityApi;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PacketType;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServeCatesAdapter;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.YcHomeService;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇 _ 约他 _ 服务项目 _ 约支付
 */
public class YueTaActivity extends CBaseActivity implements View.OnClickListener {

    /**
     * Handler message ids are stored as char and compared with the int msg.what in
     * handleBaseMessage; handleCBroadcast sets the three pay ids, and grid taps send
     * MSG_ID_ServerType.
     */
    private final char MSG_ID_Show_Success_Yueta_Pay = 500;
    private final char MSG_ID_Show_Fail_Yueta_Pay = 501;
    private final char MSG_ID_Show_Fail_Yueta_Pay_NoMoney = 502;
    private final char MSG_ID_ServerType = 310;

    // 加载数据
    private LinearLayout haoduo_loading_view, haoduo_no_data_view, haoduo_no_net_view;
    private TextView descript;
    private Button commit_button;
    private View commit_layout;
    /**
     * Holds the coin amount the label shows (step × interval). It is restored from preferences,
     * checked in submit, and sent as-is in the pay request.
     */
    int xbIntConfim = 0;// 新币 值
    /**
     * NoNums marks that no category is chosen, and submit refuses to pay while the code still
     * equals it.
     */
    private int ServerTypeCode = CountFilter.NoNums.getValue();
    private ServeCatesAdapter adapter;
    private String serveId, msgStr = "";
    private GridView type_gv;
    /**
     * Coins per seek bar step; the bar's progress counts steps, so the amount is progress ×
     * xbInterval.
     */
    float xbInterval = 2;// 新币 间隔
    private TextView tv_min, tv_max;
    private int maxXin = 50;// 新币 最大值
    /**
     * Step count used as the bar max: maxXin / xbInterval, rounded up.
     */
    float maxXinTemp = 1;// 新币 最大值处理后的
    private int minXin = 1;// 新币 最小值
    /**
     * Lowest allowed progress: minXin / xbInterval, rounded up. The seek listener snaps anything
     * below it back.
     */
    int minXinTemp = 1;// 新币 最小值处理后的
    private SeekBar seek_bar_xin;
    TextView tv_xin_title;

    /**
     * Unit suffix appended to amounts in the label and in the confirm dialog; setSeekBar may swap
     * it for a minute or hour label.
     */
    String uitString = UnitLabel.Xinbi_zhang.getValue();

    private void initView() {
        initTitleNavBar();
        mTitleTextView.setText(R.string.yy_ta);
        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
        // The service id goes into the pay request, and the message text fills descript and opens
        // the confirm dialog's text.
        Intent intent = getIntent();
        if (intent != null) {
            serveId = intent.getStringExtra(IntentKey.ServerId.getKey());
            msgStr = intent.getStringExtra(IntentKey.MSG.getKey());
        }

        // 加载数据
        haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
        haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
        haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

        commit_layout = findViewById(R.id.commit_layout);
        commit_layout.setOnClickListener(this);
        commit_button = (Button) findViewById(R.id.commit_button);
        commit_button.setOnClickListener(this);

        type_gv = (GridView) findViewById(R.id.type_gv);
        addServerTypeIntoView();

        descript = (TextView) findViewById(R.id.descript);
        descript.setText(msgStr);
        tv_xin_title = (TextView) findViewById(R.id.tv_xin_title);
        tv_min = (TextView) findViewById(R.id.tv_min);
        tv_max = (TextView) findViewById(R.id.tv_max);
        seek_bar_xin = (SeekBar) findViewById(R.id.seek_bar_xin);
        // setSeekBar runs before the listener is attached, so its initial setProgress does not
        // move the label. It must also run before the restore below, because it sets the max and
        // the interval the restore divides by.
        setSeekBar();
        seek_bar_xin.setOnSeekBarChangeListener(mSeekChangexin);

        // A saved amount of 10 with interval 2 puts the bar at step 5. With nothing saved (0), the
        // amount comes from the starting progress instead, e.g. step 1 × 2 = 2.
        xbIntConfim = (Integer) PreferenceUtils.get(mContext, "CKey_ToYY_YueTa_Xinbi_Int", 0);
        if (xbIntConfim != 0) {
            seek_bar_xin.setProgress((int) (xbIntConfim / xbInterval));
            tv_xin_title.setText(xbIntConfim + uitString);
            tv_xin_title.setVisibility(View.VISIBLE);
        } else {
            xbIntConfim = (int) (seek_bar_xin.getProgress() * xbInterval);
        }
    }

    private void addServerTypeIntoView() {
        // The last submitted category code is restored and handed to the adapter; it is NoNums
        // when nothing was saved.
        ServerTypeCode = (Integer) PreferenceUtils.get(mContext, "CKey_ToYY_YueTa_ServerType_Code",
                CountFilter.NoNums.getValue());

        List<ServeCatesBean> cates = UserInfoFormatter.getServeCates(mContext);
        // A null result becomes an empty list, so the grid and the height math get zero rows.
        if (null == cates) {
            cates = new ArrayList<ServeCatesBean>();
        }
        final List<ServeCatesBean> list = cates;

        adapter = new ServeCatesAdapter(mContext, list, ServerTypeCode);
        type_gv.setAdapter(adapter);
        type_gv.setNumColumns(4);
        // 为了使GridView完全的显示所有的信息，需要动态的修改GridView高度。
        int size = list.size();
        // Rows are size / 4 rounded up: 9 categories give 9 / 4 = 2 with remainder 1, so 3 rows.
        int i = size % 4;
        int j = size / 4;
        if (i != 0) {// 取整
            j = j + 1;
        }
        // The grid gets the full height of all rows.
        int itemHeight = j * (AppUtils.dip2px(mContext, 80.5f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        type_gv.setLayoutParams(params);
        // 事件监听
        type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long l) {
                // The row id is used as the index into list. Every other icon is reset before the
                // tapped one is lit.
                int intcode = (int) l;
                ServeCatesBean b = list.get(intcode);

                int i2 = 0;
                for (ServeCatesBean co : list) {
                    // List index minus the first visible position gives the on-screen child index,
                    // and off-screen entries return null and are skipped. The tag holds the URL
                    // last loaded, so an icon already showing its normal URL is not reloaded.
                    View child = adapterView.getChildAt(i2 - adapterView.getFirstVisiblePosition());
                    ImageView icon = child == null ? null : (ImageView) child.findViewById(R.id.icon);
                    if (icon != null && !String.valueOf(icon.getTag()).equals(co.getIconUrl())) {
                        ImageLoader.getInstance()
                                .displayImage(co.getIconUrl(), icon, AppUtils.getImageOptions());
                        icon.setTag(co.getIconUrl());
                    }
                    i2++;
                }
                // The tapped cell gets the active icon, and its tag records that URL so the reset
                // loop reloads the normal icon on the next tap elsewhere.
                ImageView icon = (ImageView) arg1.findViewById(R.id.icon);
                ImageLoader.getInstance().displayImage(b.getIconActiveUrl(),
                        icon, AppUtils.getImageOptions());
                icon.setTag(b.getIconActiveUrl());
                // The category change goes through the handler rather than being set here; only
                // the code is put into the bundle.
                Message msg = new Message();
                msg.what = MSG_ID_ServerType;
                Bundle data = new Bundle();
                data.putInt("Type_Code", b.getCode());
                msg.setData(data);
                mBaseHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Stores the tapped category code that submit checks and sends.
     */
    private void changeServerType(int intcode, boolean blnActive) {
        ServerTypeCode = intcode;
    }

    /*********************************************
     * name:onClick
     * from:YueTaActivity
     * des:按钮点击事件
     * return:void
     **********************************/
    @Override
    public void onClick(View v) {

        // Rapid repeated taps are dropped before any dialog opens.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Both the layout and the button open a confirm dialog that quotes the description,
            // the amount and the unit; only its positive button runs submit, which does the
            // checks.
            case R.id.commit_layout:
            case R.id.commit_button: // 约会
                // 提交
                showMessageDialog(null, msgStr + this.getString(R.string.toyy_submit) + this.getString(R.string.toyy_present_danwei1) + xbIntConfim + uitString, null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogp, int which) {
                                submit();
                            }
                        });
                break;
        }
    }

    private void getToYY_Yueta_Pay() {
        String Action_Send_YY = ActionCode.YC_ACTION_getToYY_Yueta_Pay.getCode();
        // The receiver is registered before the request, so the reply broadcast for this action
        // reaches handleCBroadcast. It is registered even when the login check below stops the
        // request.
        initBroadcastReceiver(Action_Send_YY);

        Long user_use_uid = (Long) PreferenceUtils.get(mContext,
                "user_use_uid",
                DefaultValues.Default.getValue());
        // A missing uid, or one equal to the default value, means no user is logged in, so no
        // request is sent.
        if (null == user_use_uid || user_use_uid == DefaultValues.Default.getValue()) {
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            return;
        }

        YcHomeService b = new YcHomeService(mContext);
        // Sends the service id, the category code and the amount as strings, with the red packet
        // type; the result arrives later as a broadcast.
        b.requestYueTaPay(Action_Send_YY,
                serveId,
                String.valueOf(ServerTypeCode),
                PacketType.redPacket.getValue(),
                String.valueOf(xbIntConfim));
        return;
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Runs for every message, including category taps.
        dismissProgressDialog();
        switch (msg.what) {
            case MSG_ID_Show_Success_Yueta_Pay:// 新币支付成功
                setToYY_Yueta_Pay_OK(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_Show_Fail_Yueta_Pay:// 新币支付失败
                mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_Show_Fail_Yueta_Pay_NoMoney:// 新币不足充值
                setToYY_Yueta_Pay_NoMoney(msg.getData().getString(IntentKey.MSG.getKey()));
                break;
            case MSG_ID_ServerType:
                changeServerType(msg.getData().getInt("Type_Code"),
                        msg.getData().getBoolean("isActive"));
                break;
            default:
                break;
        }
    }

    /**
     * 新币支付失败
     */
    private void setToYY_Yueta_Pay_NoMoney(String msg) {
        // An empty message shows no dialog, so the user stays on this screen.
        if (StringUtils.isNotEmpty(msg)) {
            showMessageDialog(null, msg, getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the main activity and its pager are alive, page 2 is shown;
                            // otherwise the app restarts from SplashActivity. Either path closes
                            // this screen.
                            if (AppConfig.getInstance().mainActivity != null
                                    && AppConfig.getInstance().mainActivity.mPager != null) {
                                // 到充值界面
                                AppConfig.getInstance().mainActivity.mPager.setCurrentItem(2);
                                finish();
                            } else {
                                Intent intent = new Intent(
                                        mContext, SplashActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * 新币支付成功
     */
    private void setToYY_Yueta_Pay_OK(String msg) {
        // A toast appears only when the server sent text; the screen closes regardless.
        if (StringUtils.isNotEmpty(msg)) {
            mToast.show(msg);
        }

        // Success moves to page 1 of the main activity's pager, or restarts through SplashActivity
        // when that activity or its pager is gone.
        if (AppConfig.getInstance().mainActivity != null
                && AppConfig.getInstance().mainActivity.mPager != null) {
            AppConfig.getInstance().mainActivity.mPager.setCurrentItem(1);
            finish();
        } else {
            Intent intent = new Intent(mContext,
                    SplashActivity.class);
            startActivity(intent);
            finish();
        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers with AppConfig before the layout is set and the views are wired.
        AppConfig.getInstance().addActivity(this);
        setContentView(R.layout.yc_activity_yueta);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyCode1 = event.getKeyCode();
        // Back finishes this screen, and the event still goes to the superclass.
        if (keyCode1 == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void submit() {
        // The category is checked first, then the amount. Both must pass before the choices are
        // saved, so a rejected attempt leaves the stored values unchanged.
        if (ServerTypeCode == CountFilter.NoNums.getValue()) {
            mToast.show(this.getString(R.string.toyy_gift_type_nodata));
            return;
        }
        if (xbIntConfim == 0) {
            mToast.show(this.getString(R.string.toyy_gift_zhang_nodata));
            return;
        }

        // These are saved before the request, so the next visit restores them even if the payment
        // fails.
        PreferenceUtils.put(mContext, "CKey_ToYY_YueTa_ServerType_Code", Integer.valueOf(ServerTypeCode));
        PreferenceUtils.put(mContext, "CKey_ToYY_YueTa_Xinbi_Int", Integer.valueOf(xbIntConfim));

        getToYY_Yueta_Pay();
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);

        String responseStr = intent.getStringExtra(IntentKey.MSG.getKey());
        String Action_Send_YY = intent.getAction();

        // Every broadcast posts a message. For other actions, what stays at obtainMessage's 0,
        // which matches no case, so only the progress dialog is dismissed.
        Message msg = mBaseHandler.obtainMessage();
        Bundle bbb = new Bundle();
        if (ActionCode.YC_ACTION_getToYY_Yueta_Pay.getCode().equals(Action_Send_YY)) {// 新币支付
            ResponseVO<NoDataBean> c = new ActivityApi(mContext)
                    .payForAppointment(responseStr);
            // A null parse result falls through to the plain failure case with a null message.
            // Fail_Pay_noMoney gets its own message id so the user is offered a recharge.
            if (null != c && c.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_Show_Success_Yueta_Pay;
                bbb.putString(IntentKey.MSG.getKey(), c.getMsg());
            } else if (null != c && c.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()) {
                msg.what = MSG_ID_Show_Fail_Yueta_Pay_NoMoney;
                bbb.putString(IntentKey.MSG.getKey(), c.getMsg());
            } else {
                msg.what = MSG_ID_Show_Fail_Yueta_Pay;
                bbb.putString(IntentKey.MSG.getKey(), null != c ? c.getMsg() : null);
            }
        }
        msg.setData(bbb);
        mBaseHandler.sendMessage(msg);
    }

    public void setSeekBar() {
        // Limits are read from a newly constructed bean, so its own values decide the max,
        // interval, min and unit. Where a value is not positive, the field's own default stays
        // (max 50, interval 2, min 1).
        ServeCatesBean vo = new ServeCatesBean();
        if (StringUtils.isNotEmpty(String.valueOf(vo.getMaxXb()))
                && vo.getMaxXb() > 0) {
            maxXin = vo.getMaxXb();
            tv_max.setText(String.valueOf(maxXin));
        } else {
            tv_max.setText(String.valueOf(maxXin));
        }
        if (StringUtils.isNotEmpty(String.valueOf(vo.getXbInterval()))
                && vo.getXbInterval() > 0) {
            xbInterval = vo.getXbInterval();
            if (xbInterval > 0) {
                // Max steps round up: 50 / 2 gives 25 steps, while 51 / 2 = 25.5 becomes (int)
                // 26.5 = 26, so the top step reaches 52 coins.
                if (maxXin % xbInterval == 0) {
                    maxXinTemp = (int) (maxXin / xbInterval);
                } else {
                    maxXinTemp = (int) (maxXin / xbInterval + 1);
                }
            }
            seek_bar_xin.setMax((int) maxXinTemp);
        } else {
            if (xbInterval > 0) {
                if (maxXin % xbInterval == 0) {
                    maxXinTemp = (int) (maxXin / xbInterval);
                } else {
                    maxXinTemp = (int) (maxXin / xbInterval + 1);
                }
            }
            seek_bar_xin.setMax((int) maxXinTemp);
        }
        // Min steps round up the same way: min 1 with interval 2 gives (int)(0.5 + 1) = 1, so the
        // bar starts at step 1.
        if (StringUtils.isNotEmpty(String.valueOf(vo.getMinXb()))
                && vo.getMinXb() > 0) {
            minXin = vo.getMinXb();
            if (xbInterval > 0) {
                if (minXin % xbInterval == 0) {
                    minXinTemp = (int) (minXin / xbInterval);
                } else {
                    minXinTemp = (int) (minXin / xbInterval + 1);
                }
            }

            seek_bar_xin.setProgress(minXinTemp);
        } else {
            if (xbInterval > 0) {
                if (minXin % xbInterval == 0) {
                    minXinTemp = (int) (minXin / xbInterval);
                } else {
                    minXinTemp = (int) (minXin / xbInterval + 1);
                }
            }
            seek_bar_xin.setProgress(minXinTemp);
        }
        // The unit changes only for a minute or hour fee unit; any other value keeps the coin
        // label.
        if (StringUtils.isNotEmpty(vo.getFeeTimeUnit())) {
            if (UnitLabel.ServerTime_Minute.getValue().equals(vo.getFeeTimeUnit())) {
                uitString = UnitLabel.Time_fen.getValue();
            } else if (UnitLabel.ServerTime_Hour.getValue().equals(vo.getFeeTimeUnit())) {
                uitString = UnitLabel.Time_hour.getValue();
            }
        }

    }

    // ///////////////////////////////
    // 值 拖动监听 新币
    // ///////////////////////////////
    private SeekBar.OnSeekBarChangeListener mSeekChangexin = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The amount label appears on the first drag and stays visible.
            tv_xin_title.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Track width in pixels is the screen width less 132dp; divided by the step count, it
            // gives pixels per step for placing the label.
            int width = AppUtils.getScreenWidth(mContext)
                    - AppUtils.dip2px(mContext, 132f);

            float pix = 0;
            float temp = 1;
            // This guard prevents dividing by a zero step count, in which case pix stays 0.
            if (maxXinTemp > 0) {
                pix = width / maxXinTemp;
                temp = maxXinTemp / 2;
            }
            int prog = seekBar.getProgress();

            // In the first half, the label sits 50dp right of the step's position; past halfway it
            // has no offset. With a 900px width and 25 steps, pix is 36, so step 5 sits at 180px
            // plus 50dp while step 20 sits at 720px.
            float locate = prog * pix + AppUtils.dip2px(mContext, 50f);
            if (progress > temp) {
                locate = prog * pix;
            }
            // Below the minimum the bar snaps back. That setProgress calls this listener again
            // with the minimum, which then updates the label and the amount.
            if (prog < minXinTemp) {
                seekBar.setProgress(minXinTemp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) (locate);
                tv_xin_title.setText((int) (prog * xbInterval) + uitString);
                tv_xin_title.setPadding(10, 5, 10, 20);
                tv_xin_title.setLayoutParams(lp);
                // The amount follows the bar: step 5 with interval 2 stores 10, the value submit
                // checks and sends.
                xbIntConfim = (int) (prog * xbInterval);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void HandleLeftNavBtn() {
        // The title bar's left button only closes this screen; the right one has no action.
        finish();
    }

    @Override
    protected void HandleRightNavBtn() {
    }
}
