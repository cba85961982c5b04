/*
 * Lets the user pick age, height, relationship-status and province/city filters and saves them as
 * preference pairs of code and label. Each filter has a draft pair and a confirmed pair ("_confim"
 * keys). initView shows the confirmed values and copies them into the drafts. Each pick goes
 * through mBaseHandler into handleBaseMessage, which rewrites the draft pair and the row text.
 * Submit copies every draft into its confirmed pair, sends a local broadcast and closes the
 * screen; the back button closes it without copying.
 */
package com.zenvetro.hm.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.misano.circle.V500.EmotionLevel;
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

public class HomeSXNewOtherActivity extends CBaseActivity implements OnClickListener{

	/**
	 * Message ids for mBaseHandler. They are chars but take part in the int switch on msg.what
	 * through widening, so each must stay distinct from the others and from 0, the id an unmatched
	 * broadcast leaves in place.
	 */
	private final char MSG_ID_Show_PcitySelect_Success = 501;
	private final char MSG_ID_Age_Type = 335;
	private final char MSG_ID_Height_Type = 336;
	private final char MSG_ID_Emot_Type = 337;

	private LinearLayout age_layout,height_layout,emot_layout, pcity_layout;
	private TextView age_td, height_td, emot_td,prov_td,city_td;
	/**
	 * Filled once in initView. Each showDialog_ method reads it again to build its rows, so it
	 * must be loaded before any row can be clicked.
	 */
	private List<CSysCodeLabelBean> ageLimits; //系统代码表里面的年龄数据
	private List<CSysCodeLabelBean> heightLimits; //系统代码表里面的身高数据
	private List<CSysCodeLabelBean> emotions; //系统代码表里面的感情状况数据
	/**
	 * Used only to decide whether the province/city row is clickable. The region list itself is
	 * handled by the picker activity that gotoPcity starts.
	 */
	private List<RegionBean> provs; //系统代码表列表
	
