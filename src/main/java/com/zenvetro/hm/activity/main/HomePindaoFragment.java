/*
 * Shows the home channel screen: a list of channel entries grouped into recommended, new and own
 * sections, under an auto-scrolling ad banner. initView runs from onActivityCreated and builds the
 * views and adapter. It then sends the banner and list requests through PindaoApi, tagging each
 * with an action code. Replies come back as broadcasts to the two receivers registered in
 * onCreate; handleCBroadcast parses the payload and posts a Message to mBaseHandler, and
 * handleBaseMessage routes it to setAd or setList, which update the banner, the adapter and the
 * loading, no-data and no-network views. A stored preference flag, cleared in onCreate, makes
 * onResume reload the list once and picks the loading view's size in getList.
 */
package com.zenvetro.hm.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevo.adapter.ImagePagerAdapter1;
import com.prirevo.utils.ListUtils;
import com.prirevo.widget.AutoScrollViewPager;
import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.common.widgets.pushview.PullToRefreshScrollView;
import com.zenvetro.hm.activity.pindao.PdCreatePindaoTypeActivity;
import com.zenvetro.hm.activity.pindao.PdSearchPindaoActivity;
import com.zenvetro.hm.model.Pindao.HomeAdBannerVO;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.Pindao.PindaoHomeVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.HomeAdBannerBean;
import com.zenvetro.hm.model.bean.LunboEntity;
import com.zenvetro.hm.widgets.CListViewHomePindao;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.CountTier;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PindaoAdapter;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.SortKey;
import com.misano.circle.V500.ViewTransitionUtil;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class HomePindaoFragment extends CBaseFragment implements View.OnClickListener {
    /**
     * Message ids passed from handleCBroadcast to handleBaseMessage; they are chars, but the
     * switch compares them as ints against msg.what.
     */
    private final char MSG_ID_Show_Success = 201;
    private final char MSG_ID_Show_Fail = 200;
    private final char MSG_ID_AD_Show_Success = 203;
    private final char MSG_ID_AD_Show_Fail = 204;
    private int offset = FlagType.Default.getValue();
    private String latest_time = "";
    private final char MSG_ID_RefreshComplete = 337;
    private final char MSG_ID_RefreshData = 338;
    private boolean isLoad = true;
    private boolean mHasLoadedOnce = false;
    TextView indexText;
    private List<LunboEntity> listLunboEntity = new ArrayList<LunboEntity>();
    private AutoScrollViewPager viewPager;
    private List<PindaoHomeBO> pindaos = new ArrayList<PindaoHomeBO>();
    CListViewHomePindao cListViewHomePindao;
    private LayoutInflater layoutInflater;
    private View headView;
    private View mParentView;
    private LinearLayout haoduo_loading_view;
    private LinearLayout haoduo_no_data_view;
    private LinearLayout haoduo_no_net_view;
    private LinearLayout relative_turn;
    PullToRefreshScrollView scrollview;

    CBroadcastReceiver cBroadcastReceiver_pindao = new CBroadcastReceiver(this);
    CBroadcastReceiver cBroadcastReceiver_ad = new CBroadcastReceiver(this);
    PindaoAdapter pinDaoAdapter;

    /**
     * Set when each request is sent; handleCBroadcast logs the time elapsed since then when the
     * matching reply arrives.
     */
    long mStartTime_getList = System.currentTimeMillis();
    long mStartTime_getAd = System.currentTimeMillis();

    /**
     * Copy of the last banner list given to initAd; each call replaces its contents rather than
     * appending.
     */
    List<HomeAdBannerBean> homeAdBeans = new ArrayList<HomeAdBannerBean>();

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Both receivers are removed in onDestroy. Replies arrive in handleCBroadcast, which tells
	// the two apart by action code.
	initBroadcastReceiver_needDefinePriority(cBroadcastReceiver_ad,
		ActionCode.HM_ACTION_GET_AD_Flag.getCode(), CountTier.High.getValue());
	initBroadcastReceiver_needDefinePriority(cBroadcastReceiver_pindao,
		ActionCode.HM_ACTION_GET_PINDAO_Flag.getCode(), CountTier.High.getValue());

	// Clears any reload flag left in storage, so the first onResume does not send a second list
	// request on top of the one initView sends.
	PreferenceUtils.put(mContext, "CKey_pindao_reload", false);
    }

    private void initView() {
	initTitleNavBar(mParentView);
	mTitleTextView.setText(getString(R.string.hm_tab_home_text));
	showLeftNavBtn(R.drawable.hm_btn_pindaoadd_select);
	showRightNavBtn(R.drawable.hm_btn_search_select);

	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	layoutInflater = LayoutInflater.from(mContext);

	haoduo_loading_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_loading_view);
	haoduo_no_data_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_data_view);
	haoduo_no_net_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_net_view);

	cListViewHomePindao = (CListViewHomePindao) mParentView.findViewById(R.id.listview_pindao);
	headView = inflater.inflate(R.layout.hm_home_pindao_head, null);
	relative_turn = (LinearLayout) headView.findViewById(R.id.relative_turn);
	// The banner container is sized from the screen width with the factors 1.00 and 0.419 before
	// the header joins the list.
	relative_turn.setLayoutParams(ViewTransitionUtil.setProportionalSize(relative_turn,
		AppUtils.getScreenWidth(mContext), 1.00, 0.419));

	cListViewHomePindao.addHeaderView(headView);

	indexText = (TextView) headView.findViewById(R.id.view_pager_index);

	cListViewHomePindao.onLoadmoreRemoveFooterView();

	// Pull-to-refresh reloads both the list and the banner. When isDoubleClick throttles the
	// gesture, the refresh is ended at once, so the indicator does not stay on with no request
	// pending.
	cListViewHomePindao.setCOnRefreshListener(new CListViewHomePindao.OnRefreshListener() {

	    @Override
	    public void onRefresh() {
		if (!AppUtils.isDoubleClick()) {
		    getList_refresh();
		    getAd();
		} else {
		    cListViewHomePindao.onRefreshComplete();
		}
	    }
	});

	cListViewHomePindao.setCOnLoadmoreListener(new CListViewHomePindao.OnLoadmoreListener() {

	    @Override
	    public void onLoadmore() {
		if (!AppUtils.isDoubleClick()) {

		}
	    }

	});

	// Image loading keeps running during normal scrolling, pauses during a fling, and the list's
	// own scroll callbacks are forwarded.
	cListViewHomePindao.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory
		.getDefault(mContext), false, true, cListViewHomePindao));

	// The adapter must exist before the first reply reaches setList, which calls
	// pinDaoAdapter.refreshData; that is why initPindao runs before the two requests.
	initPindao();
	getAd();
	getList();
    }

    final void getAd() {
	mStartTime_getAd = System.currentTimeMillis();
	String flag = ActionCode.HM_ACTION_GET_AD_Flag.getCode();
	new PindaoApi(mContext).getHomeAd(flag);
	return;
    }

    /**
     * Full list request, used for the first load, for retries and for onResume reloads. The reload
     * flag picks the loading view size: when false (first load) it fills the screen; when true (an
     * onResume reload, which calls this before clearing the flag) it only wraps its content.
     * setList hides the view again.
     */
    final void getList() {
	mStartTime_getList = System.currentTimeMillis();
	AppUtils.logByLevel("taglist", "i", "getList" + "频道信息");

	boolean CKey_pindao_reload = (Boolean) PreferenceUtils.get(mContext, "CKey_pindao_reload",
		false);
	if (!CKey_pindao_reload) {
	    haoduo_loading_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.MATCH_PARENT));
	    haoduo_loading_view.setVisibility(View.VISIBLE);
	} else {
	    haoduo_loading_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT));
	    haoduo_loading_view.setVisibility(View.VISIBLE);
	}

	String flag = ActionCode.HM_ACTION_GET_PINDAO_Flag.getCode();
	new PindaoApi(mContext).getHomePindaoList(flag);
	mHasLoadedOnce = true;
    }

    /**
     * Pull-to-refresh variant: the same request without the loading view, since the list's refresh
     * indicator shows progress and setList ends it.
     */
    final void getList_refresh() {
	mStartTime_getList = System.currentTimeMillis();
	String flag = ActionCode.HM_ACTION_GET_PINDAO_Flag.getCode();
	new PindaoApi(mContext).getHomePindaoList(flag);
	mHasLoadedOnce = true;
    }

    /**
     * Rebuilds the banner only when the device is online and every level of the response down to
     * the list is non-null; otherwise the old banner stays. The refresh indicator is ended in
     * every case, so a failed banner request still finishes a pull-to-refresh.
     */
    private void setAd(final ResponseVO<HomeAdBannerVO> response) {
	if (AppUtils.isNetworkConnected(mContext) && (response != null) && (response.getData() != null)
		&& (response.getData().getAdBanners() != null)
		&& (response.getData().getAdBanners().getList() != null)) {
	    initAd(response.getData().getAdBanners().getList());
	}
	cListViewHomePindao.onRefreshComplete();
    }

    private void setList(final ResponseVO<PindaoHomeVO> response) {
	// The loading view is hidden first, whatever the outcome.
	haoduo_loading_view.setVisibility(View.GONE);

	if (AppUtils.isNetworkConnected(mContext)) {
	    int temp = 0;
	    // A null response, which is also what MSG_ID_Show_Fail passes, empties the adapter and
	    // shows the no-data view; tapping that view repeats getList.
	    if ((response == null) || (response.getData() == null)) {
		List<PindaoHomeBO> pindaoHomeBOs = new ArrayList<PindaoHomeBO>();
		pinDaoAdapter.refreshData(pindaoHomeBOs);
		haoduo_no_data_view.setVisibility(View.VISIBLE);
		haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			getList();
		    }
		});
		((TextView) mParentView.findViewById(R.id.haoduo_nodata_info)).setText(getString(R.string.hm_no_data));
	    } else {
		// Sections are appended in the order recommended, new, mine. temp holds the running item
		// count, so temp - 1 is the index of the last item just added, which gets setLine(true);
		// the first item of each section carries the section name. Example: 3 recommended and 2
		// new items give temp 3 then 5, marking indexes 2 and 4.
		pindaos.clear();
		if (response.getData().getRecomTopics() != null) {
		    if (response.getData().getRecomTopics().getList() != null) {
			if (response.getData().getRecomTopics().getList().size() > 0) {
			    temp = temp + response.getData().getRecomTopics().getList().size();
			    response.getData().getRecomTopics().getList().get(0)
				    .setTagName(response.getData().getRecomTopics().getName());
			    pindaos.addAll(response.getData().getRecomTopics().getList());
			    pindaos.get(temp - 1).setLine(true);
			}
			pinDaoAdapter.refreshData(pindaos);
		    }
		}

		    // Runs whether or not recommended topics were present; the first new item also gets a
		    // more-label.
		    if (response.getData().getNewTopics() != null && response.getData().getNewTopics().getList() != null) {
			if (response.getData().getNewTopics().getList().size() > 0) {
			    temp = temp + response.getData().getNewTopics().getList().size();
			    response.getData().getNewTopics().getList().get(0)
				    .setTagName(response.getData().getNewTopics().getName());
			    response.getData().getNewTopics().getList().get(0).setTagMore("最新频道");
			    pindaos.addAll(response.getData().getNewTopics().getList());
			    pindaos.get(temp - 1).setLine(true);
			}
			pinDaoAdapter.refreshData(pindaos);
		    }

		// My topics are read even when recommended topics are null. In that case temp counts only
		// the sections already added.
		if (response.getData().getMyTopics() != null) {
		    if (response
			    .getData()
			    .getMyTopics()
			    .getList() != null) {
			if (response
				.getData()
				.getMyTopics()
				.getList().size() > 0) {
			    temp = temp
				    + response
					    .getData()
					    .getMyTopics()
					    .getList().size();

			    response.getData().getMyTopics().getList().get(0)
				    .setTagName(response.getData().getMyTopics().getName());
			    response.getData().getMyTopics().getList().get(0).setTagMore("我的频道");
			    pindaos.addAll(response.getData().getMyTopics().getList());
			    pindaos.get(temp - 1).setLine(true);
			}
			pinDaoAdapter.refreshData(pindaos);
		    }
		}

		// Reached with any non-null response, so the error views are hidden even when all three
		// sections were empty.
		cListViewHomePindao.setVisibility(View.VISIBLE);
		haoduo_no_data_view.setVisibility(View.GONE);
		haoduo_no_net_view.setVisibility(View.GONE);
	    }
	} else // 网络不通
	{
	    // When offline, the no-network view is shown while the adapter keeps its previous rows. A
	    // tap retries if the connection is back and otherwise opens network settings.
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
	// Reached on every path, ending a pull-to-refresh started by the listener.
	cListViewHomePindao.onRefreshComplete();
    }

    /**
     * Sets the list's height to the sum of its rows. Each row is built fresh through getView and
     * measured unconstrained, then one divider is added between each pair of rows. Example: three
     * rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304. The adapter must be a
     * PindaoAdapter or the cast throws ClassCastException; a null adapter returns with no change.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

	PindaoAdapter listAdapter = (PindaoAdapter) listView.getAdapter();

	if (listAdapter == null) {
	    return;
	}

	int totalHeight = 0;
	for (int i = 0; i < listAdapter.getCount(); i++) {
	    View listItem = listAdapter.getView(i, null, listView);
	    listItem.measure(0, 0);
	    totalHeight += listItem.getMeasuredHeight();
	}

	ViewGroup.LayoutParams params = listView.getLayoutParams();
	params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
	if (AppUtils.isDoubleClick()) {
	    return;
	}
	int id = v.getId();
	switch (id) {
	default:
	    break;
	}
    }

    @Override
    protected void HandleLeftNavBtn() {
	Intent intent = new Intent(mContext, PdCreatePindaoTypeActivity.class);
	// Clears the static name field before launch, so the create screen does not start with a value
	// left from an earlier use.
	PdCreatePindaoTypeActivity.pindaoName = "";
	mContext.startActivity(intent);
    }

    @Override
    protected void HandleRightNavBtn() {
	Intent intent = new Intent(mContext, PdSearchPindaoActivity.class);
	// The search screen gets the name sort key as its search type.
	intent.putExtra("searchType", SortKey.Name.getValue());
	mContext.startActivity(intent);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
	super.handleBaseMessage(msg);
	// Every message, including unknown ids, first closes any progress dialog.
	dismissProgressDialog();
	switch (msg.what) {
	case MSG_ID_Show_Success:
	    setList((ResponseVO<PindaoHomeVO>) msg.obj);
	    break;
	case MSG_ID_Show_Fail:
	    setList(null);
	    break;
	case MSG_ID_RefreshComplete:
	    if (scrollview != null) {
		scrollview.onRefreshComplete();
	    }
	    break;
	case MSG_ID_AD_Show_Success:
	    setAd((ResponseVO<HomeAdBannerVO>) msg.obj);
	    break;
	case MSG_ID_AD_Show_Fail:
	    setAd(null);
	    // A failed banner request also posts the refresh-complete message, which only acts when
	    // scrollview has been set.
	    mBaseHandler.sendEmptyMessage(MSG_ID_RefreshComplete);
	    break;
	default:
	    break;
	}

    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
	// The raw payload sits in the MSG extra; PindaoApi2 turns it into a ResponseVO according to
	// the action.
	String TmpString = intent.getStringExtra(IntentKey.MSG.getKey());
	String actionKey = intent.getAction();
	// obtainMessage starts with what set to 0, which matches no case in handleBaseMessage, so an
	// action matching neither code only dismisses the progress dialog there.
	Message message = mBaseHandler.obtainMessage();
	Bundle bundle = new Bundle();
	if ((ActionCode.HM_ACTION_GET_PINDAO_Flag.getCode()).equals(actionKey)) {
	    AppUtils.logByLevel("time", "e", "页面接收到 List花费时间:(" + (System.currentTimeMillis() - mStartTime_getList)
		    + "ms)");

	    ResponseVO<PindaoHomeVO> response = new ResponseVO<PindaoHomeVO>();
	    response = new PindaoApi2(context).getHomePindaoList(TmpString);
	    // Only a non-null response whose status equals ResultCode.Success counts; anything else is
	    // sent as a fail message and shown as no data.
	    if (response != null && response.getStatus() == ResultCode.Success.getCode()) {
		message.what = MSG_ID_Show_Success;
		message.obj = response;
	    } else {
		message.what = MSG_ID_Show_Fail;
	    }
	}
	if ((ActionCode.HM_ACTION_GET_AD_Flag.getCode()).equals(actionKey)) {
	    AppUtils
		    .logByLevel("time", "e", "页面接收到 Banner花费时间:(" + (System.currentTimeMillis() - mStartTime_getAd) + "ms)");

	    ResponseVO<HomeAdBannerVO> response = new ResponseVO<HomeAdBannerVO>();
	    response = new PindaoApi2(context).getHomeAdBanners(TmpString);
	    if (response != null && response.getStatus() == ResultCode.Success.getCode()) {
		message.what = MSG_ID_AD_Show_Success;
		message.obj = response;
	    } else {
		message.what = MSG_ID_AD_Show_Fail;
	    }
	}

	message.setData(bundle);
	// Parsing happens here; all view work is left to handleBaseMessage through mBaseHandler.
	mBaseHandler.sendMessage(message);
	return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.hm_fragment_pindao, container, false);
	return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// getView returns the layout only after onCreateView has run, so initView's view lookups
	// depend on being called here.
	mParentView = getView();
	initView();
    }

    @Override
    public void onStop() {
	super.onStop();
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	unregisterCBroadcast2(cBroadcastReceiver_ad);
	unregisterCBroadcast2(cBroadcastReceiver_pindao);
    }

    /**
	 * 初始化轮播图
	 */
    public void initAd(List<HomeAdBannerBean> lunbos) {
	// A null list leaves the current banner untouched. A non-null list replaces the old pager with
	// a new one, so each call starts a fresh auto-scroll.
	if (lunbos != null) {
	    homeAdBeans.clear();
	    homeAdBeans.addAll(lunbos);
	    relative_turn.removeAllViews();
	    viewPager = new AutoScrollViewPager(mContext);
	    LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.MATCH_PARENT);
	    relative_turn.addView(viewPager, l1);

	    // Infinite looping is turned on only when there is at least one banner.
	    ImagePagerAdapter1 adapter = new ImagePagerAdapter1(mContext, lunbos).setInfiniteLoop(ListUtils.getSize(lunbos) > 0);
	    viewPager.setAdapter(adapter);

	    // 开启定时滚动
	    viewPager.startAutoScroll();
	    viewPager.setStopScrollWhenTouch(true);
	    viewPager.setInterval(3000);

	    // an empty list would divide by zero
	    if (ListUtils.getSize(lunbos) > 0) {
		// 1073741823 is Integer.MAX_VALUE / 2. Subtracting the remainder gives the nearest
		// multiple of the banner count at or below it, leaving ample room to page both ways.
		// Example: 5 banners give remainder 3, so the pager starts at item 1073741820.
		viewPager.setCurrentItem(1073741823 - 1073741823 % ListUtils.getSize(lunbos));
	    }
	}
    }

    public void initPindao() {
	// Starts empty; setList fills it through refreshData.
	pinDaoAdapter = new PindaoAdapter(mContext, new ArrayList<PindaoHomeBO>(), imageLoader, false);
	cListViewHomePindao.setAdapter(pinDaoAdapter);
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onResume() {
	super.onResume();
	// When the flag is true, getList runs while it is still true, so its loading view only wraps
	// content. The flag is cleared afterwards, so each time it is set produces exactly one reload.
	boolean CKey_pindao_reload = (Boolean) PreferenceUtils.get(mContext,
		"CKey_pindao_reload", false);

	if (CKey_pindao_reload) {
	    AppUtils.logByLevel("taglist", "i", "getList" + "频道信息onResume");
	    getList();
	    PreferenceUtils.put(mContext, "CKey_pindao_reload", false);
	}
	AppUtils.logByLevel("taglist", "i", " CVar.getInstance().isCreateOrFabu=" + CKey_pindao_reload);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	AppUtils.logByLevel("taglist", "i", "isVisibleToUser=" + isVisibleToUser);
	// 当页面可见时
	if (isVisibleToUser && mHasLoadedOnce) {
	}
    }
}
