/*
 * Shows the home service list with a rotating notice line and a four-tab bar, loading its data
 * through a request-then-broadcast round trip. Each request is sent with an ActionCode flag, and
 * the answer comes back to handleCBroadcast under that same action. There it is parsed and turned
 * into a Message on mBaseHandler, and handleBaseMessage applies it to the views. The list has
 * three modes (first page, load-more and pull-to-refresh), and they share the offset and
 * latest_time paging fields. onCreate must build the views before sending the first requests,
 * because getList touches the loading view right away.
 */
package com.misano.circle.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.HomeAdBannerBean;
import com.zenvetro.hm.widgets.CListView;
import com.zenvetro.hm.widgets.MarqueeText;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ActivityApi;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ClickReportRequest;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HomeServiceAdapter;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.OperDataCache;
import com.misano.circle.V500.PageAction;
import com.misano.circle.V500.PageId;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.V500.YcHomeService;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.circle.model.home.HomeNoticeVO;
import com.misano.circle.model.home.HomeServiceBO;
import com.misano.circle.model.home.HomeServiceVO;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YcHomeActivity extends CBaseActivity implements View.OnClickListener {

    /**
     * Gender filter read from OperDataCache in onCreate; every list request sends it, and each new
     * adapter receives it through setSexFromLook.
     */
    String sex;

    private CListView home_server_lv2;
    private MarqueeText marqueeText;
    private LinearLayout haoduo_loading_view;
    private LinearLayout haoduo_no_net_view;
    private LinearLayout haoduo_no_data_view;
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout ll_text;

    /**
     * Handler codes are char constants so they can serve as switch cases on msg.what; each value
     * must stay distinct from all the others, including the marquee and notice codes below.
     */
    private final char MSG_ID_Show_Success = 200;
    private final char MSG_ID_Show_Fail = 2001;

    private final char MSG_ID_Show_Success_Loadmore = 300;
    private final char MSG_ID_Show_Fail_Loadmore = 301;

    private final char MSG_ID_Show_Success_Refresh = 400;
    private final char MSG_ID_Show_Fail_Refresh = 401;

    private HomeServiceAdapter adapter;

    /**
     * Paging cursor for load-more. It is replaced by the page's ntof value after every first-page,
     * load-more and refresh result; when it equals ContinueAction.Stop the list footer is removed.
     */
    private int offset = FlagType.Default.getValue();
    /**
     * Time value of the newest page, taken only from first-page and refresh results; load-more
     * sends it unchanged alongside offset.
     */
    private String latest_time = "";

    private final char MSG_ID_SHOW_MARQUEE = 337;// 显示公告
    private final char MSG_ID_NEXT_MARQUEE = 338;// 显示下一条
    private final char MSG_ID_START_MARQUEE = 339;// 开始轮播

    private final char MSG_ID_NOTICES_Show_Success = 411;
    private final char MSG_ID_NOTICES_Show_Fail = 412;

    // --------tab布局---------------
    private RelativeLayout tab_home_layout_f;
    private RelativeLayout tab_publish_layout_f;
    private RelativeLayout tab_imsg_layout_f;
    private RelativeLayout tab_yy_layout_f;
    private RelativeLayout tab_myself_layout_f;

    private LayoutInflater layoutInflater;

    private ImageView tab_home_iv;
    private ImageView tab_imsg_iv;
    private ImageView tab_yy_iv;
    private ImageView tab_myself_iv;

    private TextView tab_home_tv;
    private TextView tab_imsg_tv;
    private TextView tab_yy_tv;
    private TextView tab_myself_tv;

    /**
     * Notices shown in the marquee; setNotice replaces them as a whole, and noticeIndex indexes
     * them for both rotation and taps.
     */
    private List<HomeAdBannerBean> homeAdBannerBeans = new ArrayList<HomeAdBannerBean>();
    /**
     * Position of the notice currently shown; MSG_ID_NEXT_MARQUEE advances it, and the tv_marquee
     * click reads it.
     */
    private int noticeIndex = 0;

    /**
     * Receivers registered in onCreate for the first-page list and the notices, and unregistered
     * in onDestroy.
     */
    private CBroadcastReceiver thisBroadcastReceiver_list = new CBroadcastReceiver();
    private CBroadcastReceiver thisBroadcastReceiver_notices = new CBroadcastReceiver();
    private boolean mHasLoadedOnce = false;

    private List<ServerTypeContentBO> layoutList = null;

    private View mParentView;

    // 光标
    private RelativeLayout cursors_layout[] = new RelativeLayout[4];
    /**
     * Tab arrays filled by initTextView in the fixed order home, imsg, yy, myself; the publish tab
     * is not part of them.
     */
    private ImageView cursors[] = new ImageView[4];
    private TextView cursors_tv[] = new TextView[4];

    /**
     * Requests the first page. The offset here is a local reset to FlagType.Default and the time
     * is empty, so the shared paging fields are ignored. The loading view shown here is hidden
     * again by setList, and the receiver is the one registered in onCreate.
     */
    final void getList() {
        haoduo_loading_view.setVisibility(View.VISIBLE);
        String ActionFlag = ActionCode.HM_ACTION_HomeServer_List.getCode();
        int offset = FlagType.Default.getValue();
        new YcHomeService(mContext)
                .requestYcHomeList(ActionFlag, offset, "", sex);
    }

    /**
     * Requests the next page with the offset and latest_time kept from the last result. Unlike the
     * first page, its receiver is registered through initBroadcastReceiver just before each
     * request.
     */
    final void getList_loadmore() {
        String ActionFlag = ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode();
        initBroadcastReceiver(ActionFlag);
        new YcHomeService(mContext).requestYcHomeList(ActionFlag, offset, latest_time,sex);
    }

    /**
     * Reloads from the start like getList, but under the refresh action and without showing the
     * loading view; the swipe spinner stands in for it, and setList_Refresh stops it.
     */
    final void getList_refresh() {
        String ActionFlag = ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode();
        initBroadcastReceiver(ActionFlag);
        int offset = FlagType.Default.getValue();
        new YcHomeService(mContext)
                .requestYcHomeList(ActionFlag, offset, "", sex);
    }

    /**
     * The answer arrives as a broadcast under YC_ACTION_GET_NOTICES_Flag and is parsed by
     * PindaoApi2 in handleCBroadcast.
     */
    private void getNotices() {
        String ActionFlag = ActionCode.YC_ACTION_GET_NOTICES_Flag.getCode();
        new PindaoApi(mContext).getHomeNotices(ActionFlag);
    }

    /**
     * Wires the tab bar with the home tab in its focused look and the other three in their normal
     * look; taps go to onClick.
     */
    private void initTextView() {
        tab_home_layout_f = (RelativeLayout) findViewById(R.id.tab_home_layout_f);
        tab_imsg_layout_f = (RelativeLayout) findViewById(R.id.tab_imsg_layout_f);
        tab_yy_layout_f = (RelativeLayout) findViewById(R.id.tab_yy_layout_f);
        tab_myself_layout_f = (RelativeLayout) findViewById(R.id.tab_myself_layout_f);

        tab_home_layout_f.setOnClickListener(this);
        tab_imsg_layout_f.setOnClickListener(this);
        tab_yy_layout_f.setOnClickListener(this);
        tab_myself_layout_f.setOnClickListener(this);

        tab_home_layout_f
                .setBackgroundResource(R.color.hm_tab_layout_color_focus);

        cursors_layout[0] = tab_home_layout_f;
        cursors_layout[1] = tab_imsg_layout_f;
        cursors_layout[2] = tab_yy_layout_f;
        cursors_layout[3] = tab_myself_layout_f;

        tab_home_iv = (ImageView) findViewById(R.id.tab_home_iv);
        tab_imsg_iv = (ImageView) findViewById(R.id.tab_imsg_iv);
        tab_yy_iv = (ImageView) findViewById(R.id.tab_yy_iv);
        tab_myself_iv = (ImageView) findViewById(R.id.tab_myself_iv);

        tab_home_iv.setBackgroundResource(R.drawable.hm_tab_home_focus);
        tab_imsg_iv.setBackgroundResource(R.drawable.hm_tab_imsg_normal);
        tab_yy_iv.setBackgroundResource(R.drawable.hm_tab_yy_normal);
        tab_myself_iv.setBackgroundResource(R.drawable.hm_tab_myself_normal);

        cursors[0] = tab_home_iv;
        cursors[1] = tab_imsg_iv;
        cursors[2] = tab_yy_iv;
        cursors[3] = tab_myself_iv;

        tab_home_tv = (TextView) findViewById(R.id.tab_home_tv);
        tab_imsg_tv = (TextView) findViewById(R.id.tab_imsg_tv);
        tab_yy_tv = (TextView) findViewById(R.id.tab_yy_tv);
        tab_myself_tv = (TextView) findViewById(R.id.tab_myself_tv);

        tab_home_tv.setTextColor(mContext.getResources().getColor(
                R.color.hm_tab_text_color_focus));
        tab_imsg_tv.setTextColor(mContext.getResources().getColor(
                R.color.hm_tab_text_color));
        tab_yy_tv.setTextColor(mContext.getResources().getColor(
                R.color.hm_tab_text_color));
        tab_myself_tv.setTextColor(mContext.getResources().getColor(
                R.color.hm_tab_text_color));

        cursors_tv[0] = tab_home_tv;
        cursors_tv[1] = tab_imsg_tv;
        cursors_tv[2] = tab_yy_tv;
        cursors_tv[3] = tab_myself_tv;

        // The publish tab only gets a click listener; it has no icon or text entry in the tab
        // arrays.
        tab_publish_layout_f = (RelativeLayout) findViewById(R.id.tab_publish_layout_f);
        tab_publish_layout_f.setOnClickListener(this);
    }

    /**
     * Looks up the list, the state views and the swipe layout on mParentView, so the layout must
     * already be inflated in onCreate.
     */
    private void initView() {
        initTitleNavBar();
        mTitleTextView.setText(getString(R.string.hm_tab_home_text));
        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

        haoduo_loading_view = (LinearLayout) mParentView
                .findViewById(R.id.haoduo_loading_view);

        // 无数据
        haoduo_no_data_view = (LinearLayout) mParentView
                .findViewById(R.id.haoduo_no_data_view);
        // 无网络
        haoduo_no_net_view = (LinearLayout) mParentView
                .findViewById(R.id.haoduo_no_net_view);

        home_server_lv2 = (CListView) mParentView.findViewById(R.id.home_server_lv2);

        swipeRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe_container);
        setSwipeLayout();
        home_server_lv2
                .setCOnLoadmoreListener(new CListView.OnLoadmoreListener() {
                    public void onLoadmore() {
                        // A repeated trigger sends no request but still completes the load-more,
                        // so the list is not left waiting for a result that will never come.
                        if (!AppUtils.isDoubleClick()) {
                            getList_loadmore();
                        } else {
                            home_server_lv2.onLoadmoreComplete();
                        }
                    }
                });
        // Image loading pauses only while the list flings (pauseOnScroll false, pauseOnFling
        // true). The list itself is passed as the chained listener because setOnScrollListener
        // replaces any scroll listener it had.
        home_server_lv2.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory.getDefault(mContext), false, true, home_server_lv2));

        ll_text = (LinearLayout) mParentView.findViewById(R.id.ll_text);
    }

    /**
     * Reports a tap on a notice whose isListenClick flag is set; adClick calls it.
     */
    private void sendNoticeClick(String noticeId){
        new ClickReportRequest(mContext).reportNoticeClick(ActionCode.get_1.getCode(), noticeId);
    }

    /**
     * Applies a first-page result, or null after a failure. With a network, a non-empty list gets
     * a fresh adapter and hides the no-data view; anything else shows the no-data view with
     * tap-to-retry. Without a network, the no-net view retries once a network is back, or else
     * opens network settings. The paging fields are updated last, whichever view was shown.
     */
    private void setList(ModelPageList<HomeServiceBO> listVO) {

        // Marks CKey_IsFirstOpen in SysCodeCache with PageAction.refresh on every first-page
        // result, failed ones included.
        SysCodeCache.put(mContext, "CKey_IsFirstOpen", PageAction.refresh.getValue());

        haoduo_loading_view.setVisibility(View.GONE);

        if (AppUtils.isNetworkConnected(mContext)) {
            haoduo_no_net_view.setVisibility(View.GONE);

            // This flag stays true for a null result, a null list or an empty list, and in that
            // case it is the no-data view that gets shown.
            boolean isShowNoNetView = true;
            if (listVO != null && listVO.getList() != null
                    && !listVO.getList().isEmpty()) {
                isShowNoNetView = false;

                adapter = new HomeServiceAdapter(mContext, listVO.getList());
                adapter.setSexFromLook(sex);
                home_server_lv2.setAdapter(adapter);

                haoduo_no_data_view.setVisibility(View.GONE);
                mHasLoadedOnce = true;
            }

            if (isShowNoNetView) {
                // 无数据
                haoduo_no_data_view.setVisibility(View.VISIBLE);

                haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList();
                    }
                });

            }
        } else {
            // 显示无网络提示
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

        // For example, a page whose ntof equals ContinueAction.Stop means the first page is also
        // the last, so the footer is removed at once; otherwise offset is kept for
        // getList_loadmore.
        if (listVO != null && listVO.getPage() != null) {
            latest_time = listVO.getPage().getLatestTime();
            offset = listVO.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2.onLoadmoreRemoveFooterView();
            }
        }

    }

    /**
     * Appends a load-more result to the adapter built by setList. A null result (a failure) only
     * completes the load-more and leaves offset alone, so the next trigger asks for the same page
     * again. An empty list appends nothing but still takes the page data, and latest_time is never
     * touched here.
     */
    private void setList_Loadmore(ModelPageList<HomeServiceBO> listVO) {
        if (listVO != null && listVO.getList() != null) {
            if (!listVO.getList().isEmpty()) {
                adapter.addNewsToEnd(listVO.getList());
                adapter.notifyDataSetChanged();
            }
        } else {
            home_server_lv2.onLoadmoreComplete();
        }

        // Stop removes the footer; any other offset completes the load-more and keeps the footer.
        if (listVO != null && listVO.getPage() != null) {
            offset = listVO.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2.onLoadmoreRemoveFooterView();
            } else {
                home_server_lv2.onLoadmoreComplete();
            }
        }
    }

    /**
     * Applies a pull-to-refresh result. With an adapter, a non-empty list replaces all rows, an
     * empty list keeps the old rows, and a null result changes no rows. The paging fields restart
     * from the new page, and the swipe spinner is stopped at the end in every case, failures
     * included.
     */
    private void setList_Refresh(ModelPageList<HomeServiceBO> listVO) {
        if (adapter == null) {
            // No adapter yet (the first page was empty), so the result is applied as a first page.
            setList(listVO);
        } else if (listVO != null && listVO.getList() != null) {
            if (!listVO.getList().isEmpty()) {
                adapter.removeAllObj();
                adapter.addNewsToEnd(listVO.getList());
            }
            adapter.notifyDataSetChanged();
        }

        if (listVO != null && listVO.getPage() != null) {
            latest_time = listVO.getPage().getLatestTime();
            offset = listVO.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2.onLoadmoreRemoveFooterView();
            } else {
                // A refresh that does not reach Stop brings back the footer that an earlier Stop
                // may have removed.
                home_server_lv2.onRefreshCompleteAddFooterView();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Replaces the notice list only when the response carries notices. START_MARQUEE is sent
     * either way, and it starts the marquee only if the list, old or new, is non-empty.
     */
    private void setNotice(ResponseVO<HomeNoticeVO> NoticeVO) {
        if (NoticeVO != null && NoticeVO.getData() != null
                && NoticeVO.getData().getNotices() != null) {
            homeAdBannerBeans.clear();
            homeAdBannerBeans.addAll(NoticeVO.getData().getNotices());
        }
        mBaseHandler.sendEmptyMessage(MSG_ID_START_MARQUEE);
    }

    /**
     * All four colors are the same, so the spinner does not change color as it turns.
     */
    private void setSwipeLayout() {
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setColorSchemeResources(R.color.hm_swipe_color,
                R.color.hm_swipe_color, R.color.hm_swipe_color,
                R.color.hm_swipe_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A repeated pull sends no request and stops the spinner right away.
                if (!AppUtils.isDoubleClick()) {
                    getList_refresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void shaixuan() {
    }

    /**
     * The left title button, set up in initView with the back icon, closes this activity.
     */
    @Override
    protected void HandleLeftNavBtn() {
        finish();
    }

    @Override
    protected void HandleRightNavBtn() {
        shaixuan();
    }

    /**
     * Navigates for a notice by its link type, then reports the tap. An empty link type does
     * nothing at all. The Default type navigates nowhere but still reaches the click report, and
     * link types matching no branch behave the same way.
     */
    @SuppressWarnings("static-access")
    public void adClick(HomeAdBannerBean homeBean) {
        if (StringUtils.isNotEmpty(homeBean.getLinkType())) {
            if (!homeBean.getLinkType().equals(JumpPage.Default.getKey())) {
                if (homeBean.getLinkType().equals(JumpPage.H5.getKey())) {
                    Intent BrowserIntent = new Intent();
                    BrowserIntent.setClass(mContext, CBrowserActivity.class);
                    // The string that buildRequestUrl makes from the common parameters is appended
                    // directly to linkPoint before the browser opens it.
                    String BrowsweUrl = homeBean.getLinkPoint();
                    BaseRemoteService service = new BaseRemoteService(mContext);
                    BrowsweUrl = BrowsweUrl
                            + service.buildRequestUrl(service
                            .buildCommonParams());
                    BrowserIntent.putExtra(IntentKey.BrowsweUrl.getKey(),
                            BrowsweUrl);
                    String BrowsweTitle = homeBean.getTitle();
                    BrowserIntent.putExtra(IntentKey.BrowsweTitle.getKey(),
                            BrowsweTitle);
                    mContext.startActivity(BrowserIntent);
                } else if (homeBean.getLinkType().equals(
                        JumpPage.Server_User.getKey())) {
                    // 进入用户页
                    Intent serviceUser = new Intent(mContext,
                            YcShopFragmentActivity.class);
                    if(StringUtils.isNotEmpty(homeBean.getLinkPoint())) {
                        // Here linkPoint must hold the user id as a decimal number; Long.parseLong
                        // throws NumberFormatException on any other text.
                        long uid = Long.parseLong(homeBean.getLinkPoint());
                        serviceUser.putExtra(IntentKey.ServerUid.getKey(), uid);
                        mContext.startActivity(serviceUser);
                    }
                } else if (homeBean.getLinkType().equals(JumpPage.Pay.getKey())
                        || homeBean.getLinkType().equals(
                        JumpPage.Serve_Order_Pay.getKey())) {
                    // Payment links switch the main activity's pager to page 2 instead of opening
                    // a new screen; Balance uses page 3 and Serve_Order page 1. All three depend
                    // on AppConfig holding the main activity.
                    AppConfig.getInstance().mainActivity.mPager
                            .setCurrentItem(2);
                } else if (homeBean.getLinkType().equals(
                        JumpPage.Balance.getKey())) {
                    AppConfig.getInstance().mainActivity.mPager
                            .setCurrentItem(3);
                } else if (homeBean.getLinkType().equals(
                        JumpPage.Serve_Order.getKey())) {
                    AppConfig.getInstance().mainActivity.mPager
                            .setCurrentItem(1);
                } else if (homeBean.getLinkType().equals(
                        JumpPage.Bind_Mobile.getKey())) {
                    Intent intentBindMobile = new Intent(mContext, BindMobileActivity.class);
                    mContext.startActivity(intentBindMobile);
                }else if (homeBean.getLinkType().equals(
                        JumpPage.Bind_Wx.getKey())) {
                    Intent intentBindmWx = new Intent(mContext, BindWxActivity.class);
                    mContext.startActivity(intentBindmWx);
                }
            }
            // The report runs after any navigation and for every non-empty link type, Default
            // included.
            if(homeBean.isListenClick()){
                sendNoticeClick(homeBean.getId());
            }
        }
    }

    /**
     * Handles each Message posted by handleCBroadcast or setNotice and routes it by what. The
     * progress dialog is dismissed for every message, marquee ones included. msg.obj is cast
     * unchecked to the type handleCBroadcast put there, and it may be null on success when the
     * response had no data.
     */
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        dismissProgressDialog();
        switch (msg.what) {
            case MSG_ID_Show_Success:
                setList((ModelPageList<HomeServiceBO>) msg.obj);
                break;
            case MSG_ID_Show_Fail:
                setList(null);
                break;
            case MSG_ID_Show_Success_Loadmore:
                setList_Loadmore((ModelPageList<HomeServiceBO>) msg.obj);
                break;
            case MSG_ID_Show_Fail_Loadmore:
                setList_Loadmore(null);
                break;
            case MSG_ID_Show_Success_Refresh:
                setList_Refresh((ModelPageList<HomeServiceBO>) msg.obj);
                break;
            case MSG_ID_Show_Fail_Refresh:
                // Only the refresh failure shows the server message, which is read from the bundle
                // that handleCBroadcast filled.
                mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                setList_Refresh(null);
                break;
            case MSG_ID_SHOW_MARQUEE:
                ll_text.setVisibility(android.view.View.VISIBLE);
                break;
            case MSG_ID_START_MARQUEE:
                // initMarquee runs only here, once notices exist, so marqueeText stays null until
                // then.
                if (homeAdBannerBeans != null && homeAdBannerBeans.size() > 0) {
                    initMarquee();
                    setMarquee(homeAdBannerBeans.get(0).getTitle());
                }
                break;
            case MSG_ID_NEXT_MARQUEE:
                // Rotation wraps around. With three notices and index 2, the index becomes 3,
                // equals the size, and resets to 0, so the first notice shows again.
                noticeIndex = noticeIndex + 1;
                if (homeAdBannerBeans != null) {
                    if (homeAdBannerBeans.size() > noticeIndex) {
                        setMarquee(homeAdBannerBeans.get(noticeIndex).getTitle());
                    } else if (homeAdBannerBeans.size() == noticeIndex) {
                        noticeIndex = 0;
                        setMarquee(homeAdBannerBeans.get(noticeIndex).getTitle());
                    }
                }
                break;
            case MSG_ID_NOTICES_Show_Success:
                setNotice((ResponseVO<HomeNoticeVO>) msg.obj);
                break;
            case MSG_ID_NOTICES_Show_Fail:
                break;
        }
    }

    /**
     * Turns a response broadcast into a handler message. The action tells which request answered,
     * and the MSG extra carries the raw response text, which ActivityApi or PindaoApi2 parses. The
     * three list actions parse alike and differ only in their success and failure codes; on
     * failure the server message, or null, goes into the bundle. No view is touched here: the
     * result travels through mBaseHandler to handleBaseMessage.
     */
    @Override
    protected void handleCBroadcast(Context context, Intent broadcastIntent) {
        super.handleCBroadcast(context, broadcastIntent);
        String msg = broadcastIntent.getStringExtra(IntentKey.MSG.getKey());
        String BroadcastActionFlag = broadcastIntent.getAction();
        HashMap<String, Object> params = null;
        if (broadcastIntent.hasExtra(IntentKey.ReqParam.getKey())) {
            params = (HashMap<String, Object>) broadcastIntent
                    .getSerializableExtra(IntentKey.ReqParam.getKey());
        }
        Message message = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        // 请求首页专区列表
        if (ActionCode.HM_ACTION_HomeServer_List.getCode().equals(
                BroadcastActionFlag)) {
            ResponseVO<HomeServiceVO> responseVO = new ActivityApi(context)
                    .fetchHomeServices(msg);
            if (responseVO != null
                    && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Success;
                if (responseVO.getData() != null) {
                    // Only the serves page list is passed on. It is null when the response had no
                    // data, and the setList methods then treat it as having no list.
                    message.obj = responseVO.getData().getServes();
                }
            } else {
                message.what = MSG_ID_Show_Fail;
                bundle.putString(IntentKey.MSG.getKey(),
                        responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode()
                .equals(BroadcastActionFlag)) {
            ResponseVO<HomeServiceVO> responseVO = new ActivityApi(context)
                    .fetchHomeServices(msg);
            if (responseVO != null
                    && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Success_Loadmore;
                if (responseVO.getData() != null) {
                    message.obj = responseVO.getData().getServes();
                }
            } else {
                message.what = MSG_ID_Show_Fail_Loadmore;
                bundle.putString(IntentKey.MSG.getKey(),
                        responseVO != null ? responseVO.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode()
                .equals(BroadcastActionFlag)) {
            ResponseVO<HomeServiceVO> responseVO = new ActivityApi(context)
                    .fetchHomeServices(msg);
            if (responseVO != null
                    && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_Show_Success_Refresh;
                if (responseVO.getData() != null) {
                    message.obj = responseVO.getData().getServes();
                }
            } else {
                message.what = MSG_ID_Show_Fail_Refresh;
                bundle.putString(IntentKey.MSG.getKey(),
                        responseVO != null ? responseVO.getMsg() : null);
            }
            // 首页公告
        } else if (ActionCode.YC_ACTION_GET_NOTICES_Flag.getCode().equals(
                BroadcastActionFlag)) {
            ResponseVO<HomeNoticeVO> responseVO = new PindaoApi2(context)
                    .getHomeNotices(msg);

            if (responseVO != null
                    && responseVO.getStatus() == ResultCode.Success.getCode()) {
                message.what = MSG_ID_NOTICES_Show_Success;
                // For notices the whole response is passed, since setNotice reads the notices from
                // its data.
                message.obj = responseVO;
            } else {
                message.what = MSG_ID_NOTICES_Show_Fail;
            }
        }
        // The bundle is attached even when empty; only the failure branches put a message in it.
        message.setData(bundle);
        mBaseHandler.sendMessage(message);
    }

    /**
     * Shows the notice bar and finds the marquee view. It routes the view's taps to onClick under
     * tv_marquee and hands it mBaseHandler, the handler that also receives the marquee codes.
     */
    public void initMarquee() {
        ll_text.setVisibility(android.view.View.VISIBLE);

        marqueeText = (MarqueeText) mParentView.findViewById(R.id.tv_marquee);
        marqueeText.setOnClickListener(this);
        // The text size is 6 dip converted to pixels for the current screen.
        marqueeText.setTextSize(AppUtils.dipToPx(mContext, 6.0F));
        marqueeText.setHandler(mBaseHandler);
    }

    /**
     * Every click passes the double-click guard first, and a repeated tap is dropped.
     * tab_home_layout_f also reaches here but has no case, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {

        if (!AppUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.tab_imsg_layout_f:
                case R.id.tab_yy_layout_f:
                case R.id.tab_myself_layout_f:
                case R.id.tab_publish_layout_f:
                    // A cached uid equal to DefaultValues.Default means no user is logged in. Those
                    // tabs then only offer the login prompt, and a logged-in user gets no action
                    // here.
                    Long userId = (Long) OperDataCache.get(mContext,
                            "user_use_uid",
                            DefaultValues.Default.getValue());
                    if (userId != null
                            && userId.longValue() == DefaultValues.Default
                            .getValue()) {
                        showYesNoDialog(null,
                                mContext.getString(R.string.hm_login_userid_isnodataAndGotoLogin),
                                null, null, new okBtmListener(), null, null);
                    }
                    break;

                // Opens the notice shown at noticeIndex, as long as the index is still inside the
                // list.
                case R.id.tv_marquee:
                    if (homeAdBannerBeans != null
                            && homeAdBannerBeans.size() > noticeIndex) {
                        adClick(homeAdBannerBeans.get(noticeIndex));
                    }
                    break;
            }
        }
    }

    /**
     * Registers this activity with AppConfig, inflates the layout into mParentView and keeps it
     * for view lookups. Both receivers are registered before any request is sent. The views must
     * be set up before getList, which shows haoduo_loading_view right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().addActivity(this);
        layoutInflater = LayoutInflater.from(this);
        mParentView = layoutInflater.inflate(
                R.layout.yc_fragment_home_look, null);

        setContentView(mParentView);

        initBroadcastReceiver2(thisBroadcastReceiver_list,
                ActionCode.HM_ACTION_HomeServer_List.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_notices,
                ActionCode.YC_ACTION_GET_NOTICES_Flag.getCode());

        // The cached value, or the Boy key when nothing is cached, is turned into a string.
        sex = String.valueOf(OperDataCache.get(mContext, "user_look_sex", GenderFilter.Boy.getKey()));

        initTextView();
        initView();

        // The list and the notices (their receivers are registered above).
        getList();
        getNotices();
    }

    /**
     * Unregisters the two receivers from onCreate and lets the adapter release its resources, if a
     * first page ever created one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCBroadcast2(thisBroadcastReceiver_list);
        unregisterCBroadcast2(thisBroadcastReceiver_notices);
        if (adapter != null) {
            adapter.recycle();
        }
    }

    /**
     * Ends the LookHomePage page record in TCAgent, paired with the start in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(mContext, PageId.LookHomePage.getKey());
    }

    /**
     * Starts the LookHomePage page record in TCAgent, so each stretch from resume to pause is
     * counted once.
     */
    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(mContext, PageId.LookHomePage.getKey());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Needs initMarquee to have run, since marqueeText is only looked up there; the START case
     * calls initMarquee before the first call to this method.
     */
    public void setMarquee(String msg) {
        marqueeText.setText(msg);
    }

    /**
     * OK button of the login prompt shown from onClick: it opens LoginActivity and finishes this
     * home screen.
     */
    class okBtmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CStartActivity(mContext, LoginActivity.class);
            finish();
        }
    }
}
