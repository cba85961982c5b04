/*
 * Lets the user set home-list filters for gender, payer type and service type, and shows a summary
 * of further filters chosen on a separate screen. Tapping an option writes a working preference
 * key and restyles its row group; initView first replays the confirmed choices through
 * performClick, so working and confirmed keys start out equal. Submit copies the working keys into
 * the confirmed keys, broadcasts the finish action and closes. Reset instead writes defaults
 * straight into the confirmed keys and sets isReset, so the finish button then only broadcasts the
 * reset. Grid taps and incoming broadcasts are posted to mBaseHandler and applied in
 * handleBaseMessage.
 */
package com.zenvetro.hm.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.EmotionLevel;
import com.misano.circle.V500.FilterState;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.HomeTab;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.ServerTypeAdapter;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSXNewActivity extends CBaseActivity implements android.view.View.OnClickListener {
	
	/**
	 * Two distinct what codes for mBaseHandler: one refreshes the summary of other filters, the
	 * other applies a service-type grid tap.
	 */
	private final char MSG_ID_Show_Success_OtherSelect = 0x01F5;
	private final char MSG_ID_Server_Type = 0x0152;

	private RelativeLayout sex_v_layout,sex_n_layout,sex_all_layout;
	private ImageView sex_v_img,sex_n_img;
	private TextView sex_v,sex_n,sex_all;
	private ImageView sex_v_bottom_img,sex_n_bottom_img,sex_all_bottom_img;
	
	private RelativeLayout buy_layout,sell_layout,payer_all_layout;
	private ImageView buy_img,sell_img;
	private TextView buy,sell,payer_all;
	private ImageView buy_bottom_img,sell_bottom_img,payer_all_bottom_img;
	
	private GridView type_gv;
	/**
	 * Holds the sub-items of every service content, flattened in grid order; the item click
	 * listener looks clicked items up in it by index.
	 */
	List<ServerTypeContentBO> flist;
	private List<ServerTypeContentBO> serveList;
	private ServerTypeAdapter adapter;
	
	private LinearLayout other_layout;
	private TextView other_td;
	
	private Button reset_btn;
	
	/**
	 * True only while Reset is the latest change; every setter, a grid tap and a non-empty
	 * other-filter summary set it back to false.
	 */
	boolean isReset = false;
	
	
	@Override
	protected void HandleLeftNavBtn() {
		// Leaves without Submit, so the confirmed keys keep whatever values they held before this
		// screen changed the working keys.
		finish();
	}

	@Override
	protected void HandleRightNavBtn() {

		// Reset has already written the confirmed defaults, so this branch only marks the filter
		// state, broadcasts the reset action and closes.
		if (isReset) {
			// 全部：变成不限
			PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_ALL.getLabel());
			PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());
			AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode(), "");
			finish();
		}else {
			Submit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		this.setContentView(R.layout.hm_activity_home_sx_new);
		
		// Registered before initView so that a finish-other broadcast reaches handleCBroadcast;
		// the matching unregister is in onDestroy.
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Home_SX_Finish_Other.getCode());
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
	protected void onDestroy() {
		super.onDestroy();
		unregisterCBroadcast2(thisBroadcastReceiver);
		server_type2_init = null;
		server_type2 = null;
	}

	@Override
	protected void handleCBroadcast(Context paramContext, Intent paramIntent) {
		super.handleCBroadcast(paramContext, paramIntent);
		String aciton = paramIntent.getAction();

		// obtainMessage leaves what at 0 for any other action, which falls into the default branch
		// of handleBaseMessage and changes nothing there.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bd = new Bundle();

		if (ActionCode.HM_ACTION_Home_SX_Finish_Other.getCode().equals(aciton)) {
			msg.what = MSG_ID_Show_Success_OtherSelect;
		}
		
		msg.setData(bd);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		// Runs for every message, whichever branch follows.
		dismissProgressDialog();

		switch (msg.what) {

		case MSG_ID_Show_Success_OtherSelect:
			changeOtherContent();
			break;
			
		case MSG_ID_Server_Type:
			// Both values come from the bundle built in the grid item click listener.
			int type2_code = msg.getData().getInt("type2_code");
			boolean isActive = msg.getData().getBoolean("isActive");
			changeServerType2(type2_code,isActive);
			break;

		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Also reached through performClick in initView and Reset, so the setters run when choices
		// are restored as well as on real taps.
		int id = v.getId();
		switch (id) {
		case R.id.sex_v_layout:
			setSex_v();
			break;
		case R.id.sex_n_layout:
			setSex_n();
			break;
		case R.id.sex_all_layout:
			setSex_all();
			break;
		case R.id.payer_all_layout:
			setPayer_all();
			break;
		case R.id.buy_layout:
			setBuy();
			break;
		case R.id.sell_layout:
			setSell();
			break;
		case R.id.other_layout:
			gotoOther();
			break;
		case R.id.reset_btn:
			Reset();
			break;

		default:
			break;
		}
	}

	
	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hms_user_defined);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightTxtBtn(getString(R.string.hms_finish_hint));
		
		// 性别
		sex_v_layout = (RelativeLayout) findViewById(R.id.sex_v_layout);
		sex_v_img = (ImageView) findViewById(R.id.sex_v_img);
		sex_v = (TextView) findViewById(R.id.sex_v);
		sex_v_bottom_img = (ImageView) findViewById(R.id.sex_v_bottom_img);
		sex_n_layout = (RelativeLayout) findViewById(R.id.sex_n_layout);
		sex_n_img = (ImageView) findViewById(R.id.sex_n_img);
		sex_n = (TextView) findViewById(R.id.sex_n);
		sex_n_bottom_img = (ImageView) findViewById(R.id.sex_n_bottom_img);
		sex_all_layout = (RelativeLayout) findViewById(R.id.sex_all_layout);
		sex_all = (TextView) findViewById(R.id.sex_all);
		sex_all_bottom_img = (ImageView) findViewById(R.id.sex_all_bottom_img);
		// The listeners must be set before the performClick calls below, or those restoring clicks
		// would do nothing.
		sex_v_layout.setOnClickListener(this);
		sex_n_layout.setOnClickListener(this);
		sex_all_layout.setOnClickListener(this);
		
		// Replays the confirmed gender through the matching setter, which also seeds the working
		// key; a stored value that matches none of the three leaves no row highlighted and the
		// working key untouched.
		String sexState = (String) PreferenceUtils.get(mContext, "home_user_select_sex_code_confim", GenderFilter.ALL.getKey());
		if (sexState.equals(GenderFilter.Girl.getKey())) {
			sex_v_layout.performClick();
		}else if (sexState.equals(GenderFilter.Boy.getKey())) {
			sex_n_layout.performClick();
		}else if (sexState.equals(GenderFilter.ALL.getKey())) {
			sex_all_layout.performClick();
		}
		
		
		buy_layout = (RelativeLayout) findViewById(R.id.buy_layout);
		buy = (TextView) findViewById(R.id.buy);
		buy_bottom_img = (ImageView) findViewById(R.id.buy_bottom_img);
		sell_layout = (RelativeLayout) findViewById(R.id.sell_layout);
		sell = (TextView) findViewById(R.id.sell);
		sell_bottom_img = (ImageView) findViewById(R.id.sell_bottom_img);
		payer_all_layout = (RelativeLayout) findViewById(R.id.payer_all_layout);
		payer_all = (TextView) findViewById(R.id.payer_all);
		payer_all_bottom_img = (ImageView) findViewById(R.id.payer_all_bottom_img);
		buy_layout.setOnClickListener(this);
		sell_layout.setOnClickListener(this);
		payer_all_layout.setOnClickListener(this);
		
		// Same restore step for the payer group, using the confirmed payer code with ALL as the
		// default.
		String payer_code = (String) PreferenceUtils.get(mContext, "home_user_select_payer_code_confim", RewardType.ALL.getKey());
		if (payer_code.equals(RewardType.Buy.getKey())) {
			buy_layout.performClick();
		}else if (payer_code.equals(RewardType.Sell.getKey())) {
			sell_layout.performClick();
		}else if (payer_code.equals(RewardType.ALL.getKey())) {
			payer_all_layout.performClick();
		}
		
		// 服务类型
		PreferenceUtils.put(mContext, "home_user_select_servertype2_code_newString", PreferenceUtils.get(mContext, "h_u_s_servertype2_code_newString_confim", CountFilter.ALL.getExtra()));
		// The working service-type string has just been reset to the confirmed one, so an
		// abandoned earlier edit does not carry over.
		type_gv = (GridView) findViewById(R.id.type_gv);
		serveList = UserInfoFormatter.getServeContents(mContext);
		// With a null or empty list the grid gets no adapter and no item listener.
		if (serveList!=null && !serveList.isEmpty()) {
			addServerTypeIntoView(serveList);
		}
		
		other_layout = (LinearLayout) findViewById(R.id.other_layout);
		other_td = (TextView) findViewById(R.id.other_td);
		// Fills other_td from the confirmed labels; the broadcast handler calls it again when the
		// other screen finishes.
		changeOtherContent();
		other_layout.setOnClickListener(this);
		
		reset_btn = (Button) findViewById(R.id.reset_btn);
		reset_btn.setOnClickListener(this);
		
	}
	
	
	/**
	* @param code 类目2的code
	* @param isActive true 添加 false移除
	*/
	private void changeServerType2(int code,boolean isActive){
		
		// Normally already created by addServerTypeIntoView; this covers a call before that.
		if (server_type2 == null) {
			server_type2 = new ArrayList<Integer>();
		}
		
		// Removes only when the code is present and the tap deactivated it; every other case
		// appends the code.
		if (server_type2.contains(code) && !isActive) {// 移除
			// Boxing the code selects remove(Object), which removes by value; remove(int) would
			// treat the code as an index.
			server_type2.remove(new Integer(code));
		}else {// 添加
			server_type2.add(code);
		}
		
		// The whole working list is stored as a JSON array string under the working key that
		// Submit later copies.
		String contents = JSON.toJSONString(server_type2);
		PreferenceUtils.put(mContext, "home_user_select_servertype2_code_newString", contents);
		
	}
	
	private List<Integer> server_type2_init,server_type2;
	
	private void addServerTypeIntoView(List<ServerTypeContentBO> list){
		// 初始化
		if (server_type2_init==null) {
			// This allocation is replaced at once by the parsed list below.
			server_type2_init = new ArrayList<Integer>();
		}
		
		// Parses the confirmed JSON array string, with CountFilter.ALL.getExtra() as the default
		// when none is stored.
		server_type2_init = JSONObject.parseObject(
									(String)PreferenceUtils.get(mContext, "h_u_s_servertype2_code_newString_confim",CountFilter.ALL.getExtra()), 
									new TypeReference<List<Integer>>(){});
		
		// 临时存储
		if (server_type2==null) {
			server_type2 = new ArrayList<Integer>();
		}
		
		// The working list starts as a copy of the confirmed codes, so later taps edit on top of
		// the confirmed selection.
		server_type2.addAll(server_type2_init);
		
		
		// Only sub-contents appear in the grid; the top-level items are flattened away.
		flist = new ArrayList<ServerTypeContentBO>();
		for (ServerTypeContentBO serverTypeContentBO : list) {
			flist.addAll(serverTypeContentBO.getSubContents());
		}
		
		// The adapter receives the confirmed list, not the working one.
		adapter = new ServerTypeAdapter(mContext,flist,server_type2_init);
		type_gv.setAdapter(adapter);
		type_gv.setNumColumns(4);
		
		// Rows are count divided by 4, rounded up: 10 items give 10/4 = 2 with remainder 2, so 3
		// rows.
		int count = flist.size();
		int ys = count%4;
		int cs = count/4;
		if (ys!=0) {
			cs = cs+1;
		}
		
		// The grid gets a fixed height of 80.5dp per row, so 3 rows take 3 times dipToPx(80.5).
		int height = AppUtils.dipToPx(mContext, 80.5f)*cs;
		
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		type_gv.setLayoutParams(layoutParams);
		
		
		type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				isReset = false;
				// Uses the row id as the index into flist, so it relies on the adapter's ids
				// matching positions.
				ServerTypeContentBO bo = flist.get((int)arg3);
				type2_code = bo.getCode();
				
				boolean isActive = false;// 默认是false 不激活 
				
				ImageView icon = (ImageView) arg1.findViewById(R.id.icon);
				String item_tag = (String) icon.getTag();
				
				// The icon's tag records which image is shown: the normal icon switches to the
				// active one (isActive true) and vice versa; an empty or unmatched tag changes
				// nothing and sends isActive false.
				if (StringUtils.isNotEmpty(item_tag) && item_tag.equals(bo.getIcon())) {
					ImageLoader.getInstance().displayImage(bo.getIconActive(),icon, AppUtils.getDefaultImageOptions());
					icon.setTag(bo.getIconActive());
					isActive = true;
				}else if (StringUtils.isNotEmpty(item_tag) && item_tag.equals(bo.getIconActive())) {
					ImageLoader.getInstance().displayImage(bo.getIcon(),icon, AppUtils.getDefaultImageOptions());
					icon.setTag(bo.getIcon());
					isActive = false;
				}
				
				
				// The change is posted rather than applied here, so changeServerType2 runs later
				// from handleBaseMessage.
				Message msg = new Message();
				msg.what = MSG_ID_Server_Type;
				Bundle bd = new Bundle();
				bd.putInt("type2_code", type2_code);
				bd.putBoolean("isActive", isActive);
				msg.setData(bd);
				mBaseHandler.sendMessage(msg);
			}
		});
	}
	
	private void Reset(){
		
		// Set again at the end, since the performClick calls below run setSex_all and
		// setPayer_all, which clear it.
		isReset = true;
		
		// 保存当前页重置状态
		PreferenceUtils.put(mContext, "home_user_select_sex_code_confim", GenderFilter.ALL.getKey());
		// These writes go straight to the confirmed keys, so they stay in force even if the screen
		// is then left with the back button.
		PreferenceUtils.put(mContext, "home_user_select_sex_label_confim", GenderFilter.ALL.getLabel());
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code_confim", RewardType.ALL.getKey());
		
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL.getLabel());
		PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim", CountFilter.ALL.getExtra());
		
		PreferenceUtils.put(mContext, "home_user_select_age_code_confim", AgeFilterOption.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_age_label_confim", AgeFilterOption.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_height_code_confim", HeightFilterOption.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_height_label_confim", HeightFilterOption.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_emot_code_confim", EmotionLevel.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_emot_label_confim", EmotionLevel.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_prov_code_confim_NEW", RegionFilter.All_prov.getValue());
		PreferenceUtils.put(mContext, "home_user_select_prov_label_confim", RegionFilter.All_prov.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_city_code_confim_NEW", RegionFilter.All_city.getValue());
		PreferenceUtils.put(mContext, "home_user_select_city_label_confim", RegionFilter.All_city.getLabel());
		
		// 设置HomeSXNewActivity页面状态
		sex_all_layout.performClick();
		// These clicks run setSex_all and setPayer_all, which set the working keys to ALL and
		// restyle both row groups.
		payer_all_layout.performClick();
		// The same text changeOtherContent shows when no other filter is set.
		other_td.setText(AgeFilterOption.ALL.getLabel());
		isReset = true;
	}
	
	private void Submit(){
		
		/// 将HomeSXNew中的临时存储的状态保存
		// 性别
		PreferenceUtils.put(mContext, "home_user_select_sex_code_confim", PreferenceUtils.get(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey()));
		// Each copy falls back to the ALL value when the working key is missing.
		PreferenceUtils.put(mContext, "home_user_select_sex_label_confim", PreferenceUtils.get(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel()));
		
		// 支付方式
		PreferenceUtils.put(mContext, "home_user_select_payer_code_confim", PreferenceUtils.get(mContext, "home_user_select_payer_code", RewardType.ALL.getKey()));
		// Marks the home filter as set by this screen rather than reset.
		PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_SX.getLabel());
		
		// 服务类别
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL_inline.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());
		// Commits the working service-type JSON string, including the edits made by grid taps.
		PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim", PreferenceUtils.get(mContext, "home_user_select_servertype2_code_newString", CountFilter.ALL.getExtra()));
		
		PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());
		
		// 发送完成广播
		AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish.getCode(), "");
		// Closes after the broadcast has been sent.
		finish();
	}
	
	/**
	 * The code of the last tapped grid item, copied into the message bundle.
	 */
	int type2_code = 0;
	
	private void changeOtherContent(){
		
		String other_info = "";
		
		// Each of the four labels is added only when it is non-empty and not its ALL label,
		// followed by " > ".
		String height_label = (String) PreferenceUtils.get(mContext, "home_user_select_height_label_confim", "");
		if (StringUtils.isNotEmpty(height_label) && !height_label.equals(HeightFilterOption.ALL.getLabel())) {
			other_info += height_label + " > ";
		}
		
		String city_label = (String) PreferenceUtils.get(mContext, "home_user_select_city_label_confim", "");
		if (StringUtils.isNotEmpty(city_label) && !city_label.equals(RegionFilter.All_city.getLabel())) {
			other_info += city_label + " > ";
		}
		
		String emot_label = (String) PreferenceUtils.get(mContext, "home_user_select_emot_label_confim", "");
		if (StringUtils.isNotEmpty(emot_label) && !emot_label.equals(EmotionLevel.ALL.getLabel())) {
			other_info += emot_label + " > ";
		}
		
		String age_label = (String) PreferenceUtils.get(mContext, "home_user_select_age_label_confim", "");
		if (StringUtils.isNotEmpty(age_label) && !age_label.equals(AgeFilterOption.ALL.getLabel())) {
			other_info += age_label + " > ";
		}
		
		
		// Drops the last two characters, "> ", leaving a trailing space: labels A and B build "A >
		// B > " and show "A > B ". Any set label also clears isReset.
		if (StringUtils.isNotEmpty(other_info)) {
			isReset = false;
			String tem = other_info.substring(0, other_info.length()-2);
			other_td.setText(tem);
		}else {
			String tem = AgeFilterOption.ALL.getLabel();
			other_td.setText(tem);
		}
	}
	
	/**
	 * Each gender setter clears isReset, writes the working code and label, and highlights its own
	 * row while dimming the other two.
	 */
	private void setSex_v(){
		isReset = false;
		
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.Girl.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.Girl.getLabel());
		
		sex_v.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sex_v_bottom_img.setVisibility(View.VISIBLE);
		
		sex_n.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_n_bottom_img.setVisibility(View.INVISIBLE);
		
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	
	private void setSex_n(){
		isReset = false;
		
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.Boy.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.Boy.getLabel());
		
		sex_v.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_v_bottom_img.setVisibility(View.INVISIBLE);
		
		sex_n.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sex_n_bottom_img.setVisibility(View.VISIBLE);
		
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	
	private void setSex_all(){
		isReset = false;
		
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel());
		
		sex_v.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_v_bottom_img.setVisibility(View.INVISIBLE);
		
		sex_n.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_n_bottom_img.setVisibility(View.INVISIBLE);
		
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sex_all_bottom_img.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Payer setters follow the same pattern but store only a working code, with no label.
	 */
	private void setPayer_all(){
		isReset = false;
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code", RewardType.ALL.getKey());
		
		buy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		buy_bottom_img.setVisibility(View.INVISIBLE);
		
		sell.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sell_bottom_img.setVisibility(View.INVISIBLE);
		
		payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		payer_all_bottom_img.setVisibility(View.VISIBLE);
	}
	
	private void setBuy(){
		isReset = false;
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code", RewardType.Buy.getKey());
		
		buy.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		buy_bottom_img.setVisibility(View.VISIBLE);
		
		sell.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sell_bottom_img.setVisibility(View.INVISIBLE);
		
		payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		payer_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	
	private void setSell(){
		isReset = false;
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code", RewardType.Sell.getKey());
		
		buy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		buy_bottom_img.setVisibility(View.INVISIBLE);
		
		sell.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sell_bottom_img.setVisibility(View.VISIBLE);
		
		payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		payer_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	
	private void gotoOther(){
		// other_td is refreshed when the finish-other broadcast arrives, not when this call
		// returns.
		Intent intent = new Intent(mContext,HomeSXNewOtherActivity.class);
		CStartActivity(mContext, intent);
	}
	
	
	/**
	 * Created with the field initializers, so it already exists when onCreate registers it.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
	
	
}
