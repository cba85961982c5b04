/*
 * Shows a paged list of services on the home tab, loaded only when the tab first becomes visible
 * to the user. Each request goes through HomeServerListClient with a broadcast action that names
 * its kind: first load, load more or pull-to-refresh. handleCBroadcast parses the reply with
 * HomeServiceApi and posts a message whose id encodes both kind and success. handleBaseMessage
 * then routes it to setList, setList_Loadmore or setList_Refresh. getList captures the filters
 * from preferences, and later load-more and refresh calls reuse them with the paging cursor the
 * last reply returned. A separate receiver re-runs getList when filtering finishes.
 */
package com.zenvetro.hm.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.home.HomeSX_Activity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.widgets.CListView;
import com.zenvetro.hm.widgets.CListView.OnLoadmoreListener;
import com.zenvetro.hm.widgets.CListView.OnRefreshListener;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.EmotionLevel;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.HomeServerListClient;
import com.misano.circle.V500.HomeServiceApi;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.ServerGridAdapter;
import com.misano.yuanquan.R;

import java.util.ArrayList;

/**
 * 首页服务列表标签页
 */
public class HomeNewDoubleFragment extends CBaseFragment implements
        OnClickListener {


    private View mParentView;

    private ServerGridAdapter adapter;// 服务列表适配器

    /**
     * Message ids for handleBaseMessage; the first six form success/failure pairs that differ by
     * one, and handleCBroadcast picks one from the broadcast action and the reply status.
     */
    private final char MSG_ID_Show_Success = 201;
    private final char MSG_ID_Show_Fail = 200;
    private final char MSG_ID_Show_Loadmore_Success = 301;
    private final char MSG_ID_Show_Loadmore_Fail = 300;
    private final char MSG_ID_Show_Refresh_Success = 401;
    private final char MSG_ID_Show_Refresh_Fail = 400;
    private final char MSG_ID_Show_SX_Finish_Success = 500;

    /**
     * Filter values are read from preferences only by getList and are reused unchanged by
     * getList_loadmore and getList_refresh, so they stay null until getList has run once.
     */
    String sex;// 性别
    String age;// 年龄
    String height;// 身高
    String emot;
    String serve_content;// 服务类型
    String payer;// 愿意买单
    String prov;// 省
    String city;// 市
    private LinearLayout haoduo_loading_view;// 加载中
    private LinearLayout haoduo_no_data_view;// 无数据
    private LinearLayout haoduo_no_net_view;// 无网络

    /**
     * Paging cursor: first loads and refreshes send FlagType.Default, and replies overwrite it
     * with getNtof; a value equal to ContinueAction.Stop means there are no more pages, and the
     * footer is removed.
     */
    private int offset = FlagType.Default.getValue();// 数据拉取的偏移位置
    /**
     * Only load-more requests send this; first loads and refreshes send an empty string, and
     * replies carrying data replace it.
     */
    private String latest_time = "";// 加载更多时使用的最新时间

    CListView home_server_lv2;

    /**
     * Listens only for the filter-finished action; it is registered in onActivityCreated and
     * unregistered in onDestroyView.
     */
    private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(
            this);
    /**
     * Makes the first list load happen once, the first time setUserVisibleHint reports the tab as
     * visible, rather than when the view is created.
     */
    private boolean mHasLoadedOnce = false; // 是否已加载过列表

    /**
     * 服务列表
     */
    final void getList() {
        // handleBaseMessage closes this dialog, since it calls dismissProgressDialog for every
        // message it handles.
        loadProgressDialog(getString(R.string.hm_getdataing_hint));

        String action = ActionCode.HM_ACTION_HomeServer_List.getCode();
        // Registers for the reply action before the request is sent; handleCBroadcast tells
        // replies apart by this action.
        initBroadcastReceiver(action);
        // Each filter falls back to its ALL default when the preference is unset, and every value
        // is made a String with String.valueOf, whatever type the store returns.
        sex = String.valueOf(PreferenceUtils
                .get(mContext, "home_user_select_sex_code_confim",
                        GenderFilter.ALL.getKey()));
        age = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_age_code_confim",
                AgeFilterOption.ALL.getKey()));
        height = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_height_code_confim",
                HeightFilterOption.ALL.getKey()));
        emot = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_emot_code_confim", EmotionLevel.ALL.getKey()));
        // Unlike the other filters, the service type's default is a boxed CountFilter value rather
        // than a key.
        serve_content = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_servertype_code_confim",
                Integer.valueOf(CountFilter.ALL.getValue())));
        payer = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_payer_code", RewardType.ALL.getKey()));
        prov = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_prov_code_confim_NEW",
                RegionFilter.All_prov.getValue()));
        city = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_city_code_confim_NEW",
                RegionFilter.All_city.getValue()));
        // A first load always starts from the default offset and an empty latest_time, ignoring
        // any cursor left by earlier pages.
        int offsetFirst = FlagType.Default.getValue();
        new HomeServerListClient(mContext).loadHomeServerList(action, sex, age,
                height, emot, serve_content, prov, city, payer, offsetFirst, "");

    }

    /**
     * 服务列表_加载更多
     */
    final void getList_loadmore() {
        // Continues from the offset and latest_time stored from the last reply, using the filters
        // getList captured.
        String action = ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode();
        initBroadcastReceiver(action);
        new HomeServerListClient(mContext).loadHomeServerList(action, sex, age,
                height, emot, serve_content, prov, city, payer, offset,
                latest_time);
    }

    /**
     * 服务列表_下拉刷新
     */
    final void getList_refresh() {
        String action = ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode();
        initBroadcastReceiver(action);
        // Reuses the stored filters but restarts at the default offset with no latest_time, like a
        // first load, and shows no progress dialog.
        int offsetRefresh = FlagType.Default.getValue();
        new HomeServerListClient(mContext).loadHomeServerList(action, sex, age,
                height, emot, serve_content, prov, city, payer, offsetRefresh,
                "");
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // mParentView must already be set, see onActivityCreated, since every lookup below goes
        // through it.
        initTitleNavBar(mParentView);
        mTitleTextView.setText(getString(R.string.hm_tab_home_text));

        showRightTxtBtn(getString(R.string.hm_home_top_right_sx));
        haoduo_loading_view = (LinearLayout) mParentView
                .findViewById(R.id.haoduo_loading_view);
        haoduo_no_data_view = (LinearLayout) mParentView
                .findViewById(R.id.haoduo_no_data_view);
        haoduo_no_net_view = (LinearLayout) mParentView
                .findViewById(R.id.haoduo_no_net_view);
        home_server_lv2 = (CListView) mParentView.findViewById(R.id.home_server_lv2);
        home_server_lv2.setCOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A rejected double pull still calls onRefreshComplete, so the refresh state is
                // cleared even though no request is sent.
                if (!AppUtils.isDoubleClick()) {
                    getList_refresh();
                } else {
                    home_server_lv2.onRefreshComplete();
                }

            }
        });
        // 上拉加载
        home_server_lv2.setCOnLoadmoreListener(new OnLoadmoreListener() {


            @Override
            public void onLoadmore() {
                // Same guard as refresh; onLoadmoreComplete clears the load-more state when the
                // request is skipped.
                if (!AppUtils.isDoubleClick()) {
                    getList_loadmore();
                } else {
                    home_server_lv2.onLoadmoreComplete();
                }

            }
        });

    }

    /**
     * Handles the first-load reply, including failures, where it is called with null. Network
     * state is checked when the reply is handled: when offline, the no-network view shows whatever
     * the reply holds.
     */
    private void setList(ResponseVO<UserAndServerListBO> responseVO) {

        if (AppUtils.isNetworkConnected(mContext)) {
            if (responseVO != null && responseVO.getData() != null
                    && responseVO.getData().getServices() != null) {
                if (!responseVO.getData().getServices().isEmpty()) {
                    // Example: when ntof equals ContinueAction.Stop, the branch below removes the
                    // footer; any other value keeps a footer so the next page can load from that
                    // offset.
                    offset = responseVO.getData().getNtof();
                    latest_time = responseVO.getData().getLatest_time();
                    // 初始化adapter
                    adapter = new ServerGridAdapter(mContext, responseVO
                            .getData().getServices());
                    home_server_lv2.setAdapter(adapter);
                    if (offset == ContinueAction.Stop.getValue()) {
                        home_server_lv2
                                .onLoadmoreRemoveFooterView();
                    } else {
                        home_server_lv2.onRefreshCompleteAddFooterView();
                    }

                    haoduo_no_data_view.setVisibility(View.GONE);
                    haoduo_no_net_view.setVisibility(View.GONE);
                } else {
                    // A service list that is empty but not null only shows the no-data view; the
                    // current adapter, offset and latest_time stay as they were.
                    haoduo_no_data_view.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有数据 显示数据为空
                ArrayList<CBaseUserAndServerBean> list = new ArrayList<CBaseUserAndServerBean>();
                adapter = new ServerGridAdapter(mContext, list);
                home_server_lv2.setAdapter(adapter);
                haoduo_no_data_view.setVisibility(View.VISIBLE);
                haoduo_no_data_view
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shaixuan();
                            }
                        });
                ((TextView) mParentView.findViewById(R.id.haoduo_nodata_info))
                        .setText(getString(R.string.hm_no_data));
            }
        } else {
            // 无网络 显示无网络图
            haoduo_no_net_view.setVisibility(View.VISIBLE);
            // Tapping the no-network view retries getList if a connection is back, and otherwise
            // opens the network settings.
            haoduo_no_net_view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkConnected(mContext)) {
                        getList();// 服务列表
                    } else {
                        CStartActivity_Network_Setting(mContext);
                    }
                }
            });
        }
    }

    /**
     * Creates an empty adapter only when none exists, so load-more and refresh replies have
     * something to fill even if setList never installed one.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new ServerGridAdapter(mContext, new ArrayList<CBaseUserAndServerBean>());
            home_server_lv2.setAdapter(adapter);
        }
    }

    private void setList_Loadmore(ResponseVO<UserAndServerListBO> responseVO) {
        // 完成加载更多
        if (responseVO != null && responseVO.getData() != null) {
            // The cursor is updated whenever the reply has data, even if its service list is null,
            // so the next load-more uses the newest offset.
            offset = responseVO.getData().getNtof();
            latest_time = responseVO.getData().getLatest_time();
            if (responseVO.getData().getServices() != null) {
                // This appends to the adapter that setList created, or to an empty one created
                // here if none exists yet.
                ensureAdapter();
                adapter.addNewsToEnd(responseVO.getData().getServices());
                adapter.notifyDataSetChanged();
            }
            // A Stop offset removes the footer and ends paging; otherwise onLoadmoreComplete
            // leaves it ready for the next page.
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2
                        .onLoadmoreRemoveFooterView();
            } else {
                home_server_lv2.onLoadmoreComplete();
            }
        } else
            home_server_lv2.onLoadmoreComplete();
    }

    /**
     * Replaces the list contents in place: the existing adapter is cleared and refilled rather
     * than swapped, and a null service list leaves the old items shown.
     */
    private void setList_Refresh(ResponseVO<UserAndServerListBO> responseVO) {
        // 完成下拉刷新
        if (responseVO != null && responseVO.getData() != null) {
            latest_time = responseVO.getData().getLatest_time();
            offset = responseVO.getData().getNtof();
            ensureAdapter();
            if (responseVO.getData().getServices() != null) {
                adapter.removeAllObj();
                adapter.addNewsToEnd(responseVO.getData().getServices());
            }
            adapter.notifyDataSetChanged();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2
                        .onLoadmoreRemoveFooterView();
            } else {
                home_server_lv2
                        .onRefreshCompleteAddFooterView();
            }

        }
        // Runs for every refresh reply, including a null reply or null data, so the
        // pull-to-refresh indicator always stops.
        home_server_lv2.onRefreshComplete();
    }

    /*********************** 点击事件 ******************************/


    @Override
    public void onClick(View v) {
        if (!AppUtils.isDoubleClick()) {
            switch (v.getId()) {

            }
        }
    }

    /*********************** 生命周期相关 ******************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hm_fragment_home, container,
                false);
        mParentView = getView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView reads every view from mParentView, so it is set from getView here, before
        // initView runs.
        mParentView = getView();
        // Registers the filter-finished receiver for the lifetime of the fragment's view;
        // onDestroyView unregisters it.
        initBroadcastReceiver2(thisBroadcastReceiver,
                ActionCode.HM_ACTION_Home_SX_Finish.getCode());
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the filter receiver and lets the adapter release its resources through
        // recycle; the adapter field itself is kept.
        unregisterCBroadcast2(thisBroadcastReceiver);
        if (adapter != null) {
            adapter.recycle();
        }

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
        // Only the first visible moment fetches the list; later visibility changes do nothing, and
        // later loads come from pull-to-refresh, load-more or the filter broadcast.
        if (isVisibleToUser && !mHasLoadedOnce) {
            getList();
            mHasLoadedOnce = true;
        }
    }

    /********************
     * 筛选
     ****************************/
    private void shaixuan() {
        CStartActivity(mContext, HomeSX_Activity.class);
    }

    /**********************
     * 逻辑相关
     ***********************************/

    @Override
    protected void HandleRightNavBtn() {
        // The right title button that initView shows opens HomeSX_Activity through shaixuan.
        shaixuan();
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // The dialog is closed for any message, including ids that fall through to the default
        // branch.
        dismissProgressDialog();
        switch (msg.what) {

            case MSG_ID_Show_Success: {
                // For success ids msg.obj holds the parsed ResponseVO that handleCBroadcast
                // attached; failure ids carry only a "msg" string in the data bundle.
                setList((ResponseVO<UserAndServerListBO>) msg.obj);
            }
                break;
            case MSG_ID_Show_Fail: {
                // A failed first load is handled like an empty reply, so the no-data view or the
                // no-network view shows.
                setList(null);
            }
                break;
            case MSG_ID_Show_Loadmore_Success: {
                setList_Loadmore((ResponseVO<UserAndServerListBO>) msg.obj);
            }
                break;
            case MSG_ID_Show_Loadmore_Fail: {
                // Shows the server's text from the bundle and resets the load-more state; the
                // cursor is unchanged, so a retry asks for the same page.
                mToast.show(msg.getData().getString("msg"));
                home_server_lv2.onLoadmoreComplete();
            }
                break;
            case MSG_ID_Show_Refresh_Success: {
                setList_Refresh((ResponseVO<UserAndServerListBO>) msg.obj);
            }
                break;
            case MSG_ID_Show_Refresh_Fail: {
                // A failed refresh keeps the current items and only stops the refresh indicator
                // after the toast.
                mToast.show(msg.getData().getString("msg"));
                home_server_lv2.onRefreshComplete();
            }
                break;
            case MSG_ID_Show_SX_Finish_Success: {
                // Filtering finished: getList re-reads the saved filters and loads from the first
                // page.
                getList();
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        /** 得到广播中得到的服务端返回到客户端的信息 **/
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        /** 得到广播中行为信息 **/
        String action = intent.getAction();
        // Parsing happens here, and view updates are left to handleBaseMessage, which receives the
        // result through mBaseHandler.
        Message message = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        if (ActionCode.HM_ACTION_HomeServer_List.getCode().equals(action)) {
            // 请求服务列表的响应
            ResponseVO<UserAndServerListBO> result = new HomeServiceApi(context)
                    .requestHomeServices(msg);
            // A null result or a status other than ResultCode.Success goes to the failure id, and
            // the server's message, or null, is put in the bundle.
            if (result != null && result.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Success;
                message.obj = result;
            } else {
                message.what = MSG_ID_Show_Fail;
                bundle.putString("msg", result != null ? result.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode()
                .equals(action)) {
            // HomeServer_List_Loadmore 服务列表_加载更多
            ResponseVO<UserAndServerListBO> result = new HomeServiceApi(context)
                    .requestHomeServices(msg);
            if (result != null && result.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Loadmore_Success;
                message.obj = result;
            } else {
                message.what = MSG_ID_Show_Loadmore_Fail;
                bundle.putString("msg", result != null ? result.getMsg() : null);
            }

        } else if (ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode()
                .equals(action)) {
            // HomeServer_List_Refresh 服务列表_下拉刷新
            ResponseVO<UserAndServerListBO> result = new HomeServiceApi(context)
                    .requestHomeServices(msg);
            if (result != null && result.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Refresh_Success;
                message.obj = result;
            } else {
                message.what = MSG_ID_Show_Refresh_Fail;
                bundle.putString("msg", result != null ? result.getMsg() : null);
            }

        } else if (ActionCode.HM_ACTION_Home_SX_Finish.getCode().equals(
                action)) {
            // HM_ACTION_Home_SX_Finish 筛选完成
            message.what = MSG_ID_Show_SX_Finish_Success;
        }
        // An action that matches no branch still sends a message with the default what, which
        // handleBaseMessage ignores apart from dismissing the dialog.
        message.setData(bundle);
        mBaseHandler.sendMessage(message);
    }

}
