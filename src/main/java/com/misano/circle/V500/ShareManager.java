/*
 * Singleton that fetches share content for a service and sends it to WeChat chat, WeChat Moments,
 * QQ, Qzone or an in-app contact list. init binds an activity, toast and handler. getShareInfo
 * registers a broadcast receiver and requests the content; the answer reaches handleShareIntent
 * and, through the handler, handleShareMessage, which stores title, image, text, link and token
 * and opens the channel dialog. Most dialog choices call sendShareClick, whose answer again
 * arrives in handleShareIntent and picks the sender by the cached channel, while Qzone shares at
 * once. init must run before any other call.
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
import android.widget.TextView;

import com.easemob.hx.activity.ModContactlist_Activity;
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

/**
 * 描述：<br/>
 * 分享类
 */
public class ShareManager {

	/**
	 * Created on the first getInstance call and kept afterwards, so the activity, handler and
	 * share fields persist until init or the next share overwrites them.
	 */
	private static ShareManager instance = null;
	private Activity activity;
	private Handler handler;
	private Tencent tencent;
	/**
	 * Package-visible because the WeChat image listeners send their requests through it; created
	 * lazily by the two WeChat share methods.
	 */
	IWXAPI wxApi;
	/**
	 * Each registration first unregisters the previous receiver, and handleShareIntent unregisters
	 * it on the first broadcast received.
	 */
	private ShareResultReceiver2 receiver;
	private CCustomToast toast;
	/**
	 * Handler message ids; the chars widen to int when assigned to Message.what.
	 */
	private final char MSG_ID_Show_Success_ShareInfo = '\u2904',MSG_ID_Show_Fail_ShareInfo = '\u2905';
	/**
	 * Static service id set by getShareInfo and reused by click reports, success reports and the
	 * contact-list share; DefaultValues.Default means no service.
	 */
	private static long serveId = 0L;
	
	public static ShareManager getInstance() {
		if (instance == null)
			instance = new ShareManager();
		return instance;
	}
	
