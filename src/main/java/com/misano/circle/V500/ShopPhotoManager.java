/*
 * Loads a shop's photo album and opens it in the full-screen photo viewer. loadShopPhotos
 * registers a ShopPhotoReceiver for the album action and sends the request. The result broadcast
 * comes back to handleBroadcast, which builds a Message for the Handler, and dispatchMessage then
 * either opens the viewer or shows a toast. init must run first, since it supplies the activity,
 * toast and handler that every later step uses. The photo list reaches MyPhotoBigActivity through
 * the shared AppConfig photos and photoIndex fields, not through the Intent.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.shop.ShopPhoto;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家照片放大查看管理类
 */
public class ShopPhotoManager {
    /**
     * Message what codes set in handleBroadcast and matched in dispatchMessage.
     */
    private final char MSG_ID_Show_Success_ShopPhoto = 'd';
    private final char MSG_ID_Show_Fail_ShopPhoto = 'e';
    // 单例
    private static ShopPhotoManager instance;
    // 当前Activity
    private Activity activity;
    private CCustomToast toast;
    // 接收消息广播
    private ShopPhotoReceiver receiver;
    // 处理消息的handler
    private Handler handler;
    /**
     * Picture URL to show first in the viewer. It is kept from the loadShopPhotos call until the
     * later result arrives.
     */
    private String defaultPicUrl;

    /**
     * Created lazily on the first call and shared afterwards, so fields set by init and
     * loadShopPhotos persist across callers.
     */
    public static ShopPhotoManager getInstance() {
        if (instance == null) {
            instance = new ShopPhotoManager();
        }
        return instance;
    }

    /**
     * handle接收到的广播
     *
     * @param intent 广播intent
     */
    void handleBroadcast(Context context, Intent intent) {
        // The receiver is removed before the result is handled, so only the first result broadcast
        // for a request is processed.
        unregisterReceiver();
        // 处理结果
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        HashMap<String, Object> reqParams = null;
        if (intent.hasExtra(IntentKey.ReqParam.getKey())) {
            reqParams = (HashMap<String, Object>) intent
                    .getSerializableExtra(IntentKey.ReqParam.getKey());
        }
        // Success sends MSG_ID_Show_Success_ShopPhoto with the picture page in obj, and failure
        // sends MSG_ID_Show_Fail_ShopPhoto with the server message. For any other action, what
        // stays 0 and dispatchMessage ignores it.
        Message handlerMsg = handler.obtainMessage();
        Bundle data = new Bundle();
        // 获取商家相册
        if (ActionCode.HM_ACTION_ShopPhoto_List.getCode().equals(action)) {
            MyShopApi myShopApi = new MyShopApi(context);
            // The broadcast's message string is handed to getShopPhotos, and the returned
            // response's status decides success or failure.
            ResponseVO<ShopPhoto> mResVO = myShopApi.getShopPhotos(msg);
            if (mResVO != null && mResVO.getStatus() == ResultCode.Success.getCode()) {
                handlerMsg.what = MSG_ID_Show_Success_ShopPhoto;
                data.putString(IntentKey.MSG.getKey(), mResVO.getMsg());
                if (mResVO.getData() != null) {
                    // If the response has no data, obj stays null and openPhotoViewer later does
                    // nothing.
                    handlerMsg.obj = mResVO.getData().getPics();
                }

            } else {
                handlerMsg.what = MSG_ID_Show_Fail_ShopPhoto;
                // A null response still reports failure, with null toast text.
                data.putString(IntentKey.MSG.getKey(), mResVO != null ? mResVO.getMsg() : null);
            }
        }
        handlerMsg.setData(data);
        handler.sendMessage(handlerMsg);
    }