	/**
	 * Registered in onCreate for the province/city-selected action and unregistered in onDestroy.
	 * Without the unregister, the receiver would keep calling into a finished activity.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_home_sx_new_other);
		
		//注册广播
		this.initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		// Runs after the receiver is registered. A region broadcast that arrives before the views
		// exist would then reach changeSettingPcity while prov_td and city_td are still null.
		this.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播
		this.unregisterCBroadcast2(this.thisBroadcastReceiver);
	}

	private void initView(){
		this.initTitleNavBar();
		this.mTitleTextView.setText(R.string.hm_user_other);
		this.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		this.showRightTxtBtn(getString(R.string.hms_finish_hint));

		age_layout = (LinearLayout) findViewById(R.id.age_layout);
		age_td = (TextView) findViewById(R.id.age_td);
		height_layout = (LinearLayout) findViewById(R.id.height_layout);
		height_td = (TextView) findViewById(R.id.height_td);
		emot_layout = (LinearLayout) findViewById(R.id.emot_layout);
		emot_td = (TextView) findViewById(R.id.emot_td);
		pcity_layout = (LinearLayout) findViewById(R.id.pcity_layout);
		prov_td = (TextView) findViewById(R.id.prov_td);
		city_td = (TextView) findViewById(R.id.city_td);

		// A row gets its click listener only when its list has entries. With a null or empty list
		// the row still shows a label, but tapping it does nothing, so no empty dialog can open.
		ageLimits = UserInfoFormatter.getAgeLimits(mContext);
		if(ageLimits != null && !ageLimits.isEmpty()){
			age_layout.setOnClickListener(this);
		}
		
		heightLimits = UserInfoFormatter.getHeightLimits(mContext);
		if(heightLimits != null && !heightLimits.isEmpty()){
			height_layout.setOnClickListener(this);
		}
		
		emotions = UserInfoFormatter.getEmotions(mContext);
		if(emotions != null && !emotions.isEmpty()){
			emot_layout.setOnClickListener(this);
		}
		
		provs = UserInfoFormatter.getRegions(mContext);
		if(provs != null && !provs.isEmpty()){
			pcity_layout.setOnClickListener(this);
		}
		
		// The rows show the confirmed labels, not the drafts, so reopening the screen shows the
		// last submitted filter. If nothing was ever submitted, the ALL labels are shown.
		// The drafts are reset to the confirmed values, so only picks made on this visit are
		// committed by Submit.
		String age_label = (String) PreferenceUtils.get(mContext, "home_user_select_age_label_confim", AgeFilterOption.ALL.getLabel());
		age_td.setText(age_label); //页面显示
		// The confirmed code is read with the ALL key as its default and written into the draft
		// code. On a first visit both the draft and the shown label therefore mean ALL.
		PreferenceUtils.put(mContext, "home_user_select_age_code", PreferenceUtils.get(mContext, "home_user_select_age_code_confim", AgeFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_age_label", age_label);

		String height_label = (String) PreferenceUtils.get(mContext, "home_user_select_height_label_confim", HeightFilterOption.ALL.getLabel());
		height_td.setText(height_label); //页面显示
		PreferenceUtils.put(mContext, "home_user_select_height_code", PreferenceUtils.get(mContext, "home_user_select_height_code_confim", HeightFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_height_label", height_label);

		String emot_label = (String) PreferenceUtils.get(mContext, "home_user_select_emot_label_confim", EmotionLevel.ALL.getLabel());
		emot_td.setText(emot_label);
		PreferenceUtils.put(mContext, "home_user_select_emot_code", PreferenceUtils.get(mContext, "home_user_select_emot_code_confim", EmotionLevel.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_emot_label", emot_label);
		
		String prov_label = (String) PreferenceUtils.get(mContext, "home_user_select_prov_label_confim", RegionFilter.All_prov.getLabel());
		prov_td.setText(prov_label);//页面显示
		// Province and city codes use keys ending in "_NEW" while their labels do not. initView,
		// Submit and changeSettingPcity must keep using the same key strings, or a draft would
		// never reach its confirmed key.
		PreferenceUtils.put(mContext, "home_user_select_prov_code_NEW", PreferenceUtils.get(mContext, "home_user_select_prov_code_confim_NEW", RegionFilter.All_prov.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_prov_label", prov_label);
		
		String city_label = (String) PreferenceUtils.get(mContext, "home_user_select_city_label_confim", RegionFilter.All_city.getLabel());
		city_td.setText(city_label);//页面显示
		PreferenceUtils.put(mContext, "home_user_select_city_code_NEW", PreferenceUtils.get(mContext, "home_user_select_city_code_confim_NEW", RegionFilter.All_city.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_city_label", city_label);
	}

	//用户单击返回键
	@Override
	protected void HandleLeftNavBtn() {
		// Drafts changed on this visit stay in preferences, but initView overwrites them from the
		// confirmed keys on the next visit. A pick made before pressing back is therefore dropped.
		finish();
	}

	@Override
	protected void HandleRightNavBtn() {
		Submit();
	}

	/**
	 * Copies each of the ten draft keys to its "_confim" counterpart, using the ALL value when a
	 * draft is missing. For example, picking an age row stores its code under
	 * home_user_select_age_code, and Submit moves it to home_user_select_age_code_confim, which
	 * the next initView shows.
	 */
	private void Submit(){
		//将当前选择保存为已确认的筛选条件
		PreferenceUtils.put(mContext, "home_user_select_age_code_confim", PreferenceUtils.get(mContext, "home_user_select_age_code", AgeFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_age_label_confim", PreferenceUtils.get(mContext, "home_user_select_age_label", AgeFilterOption.ALL.getLabel()));
		PreferenceUtils.put(mContext, "home_user_select_height_code_confim", PreferenceUtils.get(mContext, "home_user_select_height_code", HeightFilterOption.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_height_label_confim", PreferenceUtils.get(mContext, "home_user_select_height_label", HeightFilterOption.ALL.getLabel()));
		PreferenceUtils.put(mContext, "home_user_select_emot_code_confim", PreferenceUtils.get(mContext, "home_user_select_emot_code", EmotionLevel.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_emot_label_confim", PreferenceUtils.get(mContext, "home_user_select_emot_label", EmotionLevel.ALL.getLabel()));
		PreferenceUtils.put(mContext, "home_user_select_prov_code_confim_NEW", PreferenceUtils.get(mContext, "home_user_select_prov_code_NEW", RegionFilter.All_prov.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_prov_label_confim", PreferenceUtils.get(mContext, "home_user_select_prov_label", RegionFilter.All_prov.getLabel()));
		PreferenceUtils.put(mContext, "home_user_select_city_code_confim_NEW", PreferenceUtils.get(mContext, "home_user_select_city_code_NEW", RegionFilter.All_city.getValue()));
		PreferenceUtils.put(mContext, "home_user_select_city_label_confim", PreferenceUtils.get(mContext, "home_user_select_city_label", RegionFilter.All_city.getLabel()));
		
		// The broadcast goes out after all confirmed keys are written, so any receiver that reads
		// them gets the new filter. Its payload is the empty string.
		AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish_Other.getCode(),"");
		finish();
	}

	//接收到广播消息
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String _action = intent.getAction();
		// The message is taken from mBaseHandler, so the view update runs in handleBaseMessage on
		// that handler's thread rather than inside the receiver callback.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		// Only the province/city action sets an id. Any other action leaves what at 0, which
		// handleBaseMessage sends to its default branch.
		if (ActionCode.HM_ACTION_Server_pub_pcity_select.getCode().equals(_action)) {
			msg.what = MSG_ID_Show_PcitySelect_Success;
		}
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	//接收到异步消息
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Runs for every message, including dialog picks, before the switch looks at the id.
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_PcitySelect_Success:
			changeSettingPcity();
			break;
		case MSG_ID_Age_Type:
			// The code and label come from the Bundle built by the dialog that sent the message.
			// Both the item click and the "all" button fill the same two keys, so this branch
			// needs no special case for ALL.
			String age_code = msg.getData().getString(IntentKey.Age_Code.getKey());
			String age_label = msg.getData().getString(IntentKey.Age_Label.getKey());
			age_td.setText(age_label);
			// Only the draft keys are written here, and Submit is what promotes them. The row text
			// and the draft are always updated together, so the screen matches what Submit would
			// save.
			PreferenceUtils.put(mContext, "home_user_select_age_code", age_code);
			PreferenceUtils.put(mContext, "home_user_select_age_label", age_label);
			break;
		case MSG_ID_Height_Type:
			String height_code = msg.getData().getString(IntentKey.Height_Code.getKey());
			String height_label = msg.getData().getString(IntentKey.Height_Label.getKey());
			height_td.setText(height_label);
			PreferenceUtils.put(mContext, "home_user_select_height_code", height_code);
			PreferenceUtils.put(mContext, "home_user_select_height_label", height_label);
			break;
		case MSG_ID_Emot_Type:
			String emot_code = msg.getData().getString(IntentKey.Emot_Code.getKey());
			String emot_label = msg.getData().getString(IntentKey.Emot_Label.getKey());
			emot_td.setText(emot_label);
			PreferenceUtils.put(mContext, "home_user_select_emot_code", emot_code);
			PreferenceUtils.put(mContext, "home_user_select_emot_label", emot_label);
			break;
		default:
			break;
		}
	}
	
	private void changeSettingPcity(){
		// Reads the province and city drafts back from preferences when the selection broadcast
		// arrives. The code goes into the view tag and the label into the text.
		String value = (String) PreferenceUtils.get(mContext, "home_user_select_prov_code_NEW", RegionFilter.All_prov.getValue());
		// A missing label falls back to a single space, not to the ALL label as in initView, so
		// the row shows blank text.
		String label = (String) PreferenceUtils.get(mContext, "home_user_select_prov_label", " ");
		prov_td.setTag(value);
		prov_td.setText(label);
		
		String value2 = (String) PreferenceUtils.get(mContext, "home_user_select_city_code_NEW", RegionFilter.All_city.getValue());
		String label2 = (String) PreferenceUtils.get(mContext, "home_user_select_city_label", " ");
		city_td.setTag(value2);
		city_td.setText(label2);
	}

	//用户单击操作
	@Override
	public void onClick(View v) {
		// Taps that AppUtils.isDoubleClick reports as repeats are ignored, so a fast double tap
		// cannot open two dialogs or start the picker twice.
		if(AppUtils.isDoubleClick())return;
		switch (v.getId()) {
		case R.id.age_layout:
			//弹出选择
			showDialog_age(mContext, mBaseHandler);
			break;
		case R.id.height_layout:
			showDialog_height(mContext, mBaseHandler);
			break;
		case R.id.emot_layout:
			showDialog_emot(mContext, mBaseHandler);
			break;
		// Age, height and status open a dialog within this screen. Province/city starts another
		// activity instead, and its result comes back only through the broadcast that
		// handleCBroadcast receives.
		case R.id.pcity_layout:
			this.gotoPcity();
			break;
		}
	}


	private void gotoPcity(){
		Intent intent_pcity = new Intent(mContext, MyServerPublishNew2_provActivity.class);
		// The page code is stored under the Pageid extra key of the intent that starts the
		// province picker.
		intent_pcity.putExtra(IntentKey.Pageid.getKey(), PageCode.HomeSX_pcity.getCode());
		this.CStartActivity(mContext, intent_pcity);
	}
	/**
	 * 展示用户选择年龄Dialog
	 * @param _context Context
	 * @param _handler 处理选择结果Handler
	 */
	public void showDialog_age(Activity _context, final Handler _handler) {
		// Age, status and height dialogs share one layout, hm_dialog_userinfo_age, and the same
		// list and button ids. They differ only in the source list, the message id and the Bundle
		// keys.
		final Dialog dialog = new Dialog(_context, R.style.CommonDialogStyle);
		// 加载对话框布局
		View dialogView = View.inflate(_context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The dialog is shown before its list and listeners are set up. The rows appear once the
		// adapter is attached a few lines below, in the same call.
		dialog.show();

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// 取消对话框
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ListView dialogList = (ListView) dialogView.findViewById(R.id.hm_user_age_lv);
		
		Button dialogCannelBtn = (Button) dialogView.findViewById(R.id.vs_cannel_btn);
		// The button with id vs_cannel_btn is relabelled with the "all" string. Pressing it resets
		// the age filter to AgeFilterOption.ALL and does not just close the dialog.
		dialogCannelBtn.setText(_context.getString(R.string.hm_all));
		
		// 数据
		List<UserAgeBean> dataList = new ArrayList<UserAgeBean>();
		// Each code-table entry is copied into a UserAgeBean with its code and label. A null or
		// empty ageLimits gives an empty list, but onClick cannot open this dialog in that case.
		if (ageLimits != null && !ageLimits.isEmpty()) {
			for (CSysCodeLabelBean _limit : ageLimits) {
				UserAgeBean data = new UserAgeBean();
				data.code = _limit.getCode();
				data.label = _limit.getLabel();
				dataList.add(data);
			}
		}

		// 适配
		UserAgeAdapter adapter = new UserAgeAdapter(_context, dataList);
		dialogList.setAdapter(adapter);

		// ListView的item点击事件， position就是点击item在listView中的位置(从0开始)
		dialogList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Age_Type;
				Bundle bundle = new Bundle();
				
				// The chosen bean is read from the adapter so that its code and label, not the
				// position, go into the message.
				UserAgeBean data = (UserAgeBean) parent.getAdapter().getItem((int) id);
				bundle.putString(IntentKey.Age_Code.getKey(), data.code);
				bundle.putString(IntentKey.Age_Label.getKey(), data.label);

				msg.setData(bundle);
				// The result is posted to the handler rather than applied here, so
				// handleBaseMessage stays the single place where drafts are written.
				_handler.sendMessage(msg);
			}
		});

		dialogCannelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Age_Type;
				Bundle bundle = new Bundle();
				// Sends the same message id as a list pick, carrying AgeFilterOption.ALL's key and
				// label. The handler then treats "all" like any other choice.
				bundle.putString(IntentKey.Age_Code.getKey(), AgeFilterOption.ALL.getKey());
				bundle.putString(IntentKey.Age_Label.getKey(), AgeFilterOption.ALL.getLabel());
				
				msg.setData(bundle);
				_handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 展示用户选择感情状态Dialog
	 * @param _context Context
	 * @param _handler 处理选择结果Handler
	 */
	public void showDialog_emot(Activity _context, final Handler _handler) {
		final Dialog dialog = new Dialog(_context, R.style.CommonDialogStyle);
		// 加载对话框布局
		View dialogView = View.inflate(_context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// 取消对话框
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ListView dialogList = (ListView) dialogView.findViewById(R.id.hm_user_age_lv);
		
		Button dialogCannelBtn = (Button) dialogView.findViewById(R.id.vs_cannel_btn);
		dialogCannelBtn.setText(_context.getString(R.string.hm_all));

		// 数据
		List<UserAgeBean> dataList = new ArrayList<UserAgeBean>();
		if (emotions != null && !emotions.isEmpty()) {
			for (CSysCodeLabelBean _limit : emotions) {
				UserAgeBean data = new UserAgeBean();
				// Emotion codes go through String.valueOf before being stored, while age and
				// height codes are assigned as they are.
				data.code = String.valueOf(_limit.getCode());
				data.label = _limit.getLabel();
				dataList.add(data);
			}
		}

		// 适配
		UserAgeAdapter adapter = new UserAgeAdapter(_context, dataList);
		dialogList.setAdapter(adapter);

		// ListView的item点击事件， position就是点击item在listView中的位置(从0开始)
		dialogList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Emot_Type;
				Bundle bundle = new Bundle();

				UserAgeBean data = (UserAgeBean) parent.getAdapter().getItem((int) id);
				bundle.putString(IntentKey.Emot_Code.getKey(), data.code);
				bundle.putString(IntentKey.Emot_Label.getKey(), data.label);

				msg.setData(bundle);
				_handler.sendMessage(msg);
			}
		});

		dialogCannelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Emot_Type;
				Bundle bundle = new Bundle();
				// Resets the relationship-status draft to EmotionLevel.ALL through the same
				// MSG_ID_Emot_Type branch that a list pick uses.
				bundle.putString(IntentKey.Emot_Code.getKey(), EmotionLevel.ALL.getKey());
				bundle.putString(IntentKey.Emot_Label.getKey(), EmotionLevel.ALL.getLabel());
				
				msg.setData(bundle);
				_handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 展示用户选择身高Dialog
	 * @param _context Context
	 * @param _handler 处理选择结果Handler
	 */
	public void showDialog_height(Activity _context, final Handler _handler) {
		final Dialog dialog = new Dialog(_context, R.style.CommonDialogStyle);
		// 加载对话框布局
		View dialogView = View.inflate(_context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// 取消对话框
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ListView dialogList = (ListView) dialogView.findViewById(R.id.hm_user_age_lv);
		
		Button dialogCannelBtn = (Button) dialogView.findViewById(R.id.vs_cannel_btn);
		dialogCannelBtn.setText(_context.getString(R.string.hm_all));


		// 数据
		List<UserAgeBean> dataList = new ArrayList<UserAgeBean>();
		// Built from heightLimits in the same way as the age list.
		if (heightLimits != null && !heightLimits.isEmpty()) {
			for (CSysCodeLabelBean _limit : heightLimits) {
				UserAgeBean data = new UserAgeBean();
				data.code = _limit.getCode();
				data.label = _limit.getLabel();
				dataList.add(data);
			}
		}

		// 适配
		UserAgeAdapter adapter = new UserAgeAdapter(_context, dataList);
		dialogList.setAdapter(adapter);

		// ListView的item点击事件， position就是点击item在listView中的位置(从0开始)
		dialogList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Height_Type;
				Bundle bundle = new Bundle();

				UserAgeBean data = (UserAgeBean) parent.getAdapter().getItem((int) id);
				bundle.putString(IntentKey.Height_Code.getKey(), data.code);
				bundle.putString(IntentKey.Height_Label.getKey(), data.label);

				msg.setData(bundle);
				_handler.sendMessage(msg);
			}
		});

		dialogCannelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Height_Type;
				Bundle bundle = new Bundle();
				// Sends HeightFilterOption.ALL's key and label as the height draft, which is how
				// the user clears that filter before Submit.
				bundle.putString(IntentKey.Height_Code.getKey(), HeightFilterOption.ALL.getKey());
				bundle.putString(IntentKey.Height_Label.getKey(), HeightFilterOption.ALL.getLabel());
				
				msg.setData(bundle);
				_handler.sendMessage(msg);
			}
		});
	}
}
