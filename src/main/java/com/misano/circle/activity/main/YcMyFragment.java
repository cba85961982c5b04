/*
 * Shows the signed-in user's own profile page: nickname, avatar with its audit label, sex, VIP
 * badge and expiry, and balance. It also shows rows for editing info, binding WeChat, opening the
 * user's shop, photos, sharing and settings. Requests go out through MyServerApi and
 * MyInfoService, while replies and local events arrive as broadcasts whose action codes are
 * registered in onActivityCreated; handleCBroadcast turns each one into a Message for
 * mBaseHandler, and handleBaseMessage then updates the views. Changing the avatar is a chain: pick
 * dialog, gallery crop, crop-finish broadcast, multipart upload, parsing of the upload reply, then
 * a save-icon request. Several values are shared through PreferenceUtils keys, such as the stored
 * uid, nickname, icon and completion flags.
 */
package com.misano.circle.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.myself.MyInfoActivity;
import com.zenvetro.hm.activity.myself.MyPhotoActivity;
import com.zenvetro.hm.activity.myself.MySettingActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SingleAvatarApi;
import com.misano.circle.V500.MyInfoService;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.PageId;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.ShareHelper;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

import java.io.File;

public class YcMyFragment extends CBaseFragment implements View.OnClickListener {

    /**
     * Message codes for mBaseHandler: handleCBroadcast and uploadMethod set them as msg.what, and
     * handleBaseMessage switches on them, so each must stay distinct. None of them is 0, the value
     * msg.what keeps when handleCBroadcast sets no code.
     */
    private final char MSG_ID_Show_Success = 200;
    private final char MSG_ID_Show_Fail = 201;
    private final char MSG_ID_Show_Success_getBalance = 400;
    private final char MSG_ID_Show_Fail_getBalance = 401;
    //修改自己的资料完成
    private final char MSG_ID_Show_Success_ModInfoFinish = 301;
    //修改自己的微信完成
    private final char MSG_ID_Show_Success_BindWxFinish = 302;
    //更新本地图片，上传到服务器
    private final char MSG_ID_Show_Success_FinishPhoto = 901;

    /////参数/////
    private View mParentView;
    /**
     * These view fields stay null until initView looks them up from mParentView in
     * onActivityCreated.
     */
    public ImageView icon;
    public TextView icon_tv;
    public TextView nickname;
    public ImageView sex;
    public ImageView vip;
    public TextView vipTime;
    private TextView balance;
    SwipeRefreshLayout swipeRefreshLayout;

    private View info_layout;
    private TextView info_td;
    private View myshop_layout;
    //绑定微信
    private View wx_layout;
    private TextView wx_td;
    private View wx_line;
    private View pub_photo_layout;
    private View pub_share_layout;

    private View pub_setting_layout;

    ///广播///
    //修改自己的资料完成
    private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
    //绑定微信完成
    private CBroadcastReceiver thisBroadcastReceiver_BindWxFinish = new CBroadcastReceiver(this);
    //获取自己的资料
    private CBroadcastReceiver thisBroadcastReceiver_info = new CBroadcastReceiver(this);
    //获取自己的余额
    private CBroadcastReceiver thisBroadcastReceiver_balance = new CBroadcastReceiver(this);
    //上传图片返回
    private CBroadcastReceiver thisBroadcastReceiver_pic = new CBroadcastReceiver(this);
    /**
     * Checked in setUserVisibleHint before getMyInfo; while it is false, the profile is requested
     * each time the page becomes visible.
     */
    private boolean mHasLoadedOnce = false;

    public YcMyFragment() {
    }

