/*
 * Hosts the app's four-page main screen and drives the chat-account setup behind it. On create it
 * builds the tab bar and pager, then either requests a chat token or logs straight into the chat
 * SDK. Token and contact replies arrive as broadcasts in handleCBroadcast, become handler
 * messages, and are applied in handleBaseMessage; a successful login then fetches contacts in
 * turn. The same handler runs the two-step service-publish dialogs. It also keeps the unread badge
 * in step with the SDK count and shows logout dialogs when the connection reports a conflict or a
 * removed account, carrying those flags across state saves.
 */
package com.zenvetro.hm.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.hx.activity.ChatActivity;
import com.easemob.hx.activity.ChatAdminActivity;
import com.easemob.hx.activity.ModChatAllHistoryActivity;
import com.easemob.hx.activity.ModChatAllHistoryFragment;
import com.zenvetro.common.activity.CBaseFragmentActivity;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.login.ResetPwd1Activity;
import com.zenvetro.hm.activity.myself.CheckUpdateAcition;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2Activity;
import com.zenvetro.hm.activity.quickYY.QuickYYActivity;
import com.zenvetro.hm.activity.register.RegisterActivity;
import com.zenvetro.hm.activity.register.RegisterUserInfoActivity;
import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.QuickYyBean;
import com.zenvetro.hm.widgets.YyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.DateUtils2;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FragmentTabAdapter;
import com.misano.circle.V500.HXContactsClient;
import com.misano.circle.V500.HxApi;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.InteractionType;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.MainTabPageListener;
import com.misano.circle.V500.MessageCategory;
import com.misano.circle.V500.MessageCode;
import com.misano.circle.V500.NotifyTemplate;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PageSwitchClickListener;
import com.misano.circle.V500.ParamKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.PrefsUtil;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.UserType;
import com.misano.circle.V500.YueTaDialogManager;
import com.misano.circle.V500.YyApi;
import com.misano.circle.activity.main.YcHomeFragment;
import com.misano.circle.activity.main.YcMyFragment;
import com.misano.circle.activity.main.YcStoreFragment;
import com.misano.circle.activity.main.YcYYFragment;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MainFragmentActivity extends CBaseFragmentActivity implements OnClickListener {
    protected final String TAG = "MainFragmentActivity";

    /**
     * Handler message ids are declared as char so they are compile-time constants usable as case
     * labels in handleBaseMessage; every id in this class must keep a distinct value.
     */
    private final char MSG_ID_Show_Success_HXToken = 400;// 显示云信登录成功
    private final char MSG_ID_Show_Fail_HXToken = 401;// 显示云信登录失败

    private final char MSG_ID_Show_Success_HXContacts = 402;// 显示联系人成功
    private final char MSG_ID_Show_Fail_HXContacts = 403;// 显示失败信息

    /**
     * Support fragment manager handed to the pager adapter; it is set in onCreate before initView
     * needs it.
     */
    private FragmentManager mFragMgr;

    /**
     * The four pager fragments in tab order; index 3 also receives forwarded activity results.
     */
    private ArrayList<Fragment> fragmentsList;

    /**
     * Tab containers whose positions 0 to 3 match the pager page indexes their clicks switch to.
     */
    private RelativeLayout tab_home_layout_f, tab_imsg_layout_f, tab_yy_layout_f, tab_myself_layout_f;

    private ImageView tab_home_iv, tab_imsg_iv, tab_yy_iv, tab_myself_iv;
    private TextView tab_home_tv, tab_imsg_tv, tab_yy_tv, tab_myself_tv;

    /**
     * Publish button, whose clicks go to this activity's onClick.
     */
    private RelativeLayout tab_publish_layout_f;

    /**
     * Full-screen guide image, hidden in initView and made visible only by setOneYyGuide.
     */
    ImageView switcher; // 引导页
    /**
     * Public so other code can reach the pager through AppConfig's mainActivity, as
     * isSendBC_changeContent does.
     */
    public YyViewPager mPager;

    /**
     * Set in initView and used by showDialog_pubserver2 to inflate its items, so that dialog needs
     * initView to have run.
     */
    private LayoutInflater layoutInflater;

    /**
     * Last tab position read from the stored user_curIndicator preference; updateUnreadLabel shows
     * the badge container only for values 0 and 1.
     */
    public int indicator = 0;

    private TextView tab_imsg_red;

    /**
     * Ids for the two steps of the publish flow: step one carries a buy or sell code, step two a
     * content index.
     */
    private final char MSG_ID_Pubserver1_Type = 601;
    private final char MSG_ID_Pubserver2_Type = 602;

    /**
     * Unread badge: the frame is the clickable container, and the text inside it holds the count.
     */
    private FrameLayout home_msg_red;
    private TextView home_msg_red_tv;

    private final char MSG_ID_Show_Success_QuickYY_cancle = 306;// 显示成功
    private final char MSG_ID_Show_Fail_QuickYY_cancle = 305;// 显示失败

    int counter = 1;
    
    /**
     * Three receivers registered in onCreate and unregistered in onDestroy; all of them lead to
     * handleCBroadcast, which tells them apart by action.
     */
    private CBroadcastReceiver thisBroadcastReceiver_HxToken = new CBroadcastReceiver();
    private CBroadcastReceiver thisBroadcastReceiver_HxContacts = new CBroadcastReceiver();
    private CBroadcastReceiver cBroadcastReceiver_oneOrderCancle = new CBroadcastReceiver();
    
    /**
     * Chat connection listener added in initRegisterThisReceiver and removed in onDestroy.
     */
    private MyConnectionListener connectionListener = null;
    
    /**
     * Builders are kept so a repeat call reuses them; the OK handlers set them back to null.
     */
    AlertDialog.Builder conflictBuilder;
    AlertDialog.Builder accountRemovedBuilder;
    private AlertDialog conflictDialog;
    private AlertDialog accountRemovedDialog;
    /**
     * Stops the same logout dialog from being shown twice by onNewIntent or the launch intent.
     */
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    /**
     * Read by the connection listener to show or hide its error banner; every use checks it for
     * null first.
     */
    ModChatAllHistoryFragment chatHistoryFragment;
    
    /**
     * Time in milliseconds of the last back press that showed the exit prompt.
     */
    private long firstTime = 0;

    /**
     * Page code from the launch intent, -1 when absent; initViewPager compares it with the
     * notification-chat code.
     */
    private int pageid = -1;

    /**
     * Chat target passed on by a notification launch; HXUserType and TxUid decide which chat
     * screen opens.
     */
    String HXUserId = null;
    String HXUserType = null;
    String TxUid = null;

    /**
     * Chat credentials read from preferences in getHXLogin; they are saved to the application
     * again only after login succeeds.
     */
    String currentUsername = "";
    String currentPassword = "";

    /**
     * Set once a conflict or removed-account dialog is shown; onResume then skips unread updates,
     * and onSaveInstanceState stores both.
     */
    public boolean isConflict = false;
    public boolean isCurrentAccountRemoved = false;

    /**
     * Setup order matters here: the saved-state check runs first, so a session that ended in
     * conflict or removal is logged out and closed before any view or receiver is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clears the back-image marker, so onResume switches pages only when the marker is set
        // again after this point.
        PrefsUtil.put(mContext, "CKey_is_back_img", -1);

        // These flags come from onSaveInstanceState; if the activity is recreated after either
        // dialog, it logs out and finishes instead of rebuilding.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            CApplication.getInstance().logout(null);
            finish();
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            CApplication.getInstance().logout(null);
            finish();
            return;
        }

        // Closes the login, reset-password and registration screens through AppConfig and records
        // this activity there.
        AppConfig.getInstance().exitPointActivity(LoginActivity.class.getName());
        AppConfig.getInstance().exitPointActivity(ResetPwd1Activity.class.getName());
        AppConfig.getInstance().exitPointActivity(RegisterActivity.class.getName());
        AppConfig.getInstance().exitPointActivity(RegisterUserInfoActivity.class.getName());
        AppConfig.getInstance().addActivity(this);

        mFragMgr = this.getSupportFragmentManager();
        // Published so refreshUI and isSendBC_changeContent can reach this instance.
        AppConfig.getInstance().mainActivity = this;
        setContentView(R.layout.hm_fragmentactivity_main);
        //避免oom异常，清除内存。
        ImageLoader.getInstance().clearMemoryCache();
        BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();

        // Registered before initView runs, because initView may send the token request tagged with
        // the first of these actions.
        initBroadcastReceiver2(thisBroadcastReceiver_HxToken, ActionCode.HM_ACTION_HXToken.getCode()); // 注册广播,得到HxToken
        initBroadcastReceiver2(thisBroadcastReceiver_HxContacts, ActionCode.HM_ACTION_HXContacts.getCode()); // 注册广播,得到HxContacts
        initBroadcastReceiver2(cBroadcastReceiver_oneOrderCancle, ActionCode.HM_ACTION_QuickYY_cancle.getCode()); // 注册广播,极速预约

        initView();
    }
    
    /**
     * 检测通过是否更新
     */
    private void initHX() {
        // 从服务器获取版本信息
        CheckUpdateAcition mUpdateAcition = new CheckUpdateAcition(mContext, false);
        // 开发环境，不需要更新检测
        if (!ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
            // Any httpType other than the Http environment value skips the version check; the
            // checker built above is then just dropped.
            return;
        }

        // 执行更新检测
        mUpdateAcition.checkVersion();
    }

    /**
     * Undoes onCreate: clears the image caches, unregisters the three receivers, dismisses any
     * open logout dialog, and detaches the connection listener so the SDK stops calling into this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
        ImageLoader.getInstance().clearMemoryCache();
        unregisterCBroadcast2(thisBroadcastReceiver_HxToken);
        unregisterCBroadcast2(thisBroadcastReceiver_HxContacts);
        unregisterCBroadcast2(cBroadcastReceiver_oneOrderCancle);

        if (conflictBuilder != null) {
            conflictBuilder = null;
        }
        if (conflictDialog != null) {
            conflictDialog.dismiss();
        }
        if (accountRemovedDialog != null) {
            accountRemovedDialog.dismiss();
        }
        
        if(connectionListener!=null)
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * Turns each broadcast into exactly one handler message. The intent's msg extra carries the
     * request text, the action picks which API call runs, and the result goes into what, obj and a
     * msg string so that handleBaseMessage does the UI work.
     */
    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);

        String param = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();

        // Obtained before the action check, so an unmatched action still sends a message whose
        // what keeps its initial value, and no case in handleBaseMessage matches it.
        Message mMsg_getTask = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        if (ActionCode.HM_ACTION_HXToken.getCode().equals(action)) {
            // 获取云信token
            final HxApi mHxApi = new HxApi(context);

            // A response counts as success only when it is non-null and its status equals the
            // Success code; otherwise the fail id is sent with the server message, or null when
            // there is no response.
            ResponseVO<CBaseUserBean> responseVO2 = mHxApi.requestHxToken(param);
            // 请求成功
            if (responseVO2 != null && responseVO2.getStatus() == ResultCode.Success.getCode()) {
                // 刷新界面
                mMsg_getTask.what = MSG_ID_Show_Success_HXToken;
                mMsg_getTask.obj = responseVO2;
            } else {
                // 刷新界面
                mMsg_getTask.what = MSG_ID_Show_Fail_HXToken;
                bundle.putString("msg", responseVO2 != null ? responseVO2.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_HXContacts.getCode().equals(action)) {
            // 获取云信联系人列表
            final HxApi mHxApi = new HxApi(context);

            ResponseVO<HXContactsVO> responseVO2 = mHxApi.requestHxFriends(param);
            // 请求成功
            if (responseVO2 != null && responseVO2.getStatus() == ResultCode.Success.getCode()) {
                // 刷新界面
                mMsg_getTask.what = MSG_ID_Show_Success_HXContacts;
                // With no data the message goes out with a null obj, and setHXContacts then stores
                // an empty contact list.
                if (responseVO2.getData() != null) {
                    mMsg_getTask.obj = responseVO2.getData();
                }
            } else {
                // 刷新界面
                mMsg_getTask.what = MSG_ID_Show_Fail_HXContacts;
                bundle.putString("msg", responseVO2 != null ? responseVO2.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_QuickYY_cancle.getCode().equals(action)) {
            // 极速预约取消请求
            final YyApi mYyApi = new YyApi(context);

            // The cancel broadcast is answered by calling quickBook on the broadcast text; both
            // outcomes end in a toast, using a network-failure string when there is no response.
            ResponseVO<QuickYyBean> responseVO2 = mYyApi.quickBook(param);
            // 请求成功
            if (responseVO2 != null && responseVO2.getStatus() == ResultCode.Success.getCode()) {
                // 刷新界面
                mMsg_getTask.what = MSG_ID_Show_Success_QuickYY_cancle;
                mMsg_getTask.obj = responseVO2;
                bundle.putString("msg", responseVO2.getMsg());
            } else {
                // 刷新界面
                mMsg_getTask.what = MSG_ID_Show_Fail_QuickYY_cancle;
                bundle.putString("msg", responseVO2 != null ? responseVO2.getMsg() : getString(R.string.hm_no_data_NetworkCool));
            }
        }

        mMsg_getTask.setData(bundle);
        mBaseHandler.sendMessage(mMsg_getTask);
    }

    /**
     * Handles every message sent to the base handler; any progress dialog is dismissed first,
     * whatever the id.
     */
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        dismissProgressDialog();

        switch (msg.what) {
            case MSG_ID_Show_Fail_QuickYY_cancle:
                // 显示错误信息
                mToast.show(msg.getData().getString("msg"));
                break;
            case MSG_ID_Show_Success_QuickYY_cancle:
                // 显示提示信息
                mToast.show(msg.getData().getString("msg"));
                break;
            // Success ids hand the response to the setters; the two chat fail ids have no case and
            // are ignored here.
            case MSG_ID_Show_Success_HXToken:
                // 处理云信登录数据
                setHXToken((ResponseVO<CBaseUserBean>) msg.obj);
                break;
            case MSG_ID_Show_Success_HXContacts:
                // 处理云信联系人列表
                setHXContacts((HXContactsVO) msg.obj);
                break;
            // Step one of the publish flow: the buy or sell code from showDialog_pubserver1 is
            // stored, and the second dialog opens only if there are service contents to pick from.
            case MSG_ID_Pubserver1_Type:

                String code = msg.getData().getString(IntentKey.PubServer1_Code.getKey());
                // 保存选择部分编码
                PreferenceUtils.put(mContext, "server_pub_fee_payer", code);

                // 获取服务内容列表
                List<ServerTypeContentBO> contents = UserInfoFormatter.getServeContents(mContext);
                // A null or empty content list ends the flow silently once the code has been
                // saved.
                if (contents == null || contents.isEmpty()) {
                } else {
                    showDialog_pubserver2(mContext, mBaseHandler, code);
                }

                break;
            // Step two: the position of the chosen content in the getServeContents list is stored,
            // and then the publish screen opens.
            case MSG_ID_Pubserver2_Type:

                int index = msg.getData().getInt(IntentKey.PubServer2_Code.getKey());
                // 保存选择类型标识
                PreferenceUtils.put(mContext, "server_pub_type1", index);

                CStartActivity(mContext, MyServerPublishNew2Activity.class);

                break;
            default:
                break;
        }
    }

    /**
     * Builds one map keyed by chat user id, admins first and then normal contacts, and replaces
     * both the in-memory contact list and the stored one with it. Because contacts are added
     * second, an id that appears in both lists ends up as a Normal user. A null response still
     * stores an empty map.
     */
    private void setHXContacts(HXContactsVO responseVO2) {
        Map<String, User> users = new HashMap<String, User>();

        if (responseVO2 != null) {
            // 管理员
            if (responseVO2.getAdmins() != null && !responseVO2.getAdmins().isEmpty()) {
                for (CBaseUserBean user : responseVO2.getAdmins()) {
                    User onuser = new User();
                    onuser.setUsername(user.getHXUserId());
                    onuser.setNick(user.getNickname());
                    onuser.setAvatar(user.getIcon());
                    // Admins get the Admin type and, unlike normal contacts, are not passed
                    // through setUserHeader.
                    onuser.setType(UserType.Admin.getValue());
                    onuser.setBlack(user.isShield());
                    onuser.setUid(String.valueOf(user.getUid()));
                    users.put(user.getHXUserId(), onuser);
                }
            }

            // 普通用户
            if (responseVO2.getContacts() != null && !responseVO2.getContacts().isEmpty()) {
                for (CBaseUserBean user : responseVO2.getContacts()) {
                    User onuser = new User();
                    onuser.setUsername(user.getHXUserId());
                    onuser.setNick(user.getNickname());
                    onuser.setAvatar(user.getIcon());
                    onuser.setType(UserType.Normal.getValue());
                    onuser.setBlack(user.isShield());
                    onuser.setUid(String.valueOf(user.getUid()));
                    // Only normal contacts pass through setUserHeader before they are put in the
                    // map.
                    AppUtils.setUserHeader(user.getHXUserId(), onuser);
                    users.put(user.getHXUserId(), onuser);
                }
            }
        }

        // 存入内存
        CApplication.getInstance().setContactList(users);
        // 存入db
        UserDao dao = new UserDao(MainFragmentActivity.this);
        // The DB receives the values of the same map, so memory and storage end up holding the
        // same users.
        List<User> userList = new ArrayList<User>(users.values());
        dao.saveContactList(userList);
    }

    /**
     * Stores the chat account for the current environment and then always calls getHXLogin, even
     * when the response has no data; in that case login runs with whatever credentials are already
     * in preferences.
     */
    private void setHXToken(ResponseVO<CBaseUserBean> data) {
        // Any httpType other than Test takes the chat id and password from the server response.
        if (!ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {// 生产环境
            if (data != null && data.getData() != null) {
                // The refresh time is stored truncated to the hour, because only the date and hour
                // are formatted and :00:00 is appended; a call at 14:37 stores that date followed
                // by 14:00:00.
                if (null != data.getData().getHXUserId()) {
                    // 最近更新云信令牌时间
                    PreferenceUtils.put(mContext, "user_use_HX_token_time", DateUtils2.format("yyyy-MM-dd HH") + ":00:00");
                    PreferenceUtils.put(mContext, "user_use_HX_uid", data.getData().getHXUserId());
                }
                // The password is checked on its own, so a response with an id but no password
                // keeps the previously stored password.
                if (null != data.getData().getHXUserPwd()) {
                    PreferenceUtils.put(mContext, "user_use_HX_pwd", data.getData().getHXUserPwd());
                }
            }
        } else if (data != null && data.getData() != null) {// 测试环境
            // 测试环境用本地uid作为云信账号
            String uid = String.valueOf(PreferenceUtils.get(mContext, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue())));
            // In the Test environment the local uid becomes the chat id, with a fixed password.
            // This happens only for a logged-in user, meaning the stored uid differs from the
            // default value.
            if (!uid.equals(String.valueOf(DefaultValues.Default.getValue()))) {
                PreferenceUtils.put(mContext, "user_use_HX_token_time", DateUtils2.format("yyyy-MM-dd HH") + ":00:00");
                PreferenceUtils.put(mContext, "user_use_HX_uid", uid);
                PreferenceUtils.put(mContext, "user_use_HX_pwd", "YOUR_HX_TEST_PASSWORD");
            }
        }

        getHXLogin();
    }

    /**
     * Sends the contact request only for a logged-in user: a missing uid, or one equal to the
     * default value, returns without a request. The request text is the contacts action code that
     * handleCBroadcast matches for contact results.
     */
    final void getHXContacts() {
        String reqText = ActionCode.HM_ACTION_HXContacts.getCode();

        // 检查是否已经登录
        Long Default_uid = (Long.valueOf(DefaultValues.Default.getValue()));
        Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", Default_uid);
        if (uid != null) {
            if (uid == DefaultValues.Default.getValue()) {
                return;
            }
        } else {
            return;
        }
        HXContactsClient mHXContactsClient = new HXContactsClient(mContext);
        mHXContactsClient.getHXContacts(reqText);
    }

    /**
     * Uses the same login check as getHXContacts, then requests a token tagged with the token
     * action; setHXToken applies the result and then logs in.
     */
    private void getHXToken() {
        String reqText = ActionCode.HM_ACTION_HXToken.getCode();

        // 检查是否已经登录
        Long Default_uid = (Long.valueOf(DefaultValues.Default.getValue()));
        Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", Default_uid);
        if (uid != null) {
            if (uid == DefaultValues.Default.getValue()) {
                return;
            }
        } else {
            return;
        }
        HXContactsClient mHXContactsClient = new HXContactsClient(mContext);
        mHXContactsClient.getHXToken(reqText);
    }

    /**
     * Order matters: the pager must be found before initTextView, whose tab listeners wrap it, and
     * initTextView must run before initViewPager, which passes the tab arrays and the badge to the
     * page listener.
     */
    private void initView() {
        initTitleNavBar();
        setTitleGone();
        layoutInflater = LayoutInflater.from(mContext);
        switcher = (ImageView) findViewById(R.id.switcher);
        switcher.setVisibility(View.GONE);
        mPager = (YyViewPager) findViewById(R.id.yy_viewpager);
        mPager.setScanScroll(false);

        Intent intent = getIntent();
        // -1 when no page id was passed; only the notification-chat code changes what happens at
        // startup.
        pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), -1);

        if (intent != null && intent.hasExtra(IntentKey.HXUserId.getKey())) {
            HXUserId = intent.getStringExtra(IntentKey.HXUserId.getKey());
        }

        if (intent != null && intent.hasExtra(IntentKey.HXUserType.getKey())) {
            HXUserType = intent.getStringExtra(IntentKey.HXUserType.getKey());
        }

        if (intent != null && intent.hasExtra(IntentKey.myUid.getKey())) {
            TxUid = intent.getStringExtra(IntentKey.myUid.getKey());
        }

        initTextView(); // 初始化底部4个标签的布局、图标和文字
        initViewPager();
        initRegisterThisReceiver();

        // The update check runs last, after the chat token request or login has started.
        initHX();

    }

    /**
     * 初始化头标
     */
    private void initTextView() {

        tab_home_layout_f = (RelativeLayout) findViewById(R.id.tab_home_layout_f);
        tab_imsg_layout_f = (RelativeLayout) findViewById(R.id.tab_imsg_layout_f);
        tab_yy_layout_f = (RelativeLayout) findViewById(R.id.tab_yy_layout_f);
        tab_myself_layout_f = (RelativeLayout) findViewById(R.id.tab_myself_layout_f);

        // Each tab switches the pager to a fixed index 0 to 3, matching the order in which
        // initViewPager adds the fragments.
        tab_home_layout_f.setOnClickListener(new PageSwitchClickListener(mPager, 0));
        tab_imsg_layout_f.setOnClickListener(new PageSwitchClickListener(mPager, 1));
        tab_yy_layout_f.setOnClickListener(new PageSwitchClickListener(mPager, 2));
        tab_myself_layout_f.setOnClickListener(new PageSwitchClickListener(mPager, 3));

        // 初始化头标

        tab_home_layout_f.setBackgroundResource(R.color.hm_tab_layout_color_focus);

        // The three arrays hold the layout, icon and text of each tab in page order, and
        // initViewPager passes them to MainTabPageListener.
        cursors_layout[0] = tab_home_layout_f;
        cursors_layout[1] = tab_imsg_layout_f;
        cursors_layout[2] = tab_yy_layout_f;
        cursors_layout[3] = tab_myself_layout_f;

        tab_home_iv = (ImageView) findViewById(R.id.tab_home_iv);
        tab_imsg_iv = (ImageView) findViewById(R.id.tab_imsg_iv);
        tab_yy_iv = (ImageView) findViewById(R.id.tab_yy_iv);
        tab_myself_iv = (ImageView) findViewById(R.id.tab_myself_iv);

        // Home starts in the focused style and the other tabs in the normal style, matching page 0
        // as the first page.
        tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_focus);
        tab_imsg_iv.setBackgroundResource(R.drawable.hm_tab_imsg_normal);
        tab_yy_iv.setBackgroundResource(R.drawable.hm_tab_yy_normal);
        tab_myself_iv.setBackgroundResource(R.drawable.hm_tab_myself_normal);

        cursors[0] = tab_home_iv;
        cursors[1] = tab_imsg_iv;
        cursors[2] = tab_yy_iv;
        cursors[3] = tab_myself_iv;

        // 初始化底部文字

        tab_home_tv = (TextView) findViewById(R.id.tab_home_tv);
        tab_imsg_tv = (TextView) findViewById(R.id.tab_imsg_tv);
        tab_yy_tv = (TextView) findViewById(R.id.tab_yy_tv);
        tab_myself_tv = (TextView) findViewById(R.id.tab_myself_tv);

        tab_home_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color_focus));
        tab_imsg_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
        tab_yy_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));
        tab_myself_tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_text_color));

        cursors_tv[0] = tab_home_tv;
        cursors_tv[1] = tab_imsg_tv;
        cursors_tv[2] = tab_yy_tv;
        cursors_tv[3] = tab_myself_tv;

        tab_imsg_red = (TextView) findViewById(R.id.tab_imsg_red);

        // 初始化发布服务菜单

        tab_publish_layout_f = (RelativeLayout) findViewById(R.id.tab_publish_layout_f);
        // Publish clicks and badge clicks both go to this activity's onClick.
        tab_publish_layout_f.setOnClickListener(this);

        // 未读消息红点
        home_msg_red = (FrameLayout) findViewById(R.id.home_msg_red);
        home_msg_red.setOnClickListener(this);
        home_msg_red_tv = (TextView) findViewById(R.id.home_msg_red_tv);

        // Restores the last stored tab position before the badge is first drawn.
        indicator = (Integer) PreferenceUtils.get(mContext, "user_curIndicator", 0);

        // The count text starts hidden while its container stays visible; updateUnreadLabel sets
        // both later.
        home_msg_red_tv.setVisibility(View.INVISIBLE);
        home_msg_red.setVisibility(View.VISIBLE);
    }

    /**
     * 为Viewpager 绑定Fragment 控制tab 和Viewpager 的状态
     */
    private void initViewPager() {

        // The order here fixes the page indexes: 0 home, 1 YY, 2 store, 3 my; onActivityResult
        // relies on index 3.
        fragmentsList = new ArrayList<Fragment>();

        Fragment YcHomeFragment = new YcHomeFragment();
        Fragment YcYYFragment = new YcYYFragment();
        Fragment YcStoreFragment = new YcStoreFragment();
        Fragment YcMyFragment = new YcMyFragment();

        fragmentsList.add(YcHomeFragment);
        fragmentsList.add(YcYYFragment);
        fragmentsList.add(YcStoreFragment);
        fragmentsList.add(YcMyFragment);

        // 向ViewPager 设置数据
        FragmentTabAdapter mAdapter = new FragmentTabAdapter(mFragMgr, fragmentsList);

        mPager.setAdapter(mAdapter);

        // Needs the arrays filled by initTextView, which initView runs first.
        MainTabPageListener myOnPageChangeListener = new MainTabPageListener(this, this, cursors_layout, cursors, cursors_tv);
        // 设置ViewPager 页卡切换Listener, 并启用
        myOnPageChangeListener.enableIndicator();
        myOnPageChangeListener.setHome_msg_red(home_msg_red);
        mPager.setOnPageChangeListener(myOnPageChangeListener);

        // A launch from a chat notification opens a chat screen on top instead of moving the
        // pager; any other launch shows page 0.
        if (pageid == PageCode.NotifChatActivity.getCode()) {

            Intent intent;
            // Admin senders are routed by account: the leave-message admin opens the admin chat,
            // the visitor admin opens the visitor list with the Visit interaction, and anyone else
            // opens the normal chat. All three screens receive the chat user id.
            if (UserType.Admin.getValue().equals(HXUserType) && AdminAccount.Admin_Leave_Message.getValue().equals(TxUid)) {
                intent = new Intent(MainFragmentActivity.this, ChatAdminActivity.class);
            } else if (UserType.Admin.getValue().equals(HXUserType) && AdminAccount.Admin_Visitor.getValue().equals(TxUid)) {
                intent = new Intent(MainFragmentActivity.this, HmZanUserActivity.class);
                intent.putExtra(IntentKey.isZan.getKey(), InteractionType.Visit.getValue());
            } else {
                intent = new Intent(MainFragmentActivity.this, ChatActivity.class);
            }

            intent.putExtra(IntentKey.HXUserId.getKey(), HXUserId);
            mContext.startActivity(intent);
        } else {
            mPager.setCurrentItem(0);
        }

        // 设置 ViewPager 的最大缓存页面数为4
        mPager.setOffscreenPageLimit(4);

        // Chat setup starts here. When the token needs refreshing it is requested first, and login
        // follows in setHXToken; otherwise login uses the stored credentials directly.
        if (AppUtils.needRefreshHXToken(mContext)) {
            getHXToken();
        } else {
            getHXLogin();
        }
    }

    /**
     * Filled by initTextView in page order, one slot per tab; the size of 4 matches the number of
     * fragments.
     */
    private RelativeLayout[] cursors_layout = new RelativeLayout[4];
    private ImageView[] cursors = new ImageView[4];
    private TextView[] cursors_tv = new TextView[4];

    /**
     * 极速预约引导页
     */
    private void setOneYyGuide() {
        // The guide shows only while the first-guide flag is still true. Tapping it hides the
        // guide and clears the flag so it never shows again, then opens quick booking for a
        // logged-in user, or the start screen with a toast otherwise.
        if ((Boolean) PrefsUtil.get(mContext, "is_first_guide_140", true)) {
            switcher.setVisibility(View.VISIBLE);
            switcher.setImageResource(R.drawable.hm_guide_oneyy);
            switcher.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    switcher.setVisibility(View.GONE);
                    PrefsUtil.put(mContext, "is_first_guide_140", false);
                    if (AppUtils.isLoggedIn(mContext)) {
                        CStartActivity(mContext, QuickYYActivity.class);
                    } else {
                        mToast.show(getString(R.string.hm_login_userid_isnodata));
                        AppUtils.gotoStartActivity(mContext);
                    }
                }
            });
        }
    }

    /**
     * 发布服务对话框
     *
     * @param activity
     */
    public void showDialog_pubserver1(final Activity activity, final Handler handler) {
        // Step one of the publish flow: buy or sell posts MSG_ID_Pubserver1_Type with the matching
        // RewardType key to the given handler, and cancel just closes the dialog.
        final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
        View view = View.inflate(activity, R.layout.hm_dialog_pub_server1, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window is drawn at 80% opacity, and the screen behind it is dimmed by 0.85.
        lp.alpha = 0.8f;
        lp.dimAmount = 0.85f;
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

                dialog.dismiss();
                dialog.cancel();
            }
        });
        LinearLayout buy_layout = (LinearLayout) view.findViewById(R.id.buy_layout);
        LinearLayout sell_layout = (LinearLayout) view.findViewById(R.id.sell_layout);
        LinearLayout cancel_layout = (LinearLayout) view.findViewById(R.id.cancel_layout);

        buy_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();

                // A fresh Message goes to the caller's handler, so handleBaseMessage continues the
                // flow only when this activity's handler was passed in.
                Message msg = new Message();
                msg.what = MSG_ID_Pubserver1_Type;
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.PubServer1_Code.getKey(), RewardType.Buy.getKey());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

        sell_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();

                Message msg = new Message();
                msg.what = MSG_ID_Pubserver1_Type;
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.PubServer1_Code.getKey(), RewardType.Sell.getKey());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

        cancel_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();

            }
        });
    }

    /**
     * 发布服务对话框
     *
     * @param activity
     */
    public void showDialog_pubserver2(final Activity activity, final Handler handler, String code) {
        // Step two: lists each service content as an equally weighted item in one row and posts
        // the position of the tapped item. The code argument only changes the hint text, and only
        // for the sell key.
        final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
        View view = View.inflate(activity, R.layout.hm_dialog_pub_server2, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.8f;
        lp.dimAmount = 0.85f;
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

                dialog.dismiss();
                dialog.cancel();
            }
        });
        LinearLayout type1_gv = (LinearLayout) view.findViewById(R.id.type1_gv);
        LinearLayout cancel_layout = (LinearLayout) view.findViewById(R.id.cancel_layout);
        TextView type1_tv = (TextView) view.findViewById(R.id.type1_tv);

        // 出售时更换提示文字
        if (code != null) {
            // A null code or the buy code keeps the layout's default hint.
            if (code.equals(RewardType.Sell.getKey())) {
                type1_tv.setText(getString(R.string.hm_sell_hint));
            }
        }

        // 显示选择项目
        List<ServerTypeContentBO> contents = UserInfoFormatter.getServeContents(activity);

        // With no contents the row keeps what the layout defines, and only cancel does anything.
        if (contents != null && !contents.isEmpty()) {
            // Old items are removed before the row is refilled, so it holds exactly one item per
            // content.
            type1_gv.removeAllViews();
            for (int i = 0; i < contents.size(); i++) {
                // 构造单个选择项
                LinearLayout grideItem = (LinearLayout) layoutInflater.inflate(R.layout.hm_item_serverpub_type1, null);
                // The tag records the item's index, and the click listener carries its own copy of
                // the same index.
                grideItem.setTag(Integer.valueOf(i));
                // 设置项内控件的大小比例
                grideItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

                ImageView tv_icon = (ImageView) grideItem.findViewById(R.id.icon);
                TextView tv_name = (TextView) grideItem.findViewById(R.id.name);

                // 设置图标
                ImageLoader.getInstance().displayImage(contents.get(i).getIcon(), tv_icon, AppUtils.getDefaultImageOptions());
                tv_name.setText(contents.get(i).getDescript());

                // Each item gets its own listener holding index i, which is the value step two
                // stores.
                grideItem.setOnClickListener(new myClick(dialog, handler, i));
                // 增加单个选择项
                type1_gv.addView(grideItem);
            }
        }

        cancel_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();

            }
        });
    }

    /**
     * Click handler for one item of the second dialog: it closes the dialog and posts
     * MSG_ID_Pubserver2_Type with the item index to the given handler.
     */
    class myClick implements OnClickListener {

        private Dialog signature_setting_dialog;
        private Handler mHandler;

        private int itemIndex;

        public myClick(Dialog signature_setting_dialog, Handler handler, int index) {

            this.signature_setting_dialog = signature_setting_dialog;
            this.mHandler = handler;
            this.itemIndex = index;
        }

        @Override
        public void onClick(View v) {

            signature_setting_dialog.dismiss();
            signature_setting_dialog.cancel();

            // 标记发布服务内容
            Message msg = new Message();
            msg.what = MSG_ID_Pubserver2_Type;
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKey.PubServer2_Code.getKey(), itemIndex);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Fast repeat taps are dropped by the double-click check before any branch runs.
     */
    @Override
    public void onClick(View v) {

        if (AppUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.tab_publish_layout_f:

                // Publishing needs a logged-in user and a network. Each failure shows a toast and
                // stops, and the logged-out case also opens the start screen.
                if (!AppUtils.isLoggedIn(mContext)) {
                    // 未登录状态，跳转登录
                    mToast.show(getString(R.string.hm_login_userid_isnodata));
                    AppUtils.gotoStartActivity(mContext);
                    return;
                } else {
                    if (!AppUtils.isNetworkAvailable(mContext)) {
                        // 网络不可用
                        mToast.show(getString(R.string.hm_no_data_NetworkCool));
                        return;
                    }
                }


                // 显示服务分类对话框
                YueTaDialogManager.getInstance().init(this);
                // The publish button opens the service-type dialog through YueTaDialogManager, not
                // through showDialog_pubserver1, calling init each time first.
                YueTaDialogManager.getInstance().restartTypeDialog();
                break;
            case R.id.home_msg_red:
                // 跳转到消息栏
                CStartActivity(this, ModChatAllHistoryActivity.class);

                break;
            default:
                break;
        }
    }

    /**
     * Handles work queued while the activity was in the background: a pending reservation cancel,
     * a request to show page 1, and the unread badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);// 页面启动调用
        // reserveId is static so other screens can queue a cancel; it is cleared after one request
        // so later resumes do not repeat it.
        if (StringUtils.isNotEmpty(reserveId)) {
            getQuickYY_cancle(reserveId);
            reserveId = null;
        }

        // Any value other than -1 switches to page 1 once, and the marker then goes back to -1.
        int isBackImg = (Integer) PrefsUtil.get(mContext, "CKey_is_back_img", -1);
        if (isBackImg != -1) {
            if (mPager != null) {
                mPager.setCurrentItem(1);
            }
            PrefsUtil.put(mContext, "CKey_is_back_img", -1);
        }
        
        // After a conflict or removal the session has been logged out, so neither the unread count
        // nor the SDK resume is touched.
        if (!isConflict && !isCurrentAccountRemoved) {
            updateUnreadLabel();
            EMChatManager.getInstance().activityResumed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);// 页面关闭调用
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to end a recreated session.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 0 goes to the default handling; any other code goes only to the fragment at
        // index 3 and skips the super call.
        if (requestCode == 0) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        // 交给第4个页面处理
        if (fragmentsList != null && fragmentsList.size() > 3) {
            fragmentsList.get(3).onActivityResult(requestCode, resultCode, intent);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Order id of a quick booking to cancel on the next onResume; null or empty means nothing is
     * pending.
     */
    public static String reserveId;

    /**
     * Empty ids are ignored. Otherwise the cancel request is tagged with the cancel action, whose
     * result handleCBroadcast turns into a toast.
     */
    private void getQuickYY_cancle(String orderId) {
        if (!StringUtils.isNotEmpty(orderId)) {
            return;
        }
        AppUtils.logByLevel("yuyue", "i", "getReserveId==" + orderId);
        String reqText = ActionCode.HM_ACTION_QuickYY_cancle.getCode();
        RemoteYYService mRemoteYYService = new RemoteYYService(mContext);
        mRemoteYYService.requestQuickYYCancel(reqText, orderId);
    }

    private void setQuickYY_cancle(ResponseVO<QuickYyBean> data) {
        if (data != null && data.getData() != null) {
        }
    }

    /**
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can carry the same flags as the launch intent. Conflict wins when both are
        // set, and each dialog is skipped if it is already showing.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {

        // A positive count is always written to the text, but whether its container shows depends
        // on the stored tab position: visible for 0 and 1, gone otherwise. With a count of 3 and
        // position 2, the text reads 3 but the whole badge stays hidden.
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            indicator = (Integer) PreferenceUtils.get(mContext, "user_curIndicator", 0);
            if (home_msg_red_tv != null && (indicator == 0 || indicator == 1)) {
                home_msg_red_tv.setText(String.valueOf(count));
                home_msg_red_tv.setVisibility(View.VISIBLE);
                home_msg_red.setVisibility(View.VISIBLE);
            } else {
                home_msg_red_tv.setText(String.valueOf(count));
                home_msg_red_tv.setVisibility(View.VISIBLE);
                home_msg_red.setVisibility(View.GONE);
            }
        } else {
            // With nothing unread, the app's message notification and the SDK notifier are
            // cleared. The text is hidden while its container follows the same position rule.
            notificationManager.cancel(MessageCode.IMms.getValue());
            HXSDKHelper.getInstance().getNotifier().reset();// 清除掉sdk的通知

            indicator = (Integer) PreferenceUtils.get(mContext, "user_curIndicator", 0);
            if (home_msg_red_tv != null && (indicator == 0 || indicator == 1)) {
                home_msg_red_tv.setVisibility(View.INVISIBLE);
                home_msg_red.setVisibility(View.VISIBLE);
            } else {
                home_msg_red_tv.setVisibility(View.INVISIBLE);
                home_msg_red.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {

        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public void refreshUI() {

        // Posts through the activity stored in AppConfig, so callers on any thread can use it; it
        // relies on onCreate having set that reference.
        AppConfig.getInstance().mainActivity.runOnUiThread(new Runnable() {

            public void run() {

                // 刷新bottom bar消息未读数
                updateUnreadLabel();


            }
        });
    }

    private void initRegisterThisReceiver() {

        // A launch intent carrying a conflict or removed flag shows the matching dialog at once,
        // and conflict is checked first.
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }

        // 注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChat.getInstance().setAppInited();
    }
    
    /**
     * 连接监听listener
     * 
     */
    class MyConnectionListener implements EMConnectionListener {

        /**
         * Hides the chat history error banner on the UI thread, when that fragment is set.
         */
        @Override
        public void onConnected() {

            runOnUiThread(new Runnable() {

                public void run() {
                    if (chatHistoryFragment != null) {
                        chatHistoryFragment.errorItem.setVisibility(View.GONE);
                    }
                }

            });

        }

        @Override
        public void onDisconnected(final int error) {

            // The strings are read on the calling thread and captured, while the UI changes run
            // through runOnUiThread.
            final String st1 = getResources().getString(R.string.Less_than_chat_server_connection);
            final String st2 = getResources().getString(R.string.the_current_network);

            runOnUiThread(new Runnable() {

                public void run() {

                    // A removed account and a conflict each end the session through their dialogs.
                    // Any other error shows the banner, with the network text when the device has
                    // no network and the server text when it does.
                    if (error == EMError.USER_REMOVED) {
                        // 显示帐号已经被移除
                        showAccountRemovedDialog();
                    } else if (error == EMError.CONNECTION_CONFLICT) {
                        // 显示帐号在其他设备登陆dialog
                        showConflictDialog();
                    } else if (chatHistoryFragment != null) {
                        // 判断网络是否异常
                        chatHistoryFragment.errorItem.setVisibility(View.VISIBLE);

                        if (!AppUtils.isNetworkAvailable(mContext)) {
                            chatHistoryFragment.errorText.setText(st2);
                        } else {
                            chatHistoryFragment.errorText.setText(st1);
                        }
                    }
                }
            });
        }
    }

    // 帐号在其他设备登录时的提示
    final void showConflictDialog() {
        // The flag is set and the user logged out before the dialog is built, so the session ends
        // even if the activity is finishing or the dialog fails to show.
        isConflictDialogShow = true;
        CApplication.getInstance().logout(null);
        AppUtils.removeUseingAccount(mContext);
        String st = getString(R.string.Logoff_notification);
        if (!MainFragmentActivity.this.isFinishing()) {
            try {
                // A builder left over from an earlier call is reused.
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(mContext);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictBuilder = null;

                        startActivity(new Intent(MainFragmentActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                // Not cancelable: the only way out is OK, which opens login and finishes this
                // activity.
                conflictBuilder.setCancelable(false);
                conflictDialog = conflictBuilder.create();
                conflictDialog.show();
                // isConflict is set only after show succeeds; if an exception is thrown it stays
                // false and the exception is swallowed.
                isConflict = true;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only on a second press within 2000 ms. A first press at 10000 ms with
        // firstTime 0 gives 10000 > 2000, so it shows the prompt, stores 10000 and consumes the
        // key; a press at 11500 then gives 1500, so the app exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                mToast.show(getString(R.string.hm_exit_confim2));
                firstTime = secondTime;// 更新firstTime
                return true;
            } else {// 两次按键小于2秒时，退出应用
                // Before exiting, the first-open cache key is removed; returning false leaves the
                // key event unconsumed.
                SysCodeCache.remove(mContext, "CKey_IsFirstOpen");
                AppConfig.getInstance().exit(mContext);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据消息类型发送相应的刷新广播
     */
    public void isSendBC_changeContent(String content_type, String order_status) {

        // Both arguments must be non-empty, or nothing is sent.
        if (!StringUtils.isNotEmpty(content_type) || !StringUtils.isNotEmpty(order_status)) {
            return;
        }
        Hashtable<String, String> params_s = null;

        // For service orders, Bespeak and Confirm_yw trigger one list-change action, and any other
        // status triggers the other.
        if (MessageCategory.ServeOrder.getValue().equals(content_type)) {
            if (NotifyTemplate.Bespeak.getName().equals(order_status) || NotifyTemplate.Confirm_yw.getName().equals(order_status)) {
                AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Yy_Yme_Status_Select_Change.getCode(), "");
            } else {
                // 通知列表更新状态
                AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Yy_MeY_Status_Select_Change.getCode(), "");
            }
        } else if (MessageCategory.Serve.getValue().equals(content_type)) {
            AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Server_pub_Success.getCode(), "");

        } else if (MessageCategory.Recharge.getValue().equals(content_type)) {
            // 刷新余额
            AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_MyKit_Finish.getCode(), "");

        } else if (JumpPage.Serve_Order.getKey().equals(content_type) || JumpPage.Serve_Order_Pay.getKey().equals(content_type)) {
            // For the order jump pages the second argument is an order number. If no main activity
            // or pager exists yet, the splash screen is started first, and the broadcast is still
            // sent right after.
            if (AppConfig.getInstance().mainActivity == null || AppConfig.getInstance().mainActivity.mPager == null) {
                Intent splashIntent = new Intent(mContext, SplashActivity.class);
                mContext.startActivity(splashIntent);
            }

            if (params_s == null) {
                params_s = new Hashtable<String, String>();
            }
            // The order number goes under the orderNo parameter through sendBroadcastWithParams,
            // not through the sendLocalBroadcast calls used above.
            params_s.put(ParamKey.orderNo.getValue(), order_status);
            AppUtils.sendBroadcastWithParams(mContext, ActionCode.HM_ACTION_YYNew_Status_Select_Change.getCode(), "", params_s);
        }
    }

    /**
     * Logs in to the chat server with the credentials stored by setHXToken, or with empty strings
     * if none were stored. The user name is set on the application before login, and both name and
     * password are set again only on success.
     */
    private void getHXLogin() {

        currentUsername = (String) PreferenceUtils.get(mContext, "user_use_HX_uid", "");
        currentPassword = (String) PreferenceUtils.get(mContext, "user_use_HX_pwd", "");

        CApplication.getInstance().setUserName(currentUsername);
        // 初始化数据
        initHXDao();

        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 登陆成功，保存用户名密码
                CApplication.getInstance().setUserName(currentUsername);
                CApplication.getInstance().setPassword(currentPassword);

                // After login, groups and conversations are loaded, contacts requested and the
                // nick updated. Any exception here logs the user out again on the UI thread and
                // shows a failure toast.
                try {
                    // ** 第一次登录或者之前logout后，加载所有本地群和会话list到内存
                    // ** manually load all local groups and conversations in case
                    // we are auto login
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // 处理好友和群组
                    getHXContacts();
                    // 更新用户名
                    EMChatManager mChatManager = EMChatManager.getInstance();
                    mChatManager.updateCurrentUserNick(CApplication.cachedName.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    // 处理好友和群组失败
                    runOnUiThread(new Runnable() {
                        public void run() {
                            CApplication.getInstance().logout(null);
                            String msg = getString(R.string.login_failure_failed);
                            mToast.show(msg);
                        }
                    });
                    return;
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            // A login error only dismisses the progress dialog and shows a toast; nothing is
            // retried.
            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                        mToast.show(getString(R.string.Login_failed));
                    }
                });
            }
        });
    }

    /**
     * Both DAOs are constructed against this activity and not kept, so only their construction
     * runs.
     */
    private void initHXDao() {

        new InviteMessgeDao(MainFragmentActivity.this);
        new UserDao(MainFragmentActivity.this);
    }

    /**
     * show the dialog when user removed from server
     */
    final void showAccountRemovedDialog() {
        // Follows the same sequence as showConflictDialog: flag and logout first, then a
        // non-cancelable dialog whose OK opens login and finishes this activity, with
        // isCurrentAccountRemoved set only once the dialog has been shown.
        isAccountRemovedDialogShow = true;
        CApplication.getInstance().logout(null);
        AppUtils.removeUseingAccount(mContext);
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!isFinishing()) {
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(mContext);
                accountRemovedBuilder.setTitle(st5);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        accountRemovedBuilder = null;
                        startActivity(new Intent(MainFragmentActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedDialog = accountRemovedBuilder.create();
                accountRemovedDialog.show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
            }

        }

    }

}
