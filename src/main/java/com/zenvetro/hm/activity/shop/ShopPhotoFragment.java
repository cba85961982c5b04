/*
 * Shows a shop's photo grid in a list inside ShopFragmentActivity, loading it lazily the first
 * time the fragment becomes visible. Each load path (first page, load-more, refresh) registers a
 * broadcast receiver under its action key and asks ShopRequest for a page. The reply arrives in
 * handleCBroadcast, which parses it with MyShopApi and posts a success or failure message to
 * mBaseHandler. handleBaseMessage then routes that message to setList, setList_Loadmore or
 * setList_Refresh. Those fill the adapter, mirror the photos into AppConfig.getInstance().photos
 * and keep the paging cursor offset and latest_time for the next load-more. initView must run, in
 * onActivityCreated, before any load, since the load and result methods use the views it binds.
 */
package com.zenvetro.hm.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.shop.ShopPhoto;
import com.zenvetro.hm.widgets.CListViewServer;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.PhotoGridAdapter2;
import com.misano.yuanquan.R;

import java.util.ArrayList;

public class ShopPhotoFragment extends CBaseFragment implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private ShopFragmentActivity mActivity;
    private View mParentView;
    private LinearLayout haoduo_loading_view;// 加载中
    private LinearLayout haoduo_no_data_view;// 无数据
    private LinearLayout haoduo_no_net_view;// 无网络
    private CListViewServer home_server_lv2;
    /**
     * Message codes for mBaseHandler, paired per load kind with success one above failure; the
     * char values widen to int when matched against Message.what.
     */
    private final char MSG_ID_Show_Success = 201;
    private final char MSG_ID_Show_Fail = 200;
    // 加载
    private final char MSG_ID_Show_Loadmore_Success = 301;
    private final char MSG_ID_Show_Loadmore_Fail = 300;
    // 刷新
    private final char MSG_ID_Show_Refresh_Success = 401;
    private final char MSG_ID_Show_Refresh_Fail = 400;
    private PhotoGridAdapter2 adapter;
    /**
     * Paging cursor taken from the server's ntof for the next load-more; setList, setList_Loadmore
     * and setList_Refresh overwrite it, and the ContinueAction.Stop value means there are no more
     * pages.
     */
    private int offset = FlagType.Default.getValue();
    private String latest_time = "";// 第一次传空 后面传上次返回的数据
    /**
     * Guards the lazy first load in setUserVisibleHint; onDestroyView clears it.
     */
    private boolean mHasLoadedOnce = false;
    
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Every routed message first dismisses any progress dialog, whichever result it carries.
        dismissProgressDialog();
        switch (msg.what) {
        // A success reply whose data was null leaves obj null, so setList shows the no-data header
        // just as for a failure.
        case MSG_ID_Show_Success:
            @SuppressWarnings("unchecked")
            ModelPageList<PhotoBean> list3 = (ModelPageList<PhotoBean>) msg.obj;
            setList(list3);
            break;
        case MSG_ID_Show_Fail:
            setList(null);
            break;
        case MSG_ID_Show_Loadmore_Success:
            ModelPageList<PhotoBean> list1 = (ModelPageList<PhotoBean>) msg.obj;
            setList_Loadmore(list1);
            break;
        // Failure toasts show the server's msg from the Bundle, which is null when the reply could
        // not be parsed at all.
        case MSG_ID_Show_Loadmore_Fail:
            Bundle data1 = msg.getData();
            mToast.show(data1.getString("msg"));
            setList_Loadmore(null);
            break;
        case MSG_ID_Show_Refresh_Success:
            @SuppressWarnings("unchecked")
            ModelPageList<PhotoBean> list2 = (ModelPageList<PhotoBean>) msg.obj;
            setList_Refresh(list2);
            break;
        case MSG_ID_Show_Refresh_Fail:
            Bundle data2 = msg.getData();
            mToast.show(data2.getString("msg"));
            setList_Refresh(null);
            break;
        default:
            break;
        }

    }
    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        ResponseVO<ShopPhoto> message;
        // One message is built per broadcast; if the action matches none of the three keys, what
        // stays 0 and handleBaseMessage drops it in its default branch.
        Message msg2 = mBaseHandler.obtainMessage();
        Bundle data = new Bundle();
        if (ActionCode.HM_ACTION_ShopPhoto_List.getCode().equals(action)) {
            // The broadcast's MSG extra holds the raw reply, parsed here by MyShopApi; the three
            // branches differ only in the message codes they pick.
            message = new MyShopApi(context).getShopPhotos(msg);
            if (message != null && message.getStatus() == ResultCode.Success.getCode()) {
                msg2.what = MSG_ID_Show_Success;
                if (message.getData() != null) {
                    msg2.obj = message.getData().getPics();
                }
            } else {
                msg2.what = MSG_ID_Show_Fail;
                data.putString("msg", message != null ? message.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_ShopPhoto_List_Loadmore.getCode().equals(action)) {
            message = new MyShopApi(context).getShopPhotos(msg);
            if (message != null && message.getStatus() == ResultCode.Success.getCode()) {
                msg2.what = MSG_ID_Show_Loadmore_Success;
                if (message.getData() != null) {
                    msg2.obj = message.getData().getPics();
                }
            } else {
                msg2.what = MSG_ID_Show_Loadmore_Fail;
                data.putString("msg", message != null ? message.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_ShopPhoto_List_Refresh.getCode().equals(action)) {
            message = new MyShopApi(context).getShopPhotos(msg);
            if (message != null && message.getStatus() == ResultCode.Success.getCode()) {
                msg2.what = MSG_ID_Show_Refresh_Success;
                if (message.getData() != null) {
                    msg2.obj = message.getData().getPics();
                }
            } else {
                msg2.what = MSG_ID_Show_Refresh_Fail;
                data.putString("msg", message != null ? message.getMsg() : null);
            }
        }
        // The Bundle is attached even on success, where it stays empty.
        msg2.setData(data);
        mBaseHandler.sendMessage(msg2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParentView = getView();
        // The cast requires the host activity to be a ShopFragmentActivity; setTitleView later
        // hands it to the list.
        mActivity = (ShopFragmentActivity) getActivity();
        initView();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hm_fragment_homeshop_photo, container, false);
        // getView does not yet return the inflated view while onCreateView runs, so
        // onActivityCreated reads mParentView again.
        mParentView = getView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is recycled with the view and is created again by initView, so the list
        // must be loaded again.
        if(adapter != null){
            adapter.recycle();
        }
        mHasLoadedOnce = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits until the fragment is shown and a shop user id is set; getList also needs
        // the views that initView bound in onActivityCreated.
        if (isVisibleToUser) {
            // lazy load
            if (!mHasLoadedOnce && AppConfig.getInstance().shopUserId != DefaultValues.Default.getValue()) {
                // The flag is set only after getList has issued the request, so a later visibility
                // change does not request again until the view is destroyed.
                mParentView = getView();
                getList();
                mHasLoadedOnce = true;
            }
        }
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(mContext);
        haoduo_loading_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_loading_view);
        haoduo_no_data_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_data_view);
        haoduo_no_net_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_net_view);
        home_server_lv2 = (CListViewServer) mParentView.findViewById(R.id.home_server_lv2);
        home_server_lv2.setCOnLoadmoreListener(new CListViewServer.OnLoadmoreListener() {
            @Override
            public void onLoadmore() {
                // A repeated trigger caught by AppUtils.isDoubleClick skips the request but still
                // calls onLoadmoreComplete, so the list is told this load-more is finished.
                if (!AppUtils.isDoubleClick())
                    getList_loadmore();
                else
                    home_server_lv2.onLoadmoreComplete();
            }
        });
        // The adapter starts empty and the list stays hidden until setList makes it visible with
        // the first result.
        adapter = new PhotoGridAdapter2(mContext, new ArrayList<PhotoBean>());
        home_server_lv2.setAdapter(adapter);
        home_server_lv2.setVisibility(View.GONE);
    }

    /** 获取列表 **/
    private void getList() {
        // 显示加载中
        haoduo_loading_view.setVisibility(View.VISIBLE);
        // The key is both the action the receiver listens for and the action handleCBroadcast
        // matches to choose the MSG_ID_Show codes.
        String key = ActionCode.HM_ACTION_ShopPhoto_List.getCode();
        // 初始化广播接收器
        initBroadcastReceiver(key);
        // The local offset and the empty time ask for the first page, leaving the paging fields
        // untouched until setList stores the reply's cursor.
        int offset = FlagType.Default.getValue();
        long id = DefaultValues.Default.getValue();
        Long shopUserId = AppConfig.getInstance().shopUserId;
        // id is a primitive long, so shopUserId is unboxed and compared by value, not by reference.
        if (shopUserId != null && shopUserId != id) {
            ShopRequest request = new ShopRequest(mContext);
            request.requestShopPhotoList(key, shopUserId, offset, "");
        } else {
            mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
        }
    }

    /** 获取列表_加载更多 **/
    final void getList_loadmore() {
        String key = ActionCode.HM_ACTION_ShopPhoto_List_Loadmore.getCode();
        initBroadcastReceiver(key);
        Long shopUserId = AppConfig.getInstance().shopUserId;
        // Unlike getList, the next page is requested with the cursor fields offset and latest_time
        // left by the previous result.
        if (shopUserId != null && shopUserId != DefaultValues.Default.getValue()) {
            ShopRequest request = new ShopRequest(mContext);
            request.requestShopPhotoList(key, shopUserId, offset, latest_time);
        } else {
            mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
        }
    }

    /** 获取列表_刷新 **/
    private void getList_refresh() {
        String key = ActionCode.HM_ACTION_ShopPhoto_List_Refresh.getCode();
        initBroadcastReceiver(key);
        // Refresh restarts from the first page with an empty time, like getList, but its reply
        // replaces the adapter's items in setList_Refresh.
        int offset = FlagType.Default.getValue();
        Long shopUserId = AppConfig.getInstance().shopUserId;
        if (shopUserId != null && shopUserId != DefaultValues.Default.getValue()) {
            ShopRequest request = new ShopRequest(mContext);
            request.requestShopPhotoList(key, shopUserId, offset, "");
        } else {
            mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isDoubleClick())
            return;
        switch (v.getId()) {
        default:
            break;
        }
    }

    private void setList(ModelPageList<PhotoBean> list) {
        // Hands the host activity to the list view each time a first page is shown.
        setTitleView();
        haoduo_loading_view.setVisibility(View.GONE);
        home_server_lv2.setVisibility(View.VISIBLE);
        if (list != null && list.getList() != null) {
            if (!list.getList().isEmpty()) {
                // A new list is stored in AppConfig so that later load-more and refresh results
                // can be merged into it; those only update it when it is non-null.
                AppConfig.getInstance().photos = new ArrayList<PhotoBean>();
                AppConfig.getInstance().photos.addAll(list.getList());
                adapter.refreshData(list.getList());
            } else {
                // 没有数据
                ArrayList<PhotoBean> datas = new ArrayList<>();
                adapter.refreshData(datas);
                // Empty and failed results both add an inflated no-data layout as a list header;
                // only the failed case sets its text to hm_no_data.
                View nodata = layoutInflater.inflate(R.layout.hm_haoduo_no_data, null);
                nodata.setVisibility(View.VISIBLE);
                home_server_lv2.addHeaderView(nodata);
            }
        } else {
            // 空列表
            ArrayList<PhotoBean> datas = new ArrayList<>();
            adapter.refreshData(datas);
            View nodata = layoutInflater.inflate(R.layout.hm_haoduo_no_data, null);
            nodata.setVisibility(View.VISIBLE);
            TextView tv = (TextView) nodata.findViewById(R.id.haoduo_nodata_info);
            tv.setText(getString(R.string.hm_no_data));
            home_server_lv2.addHeaderView(nodata);
        }
        // Example: a page with ntof 20 stores offset 20 and its latest time, which
        // getList_loadmore sends next; if ntof equals ContinueAction.Stop, the load-more footer is
        // removed.
        if (list != null && list.getPage() != null) {
            latest_time = list.getPage().getLatestTime();
            offset = list.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue())
                home_server_lv2.onLoadmoreRemoveFooterView();
        }
    }

    private void setList_Loadmore(ModelPageList<PhotoBean> list) {
        // Non-empty pages are appended to both the adapter and the shared AppConfig list; an empty
        // page adds nothing but still reaches the paging step below.
        if (list != null && list.getList() != null) {
            if (!list.getList().isEmpty()) {
                adapter.addNewsToEnd(list.getList());
                adapter.notifyDataSetChanged();

                if (AppConfig.getInstance().photos != null) {
                    AppConfig.getInstance().photos.addAll(list.getList());
                }
            }
        } else {
            home_server_lv2.onLoadmoreComplete();
        }
        // Only offset advances here; latest_time keeps the value from the first page or the last
        // refresh.
        if (list != null && list.getPage() != null) {
            offset = list.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue())
                home_server_lv2.onLoadmoreRemoveFooterView();
            else
                home_server_lv2.onLoadmoreComplete();
        }
    }

    private void setList_Refresh(ModelPageList<PhotoBean> list) {
        // The adapter is cleared only when the refresh returns items, so an empty refresh keeps
        // the current photos on screen.
        if (list != null && list.getList() != null) {
            if (!list.getList().isEmpty()) {
                adapter.removeAllObj();
                adapter.addNewsToEnd(list.getList());
                if (AppConfig.getInstance().photos != null) {
                    AppConfig.getInstance().photos.clear();
                    AppConfig.getInstance().photos.addAll(list.getList());
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (list != null && list.getPage() != null) {
            latest_time = list.getPage().getLatestTime();
            offset = list.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue())
                home_server_lv2.onLoadmoreRemoveFooterView();
            else
                home_server_lv2.onRefreshCompleteAddFooterView();
        }
        // The refresh indicator is ended whatever the result, including a failed refresh with a
        // null list.
        home_server_lv2.onRefreshComplete();
    }
    
    private void setTitleView() {
        home_server_lv2.setHSFragmentActivity(mActivity);
    }
}
