/*
 * Searches channels by name as the user types and shows the matches in a paged pull-to-refresh
 * list. When the box is empty it falls back to a category grid, and it shows a create-channel
 * panel when the server allows it. Each request goes out through PindaoApi tagged with one of
 * three actions: first page, load more or refresh. The reply arrives in handleCBroadcast, where it
 * is parsed and status-checked, then posted as a Message to mBaseHandler, whose handleBaseMessage
 * routes it to setList, setList_Loadmore or setList_Refresh. The offset and latest_time fields
 * carry paging state from one reply to the next request, and SearchTextWatcher writes search_name
 * and isClickSure directly, so those fields are shared with it.
 */
package com.zenvetro.hm.activity.pindao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.Pindao.PindaoSearchVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.zenvetro.hm.widgets.CListViewPindaoMore;
import com.zenvetro.hm.widgets.CListViewPindaoMore.OnLoadmoreListener;
import com.zenvetro.hm.widgets.CListViewPindaoMore.OnRefreshListener;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PindaoAdapter2;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServeCatesAdapter2;
import com.misano.circle.V500.SortKey;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ViewTransitionUtil;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class PdSearchPindaoActivity extends CBaseActivity implements OnClickListener {
	/**
	 * Message codes set in handleCBroadcast and matched in handleBaseMessage; in each pair the
	 * success code is one above its failure code.
	 */
	private final char MSG_ID_Show_Success = 0xc9; // 201、加载到数据
	private final char MSG_ID_Show_Fail = 0xc8; // 200、加载失败
	private final char MSG_ID_Show_Loadmore_Success = 0x12d; // 301
	private final char MSG_ID_Show_Loadmore_Fail = 0x12c; // 300
	private final char MSG_ID_Show_Refresh_Success = 0x191; // 401
	private final char MSG_ID_Show_Refresh_Fail = 0x190; // 400

	private EditText ed_search;

	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	private LinearLayout ll_pindao_create;
	private LinearLayout ll_pindao_type;

	CListViewPindaoMore list_pindao_more;

	TextView tv_search_ok;
	private TextView tv_create_ok;
	private TextView tv_create_info;

	private PindaoAdapter2 adapter;
	ServeCatesAdapter2 pinDaoCreateAdapter;

	private GridView gridView;
	/**
	 * Next-page offset sent by load more; starts at FlagType.Default and is replaced by the page's
	 * ntof from each first-page, load-more or refresh reply.
	 */
	private int offset = FlagType.Default.getValue();
	/**
	 * Paging timestamp sent with load more; set only by first-page and refresh replies, never by
	 * load-more replies.
	 */
	private String latest_time = "";
	private LayoutInflater layoutInflater;

	/**
	 * Current query text, written by SearchTextWatcher on every change and read by all three
	 * request methods and by the create button.
	 */
	String search_name = "";
	private boolean isLoad = true;
	private boolean mHasLoadedOnce = false;

	/**
	 * Taken from the launching Intent's "searchType" extra and read only by getList_refresh to
	 * pick the sort key.
	 */
	private String searchType = "";// 搜索方式：name，分类
	private List<ServeCatesBean> serveCatesBeans = new ArrayList<ServeCatesBean>();
	private List<PindaoHomeBO> pindaoBO3 = new ArrayList<PindaoHomeBO>();
	boolean isSearch = false;
	/**
	 * Set true only by the search button, and reset to false by the watcher on every edit; setList
	 * shows the create panel only while it is true.
	 */
	boolean isClickSure = false;

	/**
	 * Does nothing when the focused view has no window token.
	 */
	private void HideSoftInput(IBinder paramIBinder)// 关闭软键盘
	{
		if (paramIBinder != null) {
			((InputMethodManager) this.getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					paramIBinder, 2);
		}
	}

	/**
	 * Returns to the idle state by hiding the results and the create panel and showing the
	 * category panel; SearchTextWatcher calls it when the box becomes empty.
	 */
	final void clearText() {
		list_pindao_more.setVisibility(View.GONE);
		ll_pindao_type.setVisibility(View.VISIBLE);
		ll_pindao_create.setVisibility(View.GONE);
	}

	/**
	 * Always fetches the first page by name, with the default offset and an empty timestamp,
	 * ignoring stored paging state and searchType. Its reply action is the one registered in
	 * onCreate, so unlike the other two requests it sets up no receiver here.
	 */
	final void getList() {
		String action = ActionCode.HM_ACTION_PindaoSearch_List.getCode();
		// 获取第一页的数据
		int nof = FlagType.Default.getValue();
		String latestTime = "";
		PindaoApi api = new PindaoApi(mContext);
		AppUtils.logByLevel("taggg", "i", "search_name===最近=" + search_name);

		api.requestPindaoSearch(action, search_name, nof, latestTime,
				SortKey.Name.getValue());
	}

	/**
	 * Continues from the offset and latest_time left by the last reply, and calls
	 * initBroadcastReceiver with the load-more action before sending so that action's reply can
	 * reach handleCBroadcast.
	 */
	final void getList_loadmore() {
		String action = ActionCode.HM_ACTION_PindaoSearch_List_Loadmore
				.getCode();

		this.initBroadcastReceiver(action);
		PindaoApi api = new PindaoApi(mContext);

		api.requestPindaoSearch(action, search_name, offset, latest_time,
				SortKey.Name.getValue());
	}

	/**
	 * Reloads the first page with the sort key chosen by searchType. When searchType matches
	 * neither the category key nor the name key, no request is sent and the refresh header is
	 * closed at once, since no reply would arrive to close it.
	 */
	final void getList_refresh() {
		String action = ActionCode.HM_ACTION_PindaoSearch_List_Refresh
				.getCode();

		this.initBroadcastReceiver(action);
		int nof = FlagType.Default.getValue();
		String latestTime = "";
		PindaoApi api = new PindaoApi(mContext);
		if (SortKey.Category.getValue().equals(searchType)) {
			api.requestPindaoSearch(action, search_name, nof, latestTime,
					SortKey.Category.getValue());
		} else if (SortKey.Name.getValue().equals(searchType)) {
			api.requestPindaoSearch(action, search_name, nof, latestTime,
					SortKey.Name.getValue());
		} else {
			list_pindao_more.onRefreshComplete();
		}
	}

	/**
	 * Binds views and listeners; initSearchPindao and initCreatePindao must run before setData,
	 * because setData fills the grid through pinDaoCreateAdapter.
	 */
	private void initView() {
		initTitleNavBar();
		this.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		this.mTitleTextView.setText(R.string.hm_pindao_search_title);

		layoutInflater = LayoutInflater.from(mContext);
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		list_pindao_more = (CListViewPindaoMore) findViewById(R.id.list_pindao_more);

		ed_search = (EditText) findViewById(R.id.ed_search);
		ed_search.addTextChangedListener(new SearchTextWatcher(this));
		

		gridView = (GridView) findViewById(R.id.gridview);
		this.tv_search_ok = (TextView) this.findViewById(R.id.tv_search_ok);

		this.ll_pindao_create = (LinearLayout) this
				.findViewById(R.id.ll_pindao_create);
		this.tv_create_info = (TextView) this.findViewById(R.id.tv_create_info);
		this.tv_create_ok = (TextView) this.findViewById(R.id.tv_create_ok);
		this.ll_pindao_type = (LinearLayout) this
				.findViewById(R.id.ll_pindao_type);

		tv_create_ok.setOnClickListener(this);
		tv_search_ok.setOnClickListener(this);

		// 下拉刷新监听
		list_pindao_more.setCOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A rejected pull still closes the refresh header, and a rejected load-more still
				// releases the footer.
				if (!AppUtils.isDoubleClick()) {
					getList_refresh();
				} else {
					list_pindao_more.onRefreshComplete();
				}
			}
		});
		list_pindao_more.setCOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				if (!AppUtils.isDoubleClick()) {
					getList_loadmore();
				} else {
					list_pindao_more.onLoadmoreComplete();
				}
			}
		});
		// Image loading pauses during a fling but not during a normal scroll, and the list itself
		// is passed as the forwarded scroll listener so its own scroll handling still runs.
		list_pindao_more.setOnScrollListener(new PauseOnScrollListener(
				BitmapUtilsFactory.getDefault(mContext), false, true,
				list_pindao_more));
		initSearchPindao();
		initCreatePindao();
		setData();
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in the window; a null or non-EditText focus gives false. Edges count as outside
	 * because the comparisons are strict. Example: a box at left 10, top 100, 200 wide and 50 high
	 * spans x 10 to 210 and y 100 to 150, so a touch at (50, 120) keeps the keyboard and one at
	 * (50, 300) hides it.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean b = false;
		if ((v != null) && ((v instanceof EditText))) {
			int[] arrayOfInt = new int[2];
			arrayOfInt[0] = 0;
			arrayOfInt[1] = 0;
			v.getLocationInWindow(arrayOfInt);
			int top = arrayOfInt[1];
			int left = arrayOfInt[0];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			boolean a = true;
			if ((ev.getX() > left) && (ev.getX() < right)
					&& (ev.getY() > top) && (ev.getY() < bottom)) { // 焦点在EditText输入框上面.
				a = false;
			} else { // 焦点在EditText输入框外面.
				a = true;
			}
			b = a;
		}
		return b;
	}

	/**
	 * Fills the category grid from UserInfoFormatter with one column per item up to four, so 3
	 * items give 3 columns and 7 give 4 columns in two rows. A null list leaves the grid on its
	 * initial empty adapter.
	 */
	private void setData() {
		List<ServeCatesBean> items = UserInfoFormatter.getServeCates(mContext);
		if (items != null) {
			if (items.size() <= 4) {
				gridView.setNumColumns(items.size());
			} else {
				gridView.setNumColumns(4);
			}
			pinDaoCreateAdapter.refreshData(items);
		}
	}

	/**
	 * Applies a first-page reply. Offline, only the no-network view is shown. A null response or
	 * null data clears the list and toasts a network message, and a reply without topics changes
	 * nothing on screen.
	 */
	private void setList(ResponseVO<PindaoSearchVO> paramResponseVO) {
		if (AppUtils.isNetworkConnected(mContext)) {
			if ((paramResponseVO != null) && (paramResponseVO.getData() != null)) {
				if (paramResponseVO.getData().getTopics() != null) {
					ll_pindao_type.setVisibility(View.GONE);
					AppUtils.logByLevel("taggg", "i", "isClickSure==" + isClickSure);
					// The create panel appears only if the server allows creating and the user
					// pressed the search button, so results fetched while typing never offer it.
					if(paramResponseVO.getData().getTopics().isCreate()&&isClickSure){
						ll_pindao_create.setVisibility(View.VISIBLE);
						tv_create_info.setText("没有找到,你可以创建\""+search_name+"\"频道");
						haoduo_no_net_view.setVisibility(View.GONE);
						haoduo_no_data_view.setVisibility(View.GONE);
						list_pindao_more.setVisibility(View.GONE);
					}else{
						ll_pindao_create.setVisibility(View.GONE);
					}
					// This runs after the create check, so a non-null list makes the result list
					// visible again even when the create panel was just shown.
					if (paramResponseVO.getData().getTopics().getList() != null) {
						list_pindao_more.setVisibility(View.VISIBLE);
						ll_pindao_type.setVisibility(View.GONE);
						adapter.refreshData(paramResponseVO.getData().getTopics()
								.getList());
						haoduo_no_data_view.setVisibility(View.GONE);
						haoduo_no_net_view.setVisibility(View.GONE);
						list_pindao_more.setVisibility(View.VISIBLE);
					} else {
						List<PindaoHomeBO> ls = new ArrayList<PindaoHomeBO>();
						adapter.refreshData(ls);
						haoduo_no_net_view.setVisibility(View.GONE);

						haoduo_no_data_view.setVisibility(View.GONE);
						list_pindao_more.setVisibility(View.GONE);

						haoduo_no_data_view
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});

						((TextView) this.findViewById(R.id.haoduo_nodata_info))
								.setText(this
										.getString(R.string.hm_no_data_SearchNoData));
						if(isClickSure){
							haoduo_no_net_view.setVisibility(View.GONE);
							haoduo_no_data_view.setVisibility(View.GONE);
							list_pindao_more.setVisibility(View.GONE);
						}
					}
					// Paging state from this reply drives the next load more; when ntof equals
					// ContinueAction.Stop there are no further pages and the footer is removed,
					// otherwise it is added.
					if (paramResponseVO.getData().getTopics().getPage() != null) {
						this.offset = paramResponseVO.getData().getTopics()
								.getPage().getNtof();
						this.latest_time = paramResponseVO.getData()
								.getTopics().getPage().getLatestTime();

						// 控制是否需要添加加载更多的布局
						if (offset == ContinueAction.Stop.getValue()) {
							list_pindao_more.onLoadmoreRemoveFooterView();
						} else {
							list_pindao_more.onRefreshCompleteAddFooterView();
						}
					}
				}
			} else {
				List<PindaoHomeBO> ls = new ArrayList<PindaoHomeBO>();
				adapter.refreshData(ls);

				haoduo_no_data_view.setVisibility(View.GONE);
				list_pindao_more.setVisibility(View.GONE);

				haoduo_no_data_view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				((TextView) this.findViewById(R.id.haoduo_nodata_info))
						.setText(this.getString(R.string.hm_no_data_NetworkCool));
				mToast.show(this.getString(R.string.hm_no_data_NetworkCool));
			}
		} else {
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The connection is checked again at tap time, so once the network is back a
					// tap retries the search instead of opening settings.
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
	 * Appends a further page. Every path ends by releasing or removing the load-more footer, so
	 * the list never stays in its loading state. Only offset is updated here; latest_time stays as
	 * the first page or refresh left it.
	 */
	private void setList_Loadmore(ResponseVO<PindaoSearchVO> paramResponseVO) {
		if ((paramResponseVO != null) && (paramResponseVO.getData() != null)) {
			if (paramResponseVO.getData().getTopics() == null) {// 没有更多数据了
				list_pindao_more.onLoadmoreComplete();
				return;
			}

			if (paramResponseVO.getData().getTopics().getList() != null) {
				this.adapter.addData(paramResponseVO.getData().getTopics()
						.getList());
			}

			if (paramResponseVO.getData().getTopics().getPage() != null) {
				this.offset = paramResponseVO.getData().getTopics().getPage()
						.getNtof();
				// 控制是否需要添加加载更多的布局
				if (offset == ContinueAction.Stop.getValue()) {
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
	 * Replaces the list with a fresh first page and resets offset and latest_time.
	 * onRefreshComplete runs on every path, including null replies, so the pull header always
	 * closes.
	 */
	private void setList_Refresh(ResponseVO<PindaoSearchVO> paramResponseVO) {
		if ((paramResponseVO != null) && (paramResponseVO.getData() != null)
				&& (paramResponseVO.getData().getTopics() != null)) {
			if (paramResponseVO.getData().getTopics().getList() != null) {
				this.adapter.refreshData(paramResponseVO.getData().getTopics()
						.getList());
			}

			if (paramResponseVO.getData().getTopics().getPage() != null) {
				this.offset = paramResponseVO.getData().getTopics().getPage()
						.getNtof();
				this.latest_time = paramResponseVO.getData().getTopics()
						.getPage().getLatestTime();

				// 控制是否需要添加加载更多的布局
				if (offset == ContinueAction.Stop.getValue()) {
					list_pindao_more.onLoadmoreRemoveFooterView();
				} else {
					list_pindao_more.onRefreshCompleteAddFooterView();
				}
			}
		}
		list_pindao_more.onRefreshComplete();
	}

	@Override
	protected void HandleLeftNavBtn() {
		this.finish();
	}

	@Override
	protected void HandleRightNavBtn() {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {// 用来关闭关闭软件盘的
		if (ev.getAction() == MotionEvent.ACTION_DOWN) // 把操作放在用户点击的时候
		{
			View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
			if (isHideInput(v, ev)) // 判断用户点击的是否是输入框以外的区域
			{
				HideSoftInput(v.getWindowToken()); // 收起键盘
			}
		}
		return super.dispatchTouchEvent(ev);// 必不可少，否则所有的组件都不会有TouchEvent了
	}

	/**
	 * Runs on the handler for messages posted by handleCBroadcast, and dismisses the progress
	 * dialog for every message whatever its code. Only a refresh failure shows the server's msg
	 * text from the Bundle.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		case MSG_ID_Show_Success:
			setList((ResponseVO<PindaoSearchVO>) msg.obj);
			break;
		case MSG_ID_Show_Loadmore_Fail:
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Loadmore_Success:
			setList_Loadmore((ResponseVO<PindaoSearchVO>) msg.obj);
			break;
		case MSG_ID_Show_Refresh_Fail:
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		case MSG_ID_Show_Refresh_Success:
			setList_Refresh((ResponseVO<PindaoSearchVO>) msg.obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the JSON reply for any of the three search actions, parses it with PindaoApi2 and
	 * counts it as a success only when its status equals ResultCode.Success. The result goes to
	 * mBaseHandler rather than updating views here, so every view change happens in
	 * handleBaseMessage. An action that matches none of the three still sends a message with what
	 * left at zero, which falls to the default case.
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String jsonStr = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();

		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		if (ActionCode.HM_ACTION_PindaoSearch_List.getCode().equals(action)) {
			ResponseVO<PindaoSearchVO> item = new ResponseVO<PindaoSearchVO>();
			PindaoApi2 api = new PindaoApi2(context);
			item = api.searchPindao(jsonStr);
			AppUtils.logByLevel("search_name", "i", "jsonStr=" + jsonStr);
			if ((item != null)
					&& (item.getStatus() == ResultCode.Success.getCode())) {
				msg.what = MSG_ID_Show_Success;
				msg.obj = item;
			} else {
				msg.what = MSG_ID_Show_Fail;
				// A null parse result also counts as a failure, and the Bundle then holds a null
				// msg.
				bundle.putString("msg", item != null ? item.getMsg() : null);
			}

		} else if (ActionCode.HM_ACTION_PindaoSearch_List_Loadmore.getCode()
				.equals(action)) {
			ResponseVO<PindaoSearchVO> item = new ResponseVO<PindaoSearchVO>();
			PindaoApi2 api = new PindaoApi2(context);
			item = api.searchPindao(jsonStr);
			if ((item != null)
					&& (item.getStatus() == ResultCode.Success.getCode())) {
				msg.what = MSG_ID_Show_Loadmore_Success;
				msg.obj = item;
			} else {
				msg.what = MSG_ID_Show_Loadmore_Fail;
				bundle.putString("msg", item != null ? item.getMsg() : null);
			}

		} else if (ActionCode.HM_ACTION_PindaoSearch_List_Refresh.getCode()
				.equals(action)) {
			ResponseVO<PindaoSearchVO> item = new ResponseVO<PindaoSearchVO>();
			PindaoApi2 api = new PindaoApi2(context);
			item = api.searchPindao(jsonStr);

			if ((item != null)
					&& (item.getStatus() == ResultCode.Success.getCode())) {
				msg.what = MSG_ID_Show_Refresh_Success;
				msg.obj = item;
			} else {
				msg.what = MSG_ID_Show_Refresh_Fail;
				bundle.putString("msg", item != null ? item.getMsg() : null);
			}

		}
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * The grid adapter starts on the empty serveCatesBeans list; setData later refreshes it with
	 * the real categories.
	 */
	public void initCreatePindao() {
		pinDaoCreateAdapter = new ServeCatesAdapter2(mContext, serveCatesBeans,
				imageLoader,true);
		gridView.setAdapter(pinDaoCreateAdapter);
	}

	/**
	 * The result adapter starts on the empty pindaoBO3 list; each reply then refreshes it or
	 * appends to it.
	 */
	public void initSearchPindao() {
		adapter = new PindaoAdapter2(mContext, pindaoBO3, imageLoader, false);
		list_pindao_more.setAdapter(adapter);

	}

	/**
	 * Rapid repeat taps are dropped through AppUtils.isDoubleClick. The search button sets
	 * isClickSure before requesting so its reply may show the create panel. The create button
	 * opens PdCreatePindaoTypeActivity with the current query as the channel name.
	 */
	@Override
	public void onClick(View v) {
		if (!AppUtils.isDoubleClick()) {
			switch (v.getId()) {
			case R.id.tv_search_ok:
				isClickSure = true;
				getList();
				break;
			case R.id.tv_create_ok:// 创建频道
				Intent serveIntent = new Intent(mContext,
						PdCreatePindaoTypeActivity.class);
				serveIntent.putExtra(IntentKey.pindaoName.getKey(), search_name);
				ViewTransitionUtil.startActivityWithAnim(mContext, serveIntent,
						false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Registers the first-page receiver for the life of the screen. setContentView must come
	 * before initView because initView looks up the views, and searchType is read before it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		this.setContentView(R.layout.hm_activity_pindao_search);
		this.initBroadcastReceiver2(this.cBroadcastReceiver_search,
				ActionCode.HM_ACTION_PindaoSearch_List.getCode());

		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();

		Intent intent = getIntent();
		if (intent.hasExtra("searchType")) {
			this.searchType = intent.getStringExtra("searchType");
		}
		initView();
	}

	/**
	 * Unregisters the receiver set up in onCreate so no later reply reaches a destroyed screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterCBroadcast2(this.cBroadcastReceiver_search);
		if (adapter != null) {
			adapter.clear();
		}
		isLoad = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clears the image memory caches when the screen is hidden, as onCreate does on entry.
	 */
	@Override
	public void onStop() {
		super.onStop();

		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}

	/** Broadcast Receiver */
	private CBroadcastReceiver cBroadcastReceiver_search = new CBroadcastReceiver(
			this);

}
