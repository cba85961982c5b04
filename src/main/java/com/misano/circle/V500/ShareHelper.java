/*
 * Runs the share flow for one activity: it fetches share content, shows a channel picker, reports
 * the click, and launches a WeChat, WeChat timeline, QQ or Qzone share. Server replies arrive as
 * broadcasts to a ShareResultReceiver that is registered before each request and removed when a
 * reply comes in. handleShareIntent parses each reply and posts a message to the Handler, whose
 * ShareMessageCallback runs handleShareMessage on the thread that called init. The title, picUrl,
 * content, jumpUrl and token fields hold the last fetched content, and the share methods read
 * them. init must run first, because activity, toast and handler are set only there.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.bean.ShareContentBean;
import com.zenvetro.hm.model.myself.ShareContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareHelper {
    private Activity activity;

    private Handler handler;

    /**
     * These are final fields with constant initialisers, so they are constant variables and can
     * serve as case labels in handleShareMessage; each char widens to the int Message.what.
     */
    private final char MSG_ID_Show_Success_ShareInfo = '\u2904';
    private final char MSG_ID_Show_Fail_ShareInfo = '\u2905';

    private CCustomToast toast;

    private ShareResultReceiver shareReceiver;

    IWXAPI wxApi;

    private Tencent tencent;

    /**
     * Channel name taken from the request parameters echoed with a successful click-report reply;
     * it is assigned only in handleShareIntent.
     */
    public String shareType;

    /**
     * Last fetched share content. applyShareContent fills these fields; until then they hold empty
     * strings.
     */
    public String title = "";
    public String picUrl = "";
    public String content = "";
    public String jumpUrl = "";
    public String token = "";

    public ShareHelper() {

    }

    private static ShareHelper instance;

    /**
     * Creates one shared helper lazily on the first call. init must still be called on it before
     * use.
     */
    public static ShareHelper getInstance(){
        if(instance==null){
            instance = new ShareHelper();
        }
        return instance;
    }

    void handleShareIntent(Context context, Intent intent) {
        // The receiver is removed before the reply is handled, so each registration serves one
        // reply. A later request registers a new receiver.
        this.unregisterShareReceiver();

        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();

        HashMap<String, String> reqParam = null;

        if (intent.hasExtra(IntentKey.ReqParam.getKey())) {
            // ReqParam carries the request parameters echoed back with the reply; the unchecked
            // cast assumes they were sent as a HashMap.
            reqParam = (HashMap<String, String>) intent.getSerializableExtra(IntentKey.ReqParam.getKey());
        }

        // Exactly one message is sent at the end of every call, even for an unknown action. A
        // message whose what keeps the default 0 matches no case in handleShareMessage.
        Message sg = handler.obtainMessage();
        Bundle bundle = new Bundle();

        // Content-fetch reply: on success the whole response goes in as obj, and
        // handleShareMessage later opens the picker dialog from it.
        if (ActionCode.HM_ACTION_ShareInfo.getCode().equals(action)) {
            //获取到分享参数
            ResponseParser2 parser = new ResponseParser2(context);
            ResponseVO<ShareContentBO> vo = parser.parseShareContent(msg);

            // A null response and a non-success status both end in MSG_ID_Show_Fail_ShareInfo. Only
            // a non-null response carries a server message.
            if (vo!=null && vo.getStatus() == ResultCode.Success.getCode()) {
                sg.what = MSG_ID_Show_Success_ShareInfo;
                sg.obj = vo;
            } else {
                sg.what = MSG_ID_Show_Fail_ShareInfo;
                if (vo != null) {
                    bundle.putString("msg", vo.getMsg());
                }
            }

        } else if (ActionCode.HM_ACTION_Service_Share_Click.getCode().equals(action)) {
            ShareClickApi api = new ShareClickApi(context);
            ResponseVO<NoDataBean> vo = api.recordShareClick(msg);

            if (vo!=null && vo.getStatus() == ResultCode.Success.getCode()) {
                if (reqParam != null && !reqParam.isEmpty()) {
                    this.shareType = reqParam.get(ParamKey.shareType.getValue());

                    if (ShareChannel.QQ.getValue().equals(this.shareType)) {
                        shareToQq();
                    } else if (ShareChannel.WX.getValue().equals(this.shareType)) {
                        shareToWeChat();
                    } else if (ShareChannel.WXCircle.getValue().equals(this.shareType)) {
                        shareToWeChatCircle();
                    }
                }


            } else if (vo != null) {
                bundle.putString("msg", vo.getMsg());
            }

        }

        sg.setData(bundle);

        handler.sendMessage(sg);
    }

    /**
     * Runs on the handler's thread. Success applies the content and opens the dialog; failure
     * shows a toast. Any other code is ignored.
     */
    void handleShareMessage(Message msg) {

        switch (msg.what) {
            case MSG_ID_Show_Success_ShareInfo:
                //获取到分享参数
                ResponseVO<ShareContentBO> resp = (ResponseVO<ShareContentBO>) msg.obj;
                if (resp != null && resp.getData() != null) {
                    applyShareContent(resp.getData().shareContent);
                }
                break;

            case MSG_ID_Show_Fail_ShareInfo:
                toast.show("分享内容获取失败");
                break;

        }
    }

    /**
     * Copies every field as it is, nulls included, and then shows the channel picker. A null bean
     * leaves the old content in place and shows nothing.
     */
    private void applyShareContent(ShareContentBean shareContentBean) {
        if (shareContentBean != null) {
            this.title = shareContentBean.title;
            this.picUrl = shareContentBean.pic;
            this.content = shareContentBean.content;
            this.jumpUrl = shareContentBean.jumpUrl;
            this.token = shareContentBean.token;

            //展示分享按钮，弹出选择分享框
            showShareDialog(activity, handler);
        }

    }


    private void registerShareReceiver(String action) {

        // Any earlier receiver is dropped first, so at most one is registered at a time.
        unregisterShareReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction(action);

        shareReceiver = new ShareResultReceiver(ShareHelper.this);

        // From API 33 the RECEIVER_NOT_EXPORTED flag stops broadcasts sent by other apps from
        // reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(shareReceiver, filter);
        }
    }

    /**
     * The receiver is registered before the report is sent, so the reply cannot arrive before a
     * listener exists.
     */
    final void requestShare(String shareType) {
        String action = ActionCode.HM_ACTION_Service_Share_Click.getCode();

        registerShareReceiver(action);

        // DefaultValues.Default is the uid stored when no user is logged in. Comparing longValue
        // compares the numbers, not the Long objects.
        Long defaultUid = Long.valueOf(DefaultValues.Default.getValue());
        Long uid = (Long) PreferenceUtils.get(activity, "user_use_uid", defaultUid);

        //检查当前用户是否已登陆
        if (uid == null || uid.longValue() == defaultUid.longValue()) {
            toast.show(activity.getString(R.string.hm_login_userid_isnodata));
        } else {
            ClickReportRequest request = new ClickReportRequest(activity);
            // The token comes from the last fetched content, so content must have been fetched
            // before this call.
            request.reportShareClickTaoxin(action, token, shareType);
        }
    }


    /**
     * Appends the current milliseconds to the type. For example, type "webpage" at millis 1000
     * gives "webpage1000", and a null type gives "1000".
     */
    final String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private void unregisterShareReceiver() {
        // Errors such as unregistering a receiver that is not registered are printed and
        // swallowed. The field is cleared only when the unregister succeeds.
        try {
            if (shareReceiver != null) {
                activity.unregisterReceiver(shareReceiver);
                shareReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates and registers the WeChat API on first use. The send itself happens later in
     * WxImageLoadingListener, once the picture load ends.
     */
    private void shareToWeChat() {

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, AppUtils.getWxAppId(activity), false);
            wxApi.registerApp(AppUtils.getWxAppId(activity));
        }

        // If WeChat is not installed, a toast is shown and neither the send nor the report takes
        // place.
        if(wxApi!=null && wxApi.isWXAppInstalled() == false){
            this.toast.show("您还未安装微信客户端");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = this.jumpUrl;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = this.title;
        msg.description = this.content;

        try {
            // Clearing the memory cache stops the picture from being served from memory. Any
            // exception is swallowed, and the report below still runs.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().loadImage(this.picUrl, new WxImageLoadingListener(ShareHelper.this, msg));
        } catch (Exception e) {

        }

        // The report goes out right away, without waiting for the image callback or for WeChat's
        // answer.
        reportShare(ShareChannel.WX.getValue());

    }

    /**
     * Reports a finished share for the channel. It returns silently when no user is logged in or
     * the token is null. No receiver is registered, so any reply is not handled.
     */
    final void reportShare(String shareType) {
        String action = ActionCode.HM_ACTION_Service_Share_Success.getCode();
        Long uid = Long.valueOf(DefaultValues.Default.getValue());
        uid = (Long) PreferenceUtils.get(activity, "user_use_uid", uid);

        if (uid == null || uid.longValue() == Long.valueOf(DefaultValues.Default.getValue())) {
            return;
        }

        if (this.token == null) {
            return;
        }

        ClickReportRequest request = new ClickReportRequest(activity);
        request.reportShareSuccessTaoxin(action, this.token, shareType);
    }

    /**
     * Works like shareToWeChat, except that the listener posts to the timeline scene and the
     * report names the WXCircle channel.
     */
    private void shareToWeChatCircle() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, AppUtils.getWxAppId(activity), false);
            wxApi.registerApp(AppUtils.getWxAppId(activity));
        }

        if(wxApi!=null && wxApi.isWXAppInstalled() == false){
            this.toast.show("您还未安装微信客户端");
            return;
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = this.jumpUrl;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = this.title;
        msg.description = this.content;

        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().loadImage(this.picUrl, new WxCircleImageLoadingListener(ShareHelper.this, msg));
        } catch (Exception e) {

        }

        reportShare(ShareChannel.WXCircle.getValue());
    }

    /**
     * Creates the Tencent instance on first use. The bundle keys are string literals read by
     * shareToQQ, and QqShareUiListener receives the outcome.
     */
    private void shareToQq() {
        if (tencent == null) {
            tencent = Tencent.createInstance(AppUtils.getTencentAppId(activity), activity);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", this.title);

        bundle.putString("summary", this.content);
        bundle.putString("targetUrl", this.jumpUrl);
        bundle.putString("imageUrl", this.picUrl);
        bundle.putString("appName", activity.getString(R.string.hm_app_name));
        tencent.shareToQQ(activity, bundle, new QqShareUiListener(ShareHelper.this));

    }

    /**
     * Sends the same content as shareToQq, but the picture URL goes in as a one-element list under
     * imageUrl, and appName is not set.
     */
    final void shareToQzone() {
        if (tencent == null) {
            tencent = Tencent.createInstance(AppUtils.getTencentAppId(activity), activity);
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", this.title);
        params.putString("summary", this.content);
        params.putString("targetUrl", this.jumpUrl);
        ArrayList<String> imageList = new ArrayList<String>();

        imageList.add(this.picUrl);
        params.putStringArrayList("imageUrl", imageList);

        tencent.shareToQzone(activity, params, new QqShareUiListener(ShareHelper.this));

    }

    /**
     * Back or a tap outside cancels the dialog, which triggers ShareDialogCancelListener. The
     * listeners are attached after show; that works because clicks read them only when they
     * happen.
     */
    public void showShareDialog(Activity context, Handler handler) {


        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        View shareView = View.inflate(context, R.layout.hm_dialog_share, null);
        dialog.setContentView(shareView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        dialog.setOnCancelListener(new ShareDialogCancelListener(ShareHelper.this, dialog));

        TextView wxShareButton = (TextView) shareView.findViewById(R.id.wx_th);
        TextView wxCicleShareButton = (TextView) shareView.findViewById(R.id.wx_circle_th);
        TextView qqShareButton = (TextView) shareView.findViewById(R.id.qq_th);
        TextView qzoneShareButton = (TextView) shareView.findViewById(R.id.qq_zone_th);

        wxShareButton.setOnClickListener(new WxShareClickListener(ShareHelper.this, dialog));
        wxCicleShareButton.setOnClickListener(new WxCircleShareClickListener(ShareHelper.this, dialog));
        qqShareButton.setOnClickListener(new QqShareClickListener(ShareHelper.this, dialog));
        qzoneShareButton.setOnClickListener(new QzoneShareClickListener(ShareHelper.this, dialog));

    }


    /**
     * The reply arrives as a broadcast. On success it becomes message
     * MSG_ID_Show_Success_ShareInfo, which shows the share dialog.
     */
    public void requestShareInfo() {
        // Uses the same login check as requestShare, but here the receiver is removed again when
        // no user is logged in.
        String action = ActionCode.HM_ACTION_ShareInfo.getCode();
        registerShareReceiver(action);

        Long defaultUid = Long.valueOf(DefaultValues.Default.getValue());
        Long uid = (Long) PreferenceUtils.get(activity, "user_use_uid", defaultUid);

        //检查当前用户是否已登陆
        if (uid == null || uid.longValue() == defaultUid.longValue()) {
            unregisterShareReceiver();
            toast.show(activity.getString(R.string.hm_login_userid_isnodata));
        } else {

            MyServerApi api = new MyServerApi(activity);
            api.getShareInfo(action);
        }
    }

    /**
     * Binds the helper to an activity; call before any other method.
     */
    public void init(Activity activity){
        this.activity = activity;

        this.toast = new CCustomToast(this.activity);
        // Handler(Callback) binds to the calling thread's looper, so init must run on a thread
        // that has one, normally the main thread.
        this.handler = new Handler(new ShareMessageCallback(ShareHelper.this));
    }
}
