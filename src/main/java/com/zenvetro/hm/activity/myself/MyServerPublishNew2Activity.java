/*
 * Builds the second step of publishing a service: the user picks a subtype from a grid, fills in
 * title, fee, quantity, time unit, region, introduction, transaction type and a title picture, and
 * then submits everything to the server. Subtype data (fee limits, time units, fee rule,
 * transaction types, description) comes from the cached system codes and is applied to the form by
 * initView and again by changeSettingS. Sub-screens signal their picks through local broadcasts.
 * handleCBroadcast turns each broadcast into an mBaseHandler message, and handleBaseMessage
 * re-reads the matching server_pub_* preference keys into the views. The picture upload and the
 * publish request also report back through the same handler, so preferences together with view
 * tags and texts are the state these methods share.
 */
package com.zenvetro.hm.activity.myself;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.RegionBean;
import com.zenvetro.hm.model.bean.ServeContentFeeLimitBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.model.syscode.SystemCodeBO;
import com.zenvetro.hm.model.user.UserBO;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ChargeMode;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.OnlineStatus;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.ServicePublishApi;
import com.misano.circle.V500.ServerTypeAdapter2;
import com.misano.circle.V500.ServiceMessageRequest;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.VoicePlayer;
import com.misano.yuanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the publish form; it also serves as the click listener for every tappable row and
 * button it wires up.
 */
public class MyServerPublishNew2Activity extends CBaseActivity implements View.OnClickListener {
	
	/**
	 * Handler message ids, declared as char compile-time constants so they can serve as case
	 * labels in handleBaseMessage.
	 */
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;
	
	private final char MSG_ID_Show_PcitySelect_Success = 501;
	private final char MSG_ID_Show_IntroSelect_Success = 502;
	private final char MSG_ID_Show_TranSelect_Success = 503;
	private final char MSG_ID_Show_TimeUnitSelect_Success = 504;
	
	private final char MSG_ID_Show_Success_FinishPhoto = 901;
		
	private int pageid;
	private GridView type_gv;
	private TextView city_td;
	private ImageView title_pic_td;
	String title_pic;
	private EditText title_edit;
	private LinearLayout title_pic_layout;
	private EditText fee_edit;
	private TextView intro_td;
	private LinearLayout intro_layout;
	private LinearLayout intro_RecordVoice_ListenLayout;
	private ImageView intro_RecordVoice_Listen;
	private LinearLayout transType_layout;
	private TextView transType_td;
	private LinearLayout pcity_layout;
	private TextView prov_td;
	String prov_code = "";
	String city_code = "";
	/**
	 * Index of the chosen subtype within serverTypeList; it starts at 0, so initView first loads
	 * the settings of the first subtype.
	 */
	int type2_int = 0;
	/**
	 * Code of the chosen subtype. The NoNums value means no subtype is set yet, and Submit rejects
	 * that value.
	 */
	int type2_code = CountFilter.NoNums.getValue();
	private TextView time_unit_td;
	private EditText time_edit;
	String time_string;
	String time_unit_string;
	String fee_string;
	String fee_payer_string;
	private View submit_layout;
	private Button submit_btn;
	String intro_string;
	String title_string;
	String RemoteUrl;
	/**
	 * Player for the recorded introduction; it is created only once a recording URL is stored.
	 */
	private VoicePlayer flyVoicePlayClickListener;
	private final char MSG_ID_Server_Type = 334;
	/**
	 * Subtypes of the type1 category picked on the previous step, read from the cached system
	 * codes.
	 */
	List<ServerTypeContentBO> serverTypeList = null;
	private ServerTypeAdapter2 adapter;
	private List<RegionBean> regionList = null;
	/**
	 * Transaction types and time units of the current subtype; the pickers open only when the
	 * matching list is non-empty.
	 */
	private List<CSysCodeLabelBean> tranUnits = null;
	private List<CSysCodeLabelBean> timeUnits = null;
	
	/**
	 * Starts at OnlineStatus.No, the same value Submit treats as "no transaction type chosen".
	 */
	String transType_string = String.valueOf(OnlineStatus.No.getValue());
	/**
	 * Fee bounds used by Submit; they stay at 0 and 50000 until a fee limit matching
	 * fee_payer_string is found.
	 */
	private int minFee = 0;
	private int maxFee = 50000;
	/**
	 * Fee rule of the current subtype. The Instant value locks the quantity to 1 and skips the
	 * payment confirmation.
	 */
	private String feeRule;
	
