/*
 * Shows one seller's profile for the user id passed in the launching Intent. onCreate inflates the
 * layout and initView wires the views, publishes the id on the AppConfig singleton and calls
 * getShopSinfo to send the request. The reply arrives as a broadcast in handleCBroadcast, which
 * parses it and posts a message to mBaseHandler; handleBaseMessage then calls setShopSinfo, which
 * fills the header, reveals the chat entry and only then builds the two-page pager. The tab strips
 * switch pages, and showHeaderTitle and hideHeaderTitle swap between the full header and a compact
 * tab-only strip.
 */
package com.misano.circle.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.activity.ChatActivity;
import com.zenvetro.common.activity.CBaseFragmentActivity;
import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.zenvetro.hm.widgets.YyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AlphaLevel;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.FragmentTabAdapter;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HXContactsClient;
import com.misano.circle.V500.HxApi;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.PageSwitchClickListener;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.PrivacyLevel;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.ShopTabPageListener;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UnitLabel;
import com.misano.yuanquan.R;

import java.util.ArrayList;

/**
 * 商家信息
 */
public class YcShopFragmentActivity extends CBaseFragmentActivity implements OnClickListener{
	
	/**
	 * Ids for handleBaseMessage; handleCBroadcast picks success or fail after parsing the
	 * shop-info reply, and both values fit in a char.
	 */
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;
	
    /**
     * Ids for the contact-add reply; handleBaseMessage has no case for them, so they reach its
     * default branch.
     */
    private final char MSG_ID_Show_Success_ContactAdd  = 403;   
    private final char MSG_ID_Show_Fail_ContactAdd     = 404;
	                                                   
	/**
	 * Starts at the default sentinel; initView replaces it from the Intent, and getShopSinfo sends
	 * no request while it still equals the sentinel.
	 */
	private Long other_uid  = DefaultValues.Default.getValue();
	
	/** 加载等待布局 */
	private LinearLayout haoduo_loading_view;
	
	/** 无数据显示布局 */
	private LinearLayout haoduo_no_data_view;
	
	/** 无网络显示布局 */
	private LinearLayout haoduo_no_net_view;

	/** 数据显示布局 */
	private LinearLayout top_layout;

	/**
	 * Avatar image and its text fallback; setShopSinfo makes exactly one of the two visible.
	 */
	public ImageView icon;
	public TextView icon_tv;

	public TextView nickname;
	public ImageView sex;
	public ImageView vip;
	public TextView prov;
	public TextView city;

	private RatingBar mark_ratingbar_flow;
	private TextView tv_mark_flow;
	
	/**
	 * Chat entry, hidden in initView and shown only once a profile has loaded.
	 */
	private View imsg_layout;
	
	/**
	 * Two header variants: headerLayout_ALLtitle is the full header, headerLayout_onlytab the
	 * compact tab strip; showHeaderTitle and hideHeaderTitle swap them and move the pager.
	 */
	public View headerLayout_onlytab;
	public View headerLayout_ALLtitle;
	public View titleLayout;
	
	private ArrayList<Fragment> fragmentsList;
	public YyViewPager mPager;
	private FragmentManager mFragMgr;
	/**
	 * Null until setShopSinfo stores a loaded profile; NeedImsg and the avatar click both read it.
	 */
	private UserBO userBean;
	
	/**
	 * Index 0 is the info tab and index 1 the photo tab, matching pager positions; the unsuffixed
	 * arrays belong to the full header and the arrays ending in 2 to the tab-only strip.
	 */
	private ImageView[] cursors = new ImageView[2];         
	private TextView[] cursorTH = new TextView[2]; /* 用户统计数据tips标题 */
	private TextView[] cursorTV = new TextView[2]; /* 用户统计数据tips内容 */
	private ImageView[] cursors2 = new ImageView[2];
	private TextView[] cursorTH2 = new TextView[2]; /* 用户统计数据tips标题 */
	private TextView[] cursorTV2 = new TextView[2]; /* 用户统计数据tips内容 */
	
