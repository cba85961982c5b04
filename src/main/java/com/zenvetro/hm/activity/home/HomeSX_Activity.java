/*
 * Lets the user pick home-screen search filters for gender, age, height, emotion, two service-type
 * levels and province/city, keeping each choice in two tiers of preferences. On open, initView
 * copies each confirmed value (keys ending in _confim) into its working key and shows the labels.
 * After that, taps, the three list dialogs and two local broadcasts rewrite only the working keys.
 * The dialogs and receivers never touch views directly: they post Messages to mBaseHandler, and
 * handleBaseMessage updates the text and working keys. Only the right nav button copies working
 * keys back to the confirmed keys, broadcasts HM_ACTION_Home_SX_Finish and closes, so leaving any
 * other way leaves the confirmed values unchanged.
 */
package com.zenvetro.hm.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2_provActivity;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.RegionBean;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.EmotionLevel;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜寻
 */
public class HomeSX_Activity extends CBaseActivity implements View.OnClickListener {
	/**
	 * Message ids for mBaseHandler's what field, and the five must stay distinct. Because they are
	 * final char fields with constant initializers, they are compile-time constants, which is what
	 * lets handleBaseMessage use them as case labels.
	 */
	private final char MSG_ID_Show_PcitySelect_Success = 501;
	private final char MSG_ID_Show_ServerTypeSelect_Success = 502;
	private final char MSG_ID_Age_Type = 335;
	private final char MSG_ID_Height_Type = 336;
	private final char MSG_ID_Emot_Type = 337;

	private RelativeLayout sex_v_layout;
	private ImageView sex_v_img;
	private TextView sex_v;
	private RelativeLayout sex_n_layout;
	private ImageView sex_n_img;
	private TextView sex_n;

	private RelativeLayout sex_all_layout;
	private TextView sex_all;

	private LinearLayout age_layout;
	private TextView age_td;

	private LinearLayout height_layout;
	private TextView height_td;

	private LinearLayout emot_layout;
	private TextView emot_td;

	private LinearLayout server_type_layout;
	private TextView server_type1_td;
	private TextView server_type2_td;

	private LinearLayout pcity_layout;
	private TextView prov_td;
	private TextView city_td;

	/**
	 * Option lists loaded once in initView. Each one decides whether its row gets a click
	 * listener, and the first three also supply their dialog's rows; provs is only checked for
	 * emptiness here.
	 */
	private List<CSysCodeLabelBean> ageLimits;
	private List<CSysCodeLabelBean> heightLimits;
	private List<CSysCodeLabelBean> emotions;
	private List<RegionBean> provs;

	/**
	 * Refreshes the province and city cells from the working keys after the region picker
	 * broadcasts. The code goes into each TextView's tag and the label into its text; missing
	 * labels fall back to a single space and missing codes to the RegionFilter all values.
	 */
	private void changeSettingPcity() {
		String code = (String) PreferenceUtils.get(mContext, "home_user_select_prov_code_NEW", RegionFilter.All_prov.getValue());
		String label = (String) PreferenceUtils.get(mContext, "home_user_select_prov_label", " ");
		prov_td.setTag(code);
		prov_td.setText(label);

		code = (String) PreferenceUtils.get(mContext, "home_user_select_city_code_NEW", RegionFilter.All_city.getValue());
		label = (String) PreferenceUtils.get(mContext, "home_user_select_city_label", " ");
		city_td.setTag(code);
		city_td.setText(label);
	}

	/**
	 * Shows the two service-type labels the picker stored in the working keys, and an absent label
	 * shows as empty text. Only labels are read here; the matching codes are read later by
	 * HandleRightNavBtn.
	 */
	private void changeSettingServerType() {
		String label = (String) PreferenceUtils.get(mContext, "home_user_select_servertype1_label",
				"");
		String tag = (String) PreferenceUtils.get(mContext, "home_user_select_servertype2_label",
				"");
		server_type1_td.setText(label);
		server_type2_td.setText(tag);
	}

	/**
	 * Opens the province picker tagged with PageCode.HomeSX_pcity so that screen can tell which
	 * caller opened it. The result comes back through the HM_ACTION_Server_pub_pcity_select
	 * broadcast registered in onCreate, not through an activity result.
	 */
	private void gotoPcity() {
		Intent intent = new Intent(mContext, MyServerPublishNew2_provActivity.class);
		intent.putExtra(IntentKey.Pageid.getKey(), PageCode.HomeSX_pcity.getCode());
		CStartActivity(mContext, intent);
	}

