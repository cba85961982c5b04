/*
 * Shows the channel list for one category passed in as a serialized ServeCatesBean extra, with a
 * first load, pull-to-refresh and load-more paging. Each request registers a broadcast receiver
 * for its own action code and sends a PindaoApi search. handleCBroadcast recognises the three
 * action codes, parses the raw reply with PindaoApi2 and posts a handler message, which
 * handleBaseMessage routes to setList, setList_Refresh or setList_Loadmore. These share the
 * adapter and the paging state in offset and latest_time: the first load and refresh replace rows,
 * load-more appends them, and a server offset equal to ContinueAction.Stop removes the list
 * footer.
 */
package com.zenvetro.hm.activity.pindao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.Pindao.PindaoSearchVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.zenvetro.hm.widgets.CListViewPindaoMore;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PindaoAdapter2;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.SortKey;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

import java.util.ArrayList;

public class PdFenleiPindaoActivity extends CBaseActivity implements View.OnClickListener {

    /**
     * Status overlays: getList shows the loading one and setList hides it, while setList turns
     * no-data and no-net into retry buttons by attaching click listeners.
     */
    private LinearLayout haoduo_loading_view;
    private LinearLayout haoduo_no_data_view;
    private LinearLayout haoduo_no_net_view;

    CListViewPindaoMore list_pindao_more;
    private PindaoAdapter2 adapter;
    private ServeCatesBean serveCatesBean;
    /**
     * Read from the ServeCatesBean extra and sent as a string filter on every request; it stays 0
     * when the intent carries no bean.
     */
    private int categoryCode; // 标签code
    private ImageView iv_photo;
    private TextView tv_name;

    /**
     * Handler message ids, one fail/success pair per request kind; handleCBroadcast sets them as
     * Message.what and handleBaseMessage switches on them, so all six must stay distinct.
     */
    private final char MSG_ID_Show_Success = 201;
    private final char MSG_ID_Show_Fail = 200;

    private final char MSG_ID_Show_Loadmore_Success = 301;
    private final char MSG_ID_Show_Loadmore_Fail = 300;

    private final char MSG_ID_Show_Refresh_Success = 401;
    private final char MSG_ID_Show_Refresh_Fail = 400;