    /////////////////  生命周期 begin   ///////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; mParentView is taken again in
        // onActivityCreated, where getView() returns this layout.
        View view = inflater.inflate(R.layout.yc_fragment_my, container, false);
        mParentView = this.getView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so TalkingData times this page from resume to
        // pause.
        TCAgent.onPageEnd(mContext, PageId.MyselfPage.getKey());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(mContext, PageId.MyselfPage.getKey());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receivers registered in onActivityCreated are released together with the view, so
        // their broadcasts stop reaching views that are being torn down.
        unregisterCBroadcast2(thisBroadcastReceiver);
        unregisterCBroadcast2(thisBroadcastReceiver_BindWxFinish);
        unregisterCBroadcast2(thisBroadcastReceiver_info);
        unregisterCBroadcast2(thisBroadcastReceiver_balance);
        unregisterCBroadcast2(thisBroadcastReceiver_pic);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParentView = this.getView();

        // Each receiver is registered for one action code, and all of them deliver to
        // handleCBroadcast, which dispatches on intent.getAction().
        initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_ModMyInfoFinish.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_BindWxFinish, ActionCode.HM_ACTION_BindWxFinish.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_info, ActionCode.HM_ACTION_MyInfo.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_balance, ActionCode.HM_ACTION_MyBalance.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode());

        // Looks up the views from the mParentView taken above, so it has to come after getView()
        // returns the inflated layout.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no view, the receivers were already released in onDestroyView, so nothing is
        // re-registered.
        if (getView() == null) return;
        // Unregistering before each registration keeps each receiver registered once for its
        // action code.
        unregisterCBroadcast2(thisBroadcastReceiver);
        initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_ModMyInfoFinish.getCode());
        unregisterCBroadcast2(thisBroadcastReceiver_BindWxFinish);
        initBroadcastReceiver2(thisBroadcastReceiver_BindWxFinish, ActionCode.HM_ACTION_BindWxFinish.getCode());
        unregisterCBroadcast2(thisBroadcastReceiver_info);
        initBroadcastReceiver2(thisBroadcastReceiver_info, ActionCode.HM_ACTION_MyInfo.getCode());
        unregisterCBroadcast2(thisBroadcastReceiver_balance);
        initBroadcastReceiver2(thisBroadcastReceiver_balance, ActionCode.HM_ACTION_MyBalance.getCode());
        unregisterCBroadcast2(thisBroadcastReceiver_pic);
        initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getMyInfo runs whenever the page becomes visible while mHasLoadedOnce is false, and
        // getBalance runs each time it becomes visible, so the balance is refreshed whenever the
        // tab is shown.
        if (isVisibleToUser && !mHasLoadedOnce) {
            //数据加载
            getMyInfo();
        }
        if (isVisibleToUser) {
            //数据加载
            getBalance();
        }
    }
    /////////////////  生命周期 end   ///////////////

    /////////////////  私有方法 begin   ///////////////
    //修改了自己的资料，更新页面数据
    private void changeInfoShow() {
        ///昵称///
        String nickname_str = (String) PreferenceUtils.get(mContext, "myself_mod_nickname", "");
        // These values come from preference keys written elsewhere, including myself_mod_icon set
        // by setList_newphoto; an empty string leaves the current nickname or avatar as shown.
        if (StringUtils.isNotEmpty(nickname_str)) {
            nickname.setText(nickname_str);
        }
        ///头像///
        String nickIcon = (String) PreferenceUtils.get(mContext, "myself_mod_icon", "");
        if (StringUtils.isNotEmpty(nickIcon)) {
            ImageLoader.getInstance().displayImage(nickIcon, icon, AppUtils.getRoundAvatarOptions(mContext));
        }

        ////是否完成来！////
        Boolean isFinishInfo_Ok = (Boolean) PreferenceUtils.get(mContext, "user_isFinishInfo", false);
        // user_isFinishInfo is written by setMyInfo from user.isComplete(); true clears the
        // incomplete-info hint, and false leaves whatever text is already there.
        if (isFinishInfo_Ok) {
            info_td.setText("");
        }
    }

    //获取余额
    final void getBalance() {
        // This is the action code thisBroadcastReceiver_balance listens for; handleCBroadcast
        // parses broadcasts carrying it with parseBalance.
        final String actionCode = ActionCode.HM_ACTION_MyBalance.getCode();
        Long defUid = DefaultValues.Default.getValue();
        Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", defUid);

        // A null uid, or one equal to the default value, means there is no signed-in user: a toast
        // is shown and no request is made.
        if (uid == null || uid == DefaultValues.Default.getValue()) {
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            return;
        }
        MyServerApi myApi = new MyServerApi(mContext);
        myApi.getBalance(actionCode);
    }

    //获取我的详情页信息
    final void getMyInfo() {
        // The action code matches thisBroadcastReceiver_info, whose broadcasts handleCBroadcast
        // parses with parseMyInfo.
        final String actionCode = ActionCode.HM_ACTION_MyInfo.getCode();
        Long defUid = DefaultValues.Default.getValue();
        Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", defUid);

        if (uid == null || uid == DefaultValues.Default.getValue()) {
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            // The spinner is stopped here because a pull-to-refresh calls this method and no reply
            // will follow; the null check covers calls from setUserVisibleHint before initView has
            // found the layout.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        MyServerApi myApi = new MyServerApi(mContext);
        myApi.requestMyInfo(actionCode, uid);
    }

    //添加一个头像
    private void getSaveIcon(String newIcon2) {
        final String actionCode = ActionCode.YC_ACTION_getSaveIcon.getCode();
        // The receiver for the save-icon action is registered on every call and before the uid
        // check, so it is in place even when no request follows.
        initBroadcastReceiver(actionCode);

        Long defUid = DefaultValues.Default.getValue();
        Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", defUid);

        if (uid == null || uid == DefaultValues.Default.getValue()) {
            mToast.show(getString(R.string.hm_login_userid_isnodata));
            return;
        }
        MyInfoService info = new MyInfoService(mContext);
        // The reply is handled in the YC_ACTION_getSaveIcon branch of handleCBroadcast, which only
        // toasts its message.
        info.saveIcon(actionCode, newIcon2);
    }
    /////////////////  私有方法   end  ///////////////

    /////////////////  基础方法 begin   ///////////////
    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        // The payload travels as a string extra under IntentKey.MSG; for the crop-finish action,
        // it holds the local file path of the cropped image.
        String actionMsg = intent.getStringExtra(IntentKey.MSG.getKey());
        String actionCode = intent.getAction();

        // The message is obtained up front and always sent at the end. For the save-icon and
        // crop-finish actions, no code is set, so msg.what stays 0 and the message reaches only
        // the default case of handleBaseMessage.
        Message msg = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        if (ActionCode.HM_ACTION_MyInfo.getCode().equals(actionCode)) {//获取自己详情的返回信息
            ResponseParser2 parser = new ResponseParser2(context);
            ResponseVO<UserVO> current = parser.parseMyInfo(actionMsg);

            // Success needs a parsed reply whose status equals ResultCode.Success. Otherwise the
            // fail code is sent with the server's message in the bundle, or with null when parsing
            // returned nothing.
            if (current != null && current.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_Show_Success;
                msg.obj = current;
            } else {
                msg.what = MSG_ID_Show_Fail;
                bundle.putString(IntentKey.MSG.getKey(), current != null ? current.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_MyBalance.getCode().equals(actionCode)) {//余额显示
            ResponseParser2 parser = new ResponseParser2(context);
            ResponseVO<ServerTypeContentBO> current = parser.parseBalance(actionMsg);

            if (current != null && current.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_Show_Success_getBalance;
                msg.obj = current;
            } else {
                msg.what = MSG_ID_Show_Fail_getBalance;
                bundle.putString(IntentKey.MSG.getKey(), current != null ? current.getMsg() : null);
            }

        } else if (ActionCode.HM_ACTION_ModMyInfoFinish.getCode().equals(actionCode)) {//修改信息完成
            msg.what = MSG_ID_Show_Success_ModInfoFinish;
        } else if (ActionCode.HM_ACTION_BindWxFinish.getCode().equals(actionCode)) {//绑定微信
            msg.what = MSG_ID_Show_Success_BindWxFinish;
        } else if (ActionCode.YC_ACTION_getSaveIcon.getCode().equals(actionCode)) {

            // The reply's message is toasted whether or not the save succeeded; a null parse shows
            // nothing.
            SingleAvatarApi singleAvatarApi = new SingleAvatarApi(context);
            ResponseVO<NoDataBean> vo = singleAvatarApi.updateAvatar(actionMsg);
            if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
                mToast.show(vo.getMsg());
            } else if (vo != null) {
                mToast.show(vo.getMsg());
            }

        } else if (ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode().equals(actionCode)) {
            // An empty path starts no upload.
            if (StringUtils.isNotEmpty(actionMsg)) {
                uploadMethod(actionMsg);
            }
        }

        msg.setData(bundle);
        mBaseHandler.sendMessage(msg);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // The progress dialog is dismissed for every message, whatever its code, before the switch
        // runs.
        dismissProgressDialog();

        switch (msg.what) {
            /////获取我的信息/////
            case MSG_ID_Show_Success:
                // Each info and balance case stops the spinner, so whichever reply comes first
                // ends a pull-to-refresh.
                setMyInfo((ResponseVO<UserVO>) msg.obj);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case MSG_ID_Show_Fail:
                String errorDate = msg.getData().getString(IntentKey.MSG.getKey());
                mToast.show(errorDate);
                // setMyInfo(null) only hides the audit label; nickname, avatar and the other
                // fields keep what they last showed.
                setMyInfo(null);
                swipeRefreshLayout.setRefreshing(false);
                break;

            /////获取余额/////
            case MSG_ID_Show_Success_getBalance:
                setBalance((ResponseVO<ServerTypeContentBO>) msg.obj);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case MSG_ID_Show_Fail_getBalance:
                // A failed balance request leaves the previous balance text unchanged.
                swipeRefreshLayout.setRefreshing(false);
                break;
            //////修改信息完成ok/////
            case MSG_ID_Show_Success_ModInfoFinish:
                changeInfoShow();
                break;
            //////绑定微信完成/////
            case MSG_ID_Show_Success_BindWxFinish:
                // This hides the row the same way setMyInfo does for a bound account, without
                // waiting for a fresh profile.
                wx_layout.setVisibility(View.GONE);
                wx_td.setText("");
                wx_line.setVisibility(View.GONE);
                break;
            //////更新本地图片，上传到服务器/////
            case MSG_ID_Show_Success_FinishPhoto:
                // This string is the upload reply JSON put in the bundle by uploadMethod, not a
                // file path.
                String path2 = msg.getData().getString(IntentKey.MSG.getKey());
                setList_newphoto(path2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void HandleRightNavBtn() {
        // The title bar's right button opens MyInfoActivity.
        CStartActivity(mContext, MyInfoActivity.class);
    }

    /////////////////  基础方法 end   ///////////////


    private void setSwipeLayout() {
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setColorSchemeResources(R.color.hm_swipe_color, R.color.hm_swipe_color,
                R.color.hm_swipe_color, R.color.hm_swipe_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A repeated pull within the double-click window only stops the spinner. Otherwise
                // the profile and the balance are requested together.
                if (AppUtils.isDoubleClick()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                getMyInfo();
                getBalance();
            }
        });
    }

    private void uploadMethod(String path) {
        // When AppConfig's httpType equals ServerEnv.Test, no upload is made. Instead, a fixed
        // success JSON with a picture URL is posted as if the server had replied, so the rest of
        // the avatar chain still runs.
        String testPathUrl = AppConfig.getInstance().httpType;
        if (ServerEnv.Test.getValue().equals(testPathUrl)) {
            dismissProgressDialog();
            //定义编辑的信息类型
            Message msg = mBaseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            msg.what = MSG_ID_Show_Success_FinishPhoto;
            //返回值
            String resutJson = "{\"status\":0,\"data\":{\"picUrl\":\"http://res.example/img/temp2/1/1.png\"} }";
            bundle.putString(IntentKey.MSG.getKey(), resutJson);
            msg.setData(bundle);
            mBaseHandler.sendMessage(msg);
        } else {
            //上传图片
            String url = ApiUrl.uploadPicture.getPath();
            RequestParams params = new RequestParams();
            // The cropped image goes as the multipart body part named "file".
            params.addBodyParameter("file", new File(path));
            HttpUtils hu = new HttpUtils();
            hu.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            // The dialog opened here is dismissed in onFailure, in onSuccess, or
                            // by any message handled in handleBaseMessage.
                            loadProgressDialog(getString(R.string.hm_photo_title));
                        }

                        @Override
                        public void onFailure(HttpException errep, String error) {
                            mToast.show("图片上传失败！");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Progress goes only to standard output; isUploading separates sending
                            // the body from receiving the reply.
                            if (isUploading) {
                                System.out.println("--upload: " + current + "/" + total);
                            } else {
                                System.out.println("--reply: " + current + "/" + total);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg) {
                            System.out.println("--success: " + arg.result);
                            dismissProgressDialog();

                            //定义编辑的信息类型
                            Message msg = mBaseHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            msg.what = MSG_ID_Show_Success_FinishPhoto;
                            //返回值
                            bundle.putString(IntentKey.MSG.getKey(), arg.result);
                            msg.setData(bundle);
                            mBaseHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * 更新上传的图片
     */
    private void setList_newphoto(String msg) {
        // A reply without a picture, or any exception during parsing or display, shows a failure
        // toast and leaves the avatar and the stored icon unchanged.
        try {
            ResponseVO<PhotoBO> resultObj = new ResponseVO<PhotoBO>();
            ValidCodeApi resultApi = new ValidCodeApi(mContext);
            // The empty ResponseVO created above is replaced at once by the parser's result.
            resultObj = resultApi.uploadPhotoResult(msg);

            // Success here needs parsed data with a non-empty pic; the reply's status field is not
            // checked.
            if (resultObj != null && resultObj.getData() != null && StringUtils.isNotEmpty(resultObj.getData().getPic())) {
                String newIcon = resultObj.getData().getPic();
                // The new URL is shown at once, stored under myself_mod_icon (which changeInfoShow
                // also reads), and then sent to the server through getSaveIcon.
                ImageLoader.getInstance().displayImage(newIcon, icon, AppUtils.getRoundAvatarOptions(mContext));

                //保存到本地
                PreferenceUtils.put(mContext, "myself_mod_icon", newIcon);

                //添加一个头像
                getSaveIcon(newIcon);
            } else {
                mToast.show("图片上传失败！");
            }
        } catch (Exception e) {
            mToast.show("图片上传失败！");
        }
    }

    private void initView() {
        //标题要显示
        initTitleNavBar(mParentView);
        // The title is set after initTitleNavBar has set up the bar from mParentView.
        mTitleTextView.setText(getString(R.string.hm_tab_myself_text));

        balance = (TextView) mParentView.findViewById(R.id.balance);

        nickname = (TextView) mParentView.findViewById(R.id.nickname);
        icon = (ImageView) mParentView.findViewById(R.id.icon);
        icon_tv = (TextView) mParentView.findViewById(R.id.icon_tv);
        sex = (ImageView) mParentView.findViewById(R.id.sex);
        vip = (ImageView) mParentView.findViewById(R.id.vip);
        vipTime = (TextView) mParentView.findViewById(R.id.vipTime);

        info_layout = mParentView.findViewById(R.id.info_layout);
        info_td = (TextView) mParentView.findViewById(R.id.info_td);

        myshop_layout = mParentView.findViewById(R.id.myshop_layout);

        wx_layout = mParentView.findViewById(R.id.wx_layout);
        wx_td = (TextView) mParentView.findViewById(R.id.wx_td);
        wx_line = mParentView.findViewById(R.id.wx_line);

        pub_photo_layout = mParentView.findViewById(R.id.pub_photo_layout);
        pub_share_layout = mParentView.findViewById(R.id.pub_share_layout);
        pub_setting_layout = mParentView.findViewById(R.id.pub_setting_layout);

        ////加点击事件////
        icon.setOnClickListener(this);
        // All clickable rows share onClick, which dispatches on the view id.
        info_layout.setOnClickListener(this);
        myshop_layout.setOnClickListener(this);
        wx_layout.setOnClickListener(this);
        pub_photo_layout.setOnClickListener(this);
        pub_share_layout.setOnClickListener(this);
        pub_setting_layout.setOnClickListener(this);

        // The layout has to be found before setSwipeLayout configures it.
        swipeRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe_container);
        setSwipeLayout();
    }

    private void setBalance(ResponseVO<ServerTypeContentBO> resultObj) {
        // resultObj is non-null here because handleCBroadcast posts the balance success code only
        // for a non-null reply; a reply without data leaves the text unchanged.
        if (resultObj.getData() != null) {
            String balance_s = resultObj.getData().getBalance();
            balance.setText(balance_s);
        }
    }

    private void setMyInfo(ResponseVO<UserVO> resultObj) {
        // A null reply, data or user only hides the audit label and returns before anything is
        // stored.
        if (resultObj == null || resultObj.getData() == null || resultObj.getData().getUser() == null) {
            icon_tv.setVisibility(View.GONE);
            return;
        }

        UserBO user = resultObj.getData().getUser();
        // The user is kept in AppConfig.tempUser; the shop row in onClick reads the uid from there
        // and does nothing until a profile has loaded.
        AppConfig.getInstance().tempUser = user;

        if (StringUtils.isNotEmpty(user.getNickname())) {
            nickname.setText(user.getNickname());
            PreferenceUtils.put(mContext, "user_use_nickname", user.getNickname());
        } else {
            // An empty nickname clears the text, but user_use_nickname keeps its last stored
            // value.
            nickname.setText("");
        }


        //头像数据加载
        if (StringUtils.isNotEmpty(user.getIcon()) && StringUtils.isNotEmpty(user.getIconStatus())
                && AuditStatus.Pass.getKey().equals(user.getIconStatus())) {
            //审核通过
            ImageLoader.getInstance().displayImage(user.getIcon(), icon, AppUtils.getRoundAvatarOptions(mContext));
            // The three branches depend on iconStatus. Pass shows the avatar with no label and
            // stores its URL under user_use_icon. Vering shows it with the pending label. Any
            // other case, including an empty icon or status, still calls displayImage with
            // user.getIcon() and shows the not-passed label.
            icon.setVisibility(View.VISIBLE);
            icon_tv.setVisibility(View.GONE);
            PreferenceUtils.put(mContext, "user_use_icon", user.getIcon());
        } else if (StringUtils.isNotEmpty(user.getIcon()) && StringUtils.isNotEmpty(user.getIconStatus())
                && AuditStatus.Vering.getKey().equals(user.getIconStatus())) {
            ImageLoader.getInstance().displayImage(user.getIcon(), icon, AppUtils.getRoundAvatarOptions(mContext));
            icon.setVisibility(View.VISIBLE);
            icon_tv.setVisibility(View.VISIBLE);
            icon_tv.setText(AuditStatus.Vering.getLabel());//待认证
        } else {
            ImageLoader.getInstance().displayImage(user.getIcon(), icon, AppUtils.getRoundAvatarOptions(mContext));
            icon.setVisibility(View.VISIBLE);
            icon_tv.setVisibility(View.VISIBLE);
            icon_tv.setText(AuditStatus.VerNotPass.getLabel());//未通过
        }


        //性别 只有两个选择 男女
        if (StringUtils.isNotEmpty(user.getSex())) {
            sex.setVisibility(View.VISIBLE);
            // Any non-empty sex other than the GenderFilter.Girl key gets the boy icon.
            if (GenderFilter.Girl.getKey().equals(user.getSex())) {//女的
                sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
            } else {
                sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
            }
        } else {
            sex.setVisibility(View.GONE);
        }

        //VIP
        if (user.getVip() != null) {
            // The badge needs only a vip object, while the expiry text also needs a non-empty
            // expire time, so a VIP with no expiry shows the badge without a date.
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }

        if (user.getVip() != null && StringUtils.isNotEmpty(user.getVip().getExpireTime())) {
            vipTime.setVisibility(View.VISIBLE);
            vipTime.setText(user.getVip().getExpireTime());
        } else {
            vipTime.setVisibility(View.GONE);
            vipTime.setText("");
        }

        ////绑定手机////
        PreferenceUtils.put(mContext, "user_isBindMobile", user.isBindMobile());
        ////绑定微信////
        PreferenceUtils.put(mContext, "user_isBindWx", user.isBindWx());
        // Both bind flags are stored in preferences first; a bound WeChat hides the row and its
        // divider, and an unbound one shows them with the not-bound hint.
        if (user.isBindWx()) {
            wx_layout.setVisibility(View.GONE);
            wx_td.setText("");
            wx_line.setVisibility(View.GONE);
        } else {
            wx_layout.setVisibility(View.VISIBLE);
            wx_td.setText(mContext.getString(R.string.my_bangwx_no));
            wx_line.setVisibility(View.VISIBLE);
        }

        ////是否完成来！////
        PreferenceUtils.put(mContext, "user_isFinishInfo", user.isComplete());
        // The completion flag is stored under user_isFinishInfo, which changeInfoShow reads after
        // an info edit.
        if (user.isComplete()) {
            info_td.setText("");
        } else {
            info_td.setText(mContext.getString(R.string.my_info_no));
        }
    }

    //处理点击事件
    @Override
    public void onClick(View v) {
        // Taps that come in quick succession are dropped before dispatch.
        if (AppUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.icon://拍照/图库/取消
                PhotoPickHelper pickHelper = new PhotoPickHelper(mContext);
                // The same PageCode is passed to cropFromGallery in onActivityResult when the
                // gallery result comes back.
                pickHelper.showDialog_selectPhoto(PageCode.Pic_Logo_UserInfo.getCode());
                break;

            case R.id.info_layout://修改个人信息
                CStartActivity(mContext, YcMyInfoActivity.class);
                break;

            case R.id.myshop_layout://进入自己店铺
                // tempUser is set only by setMyInfo, so before a profile has loaded this tap opens
                // nothing.
                if (AppConfig.getInstance().tempUser != null) {

                    Intent intent_shop = new Intent(mContext, YcShopFragmentActivity.class);
                    intent_shop.putExtra(IntentKey.ServerUid.getKey(), AppConfig.getInstance().tempUser.getUid());
                    CStartActivity(mContext, intent_shop);
                }
                break;

            case R.id.wx_layout://绑定微信
                CStartActivity(mContext, BindWxActivity.class);
                break;

            case R.id.pub_photo_layout://相册

                CStartActivity(mContext, MyPhotoActivity.class);
                break;

            case R.id.pub_share_layout://分享
                // ShareHelper is given this context before requestShareInfo is called.
                ShareHelper.getInstance().init(mContext);
                ShareHelper.getInstance().requestShareInfo();
                break;

            case R.id.pub_setting_layout://设置
                CStartActivity(mContext, MySettingActivity.class);
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //只处理从图库返回的结果
        if (ImageSource.Photo.getValue() != requestCode && ImageSource.Cut.getValue() != requestCode
                && ImageSource.Local.getValue() == requestCode) {//图库
            //发送一个图片处理的指定值
            switch (resultCode) {
                case Activity.RESULT_OK://返回成功的结果吗
                    // RESULT_OK passes the returned data on to be cropped, with the same page code
                    // used when the pick dialog opened; a cancel is only printed.
                    new PhotoPickHelper(mContext).cropFromGallery(mContext, mToast, PageCode.Pic_Logo_UserInfo.getCode(),
                            data);
                    break;
                case Activity.RESULT_CANCELED://点击取消的
                    System.out.println("！！！您取消拉！！！");
                    break;
            }
        }
    }

}