	/**
	 * The choice made on this screen comes back through the HM_ACTION_Home_SX_ServerType_Select
	 * broadcast and is then shown by changeSettingServerType.
	 */
	private void gotoServerType() {
		Intent intent = new Intent(mContext, HomeSX_server_typeActivity.class);
		CStartActivity(mContext, intent);
	}

	/**
	 * Binds every view, wires click listeners and seeds the working preferences from the confirmed
	 * ones, so it must run after setContentView. Each section below reads a *_confim key (falling
	 * back to the filter's ALL option), shows it, and copies the code and label into the working
	 * key that later edits overwrite.
	 */
	private void initView() {

		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_home_top_right_sx);

		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightTxtBtn(getString(R.string.hms_finish_hint));

		sex_v_layout = (RelativeLayout) findViewById(R.id.sex_v_layout);
		sex_v_img = (ImageView) findViewById(R.id.sex_v_img);
		sex_v = (TextView) findViewById(R.id.sex_v);

		sex_n_layout = (RelativeLayout) findViewById(R.id.sex_n_layout);
		sex_n_img = (ImageView) findViewById(R.id.sex_n_img);
		sex_n = (TextView) findViewById(R.id.sex_n);

		sex_all_layout = (RelativeLayout) findViewById(R.id.sex_all_layout);
		sex_all = (TextView) findViewById(R.id.sex_all);

		age_layout = (LinearLayout) findViewById(R.id.age_layout);
		age_td = (TextView) findViewById(R.id.age_td);

		height_layout = (LinearLayout) findViewById(R.id.height_layout);
		height_td = (TextView) findViewById(R.id.height_td);

		emot_layout = (LinearLayout) findViewById(R.id.emot_layout);
		emot_td = (TextView) findViewById(R.id.emot_td);
		
		server_type_layout = (LinearLayout) findViewById(R.id.server_type_layout);
		server_type1_td = (TextView) findViewById(R.id.server_type1_td);
		server_type2_td = (TextView) findViewById(R.id.server_type2_td);

		pcity_layout = (LinearLayout) findViewById(R.id.pcity_layout);
		prov_td = (TextView) findViewById(R.id.prov_td);
		city_td = (TextView) findViewById(R.id.city_td);

		// ageLimits，heightLimits，emotions取得
		ageLimits = UserInfoFormatter.getAgeLimits(mContext);
		// Rows whose option list is null or empty get no listener, so tapping them does nothing
		// and their dialog never opens with an empty list.
		if (null != ageLimits && !ageLimits.isEmpty()) {
			age_layout.setOnClickListener(this);
		}
		heightLimits = UserInfoFormatter.getHeightLimits(mContext);
		if (null != heightLimits && !heightLimits.isEmpty()) {
			height_layout.setOnClickListener(this);
		}

		emotions = UserInfoFormatter.getEmotions(mContext);
		if (null != emotions && !emotions.isEmpty()) {
			emot_layout.setOnClickListener(this);
		}

		provs = UserInfoFormatter.getRegions(mContext);
		if (null != provs && !provs.isEmpty()) {
			pcity_layout.setOnClickListener(this);
		}