    /**
     * Paging cursor for load-more, overwritten with the page's ntof value after each first load,
     * refresh or load-more that returns page info; equal to ContinueAction.Stop when the server
     * reports no further pages.
     */
    private int offset = FlagType.Default.getValue();
    /**
     * Sent with load-more requests; only a refresh that returns page info sets it, so load-more
     * after just the first load sends an empty string.
     */
    private String latest_time = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().addActivity(this);
        setContentView(R.layout.hm_activity_pindao_fenlei);
        // 初始化各个元素
        initView();
        // App初始化数据（首屏）
        getList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isDoubleClick()) {
            switch (v.getId()) {
            default:
                break;
            }
        }
    }

    /**
     * Loads the first page and is also the retry action of the no-data and no-net overlays. It
     * passes a local default offset and an empty time, so the offset field is ignored and paging
     * restarts from the beginning; the reply ends in setList.
     */
    final void getList() {
        String action = ActionCode.HM_ACTION_PindaoFenlei_List.getCode();
        initBroadcastReceiver(action);
        int offset = FlagType.Default.getValue();
        haoduo_loading_view.setVisibility(View.VISIBLE);
        // 获取频道信息列表（首屏）
        new PindaoApi(mContext).requestPindaoSearch(action, categoryCode + "", offset, "",
                SortKey.Category.getValue());
    }

    /**
     * Requests the next page with the offset and latest_time left by the previous response; the
     * reply ends in setList_Loadmore, which appends rows.
     */
    final void getList_loadmore() {
        String action = ActionCode.HM_ACTION_PindaoFenlei_List_Loadmore.getCode();
        initBroadcastReceiver(action);

        // 获取频道信息列表（加载更多）
        new PindaoApi(mContext).requestPindaoSearch(action, categoryCode + "", offset, latest_time,
                SortKey.Category.getValue());
    }

    /**
     * Same request as getList under the refresh action, but without the loading overlay; the reply
     * ends in setList_Refresh, which replaces rows.
     */
    final void getList_refresh() {
        String action = ActionCode.HM_ACTION_PindaoFenlei_List_Refresh.getCode();
        initBroadcastReceiver(action);

        int offset = FlagType.Default.getValue();

        // 获取频道信息列表（刷新）
        new PindaoApi(mContext).requestPindaoSearch(action, categoryCode + "", offset, "",
                SortKey.Category.getValue());
    }

    private void initView() {
        this.initTitleNavBar();
        this.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
        this.mTitleTextView.setText("分类");

        haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
        haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
        haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

        list_pindao_more = (CListViewPindaoMore) findViewById(R.id.list_pindao_more);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_name = (TextView) findViewById(R.id.tv_name);

        Intent intent = getIntent();
        // A missing extra or a null bean leaves categoryCode at 0 and the title at the default set
        // above.
        if (intent.hasExtra("ServeCatesBean")) {
            serveCatesBean = (ServeCatesBean) intent.getSerializableExtra("ServeCatesBean");
            if (serveCatesBean != null) {
                categoryCode = serveCatesBean.getCode();
                // A non-empty name becomes both the header label and the screen title; an empty
                // one blanks only the label.
                if (StringUtils.isNotEmpty(serveCatesBean.getName())) {
                    tv_name.setText(serveCatesBean.getName());
                    this.mTitleTextView.setText(serveCatesBean.getName());
                } else {
                    tv_name.setText("");
                }
            }
        }
        // The banner loads only when the bean has a non-empty intro picture URL.
        if (serveCatesBean != null && StringUtils.isNotEmpty(serveCatesBean.getIntroActivePicUrl())) {
            ImageLoader.getInstance().displayImage(serveCatesBean.getIntroActivePicUrl(), iv_photo,
                    AppUtils.getDefaultImageOptions());
        }

        list_pindao_more.setCOnRefreshListener(new CListViewPindaoMore.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A repeated trigger skips the request but still ends the refresh, because no
                // reply would arrive to close the refreshing header.
                if (!AppUtils.isDoubleClick()) {
                    getList_refresh();
                } else {
                    list_pindao_more.onRefreshComplete();
                }
            }
        });

        list_pindao_more.setCOnLoadmoreListener(new CListViewPindaoMore.OnLoadmoreListener() {
            @Override
            public void onLoadmore() {
                // Same guard as refresh: a skipped load-more must still complete, or the footer
                // stays in its loading state.
                if (!AppUtils.isDoubleClick()) {
                    getList_loadmore();
                } else {
                    list_pindao_more.onLoadmoreComplete();
                }
            }
        });
        // Uses xUtils bitmap loading paused during flings but not normal scrolling, with the list
        // passed as the listener that still receives the scroll events.
        list_pindao_more.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory.getDefault(mContext),
                false, true, list_pindao_more));

        // Starts empty; setList fills it through refreshData once the first reply arrives.
        adapter = new PindaoAdapter2(mContext, new ArrayList<PindaoHomeBO>(), imageLoader, false);
        list_pindao_more.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // 取消进度条
        dismissProgressDialog();
        // The char ids widen to int, so they compare directly with msg.what. Only the refresh-fail
        // case reads the server message that handleCBroadcast stored in the bundle, and shows it
        // as a toast.
        switch (msg.what) {
        case MSG_ID_Show_Fail:
            this.setList(null);
            break;
        case MSG_ID_Show_Success:
            this.setList((ResponseVO<PindaoSearchVO>) msg.obj);
            break;
        case MSG_ID_Show_Loadmore_Fail:
            this.setList_Loadmore(null);
            break;
        case MSG_ID_Show_Loadmore_Success:
            this.setList_Loadmore((ResponseVO<PindaoSearchVO>) msg.obj);
            break;
        case MSG_ID_Show_Refresh_Fail:
            Bundle data1 = msg.getData();
            mToast.show(data1.getString("msg"));
            this.setList_Refresh(null);
            break;
        case MSG_ID_Show_Refresh_Success:
            this.setList_Refresh((ResponseVO<PindaoSearchVO>) msg.obj);
            break;
        }
    }

    /**
     * Renders the first load. Online with topics present, a non-null list replaces the rows and
     * hides both overlays, while a null list shows no-data. A missing response or topics clears
     * the rows and makes no-data a retry button. Offline, the no-net overlay retries, or opens
     * network settings if still offline.
     */
    private void setList(ResponseVO<PindaoSearchVO> response) {
        haoduo_loading_view.setVisibility(View.GONE);

        if (AppUtils.isNetworkConnected(mContext)) {
            if (response != null && response.getData() != null && response.getData().getTopics() != null) {
                if (response.getData().getTopics().getList() != null) {
                    adapter.refreshData(response.getData().getTopics().getList());
                    haoduo_no_data_view.setVisibility(View.GONE);
                    haoduo_no_net_view.setVisibility(View.GONE);
                } else {
                    haoduo_no_data_view.setVisibility(View.VISIBLE);
                }
                // The offset is updated even when the list was null; for example, ntof equal to
                // ContinueAction.Stop removes the load-more footer on the first screen.
                if (response.getData().getTopics().getPage() != null) {
                    offset = response.getData().getTopics().getPage().getNtof();
                    if (offset == ContinueAction.Stop.getValue()) {
                        list_pindao_more.onLoadmoreRemoveFooterView();
                    }
                }
            } else {
                // 显示无数据
                ArrayList<PindaoHomeBO> newData = new ArrayList<PindaoHomeBO>();
                adapter.refreshData(newData);
                haoduo_no_data_view.setVisibility(View.VISIBLE);
                haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList();
                    }
                });
                TextView textView = (TextView) findViewById(R.id.haoduo_nodata_info);
                textView.setText(getString(R.string.hm_no_data));
            }
        } else {
            haoduo_no_net_view.setVisibility(View.VISIBLE);
            haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkConnected(mContext)) {
                        getList();
                    } else {
                        CStartActivity_Network_Setting(mContext);
                    }
                }
            });
        }
    }

    /**
     * Appends a page. Every path, including a failed request that arrives as null, ends by
     * completing or removing the load-more footer, so it is always released from its loading
     * state.
     */
    private void setList_Loadmore(ResponseVO<PindaoSearchVO> response) {
        if (response != null && response.getData() != null && response.getData().getTopics() != null) {
            if (response.getData().getTopics().getList() != null) {
                adapter.addData(response.getData().getTopics().getList());
            }
            if (response.getData().getTopics().getPage() != null) {
                offset = response.getData().getTopics().getPage().getNtof();
                if (offset == ContinueAction.Stop.getValue()) {
                    // 移除底部
                    list_pindao_more.onLoadmoreRemoveFooterView();
                } else {
                    list_pindao_more.onLoadmoreComplete();
                }
            } else {
                list_pindao_more.onLoadmoreComplete();
            }
        } else {
            list_pindao_more.onLoadmoreComplete();
        }
    }

    /**
     * Replaces the rows with a fresh first page and is the only place latest_time is set. When the
     * page reports more data the footer is added back; Stop removes it. onRefreshComplete runs on
     * every path, failure included.
     */
    private void setList_Refresh(ResponseVO<PindaoSearchVO> response) {
        if (response != null && response.getData() != null && response.getData().getTopics() != null) {
            if (response.getData().getTopics().getList() != null) {
                adapter.refreshData(response.getData().getTopics().getList());
            }
            if (response.getData().getTopics().getPage() != null) {
                offset = response.getData().getTopics().getPage().getNtof();
                latest_time = response.getData().getTopics().getPage().getLatestTime();
                if (offset == ContinueAction.Stop.getValue()) {
                    // 移除底部
                    list_pindao_more.onLoadmoreRemoveFooterView();
                } else {
                    list_pindao_more.onRefreshCompleteAddFooterView();
                }
            }
        }
        list_pindao_more.onRefreshComplete();
    }

    /**
     * The broadcast carries the raw server reply under IntentKey.MSG and the action tells which
     * request it answers. Each branch parses it with PindaoApi2.searchPindao and treats a null
     * result or any status other than ResultCode.Success as failure, keeping the server message in
     * the bundle.
     */
    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();

        // An action matching none of the three still sends this message with what left at 0, which
        // no case in handleBaseMessage handles, though its progress dialog is still dismissed.
        Message message = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        if (ActionCode.HM_ACTION_PindaoFenlei_List.getCode().equals(action)) {
            ResponseVO<PindaoSearchVO> responseVO = new ResponseVO<PindaoSearchVO>();
            PindaoApi2 api = new PindaoApi2(context);
            responseVO = api.searchPindao(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Success;
                message.obj = responseVO;
            } else {
                message.what = MSG_ID_Show_Fail;
                bundle.putString("msg", responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_PindaoFenlei_List_Loadmore.getCode().equals(action)) {
            ResponseVO<PindaoSearchVO> responseVO = new ResponseVO<PindaoSearchVO>();
            PindaoApi2 api = new PindaoApi2(context);
            responseVO = api.searchPindao(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Loadmore_Success;
                message.obj = responseVO;
            } else {
                message.what = MSG_ID_Show_Loadmore_Fail;
                bundle.putString("msg", responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_PindaoFenlei_List_Refresh.getCode().equals(action)) {
            ResponseVO<PindaoSearchVO> responseVO = new ResponseVO<PindaoSearchVO>();
            PindaoApi2 api = new PindaoApi2(context);
            responseVO = api.searchPindao(msg);
            if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Refresh_Success;
                message.obj = responseVO;
            } else {
                message.what = MSG_ID_Show_Refresh_Fail;
                bundle.putString("msg", responseVO != null ? responseVO.getMsg() : null);
            }
        }
        message.setData(bundle);
        mBaseHandler.sendMessage(message);
    }

    @Override
    protected void HandleLeftNavBtn() {
        // Empties the adapter before closing the screen; onDestroy clears it as well.
        if (adapter != null) {
            adapter.clear();
        }
        finish();
    }

    @Override
    protected void HandleRightNavBtn() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
    }
}