    /**
     * 处理handler消息
     *
     * @param msg 消息
     */
    void dispatchMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            // 获取商家相册成功
            case MSG_ID_Show_Success_ShopPhoto:
                // Runs on the looper of the thread that called init, since the Handler was built
                // there without a looper argument.
                openPhotoViewer((ModelPageList<PhotoBean>) msg.obj);
                break;
            // 获取商家相册失败
            case MSG_ID_Show_Fail_ShopPhoto:
                data = msg.getData();
                toast.show(data.getString(IntentKey.MSG.getKey()));
                break;
            default:
                break;
        }
    }

    /**
     * 打开照片查看Activity
     *
     * @param pageList pageList
     */
    private void openPhotoViewer(ModelPageList<PhotoBean> pageList) {
        // A missing or empty list opens nothing. Example: defaultPicUrl "a" and server list [b, a,
        // c] give [a, b, c], with the default first and its duplicate dropped.
        if (pageList != null && pageList.getList() != null && !pageList.getList().isEmpty()) {
            List<PhotoBean> photoBeanList = new ArrayList<>();
            // 将默认的图片显示在首位
            if (StringUtils.isNotEmpty(defaultPicUrl)) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.setPicType(PrivacyLevel.Public.getValue());
                photoBean.setStatus(AuditStatus.Pass.getKey());
                photoBean.setPicUrl(defaultPicUrl);
                photoBeanList.add(photoBean);
            }
            for (PhotoBean photoBean : pageList.getList()) {
                if (!photoBean.getPicUrl().equals(defaultPicUrl)) {
                    photoBeanList.add(photoBean);
                }
            }
            // 放入AppConfig相册
            AppConfig.getInstance().photos = new ArrayList<>();
            AppConfig.getInstance().photos.addAll(photoBeanList);
            AppConfig.getInstance().photoIndex = 0;
            Intent intent = new Intent(activity, MyPhotoBigActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 注册接收广播
     */
    private void registerReceiver(String action) {
        // Any earlier receiver is removed first, so at most one receiver from this manager is
        // registered at a time.
        unregisterReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(action);
        // 注册广播
        receiver = new ShopPhotoReceiver(this);
        activity.registerReceiver(receiver, myIntentFilter);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterReceiver() {
        // Failures while unregistering are only printed. If unregisterReceiver throws, the field
        // keeps its receiver.
        try {
            if (this.receiver != null) {
                activity.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载商家相册
     *
     * @param defaultPicUrl defaultPicUrl{null不执行相册添加 反之需要添加}
     */
    public void loadShopPhotos(Long shopUserId, String defaultPicUrl) {
        // The receiver is registered before the request is sent so the result cannot be missed. It
        // is removed again when the shop id is invalid and no request goes out.
        this.defaultPicUrl = defaultPicUrl;
        String action = ActionCode.HM_ACTION_ShopPhoto_List.getCode();
        // 注册广播接收者
        registerReceiver(action);
        int photoType = FlagType.Default.getValue();
        // A null id or the default id counts as no shop. The user then gets a toast and no request
        // goes out.
        if (shopUserId != null && shopUserId.longValue() != DefaultValues.Default.getValue()) {
            ShopRequest mShopRequest = new ShopRequest(activity);
            mShopRequest
                    .requestShopPhotoList(action, shopUserId, photoType, "");
        } else {
            unregisterReceiver();
            toast.show(activity.getString(R.string.hm_login_ta_userid_isnodata));
        }
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        // Unregisters with the previous activity before replacing it, because a receiver must be
        // removed from the context it was registered on.
        unregisterReceiver();
        this.activity = activity;
        toast = new CCustomToast(this.activity);
        handler = new Handler(new ShopPhotoHandlerCallback(this));
        // The shared album is emptied, or created when absent, so photos from an earlier screen
        // are not left in AppConfig.
        if (AppConfig.getInstance().photos != null && !AppConfig.getInstance().photos.isEmpty()) {
            AppConfig.getInstance().photos.clear();
        } else {
            AppConfig.getInstance().photos = new ArrayList<>();
        }
    }

}
