/*
 * Shows a store page with two lists of items, a money list and a VIP list, and opens a payment
 * screen when an item is tapped. getList registers a broadcast receiver for the store-list action
 * and asks PayService for the list. handleCBroadcast turns a broadcast with that action into a
 * success or failure message on mBaseHandler. handleBaseMessage then passes the result to setList,
 * which builds one row per item. mHasLoadedOnce, shared by onActivityCreated and
 * setUserVisibleHint, stops automatic reloads once a list has been shown; pull-to-refresh and the
 * retry overlays still reload.
 */
package com.misano.circle.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MemberType;
import com.misano.circle.V500.PageId;
import com.misano.circle.V500.PayService;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RechargeGoodsApi;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.activity.my.YcMyPayMoneyActivity;
import com.misano.circle.activity.store.YcStoreActivity;
import com.misano.circle.model.bean.StoreBean;
import com.misano.circle.model.store.SotreBO;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * The fragment is its own click listener only for vip_intro_layout; item rows use myClick instead.
 */
public class YcStoreFragment extends CBaseFragment implements OnClickListener{
	private View mParentView;
	private LayoutInflater layoutInflater;
	
	/**
	 * Containers that setList fills with one row per item; the line1/text/line2 views around each
	 * container form that section's header and are hidden when the section has no items.
	 */
	private LinearLayout MoneyList_gv;
    private LinearLayout VipList_gv;
    private View MoneyList_line1;
    private View MoneyList_text;
    private View MoneyList_line2;
    private View VipList_line1;
    private View VipList_text;
    private View VipList_line2;
    /**
     * Overlays for loading, no data and no network; at most one of the no-data and no-net views is
     * made visible by a single setList call.
     */
    private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	
	private RelativeLayout vip_intro_layout;
	
	 /**
	  * Pull-to-refresh container; its spinner is stopped both in getList's early return and at the
	  * start of setList.
	  */
	 SwipeRefreshLayout swipeRefreshLayout;  //下拉控件类
	
	/**
	 * Needs initView to have run, because it dereferences haoduo_loading_view and
	 * swipeRefreshLayout; the receiver is registered before the request so that the reply can
	 * reach handleCBroadcast.
	 */
	final void getList() {
		haoduo_loading_view.setVisibility(View.VISIBLE);
		
        String mAction = ActionCode.YC_ACTION_SotreList.getCode();
        initBroadcastReceiver(mAction);
        // A missing preference yields the DefaultValues.Default sentinel, so an absent id and a
        // stored sentinel are both treated as no logged-in user, and no request is sent.
        Long user_use_uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
        if(user_use_uid == null || user_use_uid.longValue()==DefaultValues.Default.getValue()){
        	mToast.show(getString(R.string.hm_login_userid_isnodata));
        	haoduo_loading_view.setVisibility(View.GONE);
        	swipeRefreshLayout.setRefreshing(false);
        	return;
        }
        
        PayService service = new PayService(mContext);
    	service.getStoreList(mAction);
    }
	
	/**
	 * Packs the item's five values into Intent extras under the IntentKey keys;
	 * YcMyPayMoneyActivity reads them back under the same keys.
	 */
	final void gotoPayMoney(int xb,String xbLabel,int money,String moneyLabel,String buyType) {
        	Intent intent = new Intent(mContext,YcMyPayMoneyActivity.class);
        	intent.putExtra(IntentKey.Xb.getKey(), xb);
        	intent.putExtra(IntentKey.XbLabel.getKey(), xbLabel);
        	intent.putExtra(IntentKey.Money.getKey(), money);
        	intent.putExtra(IntentKey.MoneyLabel.getKey(), moneyLabel);
        	intent.putExtra(IntentKey.buyType.getKey(), buyType);
            CStartActivity(mContext, intent);
	}
	
	/**
	 * Captures one item's values when its row is built, so each row opens payment with its own
	 * item even after the list is rebuilt.
	 */
	class myClick implements OnClickListener{
		private int xb;
		private String xbLabel;
		private int money;
		private String moneyLabel;
		private String buyType;
		public myClick(int xb,String xbLabel,int money,String moneyLabel,String buyType){
			this.xb = xb;
			this.xbLabel = xbLabel;
			this.money = money;
			this.moneyLabel = moneyLabel;
			this.buyType = buyType;
		}
		@Override
		public void onClick(View v) {
			// isDoubleClick drops rapid repeated taps so the payment screen is not opened twice.
			if(AppUtils.isDoubleClick()) return;
			
			gotoPayMoney( xb, xbLabel, money, moneyLabel, buyType);
			
		}
	}
	