	/**
	 * 初始化布局目录
	 */
	private ImageView tab_sinfo_iv,tab_photo_iv;
	/**
	 * Fields ending in 2 mirror the tab views in the compact strip so both headers can show the
	 * same state.
	 */
	private ImageView tab_sinfo_iv2,tab_photo_iv2;
	private TextView tab_sinfo_th,tab_photo_th;              	
	private TextView tab_sinfo_tv,tab_photo_tv;
	private TextView tab_sinfo_th2,tab_photo_th2;              	
	private TextView tab_sinfo_tv2,tab_photo_tv2;
	private RelativeLayout tab_sinfo_layout_f,tab_photo_layout_f;
	private RelativeLayout tab_sinfo_layout_f2,tab_photo_layout_f2;

	
	/**
	 * 打开聊天界面
	 */
	private void NeedImsg() {
		// 判断登录
		if (AppUtils.isLoggedIn(mContext)) {
			// Without a loaded profile the click does nothing at all, not even a toast.
			if(userBean!=null){
				// The chat screen is keyed by this HX id, not by the numeric uid.
				final String other_hx_id = userBean.getHXUserId();
				if(userBean!=null && StringUtils.isNotEmpty(other_hx_id)){
					// Saving the contact locally is best-effort; any exception is swallowed so the
					// chat screen still opens.
					try {
						// 获取好友信息
						if (UserUtils.getUserInfo(other_hx_id,userBean.getNickname(),userBean.getIcon()) == null) {
							// 本地保存好友信息
							AppUtils.saveUserContactFields(mContext,other_hx_id,String.valueOf(userBean.getUid()),
									userBean.getNickname(),userBean.getIcon());
						}		
					} catch (Exception e) {
					}
					Intent imsg2 = new Intent(mContext,ChatActivity.class);
					imsg2.putExtra(IntentKey.HXUserId.getKey(),other_hx_id);
					CStartActivity(mContext,imsg2);
					
				}else{
				    // Reached when the profile has no HX id, so chat cannot be addressed.
				    mToast.show("此用户不支持聊天");
				}
			}
		} else {
			// 没有登录， 启动登录页面
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			// Not logged in: show the message and send the user to the start screen instead of
			// chat.
			AppUtils.gotoStartActivity(mContext);
		}
	}
	