		// These listeners must be attached before the performClick calls below, because
		// performClick only reaches onClick through them.
		server_type_layout.setOnClickListener(this);
		sex_v_layout.setOnClickListener(this);
		sex_n_layout.setOnClickListener(this);
		sex_all_layout.setOnClickListener(this);
		// Restores the confirmed gender by simulating a tap. performClick goes through onClick, so
		// the matching setSex_ method both highlights the button and writes the working sex key. A
		// stored code that matches none of the three keys leaves every button unhighlighted and
		// the working sex key untouched.
		String sex_code = (String) PreferenceUtils.get(mContext, "home_user_select_sex_code_confim",
				GenderFilter.ALL.getKey());
		if (sex_code.equals(GenderFilter.Girl.getKey())) {
			sex_v_layout.performClick();
		} else if (sex_code.equals(GenderFilter.Boy.getKey())) {
			sex_n_layout.performClick();
		} else if (sex_code.equals(GenderFilter.ALL.getKey())) {
			sex_all_layout.performClick();
		}
		// age
		String label = (String) PreferenceUtils.get(mContext, "home_user_select_age_label_confim",
				AgeFilterOption.ALL.getLabel());
		age_td.setText(label);
		// The code is copied as whatever object the confirmed key holds, without the String cast
		// used for the label.
		PreferenceUtils.put(mContext, "home_user_select_age_code", PreferenceUtils.get(mContext, "home_user_select_age_code_confim", AgeFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_age_label", label);

		// height
		label = (String) PreferenceUtils.get(mContext, "home_user_select_height_label_confim",
				HeightFilterOption.ALL.getLabel());
		height_td.setText(label);
		PreferenceUtils.put(mContext, "home_user_select_height_code", PreferenceUtils.get(mContext, "home_user_select_height_code_confim", HeightFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_height_label", label);

		// emot
		label = (String) PreferenceUtils.get(mContext, "home_user_select_emot_label_confim",
				EmotionLevel.ALL.getLabel());
		emot_td.setText(label);
		PreferenceUtils.put(mContext, "home_user_select_emot_code", PreferenceUtils.get(mContext, "home_user_select_emot_code_confim", EmotionLevel.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_emot_label", label);
		
		//serverType1
		label = (String) PreferenceUtils.get(mContext, "home_user_select_servertype1_label_confim",
				CountFilter.ALL.getLabel());
		// Unlike the other filters, the service-type working keys are not reset from the confirmed
		// ones here; only the labels on screen are. A pick left unconfirmed on an earlier visit
		// therefore stays in the working keys, and HandleRightNavBtn will copy it.
		server_type1_td.setText(label);
		
		//serverType2
		label = (String) PreferenceUtils.get(mContext, "home_user_select_servertype2_label_confim",
				CountFilter.ALL.getLabel());
		server_type2_td.setText(label);
		
		//prov
		label = (String) PreferenceUtils.get(mContext, "home_user_select_prov_label_confim",
				RegionFilter.All_prov.getLabel());
		prov_td.setText(label);
		// Region codes use the _NEW key pairs while labels use the plain keys. changeSettingPcity
		// and HandleRightNavBtn read the same pairs, so renaming a key on one side alone breaks
		// the hand-off.
		PreferenceUtils.put(mContext, "home_user_select_prov_code_NEW", PreferenceUtils.get(mContext, "home_user_select_prov_code_confim_NEW", RegionFilter.All_prov.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_prov_label", label);
		
		//city
		label = (String) PreferenceUtils.get(mContext, "home_user_select_city_label_confim",
				RegionFilter.All_city.getLabel());
		city_td.setText(label);
		PreferenceUtils.put(mContext, "home_user_select_city_code_NEW", PreferenceUtils.get(mContext, "home_user_select_city_code_confim_NEW", RegionFilter.All_city.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_city_label", label);
	}

	/**
	 * 全部
	 */
	private void setSex_all() {
		// Each of the three gender setters writes the working gender key and restyles all three
		// buttons: the chosen one gets the highlight background and white text, the other two the
		// plain background, black text and their default icons. The chosen button's own icon is
		// not changed here.
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel());
		sex_v_layout.setBackgroundResource(R.drawable.hm_edittext_noround_textbg);
		sex_v.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_v_img.setImageResource(R.drawable.hm_home_sexgirl_sx);

		sex_n_layout.setBackgroundResource(R.drawable.hm_edittext_noround_textbg);
		sex_n.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_n_img.setImageResource(R.drawable.hm_home_sexboy_sx);

		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_white_best));
		sex_all_layout.setBackgroundResource(R.drawable.hm_common_btn_highlight);
	}

	/**
	 * 男士
	 */
	private void setSex_n() {
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.Boy.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.Boy.getLabel());
		sex_v_layout.setBackgroundResource(R.drawable.hm_edittext_noround_textbg);
		sex_v.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_v_img.setImageResource(R.drawable.hm_home_sexgirl_sx);

		sex_n.setTextColor(mContext.getResources().getColor(R.color.hm_white_best));
		sex_n_layout.setBackgroundResource(R.drawable.hm_common_btn_highlight);

		sex_all_layout.setBackgroundResource(R.drawable.hm_edittext_noround_textbg);
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
	}

	/**
	 * 女士
	 */
	private void setSex_v() {
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.Girl.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.Girl.getLabel());
		sex_v.setTextColor(mContext.getResources().getColor(R.color.hm_white_best));
		sex_v_layout.setBackgroundResource(R.drawable.hm_common_btn_highlight);

		sex_n_layout.setBackgroundResource(R.drawable.hm_edittext_noround_textbg);
		sex_n.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_n_img.setImageResource(R.drawable.hm_home_sexboy_sx);

		sex_all_layout.setBackgroundResource(R.drawable.hm_edittext_noround_textbg);
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
	}

	/**
	 * Confirms the search by copying every working code and label into its *_confim key, with each
	 * filter's ALL option as the fallback. It then broadcasts HM_ACTION_Home_SX_Finish and
	 * finishes, and all copies are written before that broadcast is sent.
	 */
	@Override
	protected void HandleRightNavBtn() {
		
		//性别
		PreferenceUtils.put(mContext, "home_user_select_sex_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_sex_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel()));

		// age
		PreferenceUtils.put(mContext, "home_user_select_age_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_age_code", AgeFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_age_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_age_label", AgeFilterOption.ALL.getLabel()));
		
		// height
		PreferenceUtils.put(mContext, "home_user_select_height_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_height_code", HeightFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_height_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_height_label", HeightFilterOption.ALL.getLabel()));

		// emot
		PreferenceUtils.put(mContext, "home_user_select_emot_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_emot_code", EmotionLevel.ALL.getKey()));
		
		PreferenceUtils.put(mContext, "home_user_select_emot_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_emot_label", EmotionLevel.ALL.getLabel()));
		
		//服务类型
		PreferenceUtils.put(mContext, "home_user_select_servertype_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_servertype2_code", Integer.valueOf(CountFilter.ALL.getValue())));
		// The combined service-type confirmed pair takes the second-level working code and label,
		// and the same values are stored again under the servertype2 confirmed keys below.
		// Service-type codes default to CountFilter.ALL's value boxed as an Integer, not a String.
		PreferenceUtils.put(mContext, "home_user_select_servertype_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_servertype2_label", CountFilter.ALL.getLabel()));
		
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_servertype1_code", Integer.valueOf(CountFilter.ALL.getValue())));
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_servertype1_label", CountFilter.ALL.getLabel()));
		
		PreferenceUtils.put(mContext, "home_user_select_servertype2_code_confim",
				PreferenceUtils.get(mContext, "home_user_select_servertype2_code", Integer.valueOf(CountFilter.ALL.getValue())));
		PreferenceUtils.put(mContext, "home_user_select_servertype2_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_servertype2_label", CountFilter.ALL.getLabel()));
		
		//所在地先
		PreferenceUtils.put(mContext, "home_user_select_prov_code_confim_NEW",
				PreferenceUtils.get(mContext, "home_user_select_prov_code_NEW", RegionFilter.All_prov.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_prov_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_prov_label", RegionFilter.All_prov.getLabel()));
		
		PreferenceUtils.put(mContext, "home_user_select_city_code_confim_NEW",
				PreferenceUtils.get(mContext, "home_user_select_city_code_NEW", RegionFilter.All_city.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_city_label_confim",
				PreferenceUtils.get(mContext, "home_user_select_city_label", RegionFilter.All_city.getLabel()));
		
		// The empty string is passed as the broadcast's extra argument; no filter values travel
		// with it.
		AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish.getCode(), "");

		finish();
	}

	/**
	 * Every message, unknown ids included, first dismisses any progress dialog. The three dialog
	 * cases take code and label from the Bundle, show the label and store both in the working
	 * keys.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		// For example, the age dialog's all button sends AgeFilterOption.ALL's key and label, so
		// age_td shows that label and the working age key holds ALL until the user confirms.
		case MSG_ID_Age_Type:
			String ageId = msg.getData().getString(IntentKey.Age_Code.getKey());
			String label = msg.getData().getString(IntentKey.Age_Label.getKey());
			age_td.setText(label);
			PreferenceUtils.put(mContext, "home_user_select_age_code", ageId);
			PreferenceUtils.put(mContext, "home_user_select_age_label", label);
			break;

		case MSG_ID_Height_Type:
			String heightId = msg.getData().getString(IntentKey.Height_Code.getKey());
			label = msg.getData().getString(IntentKey.Height_Label.getKey());
			height_td.setText(label);
			PreferenceUtils.put(mContext, "home_user_select_height_code", heightId);
			PreferenceUtils.put(mContext, "home_user_select_height_label", label);

			break;

		case MSG_ID_Emot_Type:
			String emotId = msg.getData().getString(IntentKey.Emot_Code.getKey());
			label = msg.getData().getString(IntentKey.Emot_Label.getKey());
			emot_td.setText(label);
			PreferenceUtils.put(mContext, "home_user_select_emot_code", emotId);
			PreferenceUtils.put(mContext, "home_user_select_emot_label", label);
			break;

		// Region and service-type results arrive with an empty Bundle, because the picker screens
		// have already written the working keys that these methods reread.
		case MSG_ID_Show_PcitySelect_Success:
			changeSettingPcity();
			break;

		case MSG_ID_Show_ServerTypeSelect_Success:
			changeSettingServerType();
			break;

		default:
			break;
		}
	}

	/**
	 * 本地广播接收器
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);

	/**
	 * Two receivers are kept so each can be registered for one action in onCreate and unregistered
	 * in onDestroy; both are handled by handleCBroadcast.
	 */
	private CBroadcastReceiver thisBroadcastReceiver_ServerType = new CBroadcastReceiver(this);

	/**
	 * Runs for both registered actions and only turns them into handler messages, so view updates
	 * happen in handleBaseMessage. An action matching neither keeps the obtainMessage default what
	 * of 0, which falls to the default case. The Bundle is attached empty because the picked
	 * values travel through preferences, not the intent.
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String action = intent.getAction();
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		if (ActionCode.HM_ACTION_Server_pub_pcity_select.getCode().equals(action)) {
			msg.what = MSG_ID_Show_PcitySelect_Success;

		} else if (ActionCode.HM_ACTION_Home_SX_ServerType_Select.getCode().equals(action)) {
			msg.what = MSG_ID_Show_ServerTypeSelect_Success;
		}
		msg.setData(b);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		// Drops taps that AppUtils.isDoubleClick flags. The simulated taps from initView pass
		// through this same check.
		if (AppUtils.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.sex_v_layout:
			setSex_v();
			break;

		case R.id.sex_n_layout:
			setSex_n();
			break;

		case R.id.sex_all_layout:
			setSex_all();
			break;

		case R.id.server_type_layout:
			gotoServerType();
			break;

		case R.id.pcity_layout:
			gotoPcity();
			break;

		// Each dialog posts its result to mBaseHandler, which is passed in here as the handler
		// argument.
		case R.id.age_layout:
			showDialog_age(mContext, mBaseHandler);
			break;

		case R.id.height_layout:
			showDialog_height(mContext, mBaseHandler);
			break;

		case R.id.emot_layout:
			showDialog_emot(mContext, mBaseHandler);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is added to AppConfig's list first. Both receivers are registered before
		// initView, and setContentView must precede initView's findViewById calls.
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_home_sx);
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_ServerType,
				ActionCode.HM_ACTION_Home_SX_ServerType_Select.getCode());
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregisters each receiver that onCreate registered, after the base teardown.
		super.onDestroy();
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_ServerType);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds a cancelable list dialog from ageLimits and reports the choice to the given handler
	 * as an MSG_ID_Age_Type message. It returns right after showing the dialog, so the choice
	 * arrives later. showDialog_height and showDialog_emot repeat this pattern with their own
	 * list, ids and ALL option, all on the same hm_dialog_userinfo_age layout.
	 */
	public void showDialog_age(final Activity activity, final Handler handler) {

		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View diaView = View.inflate(activity, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(diaView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// Cancelling with the back key or an outside touch only closes the dialog and sends no
		// message, so the working value stays as it was.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ListView lv = (ListView) diaView.findViewById(R.id.hm_user_age_lv);
		Button cannel = (Button) diaView.findViewById(R.id.vs_cannel_btn);
		// The bottom button is relabeled with the all string. Instead of simply closing, it resets
		// the filter to AgeFilterOption.ALL.
		cannel.setText(activity.getString(R.string.hm_all));
		final List<UserAgeBean> listData = new ArrayList<UserAgeBean>();

		// Copies each code and label into UserAgeBean rows for UserAgeAdapter. A null or empty
		// list would give an empty dialog, but initView attaches the row listener only when the
		// list is non-empty.
		if (null != ageLimits && !ageLimits.isEmpty()) {
			for (CSysCodeLabelBean bean : ageLimits) {
				UserAgeBean temp = new UserAgeBean();
				temp.code = bean.getCode();
				temp.label = bean.getLabel();
				listData.add(temp);
			}
		}

		UserAgeAdapter adapter = new UserAgeAdapter(activity, listData);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Age_Type;
				Bundle b = new Bundle();
				// Looks the row up by its id, not its position, so this relies on UserAgeAdapter
				// returning positions as ids. With three options, tapping the second row gives id
				// 1 and the item at index 1.
				UserAgeBean temp = (UserAgeBean) parent.getAdapter().getItem((int) id);
				b.putString(IntentKey.Age_Code.getKey(), temp.code);
				b.putString(IntentKey.Age_Label.getKey(), temp.label);
				msg.setData(b);
				// Posts to the handler passed in rather than to mBaseHandler directly, using a
				// Message created with new.
				handler.sendMessage(msg);
			}
		});

		cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Age_Type;
				Bundle b = new Bundle();
				b.putString(IntentKey.Age_Code.getKey(), AgeFilterOption.ALL.getKey());
				b.putString(IntentKey.Age_Label.getKey(), AgeFilterOption.ALL.getLabel());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Same flow as showDialog_age, driven by emotions and MSG_ID_Emot_Type, with the bottom button
	 * resetting to EmotionLevel.ALL.
	 */
	public void showDialog_emot(final Activity activity, final Handler handler) {

		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View diaView = View.inflate(activity, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(diaView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ListView lv = (ListView) diaView.findViewById(R.id.hm_user_age_lv);
		Button cannel = (Button) diaView.findViewById(R.id.vs_cannel_btn);
		cannel.setText(activity.getString(R.string.hm_all));
		final List<UserAgeBean> listData = new ArrayList<UserAgeBean>();

		if (null != emotions && !emotions.isEmpty()) {
			for (CSysCodeLabelBean bean : emotions) {
				UserAgeBean temp = new UserAgeBean();
				// String.valueOf is applied to the emotion code, while the age and height dialogs
				// assign getCode() directly.
				temp.code = String.valueOf(bean.getCode());
				temp.label = bean.getLabel();
				listData.add(temp);
			}
		}

		UserAgeAdapter adapter = new UserAgeAdapter(activity, listData);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Emot_Type;
				Bundle b = new Bundle();
				UserAgeBean temp = (UserAgeBean) parent.getAdapter().getItem((int) id);
				b.putString(IntentKey.Emot_Code.getKey(), temp.code);
				b.putString(IntentKey.Emot_Label.getKey(), temp.label);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});

		cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Emot_Type;
				Bundle b = new Bundle();
				b.putString(IntentKey.Emot_Code.getKey(), EmotionLevel.ALL.getKey());
				b.putString(IntentKey.Emot_Label.getKey(), EmotionLevel.ALL.getLabel());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Same flow as showDialog_age, over heightLimits and posting MSG_ID_Height_Type, with the
	 * bottom button resetting to HeightFilterOption.ALL.
	 */
	public void showDialog_height(final Activity activity, final Handler handler) {

		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View diaView = View.inflate(activity, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(diaView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ListView lv = (ListView) diaView.findViewById(R.id.hm_user_age_lv);
		Button cannel = (Button) diaView.findViewById(R.id.vs_cannel_btn);
		cannel.setText(activity.getString(R.string.hm_all));

		final List<UserAgeBean> listData = new ArrayList<UserAgeBean>();

		if (null != heightLimits && !heightLimits.isEmpty()) {
			for (CSysCodeLabelBean bean : heightLimits) {
				UserAgeBean temp = new UserAgeBean();
				temp.code = bean.getCode();
				temp.label = bean.getLabel();
				listData.add(temp);
			}
		}

		UserAgeAdapter adapter = new UserAgeAdapter(activity, listData);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Height_Type;
				Bundle b = new Bundle();
				// As in the age dialog, the row is found through its id cast to int, not through
				// position.
				UserAgeBean temp = (UserAgeBean) parent.getAdapter().getItem((int) id);
				b.putString(IntentKey.Height_Code.getKey(), temp.code);
				b.putString(IntentKey.Height_Label.getKey(), temp.label);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});

		cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Height_Type;
				Bundle b = new Bundle();
				b.putString(IntentKey.Height_Code.getKey(), HeightFilterOption.ALL.getKey());
				b.putString(IntentKey.Height_Label.getKey(), HeightFilterOption.ALL.getLabel());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}
}