	/**
	 * Called from onActivityCreated after mParentView is set; every view lookup here goes through
	 * mParentView.
	 */
	private void initView() {
		initTitleNavBar(mParentView);
		mTitleTextView.setText(getString(R.string.tab_store_text));
		
		haoduo_loading_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_net_view);
		MoneyList_line1 = mParentView.findViewById(R.id.MoneyList_line1);
		MoneyList_text = mParentView.findViewById(R.id.MoneyList_text);
		MoneyList_line2 = mParentView.findViewById(R.id.MoneyList_line2);
		MoneyList_gv = (LinearLayout) mParentView.findViewById(R.id.MoneyList_gv);
		VipList_line1 = mParentView.findViewById(R.id.VipList_line1);
		VipList_text = mParentView.findViewById(R.id.VipList_text);
		VipList_line2 = mParentView.findViewById(R.id.VipList_line2);
		VipList_gv =  (LinearLayout) mParentView.findViewById(R.id.VipList_gv);
			
		swipeRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe_container);
		setSwipeLayout();
		
		vip_intro_layout = (RelativeLayout) mParentView.findViewById(R.id.vip_intro_layout);
		vip_intro_layout.setOnClickListener(this);
	}
	
	/**
	 * Clears the loading state first, so the spinner stops whichever branch follows, including the
	 * no-network return.
	 */
	private void setList(final SotreBO sotreBO) {
		haoduo_loading_view.setVisibility(View.GONE);
		swipeRefreshLayout.setRefreshing(false);
		
		// With no network, the lists are left as they were and only the overlay is shown; tapping
		// it retries if the network is back, otherwise it opens the system network settings.
		if(AppUtils.isNetworkConnected(mContext)){
			haoduo_no_net_view.setVisibility(View.GONE);
		}else{
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppUtils.isNetworkConnected(mContext)){
						getList();
					}else{
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
			return;
		}
		
		// Record whether each section got at least one row; together they decide which headers to
		// hide and whether the whole page shows the no-data view.
		boolean isData1 = false;
		boolean isData2 = false;
		
		if(sotreBO != null && sotreBO.getMoneys() != null && !sotreBO.getMoneys().isEmpty()) {
			isData1 = true;
			List<StoreBean> logs = sotreBO.getMoneys();
			MoneyList_line1.setVisibility(View.GONE);
			// Clearing first keeps a refresh from appending a second copy of the rows.
			MoneyList_gv.removeAllViews();
			int i=0;
			for (StoreBean log : logs) {
				LinearLayout item_view = (LinearLayout) layoutInflater.inflate(R.layout.yc_item_my_store_money, null);
				item_view.setTag(i);
				item_view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
				RelativeLayout money_layout = (RelativeLayout) item_view.findViewById(R.id.money_layout);
				View money_line = item_view.findViewById(R.id.money_line);
				// Only the first row hides its divider, so dividers appear between rows: with
				// three items, rows 1 and 2 show their line and row 0 does not.
				if(i==0) money_line.setVisibility(View.GONE);
				TextView money_th = (TextView) item_view.findViewById(R.id.money_th);
				money_th.setText(log.getJbLabel());
				// setCompoundDrawables draws a drawable at its own bounds, so each icon is given
				// bounds equal to its minimum size before use.
				Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.hm_indior_right);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.yc_my_jinbi_logo);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				money_th.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
				
				TextView money_td = (TextView) item_view.findViewById(R.id.money_td);
				money_td.setText(log.getMoneyLabel());
				
	    		// Money rows pass MemberType.JB as the buy type, which gotoPayMoney forwards
	    		// unchanged.
	    		money_layout.setOnClickListener(new myClick(log.getJb(),log.getJbLabel(),
	    				log.getMoney(),log.getMoneyLabel(),MemberType.JB.getValue()));
				
				MoneyList_gv.addView(item_view);
				i++;
			}
		}
		if(sotreBO != null && sotreBO.getVips() != null && !sotreBO.getVips().isEmpty()) {
			isData2 = true;
			List<StoreBean> logs2 = sotreBO.getVips();
			// The VIP top line is hidden only when no money section is shown, so it appears only
			// when both sections are present.
			if(!isData1) VipList_line1.setVisibility(View.GONE);
			VipList_gv.removeAllViews();
			int i=0;
			for (StoreBean log : logs2) {
				LinearLayout item_view = (LinearLayout) layoutInflater.inflate(R.layout.yc_item_my_store_money, null);
				item_view.setTag(i);
				item_view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
				RelativeLayout money_layout = (RelativeLayout) item_view.findViewById(R.id.money_layout);
				View money_line = item_view.findViewById(R.id.money_line);
				if(i==0) money_line.setVisibility(View.GONE);
				TextView money_th = (TextView) item_view.findViewById(R.id.money_th);
				money_th.setText(log.getVipLabel());
                // VIP labels get a separate text colour; money rows keep the layout's default
                // colour.
                money_th.setTextColor(mContext.getResources().getColor(R.color.hm_main_money_newyellowcolor));
			
				Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.hm_indior_right);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.yc_my_vip_logo);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				money_th.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
				
				TextView money_td = (TextView) item_view.findViewById(R.id.money_td);
				money_td.setText(log.getMoneyLabel());
				
	    		// VIP rows pass getJb() as the amount together with the VIP label and
	    		// MemberType.VIP as the buy type.
	    		money_layout.setOnClickListener(new myClick(log.getJb(),log.getVipLabel(),
	    				log.getMoney(),log.getMoneyLabel(),MemberType.VIP.getValue()));
				
				VipList_gv.addView(item_view);
				i++;
			}
		}
		
		// With neither section filled, mHasLoadedOnce stays false, so the next time the page
		// becomes visible it loads again; tapping the no-data view also reloads.
		if(!isData1 && !isData2 ) {
			TextView haoduo_nodata_info = (TextView) mParentView.findViewById(R.id.haoduo_nodata_info);
			haoduo_nodata_info.setText(getString(R.string.hm_no_data_NoData));
			haoduo_no_data_view.setVisibility(View.VISIBLE);
			haoduo_no_data_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getList();
				}
			});
		}else{
			// An empty section hides all three of its header views while the other section stays
			// visible.
			if(!isData1) {
				MoneyList_line1.setVisibility(View.GONE);
				MoneyList_text.setVisibility(View.GONE);
				MoneyList_line2.setVisibility(View.GONE);
			}
			if(!isData2) {
				VipList_line1.setVisibility(View.GONE);
				VipList_text.setVisibility(View.GONE);
				VipList_line2.setVisibility(View.GONE);
			}
			haoduo_no_data_view.setVisibility(View.GONE);
			// Set only after at least one section rendered, which stops further automatic loads
			// from setUserVisibleHint and onActivityCreated.
			mHasLoadedOnce = true;
		}
		
	}
	
	/**
	 * All four spinner colours use the same resource, so the spinner shows one colour.
	 */
	private void setSwipeLayout(){  //设置下拉控件动画

		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setColorSchemeResources(R.color.hm_swipe_color,R.color.hm_swipe_color,R.color.hm_swipe_color,R.color.hm_swipe_color);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh that counts as a double click stops the spinner at once without
				// loading, so it does not keep spinning.
				if(AppUtils.isDoubleClick()) {
					swipeRefreshLayout.setRefreshing(false);
					return;
				}
				getList();
			}
		});
	}
    
	/**
	 * Left empty, so the right navigation button has no action on this page.
	 */
	@Override
	protected void HandleRightNavBtn() {
		
	}


	/**
	 * getView is non-null here, which is why view lookup happens now rather than in onCreateView;
	 * loading here covers the case where the page was already visible before its views existed.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParentView = getView();
        layoutInflater = LayoutInflater.from(mContext);
        initView();
        if (getUserVisibleHint() && mHasLoadedOnce==false) {
            getList();
        }
    }

    @Override
    public void onAttach(Activity activity)  {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.yc_fragment_store, container,false);
    	return view;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }

    /**
     * TCAgent page timing is paired: the start in onResume and the end in onPause use the same
     * StorePage key.
     */
    @Override
    public void onPause(){
    	super.onPause();
		TCAgent.onPageEnd(mContext, PageId.StorePage.getKey());
    }

    @Override
    public void onResume(){
    	super.onResume();
		TCAgent.onPageStart(mContext, PageId.StorePage.getKey());
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Shared guard for both automatic load paths; only setList sets it to true.
     */
    private boolean mHasLoadedOnce=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
     super.setUserVisibleHint(isVisibleToUser);
     // A null haoduo_loading_view means initView has not run yet; loading is then left to
     // onActivityCreated, which would otherwise fail on null views.
     if (isVisibleToUser && mHasLoadedOnce==false && haoduo_loading_view != null) {
      getList();
     }
    }

    /**
     * Builds a small dialog anchored top-right with two buttons, each of which closes the dialog
     * and opens CBrowserActivity with a URL and a title from resources.
     */
    public void showDialog_more(final Activity activity, final Handler handler) {
        final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle_NoneBgDim);
        View view = View.inflate(activity, R.layout.hm_dialog_yyhelp, null);
        dialog.setContentView(view);
	        
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        
        Window win = dialog.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        
        // With RIGHT gravity, winParams.x is measured from the right edge, so paddLeft is the gap
        // from the right side of the screen.
        win.setGravity(Gravity.TOP | Gravity.RIGHT);
        int paddLeft = (int) activity.getResources().getDimension(R.dimen.hm_horizontal_margin);
        int paddTop = (int) activity.getResources().getDimension(R.dimen.hm_top_dialog);
        winParams.x = paddLeft; // 新位置X坐标
        winParams.y = paddTop; // 新位置Y坐标
        winParams.alpha = 1.0f; // 透明度
        win.setAttributes(winParams);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
            	dialog.dismiss();
                dialog.cancel();
            }
        });
        
        LinearLayout help_btn_layout = (LinearLayout) view.findViewById(R.id.help_btn_layout);
        LinearLayout tran_btn_layout = (LinearLayout) view.findViewById(R.id.tran_btn_layout);
        
        help_btn_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	dialog.dismiss();
			    dialog.cancel();

        		// Opens the help URL from AppConfig without extra parameters.
        		Intent intent = new Intent();  
    			intent.setClass(activity, CBrowserActivity.class);
    			String yyHelpUrl = AppConfig.getInstance().yyHelpUrl;
    			intent.putExtra(IntentKey.BrowsweUrl.getKey(), yyHelpUrl);
    			String BrowsweTitle = getString(R.string.hm_setting_help_tv);
    			intent.putExtra(IntentKey.BrowsweTitle.getKey(), BrowsweTitle);
    			startActivity(intent);
			}
        });
        
        tran_btn_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	dialog.dismiss();
			    dialog.cancel();

        		Intent intent = new Intent();  
    			intent.setClass(activity, CBrowserActivity.class);
    			String billSearchUrl = AppConfig.getInstance().billSearchUrl;
        		BaseRemoteService baseService = new BaseRemoteService(activity);
    			// The common request parameters are appended to billSearchUrl as-is, with no
    			// separator added here, so the configured URL must already end where those
    			// parameters can follow.
    			String urlParams = baseService.buildRequestUrl(baseService.buildCommonParams());
    			billSearchUrl+=urlParams;
    			
    			intent.putExtra(IntentKey.BrowsweUrl.getKey(), billSearchUrl);
    			String BrowsweTitle = getString(R.string.hm_accout_tranRecord2);
    			intent.putExtra(IntentKey.BrowsweTitle.getKey(), BrowsweTitle);
    			
    			startActivity(intent);
			}
	    });
        
    }

	/**
	 * The progress dialog is dismissed for every message, including ones with other codes, which
	 * fall to the default case.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();

		switch (msg.what) {
		case MSG_ID_Show_Success:
			// msg.obj can be null when the call succeeded with no payload; setList treats null as
			// having no items in either section.
			SotreBO sotreBO = (SotreBO) msg.obj;
			setList(sotreBO);
			break;
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		default:
			break;
		}
	}
	/**
	 * Message codes stored as char; they widen to int for msg.what and the switch above.
	 */
	private final char MSG_ID_Show_Success = 200;// 成功
	private final char MSG_ID_Show_Fail = 201;// 失败

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);

		String params = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();

		if(ActionCode.YC_ACTION_SotreList.getCode().equals(action)) {

			RechargeGoodsApi api = new RechargeGoodsApi(context);
			// The broadcast's MSG extra is parsed into the response; a null response or a
			// non-success status is treated as failure.
			ResponseVO<SotreBO> data = api.fetchRechargeGoods(params);
			if (data != null
					&& data.getStatus() == ResultCode.Success.getCode()) {//成功
				msg.what = MSG_ID_Show_Success;
				if(data.getData()!=null)
				msg.obj = data.getData();
			} else {//失败
				msg.what = MSG_ID_Show_Fail;
				// On failure the server's message is stored in the bundle under IntentKey.MSG when
				// a response exists; an empty bundle is sent otherwise.
				if(data != null)
				b.putString(IntentKey.MSG.getKey(), data.getMsg());
			}
		}

		msg.setData(b);
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * Handles only vip_intro_layout, which opens YcStoreActivity; repeated taps are dropped by
	 * isDoubleClick.
	 */
	@Override
	public void onClick(View v) {
		if(AppUtils.isDoubleClick()) return;
		
		switch (v.getId()) {
		case R.id.vip_intro_layout: {
			Intent intent = new Intent();
			intent.setClass(mContext, YcStoreActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
		
	}
	
}