	/**
	 * 调用添加好友接口
	 */
	private void getHXContactsAdd(String hxUid) {
	    
		String action = ActionCode.HM_ACTION_HXContactAdd.getCode();
		// The logged-in uid is read from preferences; the default sentinel there means nobody is
		// logged in.
		Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid",DefaultValues.Default.getValue());
		
		if (uid!=null && uid.longValue()!=DefaultValues.Default.getValue()) {
			if(StringUtils.isNotEmpty(hxUid)){
				// The result comes back as an HM_ACTION_HXContactAdd broadcast handled in
				// handleCBroadcast.
				HXContactsClient mClient = new HXContactsClient(mContext);
				mClient.addContact(action, hxUid);
			}
		} else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}

	}
	
	/*
	 * 获取商家信息
	 */
	final void getShopSinfo() {
		// 显示加载中...
		haoduo_loading_view.setVisibility(View.VISIBLE);

		// The receiver is registered for this action before the request is sent, so
		// handleCBroadcast receives the reply.
		String action = ActionCode.HM_ACTION_ShopInfo.getCode();
		// 初始化接口广播接收者
		initBroadcastReceiver(action);
		int flag = FlagType.Default.getValue();

		// A null or sentinel id means the Intent carried no seller, so only a toast is shown.
		if (other_uid != null && other_uid.longValue()!=DefaultValues.Default.getValue()) {
			// 发送请求
			new ShopRequest(mContext).requestShopInfo(action, other_uid, flag,"");
		} else {
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
		}

	}
	
	
	private void initTextView() {
	    
        // mPager must already be assigned, because each PageSwitchClickListener takes it at
        // construction; initView sets mPager before calling this.
        tab_sinfo_layout_f = (RelativeLayout) findViewById(R.id.tab_sinfo_layout_f);
        tab_photo_layout_f = (RelativeLayout) findViewById(R.id.tab_photo_layout_f);
	    
        tab_sinfo_layout_f.setOnClickListener(new PageSwitchClickListener(mPager, 0 ));
        tab_photo_layout_f.setOnClickListener(new PageSwitchClickListener(mPager, 1 ));
	      
        tab_sinfo_iv = (ImageView) findViewById(R.id.tab_sinfo_iv);
        tab_photo_iv = (ImageView) findViewById(R.id.tab_photo_iv);
	      
		// Position in these arrays must equal the pager page index the listener reports.
		cursors[0] = tab_sinfo_iv;
		cursors[1] = tab_photo_iv;
		
		// Both cursor images start hidden; the arrays go to ShopTabPageListener in initViewPager.
		tab_sinfo_iv.setVisibility(View.INVISIBLE);
		tab_photo_iv.setVisibility(View.INVISIBLE);
		
		
		tab_sinfo_th = (TextView) findViewById(R.id.tab_sinfo_th);
        tab_photo_th = (TextView) findViewById(R.id.tab_photo_th);
	    
		cursorTH[0] = tab_sinfo_th;
		cursorTH[1] = tab_photo_th;
	      
		// The info tab starts in the focus color because the pager opens on page 0.
		tab_sinfo_th.setTextColor(mContext.getResources().getColor(R.color.hm_shop_tab_text_color_focus));
		
		
		tab_sinfo_tv = (TextView) findViewById(R.id.tab_sinfo_tv);
		tab_photo_tv = (TextView) findViewById(R.id.tab_photo_tv);
	      
		cursorTV[0] = tab_sinfo_tv;
		cursorTV[1] = tab_photo_tv;
	      
		tab_sinfo_tv.setTextColor(mContext.getResources().getColor(R.color.hm_shop_tab_text_color_focus));
		
		
		/*
		 * 设置成双层效果 
		 */
		tab_sinfo_layout_f2 = (RelativeLayout) findViewById(R.id.tab_sinfo_layout_f2);
		// The same wiring repeated for the compact strip, so taps there switch pages too.
		tab_photo_layout_f2 = (RelativeLayout) findViewById(R.id.tab_photo_layout_f2);
	    
		tab_sinfo_layout_f2.setOnClickListener(new PageSwitchClickListener(mPager, 0 ));
		tab_photo_layout_f2.setOnClickListener(new PageSwitchClickListener(mPager, 1 ));
	      
		tab_sinfo_iv2 = (ImageView) findViewById(R.id.tab_sinfo_iv2);
		tab_photo_iv2 = (ImageView) findViewById(R.id.tab_photo_iv2);
	      
		cursors2[0] = tab_sinfo_iv2;
		cursors2[1] = tab_photo_iv2;
		
		tab_sinfo_iv2.setVisibility(View.INVISIBLE);
		tab_photo_iv2.setVisibility(View.INVISIBLE);
		
		
		tab_sinfo_th2 = (TextView) findViewById(R.id.tab_sinfo_th2);
		tab_photo_th2 = (TextView) findViewById(R.id.tab_photo_th2);
	    
		cursorTH2[0] = tab_sinfo_th2;
		cursorTH2[1] = tab_photo_th2;
	      
		tab_sinfo_th2.setTextColor(mContext.getResources().getColor(R.color.hm_shop_tab_text_color_focus));
		
		
		tab_sinfo_tv2 = (TextView) findViewById(R.id.tab_sinfo_tv2);
		tab_photo_tv2 = (TextView) findViewById(R.id.tab_photo_tv2);
	      
		cursorTV2[0] = tab_sinfo_tv2;
		cursorTV2[1] = tab_photo_tv2;
	      
		tab_sinfo_tv2.setTextColor(mContext.getResources().getColor(R.color.hm_shop_tab_text_color_focus));

		/*
		 * 设置成双层效果 end
		 */
		
		
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {

		// 初始化标题栏
		initTitleNavBar();
		// 设置标题内容
		mTitleTextView.setText("");
		// 显示左边按钮，并且设置图标
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// 设置标题透明
		setTitleTransparent(AlphaLevel.Transparent.getValue());

		Intent mIntent = getIntent();
		if (mIntent != null) {
			// A missing extra yields the default sentinel, which getShopSinfo then rejects.
			other_uid = mIntent.getLongExtra(IntentKey.ServerUid.getKey(),DefaultValues.Default.getValue());
			// 标记其他人Uid
			AppConfig.getInstance().shopUserId = other_uid;
			AppConfig.getInstance().targetUserId = other_uid;
		}

		// 加载等待布局
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		// 无数据显示布局
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		// 无网络显示布局
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);
		// 布局
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		nickname = (TextView) findViewById(R.id.nickname);
		// 头像
		icon = (ImageView) findViewById(R.id.icon);
		icon_tv = (TextView) findViewById(R.id.icon_tv);
		// Icon taps go to onClick, which opens the full-size viewer only for an approved avatar.
		icon.setOnClickListener(this);
		// 性别 ， vip
		sex = (ImageView) findViewById(R.id.sex);
		vip = (ImageView) findViewById(R.id.vip);
		// 省 ， 市
		prov = (TextView) findViewById(R.id.prov);
		city = (TextView) findViewById(R.id.city);
		// 评分
		mark_ratingbar_flow = (RatingBar) findViewById(R.id.mark_ratingbar_flow);
		tv_mark_flow = (TextView) findViewById(R.id.tv_mark_flow);

		// 聊天入口
		imsg_layout = findViewById(R.id.imsg_layout);
		imsg_layout.setOnClickListener(this);
		
		titleLayout = findViewById(R.id.title);
		headerLayout_onlytab = findViewById(R.id.top_layout_onlytab2);
		headerLayout_ALLtitle = findViewById(R.id.top_layout_all);
		// Both headers and the chat entry stay hidden until setShopSinfo has data to show.
		headerLayout_onlytab.setVisibility(View.GONE);
		headerLayout_ALLtitle.setVisibility(View.GONE);
		imsg_layout.setVisibility(View.GONE);
		
		//初始化 viewpager
		mPager = (YyViewPager) findViewById(R.id.yy_viewpager);
		// Enables swiping on the custom pager.
		mPager.setScanScroll(true);
		
		//初始化 textview 
		initTextView();
		
		// 获取商家信息
		this.getShopSinfo();
	}


	private void initViewPager() {

		// Runs inside setShopSinfo on a successful load, after userBean and AppConfig.user are
		// set.
		fragmentsList = new ArrayList<Fragment>();
	
		fragmentsList.add(new YcShopSinfoFragment());
		fragmentsList.add(new YcShopPhotoFragment());

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(mFragMgr, fragmentsList);//activity通过fragmentView显示view
		mPager.setAdapter(tabAdapter);//fragmentview通过viewpagerview显示view

		// The listener receives every cursor and text array for both headers so it can restyle
		// them on page change.
		ShopTabPageListener listener = new ShopTabPageListener(this, cursors);
		listener.enableSaveIndex();
		listener.setFirstTabs(cursorTH, cursorTV);
		listener.setImageViewSS2(cursors2);
		listener.setSecondTabs(cursorTH2, cursorTV2);
		mPager.setOnPageChangeListener(listener);

		// Page 0 agrees with the focus colors initTextView applied.
		mPager.setCurrentItem(0);
		// A limit of 2 keeps both pages alive instead of recreating them on swipe.
		mPager.setOffscreenPageLimit(2);
		
	}
	
	/**
	 * 设置商家信息
	 */
	private void setShopSinfo(UserVO data) {

		// 取消加载等待View
		haoduo_loading_view.setVisibility(View.GONE);
		// Connectivity is checked after the reply arrives; without a network the no-net view shows
		// even if data came back.
		if (AppUtils.isNetworkConnected(mContext)) {
			// 取消无网络显示View
			haoduo_no_net_view.setVisibility(View.GONE);
			// 判断返回信息
			if (data != null && data.getUser() != null) {

				// 取消无数据显示View
				haoduo_no_data_view.setVisibility(View.GONE);
				// Stored on the field for NeedImsg and the avatar click, and on AppConfig as
				// shared state.
				UserBO user = userBean = data.getUser();
				AppConfig.getInstance().user = data.getUser();

				//初始化 顶布布局
				initHeaderTitle();
				imsg_layout.setVisibility(View.VISIBLE);
				//初始化Viewpager
				initViewPager();
				
				// 昵称
				if (StringUtils.isNotEmpty(user.getNickname())) {
					nickname.setText(user.getNickname());
				} else {
					mTitleTextView.setText("");
					nickname.setText("");
				}

				// 头像
				if (StringUtils.isNotEmpty(user.getIcon()) && StringUtils.isNotEmpty(user.getIconStatus()) 
						&& (AuditStatus.Pass.getKey().equals(user.getIconStatus()))){
					// 加载头像
					ImageLoader.getInstance().displayImage(user.getIcon(),icon,AppUtils.getRoundAvatarOptions(mContext));
					icon.setVisibility(View.VISIBLE);
					icon_tv.setVisibility(View.GONE);
				} else {
					if (StringUtils.isNotEmpty(user.getNickname())) {
						icon_tv.setText(user.getNickname());
					} else {
						icon_tv.setText("");
					}
					icon.setVisibility(View.GONE);
					icon_tv.setVisibility(View.VISIBLE);
				}

				// 性别
				if (StringUtils.isNotEmpty(user.getSex())) {
					// Any non-empty value other than the girl key gets the boy icon; an empty
					// value hides the view.
					if (GenderFilter.Girl.getKey().equals(user.getSex())) {
						sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
					} else {
						sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
					}
				} else {
					sex.setVisibility(View.GONE);
				}

				// 判断vip是否存在
				if (user.getVip() != null) {
					vip.setVisibility(View.VISIBLE);
				} else {
					vip.setVisibility(View.GONE);
				}

				// 统计数据
				if (user.getReport() != null) {
					// 照片数量、资料完整度
					tab_photo_th.setText(String.valueOf(user.getReport().getPicNum()));
					tab_sinfo_th.setText(String.valueOf(user.getReport().getPrecentNum()) + UnitLabel.Percent.getValue());
					tab_photo_th2.setText(String.valueOf(user.getReport().getPicNum()));
					tab_sinfo_th2.setText(String.valueOf(user.getReport().getPrecentNum()) + UnitLabel.Percent.getValue());
				}

			} else {

				// 显示无数据
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				// Tapping the no-data view retries the whole request through getShopSinfo.
				haoduo_no_data_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// 获取商家数据
						getShopSinfo();

					}
				});

			}

		} else {
			// 显示无网络布局，绑定事件
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			// The retry checks the network again and opens network settings when still offline.
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (AppUtils.isNetworkConnected(mContext)) {
						// 获取商家数据
						getShopSinfo();
					} else {
						// 启动网络设置
						CStartActivity_Network_Setting(mContext);
					}

				}
			});
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Runs for every message, including ids not handled below.
		dismissProgressDialog();
		// Only the shop-info ids are handled; contact-add ids fall through to default.
		switch (msg.what) {
		// 操作成功
		case MSG_ID_Show_Success:
			// 动态设置商家信息界面
			setShopSinfo((UserVO) msg.obj);
			break;
		// 操作失败
		case MSG_ID_Show_Fail:
			// 动态设置商家信息界面
			setShopSinfo(null);

			break;

		default:
			break;
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {

		super.handleCBroadcast(context, intent);
		// The raw reply string; each API class parses it.
		String data = intent.getStringExtra(IntentKey.MSG.getKey()); // string类型结果
		String action = intent.getAction();
		
		// One message is sent for every broadcast; its id is chosen by action and status below.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		if (ActionCode.HM_ACTION_ShopInfo.getCode().equals(action)) {

			// 商家信息结果
			MyShopApi api_quest = new MyShopApi(context);
			ResponseVO<UserVO> userInfo = api_quest.getShopUserInfo(data);

			// Success needs both a parsed response and a status equal to ResultCode.Success;
			// anything else counts as failure.
			if (userInfo != null && userInfo.getStatus() == ResultCode.Success.getCode()) {

				// 执行成功
				msg.what = MSG_ID_Show_Success;
				msg.obj = userInfo.getData();

			} else {

				// 执行失败
				msg.what = MSG_ID_Show_Fail;
				// The server message is stored only when a response was parsed.
				bundle.putString(IntentKey.MSG.getKey(), userInfo != null ? userInfo.getMsg() : null);

			}

		} else if (ActionCode.HM_ACTION_HXContactAdd.getCode().equals(action)) {
			// 添加好友结果
            HxApi action_api = new HxApi(context);
            // The contact-add reply is parsed but only its status and message are used.
            ResponseVO<HXContactsVO> data_api = action_api.addHxFriend(data);
            
            //判断
            if(data_api!=null && data_api.getStatus()==ResultCode.Success.getCode()){
                msg.what  = MSG_ID_Show_Success_ContactAdd;
            }else{
                msg.what = MSG_ID_Show_Fail_ContactAdd;
                bundle.putString(IntentKey.MSG.getKey(), data_api != null ? data_api.getMsg() : null);
            }

		}

		// The bundle is attached even when empty, for example on success.
		msg.setData(bundle);
		// Posting through mBaseHandler makes setShopSinfo run in handleBaseMessage, not in the
		// receiver.
		mBaseHandler.sendMessage(msg);
	}

	
	public void hideHeaderTitle(){
		// Acts only while the compact strip is hidden, so repeated calls do not reset the layout.
		if(headerLayout_onlytab.getVisibility()==View.GONE){
			titleLayout.setBackgroundColor(getResources().getColor(R.color.hm_body_body_color));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
			// The smaller top margin from hm_top_slide_hide moves the pager up when the full
			// header collapses.
			layoutParams.setMargins(0, (int)(getResources().getDimension(R.dimen.hm_top_slide_hide)), 0, 0);
			mPager.setLayoutParams(layoutParams);
			headerLayout_onlytab.setVisibility(View.VISIBLE);
			headerLayout_ALLtitle.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Resets to the full header and hides the compact strip without touching the pager margins.
	 */
	public void initHeaderTitle(){
		headerLayout_onlytab.setVisibility(View.GONE);
		headerLayout_ALLtitle.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {

		// Taps filtered by AppUtils.isDoubleClick are ignored entirely.
		if(!AppUtils.isDoubleClick()){
		    
			switch (v.getId()) {
			    
    			//新增聊天
    			case R.id.imsg_layout:
    			    NeedImsg();
    				break;
    			case R.id.icon:
    				// The viewer opens only for an avatar that is present and approved, matching
    				// what setShopSinfo displays.
    				if (userBean != null) {
    					if (StringUtils.isNotEmpty(userBean.getIcon())&& StringUtils.isNotEmpty(userBean.getIconStatus())
    							&& AuditStatus.Pass.getKey().equals(userBean.getIconStatus())) {
    						PhotoBean bigPicPicture = new PhotoBean();
    						bigPicPicture.setPicUrl(userBean.getIcon());
    						bigPicPicture.setPicType(PrivacyLevel.Public.getValue());
    						bigPicPicture.setStatus(AuditStatus.Pass.getKey());
    						
    						// The viewer reads a fresh one-item list from AppConfig, with index 0
    						// selecting that single avatar.
    						AppConfig.getInstance().selectedPhotos = new ArrayList<PhotoBean>();
    						AppConfig.getInstance().selectedPhotos.add(bigPicPicture);
    						AppConfig.getInstance().selectedPhotoIndex=0;
    
    						Intent intent = new Intent(mContext, MyPhotoBigActivity.class);
    						// Marks the photo as a logo for the viewer.
    						intent.putExtra(IntentKey.isLogo.getKey(), true);
    						mContext.startActivity(intent);
    					}
    				}
    				break;
                default:
                    break;
			}
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键处理
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returns false after finishing instead of passing the event to the superclass.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 标记当前界面
		AppConfig.getInstance().exitPointActivity(YcShopFragmentActivity.class.getName());
		AppConfig.getInstance().addActivity(this);
		// Kept for initViewPager, which builds the tab adapter after the profile loads.
		mFragMgr = getSupportFragmentManager();
	    // 清空内存缓存
	    ImageLoader.getInstance().clearMemoryCache();
	    BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	    // 设置布局
		setContentView(R.layout.yc_fragmentactivity_shop);
		
		//初始化界面
		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();
	    // Clears image memory caches each time the screen stops, mirroring onCreate.
	    ImageLoader.getInstance().clearMemoryCache();
	    BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}
	
	public void showHeaderTitle(){
		// Mirror of hideHeaderTitle: acts only while the compact strip is visible, restores the
		// transparent title, uses the hm_top_slide_show margin and brings back the full header.
		if(headerLayout_onlytab.getVisibility()==View.VISIBLE){
		    titleLayout.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
			layoutParams.setMargins(0, (int)(getResources().getDimension(R.dimen.hm_top_slide_show)), 0, 0);
			mPager.setLayoutParams(layoutParams);
			headerLayout_onlytab.setVisibility(View.GONE);
			headerLayout_ALLtitle.setVisibility(View.VISIBLE);
		}
	}
	
}