	/**
	 * Validates the form in display order and stops at the first problem, showing a toast and, for
	 * editable fields, focusing that field. It then submits either directly or after a
	 * confirmation dialog.
	 */
	private void Submit(){
		// Ignores a second tap arriving in quick succession, so one publish is not sent twice.
		if(AppUtils.isDoubleClick()) return;
		
		// A subtype must have been chosen from the grid.
		if(!StringUtils.isNotEmpty(String.valueOf(type2_code))){
			mToast.show(getString(R.string.hm_server_pub_type_nodata));
			return;
		}else if(type2_code == CountFilter.NoNums.getValue()){
			mToast.show(getString(R.string.hm_server_pub_type_nodata));
			return;
		}
		
		title_string = String.valueOf(title_edit.getText());
		if(!StringUtils.isNotEmpty(title_string)){
			mToast.show(getString(R.string.hm_server_pub_title_nodata));
			title_edit.requestFocus();
			return;
		}
		
		// The title picture is read from preferences rather than from the ImageView, because
		// setList_newphoto stores only the uploaded URL there.
		title_pic = String.valueOf(PreferenceUtils.get( this.mContext, "server_pub_icon", ""));
		fee_string = String.valueOf(fee_edit.getText());
		if(!StringUtils.isNotEmpty(fee_string)){
			mToast.show(getString(R.string.hm_server_pub_fee_nodata));
			fee_edit.requestFocus();
			return;
		}else{
			// Worked example: with minFee 10 and maxFee 500, an entry of 600 fails, and the
			// message has '#' replaced by 10 and '$' by 500. The bounds themselves are accepted.
			int fee_int = Integer.parseInt(fee_string);
			if(fee_int < minFee || fee_int > maxFee){
				String msg = getString(R.string.hm_server_pub_fee_min_max).replace("#", String.valueOf(minFee)).replace("$", String.valueOf(maxFee));
				mToast.show(msg);
				fee_edit.requestFocus();
				return;
			}
		}
		
		time_string = String.valueOf(time_edit.getText());
		if(!StringUtils.isNotEmpty(time_string)){
			mToast.show(getString(R.string.hm_server_pub_time_nodata));
			time_edit.requestFocus();
			return;
		}
		
		// The label text is checked first to confirm a unit is shown; the value actually sent is
		// the code held in the view tag.
		time_unit_string = String.valueOf(time_unit_td.getText());
		if(!StringUtils.isNotEmpty(time_unit_string)){
			mToast.show(getString(R.string.hm_server_pub_time_unit_nodata));
			return;
		}
		
		time_unit_string = String.valueOf(time_unit_td.getTag());
		
		// The visible labels are checked against the "all province" and "all city" filter values.
		// The codes sent are taken from the tags only after every check has passed.
		prov_code = String.valueOf(prov_td.getText());
		city_code = String.valueOf(city_td.getText());
		if(!StringUtils.isNotEmpty(prov_code)){
			mToast.show(getString(R.string.hm_server_pub_pcity_nodata));
			return;
		}else if(RegionFilter.All_prov.getValue().equals(prov_code)){
			mToast.show(getString(R.string.hm_server_pub_pcity_nodata));
			return;
		}else if(!StringUtils.isNotEmpty(city_code)){
			mToast.show(getString(R.string.hm_server_pub_pcity_nodata));
			return;
		}else if(RegionFilter.All_city.getValue().equals(city_code)){
			mToast.show(getString(R.string.hm_server_pub_pcity_nodata));
			return;
		}
		
		intro_string = String.valueOf(intro_td.getText());
		if(!StringUtils.isNotEmpty(intro_string)){
			mToast.show(getString(R.string.hm_server_pub_intro_nodata));
			return;
		}
		
		// The transaction type code lives in the tag; OnlineStatus.No means none was selected.
		transType_string = String.valueOf(transType_td.getTag());
		if(!StringUtils.isNotEmpty(transType_string)){
			mToast.show(getString(R.string.hm_server_pub_tran_nodata));
			return;
		}else if(transType_string.equals(String.valueOf(OnlineStatus.No.getValue()))){
			mToast.show(getString(R.string.hm_server_pub_tran_nodata));
			return;
		}
		// Replaces the label values used for validation with the region codes held in the tags.
		prov_code = String.valueOf(prov_td.getTag());
		city_code = String.valueOf(city_td.getTag());
		
		// The picture is required, so a missing or empty server_pub_icon preference blocks
		// publishing.
		if(!StringUtils.isNotEmpty((String) PreferenceUtils.get( this.mContext, "server_pub_icon", ""))){
			mToast.show(getString(R.string.hm_server_pub_pic_nodata));
			return;
		}
		
		// Only when the fee payer is the Buy side and the fee rule is present and not Instant does
		// the user first confirm the amount (fee plus unit text). Every other case submits at
		// once, and cancelling the dialog sends nothing.
		if(RewardType.Buy.getKey().equals(fee_payer_string)){
			if(StringUtils.isNotEmpty(feeRule)){
				if(!feeRule.equals(ChargeMode.Instant.getValue())){
					String msg = getString(R.string.hm_server_pub_fee_confim_money);
					msg = msg.replace("#", String.valueOf(fee_string));
					msg += getString(R.string.hm_danwei);
					this.showYesNoDialog(getString(R.string.hms_prompt), msg, null, null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i)  {
							getServerPub(String.valueOf(type2_code), title_string, title_pic, fee_string, fee_payer_string, time_string, time_unit_string, intro_string, transType_string, prov_code, city_code, RemoteUrl);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i)  {}
					}, null);		
				}else
					getServerPub(String.valueOf(type2_code), title_string, title_pic, fee_string, fee_payer_string, time_string, time_unit_string, intro_string, transType_string, prov_code, city_code, RemoteUrl);
			}else
				getServerPub(String.valueOf(type2_code), title_string, title_pic, fee_string, fee_payer_string, time_string, time_unit_string, intro_string, transType_string, prov_code, city_code, RemoteUrl);
		}else
			getServerPub(String.valueOf(type2_code), title_string, title_pic, fee_string, fee_payer_string, time_string, time_unit_string, intro_string, transType_string, prov_code, city_code, RemoteUrl);
	}
	
	/**
	 * Sends the publish request. The reply does not come back from this call: it arrives as a
	 * broadcast under the HM_ACTION_Server_pub action, which handleCBroadcast parses.
	 */
	final void getServerPub(String type, String title, String pic, String price,
			String chargeMode, String chargeQty, String chargeUnit,
			String description, String transType, String prov, String city,
			String recordUrl) {
		// Shows the progress dialog before the request; handleBaseMessage dismisses it when any
		// handler message arrives, including the publish result.
		loadProgressDialog(getString(R.string.hm_request_title));
		
		String thisAction = ActionCode.HM_ACTION_Server_pub.getCode();
		// Registers for the reply action before the request is sent, so the answer cannot arrive
		// before anyone is listening.
		initBroadcastReceiver(thisAction);
		Long defaultUid = DefaultValues.Default.getValue();
		defaultUid = (Long) PreferenceUtils.get(this.mContext, "user_use_uid", DefaultValues.Default.getValue());
		// Without a stored user id the request is not sent and the screen closes.
		if(defaultUid == null || defaultUid == DefaultValues.Default.getValue()){
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			this.finish();
			return;
		}
		
		new ServiceMessageRequest(this.mContext).requestServerPubDetailed(thisAction, type, title, pic, price, chargeMode, chargeQty, chargeUnit, description, transType, prov, city, recordUrl);
	}
	
	/**
	 * Opens the region picker only after the system codes have supplied regions.
	 */
	private void gotoPcity() {
		if(this.regionList != null && this.regionList.size() > 0)
			CStartActivity(this.mContext, MyServerPublishNew2_provActivity.class);
	}
	
	/**
	 * Passes the current introduction text to the editor so it opens with that text filled in.
	 */
	private void gotoIntro() {
		Intent thisIntent = new Intent(this.mContext, MyServerPublishNew2_introActivity.class);
		thisIntent.putExtra(IntentKey.Pageid.getKey(), PageCode.ServerPublish2.getCode());
		String intro_string = String.valueOf(intro_td.getText());
		thisIntent.putExtra(IntentKey.IntroString.getKey(), intro_string);
		CStartActivity(this.mContext, thisIntent);
	}
	
	/**
	 * Both the transaction picker and the time-unit picker open the same activity; the page code
	 * passed in the intent tells it which list to show.
	 */
	private void gotoTrans() {
		if(this.tranUnits != null && this.tranUnits.size() > 0){
			Intent thisIntent = new Intent(this.mContext, MyServerPublishNew2_tranActivity.class);
			thisIntent.putExtra(IntentKey.Pageid.getKey(), PageCode.ServerPublish2_tran.getCode());
			CStartActivity(this.mContext, thisIntent);
		}
	}
	
	private void gotoTimeunit() {
		if(this.timeUnits != null && this.timeUnits.size() > 0){
			Intent thisIntent = new Intent(this.mContext, MyServerPublishNew2_tranActivity.class);
			thisIntent.putExtra(IntentKey.Pageid.getKey(), PageCode.ServerPublish2_timeunit.getCode());
			CStartActivity(this.mContext, thisIntent);
		}
	}
	
	/**
	 * Binds the views, loads the chosen category's subtypes and applies the first subtype's
	 * settings. Click listeners for the picture, region, introduction and submit are attached only
	 * when the system codes and that subtype are present.
	 */
	private void initView(){
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_myself_server_pub);
		this.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		
		// Index of the category chosen on the previous step; it selects which entry of
		// getServeContents supplies the subtypes.
		type1_int = (Integer) PreferenceUtils.get( this.mContext, "server_pub_type1", 0);
		
		// Who pays the fee; the fee limits and transaction types below are filtered by this value.
		fee_payer_string = (String) PreferenceUtils.get( this.mContext, "server_pub_fee_payer", RewardType.NoPayer.getKey());
		
		type_gv = (GridView) findViewById(R.id.type_gv);
		title_edit = (EditText) findViewById(R.id.title_edit);
		title_pic_layout = (LinearLayout) findViewById(R.id.title_pic_layout);
		title_pic_td = (ImageView) findViewById(R.id.title_pic_td);
		fee_edit = (EditText) findViewById(R.id.fee_edit);
		// Both numeric fields share the leading-zero watcher defined at the bottom of this class.
		fee_edit.addTextChangedListener(new MyTextWatcher(fee_edit));
		time_edit = (EditText) findViewById(R.id.time_edit);
		time_edit.addTextChangedListener(new MyTextWatcher(time_edit));
		time_unit_td = (TextView) findViewById(R.id.time_unit_td);
		time_unit_td.setOnClickListener(this);
		intro_layout = (LinearLayout) findViewById(R.id.intro_layout);
		intro_td = (TextView) findViewById(R.id.intro_td);
		intro_RecordVoice_ListenLayout = (LinearLayout) findViewById(R.id.intro_RecordVoice_ListenLayout);
		// The listen button stays hidden until changeSettingIntro finds a recording URL.
		intro_RecordVoice_ListenLayout.setVisibility(View.GONE);
		intro_RecordVoice_Listen = (ImageView) findViewById(R.id.intro_RecordVoice_Listen);
		transType_layout = (LinearLayout) findViewById(R.id.transType_layout);
		transType_td = (TextView) findViewById(R.id.transType_td);
		
		pcity_layout = (LinearLayout) findViewById(R.id.pcity_layout);
		prov_td = (TextView) findViewById(R.id.prov_td);
		city_td = (TextView) findViewById(R.id.city_td);
		submit_layout = findViewById(R.id.submit_layout);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		
		// System codes cached for the app; without them serverTypeList stays null and the form
		// gets no listeners.
		SystemCodeBO systemCode = UserInfoFormatter.getSystemCode(this.mContext);
		if(systemCode != null){
			
			serverTypeList = systemCode.getServeContents().get(type1_int).getSubContents();
			regionList = systemCode.getRegions();
		}
		
		if(serverTypeList != null){
			ServerTypeContentBO type2_bo = serverTypeList.get(type2_int);
			if(type2_bo != null){
				
				adapter = new ServerTypeAdapter2(mContext, serverTypeList);
				type_gv.setAdapter(adapter);
				// Tapping a grid item makes it the current subtype, stores its index under
				// server_pub_type2, and swaps icons so only the tapped item shows its active icon.
				type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						type2_int = (int) id;
						PreferenceUtils.put( mContext, "server_pub_type2", type2_int);
						ServerTypeContentBO type2_bo = serverTypeList.get(type2_int);
						type2_code = type2_bo.getCode();
						// Resets each child back to its normal icon. The tag records the URL
						// already shown, so an unchanged icon is not loaded again.
						int i = 0;
						for (ServerTypeContentBO bo : serverTypeList) {
							ImageView imageView = (ImageView)parent.getChildAt(i).findViewById(R.id.icon);
							if(!String.valueOf(imageView.getTag()).equals(bo.getIcon())){
								ImageLoader.getInstance().displayImage(bo.getIcon(), imageView, AppUtils.getDefaultImageOptions());
								imageView.setTag(bo.getIcon());
							}
							i++;
						}
						ImageView imageView = (ImageView)v.findViewById(R.id.icon);
						ImageLoader.getInstance().displayImage(type2_bo.getIconActive(), imageView, AppUtils.getDefaultImageOptions());
						imageView.setTag(type2_bo.getIconActive());
						
						// Settings for the new subtype are applied later through the handler
						// (MSG_ID_Server_Type to changeSettingS) instead of inside this listener.
						Message thisMessage = new Message();
						thisMessage.what = MSG_ID_Server_Type;
						Bundle b = new Bundle();
						b.putInt("type2_int", type2_int);
						thisMessage.setData(b);
						mBaseHandler.sendMessage(thisMessage);
					}
				});
				// Lays the subtypes out in one row, one column each; for example, 4 subtypes give
				// 4 columns and a width of 4 × dipToPx(80.5).
				int columnWidth = serverTypeList.size();
				type_gv.setNumColumns(columnWidth);
				columnWidth = columnWidth * AppUtils.dipToPx(mContext, 80.5f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				type_gv.setLayoutParams(params);
				
				type2_code = type2_bo.getCode();
				
				/* 标题图片 */
				title_pic_layout.setOnClickListener(this);
				/* 佣金 */
				List<ServeContentFeeLimitBean> feeLimits = type2_bo.getFeeLimits();
				// Takes the first fee limit whose payer matches; if none matches, the default
				// bounds stay in place.
				if(feeLimits != null && !feeLimits.isEmpty()){
					for (ServeContentFeeLimitBean bo : feeLimits) {
						if(fee_payer_string.equals(bo.getPayer())){
							minFee = bo.getMinFee();
							maxFee = bo.getMaxFee();
							break;
						}
					}
				}
				
				/* 计价单位 */
				timeUnits = type2_bo.getTimeUnits();
				// The first time unit becomes the default, both in preferences and on the view.
				// With a single unit the field is disabled and gets the focused background.
				if (timeUnits != null && !timeUnits.isEmpty()) {
					PreferenceUtils.put(mContext, "server_pub_timeunit_code", timeUnits.get(0).getCode());
					PreferenceUtils.put(mContext, "server_pub_timeunit_label", timeUnits.get(0).getLabel());
					time_unit_td.setTag(timeUnits.get(0).getCode());
					time_unit_td.setText(timeUnits.get(0).getLabel());
					if(timeUnits.size() == 1){
						time_unit_td.setEnabled(false);
						time_unit_td.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
					}
				}
				
				/* 收费规则 */
				feeRule = type2_bo.getFeeRule();
				// An Instant fee rule fixes the quantity at "1" and disables its field; any other
				// rule, or none, leaves the field editable.
				if(StringUtils.isNotEmpty(feeRule)){
					if(feeRule.equals(ChargeMode.Instant.getValue())){
						time_edit.setText("1");
						time_edit.setEnabled(false);
					} else {
						time_edit.setEnabled(true);
					}
				} else {
					time_edit.setEnabled(true);
				}
				
				/* 成交方式 */
				tranUnits = type2_bo.getTransType();
				// Keeps only the transaction types whose payer matches fee_payer_string.
				List<CSysCodeLabelBean> bos = new ArrayList<CSysCodeLabelBean>();
				if (tranUnits != null && !tranUnits.isEmpty()) {
					for (CSysCodeLabelBean bo : tranUnits) {
						if(fee_payer_string.equals(bo.getPayer())){
							bos.add(bo);
						}
					}//end for tranUnits
					
					// No match leaves the field as it is. Exactly two matches add a third "ALL"
					// entry and make the row clickable, with ALL preselected. Exactly one match is
					// preselected and the row is locked.
					if (bos == null || bos.isEmpty()) {
						;
					} else if (bos.size() == 2) {
						CSysCodeLabelBean bo = new CSysCodeLabelBean();
						bo.setPayer(fee_payer_string);
						bo.setCode(String.valueOf(CountFilter.ALL.getValue()));
						bo.setLabel(CountFilter.ALL.getLabel());
						bos.add(bo);
						transType_layout.setEnabled(true);
						transType_layout.setOnClickListener(MyServerPublishNew2Activity.this);
						PreferenceUtils.put(mContext, "server_pub_tran_code", CountFilter.ALL.getValue());
						PreferenceUtils.put(mContext, "server_pub_tran_label", CountFilter.ALL.getLabel());
						transType_td.setTag(CountFilter.ALL.getValue());
						transType_td.setText(CountFilter.ALL.getLabel());
						
					} else if (bos.size() == 1) {
						transType_layout.setEnabled(false);
						transType_layout.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
						transType_layout.setPadding(AppUtils.dipToPx(mContext, 10), 0, AppUtils.dipToPx(mContext, 10), 0);
						PreferenceUtils.put(mContext, "server_pub_tran_code", bos.get(0).getCode());
						PreferenceUtils.put(mContext, "server_pub_tran_label", bos.get(0).getLabel());
						transType_td.setTag(bos.get(0).getCode());
						transType_td.setText(bos.get(0).getLabel());
					}
						
				} //end tran
				
				// Region prefill: a stored code other than "all province" is used together with
				// its stored label. Otherwise the temporary user's province is used, but only when
				// its label resolves; that path also writes the server_pub_prov_* keys that
				// changeSettingPcity reads.
				String prov_code_pre = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", RegionFilter.All_prov.getValue()));
				if(StringUtils.isNotEmpty(prov_code_pre)){
					if(prov_code_pre.equals(RegionFilter.All_prov.getValue())){
						if (AppConfig.getInstance().tempUser != null) {
							UserBO user = AppConfig.getInstance().tempUser;
							if(user.getProvince() != null && StringUtils.isNotEmpty(user.getProvince().getCode())){
								String prov_label = UserInfoFormatter.getRegionLabel(mContext, user.getProvince().getCode());
								if(StringUtils.isNotEmpty(prov_label)){
									prov_td.setTag(user.getProvince().getCode());
									prov_td.setText(prov_label);
									PreferenceUtils.put(mContext, "server_pub_prov_code_NEW", user.getProvince().getCode());
									PreferenceUtils.put(mContext, "server_pub_prov_label", prov_label);
								}
							}
						}
					} else {
						prov_td.setTag(prov_code_pre);
						String prov_label_pre = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_prov_label", " "));
						prov_td.setText(prov_label_pre);
					}
				}
				
				// Same rules as the province above, applied to the city with the sub-region label
				// lookup and the server_pub_city_* keys.
				String city_code_pre = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", RegionFilter.All_city.getValue()));
				if(StringUtils.isNotEmpty(city_code_pre)){
					if(city_code_pre.equals(RegionFilter.All_city.getValue())){
						if (AppConfig.getInstance().tempUser != null) {
							UserBO user = AppConfig.getInstance().tempUser;
							if(user.getCity() != null && StringUtils.isNotEmpty(user.getCity().getCode())){
								String city_label = UserInfoFormatter.getSubRegionLabel(mContext, user.getCity().getCode());
								if(StringUtils.isNotEmpty(city_label)){
									city_td.setTag(user.getCity().getCode());
									city_td.setText(city_label);
									PreferenceUtils.put(mContext, "server_pub_city_code_NEW", user.getCity().getCode());
									PreferenceUtils.put(mContext, "server_pub_city_label", city_label);
								}
							}
						}
					} else {
						city_td.setTag(city_code_pre);
						String city_label_pre = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_city_label", " "));
						city_td.setText(city_label_pre);
					}
				}
				pcity_layout.setOnClickListener(this);
				
				/* 介绍 */
				intro_td.setText(type2_bo.getDescript());
				intro_layout.setOnClickListener(this);
				
				// Both the layout and the button inside it trigger Submit.
				submit_layout.setOnClickListener(this);
				submit_btn.setOnClickListener(this);
			}
		}

	}
	
	/**
	 * Declared with the NoNums value, but initView replaces it with the stored server_pub_type1
	 * index before using it.
	 */
	private int type1_int = CountFilter.NoNums.getValue();
	
	/**
	 * Re-applies the subtype-dependent settings after a grid tap. Unlike initView, it re-enables
	 * the time-unit picker when more than one unit exists. When a list is empty or has no matching
	 * payer, the previous values for that part stay.
	 */
	private void changeSettingS(int type2) {
		if(serverTypeList != null){
			ServerTypeContentBO type2_bo = serverTypeList.get(type2);
			if(type2_bo != null){
			
				/* 计价单位 */
				timeUnits = type2_bo.getTimeUnits();
				// Always resets the time unit to the new subtype's first entry, discarding an
				// earlier pick.
				if (timeUnits != null && !timeUnits.isEmpty()) {
					PreferenceUtils.put(mContext, "server_pub_timeunit_code", timeUnits.get(0).getCode());
					PreferenceUtils.put(mContext, "server_pub_timeunit_label", timeUnits.get(0).getLabel());
					time_unit_td.setTag(timeUnits.get(0).getCode());
					time_unit_td.setText(timeUnits.get(0).getLabel());
					if(timeUnits.size() == 1){
						time_unit_td.setEnabled(false);
						time_unit_td.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
					}else{
						time_unit_td.setEnabled(true);
						time_unit_td.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_select);
					}
				}
				
				/* 收费规则 */
				feeRule = type2_bo.getFeeRule();
				if(StringUtils.isNotEmpty(feeRule)){
					if(feeRule.equals(ChargeMode.Instant.getValue())){
						time_edit.setText("1");
						time_edit.setEnabled(false);
					} else {
						time_edit.setEnabled(true);
					}
				} else {
					time_edit.setEnabled(true);
				}
				
				/* 成交方式 */
				tranUnits = type2_bo.getTransType();
				List<CSysCodeLabelBean> bos = new ArrayList<CSysCodeLabelBean>();
				// Same one-or-two rule for transaction types as in initView. A result of zero or
				// more than two matches leaves the previous selection shown.
				if (tranUnits != null && !tranUnits.isEmpty()) {
					for (CSysCodeLabelBean bo : tranUnits) {
						if(fee_payer_string.equals(bo.getPayer())){
							bos.add(bo);
						}
					}
					if (bos == null || bos.isEmpty()) {
						;
					} else if (bos.size() == 2) {
						CSysCodeLabelBean bo = new CSysCodeLabelBean();
						bo.setPayer(fee_payer_string);
						bo.setCode(String.valueOf(CountFilter.ALL.getValue()));
						bo.setLabel(CountFilter.ALL.getLabel());
						bos.add(bo);
						transType_layout.setEnabled(true);
						transType_layout.setOnClickListener(MyServerPublishNew2Activity.this);
						PreferenceUtils.put(mContext, "server_pub_tran_code", CountFilter.ALL.getValue());
						PreferenceUtils.put(mContext, "server_pub_tran_label", CountFilter.ALL.getLabel());
						transType_td.setTag(CountFilter.ALL.getValue());
						transType_td.setText(CountFilter.ALL.getLabel());
						
					} else if (bos.size() == 1) {
						transType_layout.setEnabled(false);
						transType_layout.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
						transType_layout.setPadding(AppUtils.dipToPx(mContext, 10), 0, AppUtils.dipToPx(mContext, 10), 0);
						PreferenceUtils.put(mContext, "server_pub_tran_code", bos.get(0).getCode());
						PreferenceUtils.put(mContext, "server_pub_tran_label", bos.get(0).getLabel());
						transType_td.setTag(bos.get(0).getCode());
						transType_td.setText(bos.get(0).getLabel());
					}
						
				} //end tran
				
				/* 佣金 */
				List<ServeContentFeeLimitBean> feeLimits = type2_bo.getFeeLimits();
				// When no fee limit for this payer exists on the new subtype, minFee and maxFee
				// keep the bounds of the previous subtype.
				if(feeLimits != null && !feeLimits.isEmpty()){
					for (ServeContentFeeLimitBean bo : feeLimits) {
						if(fee_payer_string.equals(bo.getPayer())){
							minFee = bo.getMinFee();
							maxFee = bo.getMaxFee();
							break;
						}
					}
				}
				
				// Selecting another subtype overwrites any introduction the user wrote with the
				// new subtype's description.
				intro_td.setText(type2_bo.getDescript());
			}
		}
	}
	
	/**
	 * Runs after the transaction-select broadcast; it copies the stored code into the tag that
	 * Submit sends and the stored label into the text.
	 */
	private void changeSettingTran() {
		String tranCode = (String) PreferenceUtils.get(mContext, "server_pub_tran_code", "");
		String tranLabel = (String) PreferenceUtils.get(mContext, "server_pub_tran_label", "");
		transType_td.setTag(tranCode);
		transType_td.setText(tranLabel);
	}
	
	/**
	 * Runs after the time-unit broadcast, with the same tag and text split as for the transaction
	 * type.
	 */
	private void changeSettingTimeUnit() {
		String timeUnitCode = (String) PreferenceUtils.get(mContext, "server_pub_timeunit_code", "");
		String timeUnitLabel = (String) PreferenceUtils.get(mContext, "server_pub_timeunit_label", "");
		time_unit_td.setTag(timeUnitCode);
		time_unit_td.setText(timeUnitLabel);
	}
	
	/**
	 * Runs after the region broadcast. Missing keys fall back to the "all" filter codes with a
	 * blank label.
	 */
	private void changeSettingPcity() {
		String prov_code = (String) PreferenceUtils.get(this.mContext, "server_pub_prov_code_NEW", RegionFilter.All_prov.getValue());
		String prov_label = (String) PreferenceUtils.get(this.mContext, "server_pub_prov_label", " ");
		prov_td.setTag(prov_code);
		prov_td.setText(prov_label);
		String city_code = (String) PreferenceUtils.get(this.mContext, "server_pub_city_code_NEW", RegionFilter.All_city.getValue());
		String city_label = (String) PreferenceUtils.get(this.mContext, "server_pub_city_label", " ");
		city_td.setTag(city_code);
		city_td.setText(city_label);
	}
	
	/**
	 * Runs after the introduction broadcast. It shows the stored text and, when a recording URL
	 * was stored, keeps that URL for the request and shows a play button for it.
	 */
	private void changeSettingIntro() {
		String intro_string = (String) PreferenceUtils.get( this.mContext, "server_pub_intro", "");
		intro_td.setText(intro_string);

		RemoteUrl = (String) PreferenceUtils.get( this.mContext, "server_pub_recordVoiceUrl", "");
		if (StringUtils.isNotEmpty(RemoteUrl)) {
			flyVoicePlayClickListener = new VoicePlayer(mContext, intro_RecordVoice_Listen, RemoteUrl, R.drawable.hm_record_voice_play);
			intro_RecordVoice_ListenLayout.setOnClickListener(flyVoicePlayClickListener);
			intro_RecordVoice_ListenLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Every handler message closes the progress dialog, whether it was opened for the publish
		// request or for the picture upload.
		dismissProgressDialog();
		switch(msg.what){
			case MSG_ID_Server_Type:
				int type2 = msg.getData().getInt("type2_int", 0);
				changeSettingS(type2);
				break;
			case MSG_ID_Show_PcitySelect_Success:
				changeSettingPcity();
				break;
			case MSG_ID_Show_IntroSelect_Success:
				changeSettingIntro();
				break;
			case MSG_ID_Show_TranSelect_Success:
				changeSettingTran();
				break;
			case MSG_ID_Show_TimeUnitSelect_Success:
				changeSettingTimeUnit();
				break;
				
			case MSG_ID_Show_Fail:
				mToast.show(msg.getData().getString("msg"));
				break;
			// After a successful publish the stored picture is cleared, so the next publish has to
			// upload its own.
			case MSG_ID_Show_Success:
				
				PreferenceUtils.remove( this.mContext, "server_pub_icon");
				
				// The first listener does nothing and keeps the form open for another publish. The
				// second announces success by local broadcast, closes the first publish step
				// through AppConfig, and finishes this screen.
				this.showYesNoDialog(getString(R.string.hms_prompt), msg.getData().getString("msg"), getString(R.string.hms_gooning) + getString(R.string.hm_myself_server_pub),
					getString(R.string.hms_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i)  {}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i)  {
							
							AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Server_pub_Success.getCode(), "");
							
							AppConfig.getInstance().exitPointActivity(MyServerPublishNew1Activity.class.getName());
							
							finish();
						}
					}, null);
				break;
				
			// The upload reply JSON travels in the message bundle and is parsed on the handler.
			case MSG_ID_Show_Success_FinishPhoto:
				
				setList_newphoto(msg.getData().getString("msg"));
				break;
		}
	}
	
	/**
	 * A reply that cannot be parsed or has no picture URL shows a failure toast. The icon
	 * preference changes only when a non-empty picture URL comes back.
	 */
	private void setList_newphoto(String jsonData) {
		try {
			ResponseVO<PhotoBO> resultData = new ResponseVO<PhotoBO>();
			// Parses the upload reply. An exception thrown by the parse is caught below and ends
			// in the same failure toast.
			resultData = new ValidCodeApi(this).uploadPhotoResult(jsonData);
			if(resultData != null && resultData.getData() != null){
				if(StringUtils.isNotEmpty(resultData.getData().getPic())){
					ImageLoader.getInstance().displayImage(resultData.getData().getPic(), title_pic_td, AppUtils.getDefaultImageOptions());
					// Storing the URL here is what lets Submit pass its picture check.
					PreferenceUtils.put( this.mContext, "server_pub_icon", resultData.getData().getPic());
					return;
				}
			}
			mToast.show("图片上传失败！");
		} catch (Exception e) {
			mToast.show("图片上传失败！");
		}
	}
	
	/**
	 * The title-bar back button clears the stored picture and recording URL, so a later visit
	 * starts without them.
	 */
	@Override
	protected void HandleLeftNavBtn() {
		PreferenceUtils.remove( this.mContext, "server_pub_icon");
		PreferenceUtils.remove( this.mContext, "server_pub_recordVoiceUrl");
		this.finish();
	}
	
	/**
	 * Maps each expected broadcast to a handler message. Only the publish reply is parsed here: a
	 * status equal to the success code gives MSG_ID_Show_Success, and anything else, including a
	 * null result, gives MSG_ID_Show_Fail.
	 */
	@Override
	protected void handleCBroadcast(Context ctx, Intent intent) {
		super.handleCBroadcast(ctx, intent);
		
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String myAction = intent.getAction();
		
		// The message is sent for every broadcast. For the picture broadcast it carries no what
		// value of its own and only triggers the dialog dismissal in handleBaseMessage.
		Message thisMessage = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		
		if(ActionCode.HM_ACTION_Server_pub.getCode().equals(myAction)) {	//发送
			ResponseVO<CBaseUserAndServerBean> resultData = new ResponseVO<CBaseUserAndServerBean>();
			resultData = new ServicePublishApi(ctx).publishService(msg);
			if(resultData != null && resultData.getStatus() == ResultCode.Success.getCode()){
				thisMessage.what = MSG_ID_Show_Success;
				b.putString("msg", resultData.getMsg());
			}else{
				thisMessage.what = MSG_ID_Show_Fail;
				b.putString("msg", resultData != null ? resultData.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_Server_pub_pcity_select.getCode().equals(myAction)) {
			thisMessage.what = MSG_ID_Show_PcitySelect_Success;
		} else if (ActionCode.HM_ACTION_Server_pub_intro_write.getCode().equals(myAction)) {
			thisMessage.what = MSG_ID_Show_IntroSelect_Success;
		} else if (ActionCode.HM_ACTION_Server_pub_tran_select.getCode().equals(myAction)) {
			thisMessage.what = MSG_ID_Show_TranSelect_Success;
		} else if (ActionCode.HM_ACTION_Server_pub_timeunit_select.getCode().equals(myAction)) {
			thisMessage.what = MSG_ID_Show_TimeUnitSelect_Success;
		} else if (ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode().equals(myAction)) { //照片
			
			// The picture broadcast carries a file path, and the upload starts only when that path
			// is non-empty.
			if(StringUtils.isNotEmpty(msg))
				uploadMethod(msg);
		}
		
		thisMessage.setData(b);
		mBaseHandler.sendMessage(thisMessage);
	}
	
	/**
	 * Uploads the file at path m and passes the raw JSON reply to setList_newphoto through
	 * MSG_ID_Show_Success_FinishPhoto.
	 */
	private void uploadMethod(String m){
		
		// In the test server environment no request is made; a fixed success reply is posted
		// instead, so the rest of the flow can run.
		if(ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)){
			dismissProgressDialog();
			Message msgx = mBaseHandler.obtainMessage();
			Bundle bx = new Bundle();
			msgx.what = MSG_ID_Show_Success_FinishPhoto;
			bx.putString("msg", "{\"status\":0,\"data\":{\"picUrl\":\"http://res.app.example/img/temp2/1/1.png\"} }");
			msgx.setData(bx);
			mBaseHandler.sendMessage(msgx);
		}else{
			String RequestURL = ApiUrl.uploadPicture.getPath();
			
			// Multipart POST with the image under the "file" field.
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(m));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, RequestURL, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					loadProgressDialog(getString(R.string.hm_photo_title));
					System.out.println("--conn...");
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (isUploading) {
						System.out.println("--upload: " + current + "/" + total);
					} else {
						System.out.println("--reply: " + current + "/" + total);
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("--success: " + responseInfo.result);
					
					// Closes the dialog before handing the reply on; the handler then dismisses it
					// again, with no visible effect.
					dismissProgressDialog();
					
					Message msgx = mBaseHandler.obtainMessage();
					Bundle bx = new Bundle();
					msgx.what = MSG_ID_Show_Success_FinishPhoto;
					bx.putString("msg", responseInfo.result);
					msgx.setData(bx);
					mBaseHandler.sendMessage(msgx);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					mToast.show("图片上传失败！");
					dismissProgressDialog();
				}
			});
		}
	}
	
	/**
	 * Only gallery picks are handled here. Camera and crop request codes are ignored, and a
	 * successful gallery pick is passed to PhotoPickHelper with the Pic_Bigpic_Server page code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (ImageSource.Photo.getValue() == requestCode || ImageSource.Cut.getValue() == requestCode) {
			;
		} else if (ImageSource.Local.getValue() == requestCode) { // 相册
			switch (resultCode) {
			case Activity.RESULT_OK: // 成功
				new PhotoPickHelper(mContext).cropNoCutFromGallery(this, mToast, PageCode.Pic_Bigpic_Server.getCode(), intent);
				break;
			case Activity.RESULT_CANCELED:
				System.out.println("！！！您取消拉！！！");
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_pic_layout:
				PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
				// Opens the photo source dialog using the ServerPublish2_tran page code.
				photoPickHelper.showDialog_selectPhoto(PageCode.ServerPublish2_tran.getCode());
				break;
			case R.id.intro_layout:
				gotoIntro();
				break;
			case R.id.transType_layout:
				gotoTrans();
				break;
			case R.id.time_unit_td:
				gotoTimeunit();
				break;
			case R.id.pcity_layout:
				gotoPcity();
				break;
			// Either the submit button or its surrounding layout starts validation.
			case R.id.submit_btn:
			case R.id.submit_layout:
				Submit();
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle b) {
		// Registers this screen with AppConfig, which lets exitPointActivity close screens by
		// class name. It then sets up the five selection receivers before initView reads their
		// preference keys.
		super.onCreate(b);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_server_publish_new2);
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_intro, ActionCode.HM_ACTION_Server_pub_intro_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_tran, ActionCode.HM_ACTION_Server_pub_tran_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_timeunit, ActionCode.HM_ACTION_Server_pub_timeunit_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initView();
	}
	
	/**
	 * One receiver per selection action; each is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_intro = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_tran = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_timeunit = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_pic = new CBroadcastReceiver(this);
	
	/**
	 * Unregisters the five receivers and stops and clears the shared static voice player, so a
	 * recording does not keep playing after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_intro);
		unregisterCBroadcast2(thisBroadcastReceiver_tran);
		unregisterCBroadcast2(thisBroadcastReceiver_timeunit);
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		if (VoicePlayer.currentPlayer != null) {
			VoicePlayer.currentPlayer.stop();
			VoicePlayer.currentPlayer.setDestroy(true);
			VoicePlayer.currentPlayer = null;
		}
	}

	/**
	 * The hardware back key clears the same stored picture and recording URL as the title-bar back
	 * button before finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			PreferenceUtils.remove( this.mContext, "server_pub_icon");
			PreferenceUtils.remove( this.mContext, "server_pub_recordVoiceUrl");
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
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
	 * Unregisters each of the five receivers and then registers it again for the same action it
	 * received in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppUtils.logByLevel("aggg", "i", "保存了onSaveInstanceState");
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_intro);
		unregisterCBroadcast2(thisBroadcastReceiver_tran);
		unregisterCBroadcast2(thisBroadcastReceiver_timeunit);
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_intro, ActionCode.HM_ACTION_Server_pub_intro_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_tran, ActionCode.HM_ACTION_Server_pub_tran_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_timeunit, ActionCode.HM_ACTION_Server_pub_timeunit_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
	}

	/**
	 * Text watcher for the fee and quantity fields that limits entries starting with zero.
	 */
	class MyTextWatcher implements TextWatcher {
		
		private EditText view;

		public MyTextWatcher(EditText b) {
			view = b;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * 以0开头且多于一个字符时，只保留第一个字符
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: typing "5" after "0" gives "05", which becomes "0". The setText call fires
			// this watcher again with "0", whose length of 1 stops the recursion.
			if(s.toString().startsWith("0") && s.toString().trim().length()>1){
				view.setText(s.subSequence(0, 1));
				view.setSelection(1);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