	/**
	 * Share fields filled by applyShareContent and read by every channel sender; they start empty
	 * and keep the last content until replaced.
	 */
	public String title = "",
			imageUrl = "",
			content = "",
		jumpUrl = "";
	/**
	 * Sent with click and success reports; sendShareSuccessService skips its report when this is
	 * null.
	 */
	public String token = "";
    /**
     * Channel read from the click response's cached parameters, compared against ShareChannel
     * values.
     */
    public String shareType;
	private void showShareDialog(Activity activity, Handler handler) {
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View view = View.inflate(activity, R.layout.hm_dialog_share_all, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// The cancel listener is attached after show, and each channel entry below gets a listener
		// holding this dialog so it can close it before acting.
		dialog.setOnCancelListener(new DismissOnCancelListener2(this, dialog));
		
		TextView wxTextView = (TextView) view.findViewById(R.id.wx_th);
        TextView wxCircleTextView = (TextView) view.findViewById(R.id.wx_circle_th);
        TextView qqTextView = (TextView) view.findViewById(R.id.qq_th);
        TextView qzoneTextView = (TextView) view.findViewById(R.id.qq_zone_th);
        TextView txTextView = (TextView) view.findViewById(R.id.taoxin_th);
		wxTextView.setOnClickListener(new ShareWxClickListener(this, dialog));
        wxCircleTextView.setOnClickListener(new ShareWxCircleClickListener(this, dialog));
        qqTextView.setOnClickListener(new ShareQqClickListener(this, dialog));
        qzoneTextView.setOnClickListener(new ShareQzoneClickListener(this, dialog));
        txTextView.setOnClickListener(new ShareTaoxinClickListener(this, dialog));
	}


    /**
     * Runs from the receiver for both the share-info and the share-click answers. It unregisters
     * first, so later broadcasts of the same action are ignored until a new request registers
     * again. The handler message is always sent; for the click branch it keeps its default what,
     * which handleShareMessage ignores.
     */
    void handleShareIntent(Context context, Intent data) {
		unregisterShareReceiver();
		String result = data.getStringExtra(IntentKey.MSG.getKey());
		String action = data.getAction();
		// 取缓存参数
        HashMap<String, String> cache = null;
        // The request parameters travel back on the intent as a serialized map; without them a
        // successful click starts no share.
        if (data.hasExtra(IntentKey.ReqParam.getKey()))
        	cache = (HashMap<String, String>)data.getSerializableExtra(IntentKey.ReqParam.getKey());
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		// Example: a share-info broadcast whose parsed status equals ResultCode.Success posts the
		// success id with the response, and anything else posts the fail id with the server
		// message or null.
		if (ActionCode.HM_ACTION_Service_share_info.getCode().equals(action)){
			ResponseVO<ShareContentBO> response = new ServiceApi2(context).getShareContent(result);
			if (null != response && response.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success_ShareInfo;
				msg.obj = response;
			} else {
				msg.what = MSG_ID_Show_Fail_ShareInfo;
                bundle.putString("msg", null != response ? response.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_Service_Share_Click.getCode().equals(action)) {
			ResponseVO<NoDataBean> response = new ShareClickApi(context).recordShareClick(result);
			if (null != response && response.getStatus() == ResultCode.Success.getCode()) {
				// If shareType is missing or matches no branch, nothing is shared; Qzone never
				// arrives here because its dialog entry calls shareToQzone directly.
				if (null != cache && !cache.isEmpty()) {
					shareType = cache.get(ParamKey.shareType.getValue());
					if (ShareChannel.QQ.getValue().equals(shareType)){
						shareToQq();
					}else if (ShareChannel.WX.getValue().equals(shareType)){
						shareToWeixin();
					}else if (ShareChannel.WXCircle.getValue().equals(shareType)){
						shareToWeixinCircle();
					}else if (ShareChannel.TAOXIN.getValue().equals(shareType)){
						shareToTaoxin();
					}
				}
			} else {
				bundle.putString("msg", null != response ? response.getMsg() : null);
			}
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the handler's thread. MSG_ID_Show_Success_ShareInfo fills the share fields and opens
	 * the dialog; MSG_ID_Show_Fail_ShareInfo only shows a toast.
	 */
	void handleShareMessage(Message msg) {
		switch (msg.what) {
		case MSG_ID_Show_Success_ShareInfo:
			ResponseVO<ShareContentBO> response = (ResponseVO<ShareContentBO>) msg.obj;
			if(null!=response&&null!=response.getData()){
				applyShareContent(response.getData().shareContent);
			}
			break;
		case MSG_ID_Show_Fail_ShareInfo:
			 toast.show("分享内容获取失败");
			break;
		default:
			break;
		}
	}

	/**
	 * A null bean opens no dialog and keeps the previous share's fields.
	 */
	private void applyShareContent(ShareContentBean shareContent) {
		if(null!=shareContent){
			this.title = shareContent.title;
			this.imageUrl = shareContent.pic;
			this.content = shareContent.content;
			this.jumpUrl = shareContent.jumpUrl;
			this.token = shareContent.token;
		
			showShareDialog(activity, handler);
		}
	}

	 /**
     * 注册分发任务结果
     * @param action
     */
    private void registerShareReceiver(String action) {
    	// Unregistering first keeps a second request from leaving the earlier receiver registered
    	// on the activity.
    	unregisterShareReceiver();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(action);
        receiver = new ShareResultReceiver2(this);
    	activity.registerReceiver(receiver, filter);
    }

    /**
     * 注销分发任务结果
     */
    private void unregisterShareReceiver() {
    	// If unregisterReceiver throws, the field keeps the old receiver, so the next call tries
    	// again.
    	try {
			if (null != receiver) {
				activity.unregisterReceiver(receiver);
		        receiver = null;
			}
    	}
		catch (Exception e){
			e.printStackTrace();
		}
    }
    
    final void sendShareClick(String shareType) {
		String action = ActionCode.HM_ACTION_Service_Share_Click.getCode();
		// Registered before the request so the answering broadcast is caught; without a service id
		// only a toast appears and the receiver stays registered.
		registerShareReceiver(action);
		if (serveId != DefaultValues.Default.getValue()) {
			new ClickReportRequest(activity).reportShareClickService(action, token, serveId, shareType);
		}else {
			toast.show(activity.getString(R.string.hm_login_ta_serverid_isnodata));;
		}
	}
	/**
	 * 获取交易id
	 * @param str
	 * @return
	 */
	final String generateTransactionId(String str) {
		// Example: "webpage" at a millisecond clock of 12345 gives "webpage12345"; null gives
		// "12345".
		return (null == str) ? String.valueOf(System.currentTimeMillis()) : str	+ System.currentTimeMillis();
	}
    
    /**
     * 分享给微信
     */
    private void shareToWeixin() {
        // The API object is created and registered once, then shared with shareToWeixinCircle and
        // the image listeners.
        if (null == wxApi) {
			wxApi = WXAPIFactory.createWXAPI(activity, AppUtils.getWxAppId(activity), false);
			wxApi.registerApp(AppUtils.getWxAppId(activity));
		}
        
   	 	IWXAPI mWXApi = wxApi;
   	 	if (mWXApi != null && !mWXApi.isWXAppInstalled()) {
            toast.show("您还未安装微信客户端");
            return;
        }
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = jumpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The message is sent by the listener once the image load ends, with or without a
        // thumbnail; if loadImage throws, nothing is sent.
        try{
    		ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().loadImage(imageUrl,new WxImageLoadListener(this, msg));
        }catch(Exception e){
              // 忽略加载图片时的异常
        }
    }
    
    /**
     * 分享给微信圈
     */
    private void shareToWeixinCircle() {
        // Same as shareToWeixin except that WxCircleImageLoadListener sends to the Moments
        // timeline.
        if (null == wxApi) {
			wxApi = WXAPIFactory.createWXAPI(activity, AppUtils.getWxAppId(activity), false);
			wxApi.registerApp(AppUtils.getWxAppId(activity));
		}
        
   	 	IWXAPI mWXApi = wxApi;
   	 	if (mWXApi != null && !mWXApi.isWXAppInstalled()) {
            toast.show("您还未安装微信客户端");
            return;
        }
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = jumpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        try{
    		ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().loadImage(imageUrl,new WxCircleImageLoadListener(this, msg));
        }catch(Exception e){
              // 忽略加载图片时的异常
        }
    }
    /**
     * 分发给QQ好友
     */
    private void shareToQq(){
    	// The Tencent instance is created once and shared with shareToQzone; QqShareListener
    	// reports success when the SDK returns.
    	if(null==tencent){
    		tencent = Tencent.createInstance(AppUtils.getTencentAppId(activity), activity);
    	}
    	Bundle params = new Bundle();
    	params.putInt("req_type", 1);

    	params.putString("title", this.title);
    	params.putString("summary", this.content);
    	params.putString("targetUrl", this.jumpUrl);
    	params.putString("imageUrl", this.imageUrl);
    	params.putString("appName", activity.getString(R.string.hm_app_name));
    	tencent.shareToQQ(activity, params, new QqShareListener(this));
    }
    
    /**
	 * 分享到QQ空间
	 */
    final void shareToQzone(){
    	if(null==tencent){
    		tencent = Tencent.createInstance(AppUtils.getTencentAppId(activity), activity);
    	}
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", this.jumpUrl);
		// The image goes in as a one-item list here, where shareToQq passes a single string.
		ArrayList<String> imageUrlList = new ArrayList<String>();
		imageUrlList.add(imageUrl);
		params.putStringArrayList("imageUrl", imageUrlList);
		tencent.shareToQzone(activity, params, new QqShareListener(this));
    }

	 /**
	  * 分享给淘信好友
	  */
	 private void shareToTaoxin() {
		// Opens the contact list with every share field, the service id and the token as extras,
		// leaving the sending to that activity.
		Intent intent = new Intent(activity, ModContactlist_Activity.class);
		intent.putExtra(IntentKey.Pageid.getKey(), PageCode.ServiceActivity.getCode());
		intent.putExtra(IntentKey.ShareServeId.getKey(), serveId);
		intent.putExtra(IntentKey.ShareTitle.getKey(), title);
		intent.putExtra(IntentKey.SharePic.getKey(), imageUrl);
		intent.putExtra(IntentKey.ShareContent.getKey(), content);
		intent.putExtra(IntentKey.ShareJumpUrl.getKey(), jumpUrl);
		intent.putExtra(IntentKey.ShareToken.getKey(), token);
		activity.startActivity(intent);
	 }


    /**
     * 获取服务关联的分享数据
     */
    public void getShareInfo(long serviceId) {
    	// Stored before the check so later click and success reports use the same id.
    	serveId = serviceId;
    	String action = ActionCode.HM_ACTION_Service_share_info.getCode();
    	registerShareReceiver(action);
		if (serveId != DefaultValues.Default.getValue()) {
			new ServiceListRequest(activity).requestServiceShare(action, serveId);
		}else {
			toast.show(activity.getString(R.string.hm_login_ta_serverid_isnodata));;
		}
		
    }
    
    /**
     * 初始化
     * @param activity
     */
    public void init(Activity activity) {
    	// The old receiver is unregistered from the previous activity before that activity is
    	// replaced. The Handler binds to the calling thread's Looper, so init must run on a thread
    	// that has one.
    	unregisterShareReceiver();
    	this.activity = activity;
    	toast = new CCustomToast(this.activity);
    	handler = new Handler(new ShareMessageCallback2(this));
    }
    
    /**
     * 创建分享成功的任务
     */
    public void sendShareSuccessService(String shareType) {
    	String action = ActionCode.get_1.getCode();
    	// Reports only when a stored user id is present and differs from the default, and the
    	// token is not null; otherwise nothing happens.
    	Long serverid = DefaultValues.Default.getValue();
			Long userId = (Long) PreferenceUtils.get(activity,
					"user_use_uid",
					DefaultValues.Default.getValue());
			if (userId != null
					&& userId != DefaultValues.Default.getValue()) {

				if (token != null) {

					new ClickReportRequest(activity)
							.reportShareSuccessService(action, token,
									serveId, shareType);
				}

			}
    	
    }
}
