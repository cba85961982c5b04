/*
 * Builds and runs the signed-in user's editable profile form: it loads the profile, lets the user
 * change each field, and submits the merged result to the server. Profile loading, edits from
 * other screens, and saving all arrive as broadcasts in handleCBroadcast, which turns them into
 * mBaseHandler messages; handleBaseMessage then dispatches each one to a setter. Picker dialogs
 * post straight to the same handler, and each setter stores its choice under a "myself_mod_*"
 * preference key. submitCheck merges those keys with the *_init values taken from the loaded
 * profile and only sends when every required field is filled. Voice dictation records locally, and
 * the file is uploaded before submitting so that RemoteUrl holds a server address.
 */
package com.misano.circle.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2_introActivity;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2_provActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.RecordVoiceBean;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.DurationRange;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HeightBound;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyInfoService;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.SpeechInitListener;
import com.misano.circle.V500.SpeechResultParser;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ToastVoicePlayer;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.VoicePlayer;
import com.misano.circle.V500.WavWriter;
import com.misano.yuanquan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class YcMyInfoActivity extends CBaseActivity implements View.OnClickListener {
	
	// UI
	public LinearLayout top_layout;
	/**
	 * Tapping this image, like modinfo and cover_img, opens the picture picker; the listener is
	 * only attached in setView.
	 */
	public ImageView icon;
	public TextView modinfo;
	public ImageView sex;
	
	/**
	 * Shows the account name when the profile has one; no listener is attached, so it is
	 * display-only.
	 */
	public TextView account_td;
	
	public View nickname_layout;
	public TextView nickname_td;
	public View age_layout;
	public TextView age_td;
	public View height_layout;
	public TextView height_td;
	public View weight_layout;
	public TextView weight_td;
	public View diploma_layout;
	public TextView diploma_td;
	public View income_layout;
	public TextView income_td;
	/**
	 * Divider shown and hidden together with income_layout, so the income row disappears cleanly
	 * for non-male profiles.
	 */
	public View income_line;
	public View job_layout;
	public TextView job_td;
	public View emot_layout;
	public TextView emot_td;
	
	/**
	 * Tapping this row opens the region picker screen; prov_td and city_td are filled either from
	 * the loaded profile or from the preference keys written by that screen.
	 */
	public View pcity_layout;
	public TextView prov_td;
	public TextView city_td;
	
	/**
	 * Holds the joined dictation text; Submit checks whether it is empty to decide whether a local
	 * recording must be uploaded first.
	 */
	public TextView sayHello_td;
	
	/**
	 * The cover rows are visible only when SEX is not the Boy key, which matches submitCheck
	 * requiring a cover picture only in that case.
	 */
	public View cover_layout;
	public View cover_line1;
	public View cover_line2;
	public View cover_layout2;
	public TextView cover_td;
	public TextView cover_tv;
	public ImageView cover_img;
	
	// state
	private LinearLayout RecordVoice_Listen_Layout;
	private ImageView RecordVoice_Listen_IV;
	private LinearLayout Dictate_Layout;
	private TextView Dictate_TV;

	/**
	 * Handler message ids are char constants; they widen to int when assigned to Message.what and
	 * when used as switch labels in handleBaseMessage, so each must stay distinct.
	 */
	private final char MSG_ID_Show_Success = 200;
	private final char MSG_ID_Show_Fail = 201;
	private final char MSG_ID_Show_Success_PcitySelect = 501;
	private final char MSG_ID_Show_Success_NicknameSelect = 502;
	private final char MSG_ID_Show_Success_HeightSelect = 503;
	private final char MSG_ID_Show_Success_JobSelect = 504;
	
	/**
	 * Ids posted by the in-screen picker dialogs; each carries a code and a label in the message
	 * Bundle under the matching IntentKey pair.
	 */
	private final char MSG_ID_Type_Age = 330;
	private final char MSG_ID_Type_Weight = 331;
	private final char MSG_ID_Type_Height = 332;
	private final char MSG_ID_Type_Diplo = 333;
	private final char MSG_ID_Type_Income = 334;
	private final char MSG_ID_Type_Emot = 335;
	
	/**
	 * Values taken from the loaded profile; submitCheck falls back to them whenever the matching
	 * myself_mod_* preference is empty.
	 */
	private String nickname_init;
	private String age_init;
	private String height_init;
	private String weight_init;
	private String diploma_init;
	private String income_init;
	private String job_init;
	private String emot_init;
	
	/**
	 * Starts at the "all" region value, which submitCheck rejects, so a profile with no province
	 * or city cannot be submitted until one is picked.
	 */
	private String prov_init = RegionFilter.All_prov.getValue();
	private String city_init = RegionFilter.All_city.getValue();
	/**
	 * Server cover URL, set in setView only when the profile has both a cover picture and a cover
	 * status; submitCheck uses it if no new cover was uploaded.
	 */
	private String pic_init;
	private String icon_init;
	
	/**
	 * Ids posted by the upload paths; the message Bundle holds the raw server reply under
	 * IntentKey.MSG.
	 */
	private final char MSG_ID_Show_Success_FinishPhoto = 901;// 图片上传
	private final char MSG_ID_Show_Success_FinishVoice = 900;// 录音上传
	
	/**
	 * Player for the voice intro already on the server; setView creates a new one each time it
	 * binds a URL.
	 */
	private VoicePlayer flyVoicePlayClickListener;
	/**
	 * Player for the freshly recorded local file, created in printResult; it replaces the remote
	 * player as the listener of the listen row.
	 */
	private ToastVoicePlayer flyVoicePlayLocalClickListener;
	
	// Recording
	private SpeechRecognizer mIat; // 语音听写对象
	/**
	 * Dictation dialog built on the same init listener as mIat; gotoDictate attaches
	 * recognizerDialogListener before each show.
	 */
	private RecognizerDialog mIatDialog; // 语音听写UI
	/**
	 * Declared as HashMap but holds a LinkedHashMap, so iteration in printResult follows insertion
	 * order and the dictated segments join in the order they first arrived.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 用HashMap存储听写结果
	/**
	 * Server address of the voice intro; it starts as null, is filled from the profile or from a
	 * successful voice upload, and is cleared by gotoDel. submitCheck refuses to send while it is
	 * empty.
	 */
	private String RemoteUrl = null;
	
	// Broadcast
	// 回调-注册广播-选择省份城市
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver();
	/**
	 * One receiver per broadcast action; onCreate registers each with its action and onDestroy
	 * unregisters all of them.
	 */
	private CBroadcastReceiver thisBroadcastReceiver_pic = new CBroadcastReceiver();
	private CBroadcastReceiver thisBroadcastReceiver_nickname = new CBroadcastReceiver();
	private CBroadcastReceiver thisBroadcastReceiver_height = new CBroadcastReceiver();
	private CBroadcastReceiver thisBroadcastReceiver_job = new CBroadcastReceiver();

	// 页面逻辑
	private String SEX = "";// 性别

	/**
	 * Only defers to the base class; no layout is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Receivers are registered before initView, which sends the profile request, so edits from
		// the pickers and other screens are already being listened for.
		super.onCreate(savedInstanceState);
		// 把当前Activity放入进去
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.yc_activity_my_info);

		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_nickname, ActionCode.HM_ACTION_My_nickname_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_height, ActionCode.HM_ACTION_My_height_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_job, ActionCode.HM_ACTION_My_job_write.getCode());
		
		// Clears both image caches before the photo-heavy screen loads; onStop clears them again.
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(this.mContext).clearMemoryCache();
		
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		unregisterCBroadcast2(thisBroadcastReceiver_nickname);
		unregisterCBroadcast2(thisBroadcastReceiver_height);
		unregisterCBroadcast2(thisBroadcastReceiver_job);

		if (ToastVoicePlayer.currentPlayer != null) {
			ToastVoicePlayer.currentPlayer.stop();// stop first..
			ToastVoicePlayer.currentPlayer.setDestroy(true);// after this, the player CAN destroy...
			ToastVoicePlayer.currentPlayer = null;
		}
		if (VoicePlayer.currentPlayer != null) {
			VoicePlayer.currentPlayer.stop();// stop first..
			VoicePlayer.currentPlayer.setDestroy(true);// after this, the player CAN destroy...
			VoicePlayer.currentPlayer = null;
		}
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}

	/**
	 *  ＂可编辑＂信息
	 */
	private void initView() {
		// Sets up the title bar with a back button and a right-hand OK text button; pressing it
		// reaches HandleRightNavBtn and then Submit.
		initTitleNavBar();
		mTitleTextView.setText( getString(R.string.hm_tab_myself_text) );
		showLeftNavBtn( R.drawable.hm_d_title_back_selecter );
		showRightTxtBtn( getString(R.string.hms_ok) );

		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		icon = (ImageView) findViewById(R.id.my_icon);
		sex = (ImageView) findViewById(R.id.sex);
		modinfo = (TextView) findViewById(R.id.modinfo);
		
		account_td = (TextView) findViewById(R.id.account_td);

		nickname_layout = findViewById(R.id.nickname_layout);
		nickname_td = (TextView) findViewById(R.id.nickname_td);

		age_layout = findViewById(R.id.age_layout);
		age_td = (TextView) findViewById(R.id.age_td);

		height_layout = findViewById(R.id.height_layout);
		height_td = (TextView) findViewById(R.id.height_td);

		weight_layout = findViewById(R.id.weight_layout);
		weight_td = (TextView) findViewById(R.id.weight_td);

		diploma_layout = findViewById(R.id.diploma_layout);
		diploma_td = (TextView) findViewById(R.id.diploma_td);

		income_layout = findViewById(R.id.income_layout);
		income_td = (TextView) findViewById(R.id.income_td);
		
		income_line = findViewById(R.id.income_line);

		job_layout = findViewById(R.id.job_layout);
		job_td = (TextView) findViewById(R.id.job_td);

		emot_layout = findViewById(R.id.emot_layout);
		emot_td = (TextView) findViewById(R.id.emot_td);

		pcity_layout = findViewById(R.id.pcity_layout);
		prov_td = (TextView) findViewById(R.id.prov_td);
		city_td = (TextView) findViewById(R.id.city_td);

		// Hide UI
		RecordVoice_Listen_Layout = (LinearLayout) findViewById(R.id.RecordVoice_Listen_Layout);
		// The listen row stays hidden until setView finds a server voice URL or printResult finds
		// a local recording.
		RecordVoice_Listen_Layout.setVisibility(View.GONE);
		RecordVoice_Listen_IV = (ImageView) findViewById(R.id.RecordVoice_Listen_IV);// 录音的播放按钮
		Dictate_Layout = (LinearLayout) findViewById(R.id.Dictate_Layout);
		// This is the only click listener attached before the profile loads; every other row gets
		// its listener in setView.
		Dictate_Layout.setOnClickListener( this );
		Dictate_Layout.setVisibility(View.VISIBLE);
		
		Dictate_TV = (TextView) findViewById(R.id.DictateTV);// 听写 重新听写=语音答题说明
		// Order matters: the recognizer can only be handed to the listener after createRecognizer
		// returns it, and the dialog shares the same listener.
		SpeechInitListener iatListener = new SpeechInitListener(mContext, mToast);// speech init listener...
		mIat = SpeechRecognizer.createRecognizer(this, iatListener);
		iatListener.setmIat(mIat);
		mIatDialog = new RecognizerDialog(this, iatListener);
		
		sayHello_td = (TextView) findViewById(R.id.sayHello_td);// 语音回答
		
		cover_layout = findViewById(R.id.cover_layout);
		cover_td = (TextView) findViewById(R.id.cover_td);
		cover_tv = (TextView) findViewById(R.id.cover_tv);
		cover_img = (ImageView) findViewById(R.id.cover_img);
		cover_line1 = findViewById(R.id.cover_line1);
		cover_line2 = findViewById(R.id.cover_line2);
		cover_layout2= findViewById(R.id.cover_layout2);
		// Uses the cached sex from preferences, defaulting to the Boy key, so the layout is right
		// before the server reply arrives; setView repeats this toggle once the profile gives the
		// real value.
		SEX = (String) PreferenceUtils.get(this.mContext, "user_use_sex", GenderFilter.Boy.getKey());
		if(GenderFilter.Boy.getKey().equals(SEX)){//男
			income_layout.setVisibility(View.VISIBLE);
			income_line.setVisibility(View.VISIBLE);
			cover_layout.setVisibility(View.GONE);
			cover_line1.setVisibility(View.GONE);
			cover_line2.setVisibility(View.GONE);
			cover_layout2.setVisibility(View.GONE);
		}else{//女
			income_layout.setVisibility(View.GONE);
			income_line.setVisibility(View.GONE);
			cover_layout.setVisibility(View.VISIBLE);
			cover_line1.setVisibility(View.VISIBLE);
			cover_line2.setVisibility(View.VISIBLE);
			cover_layout2.setVisibility(View.VISIBLE);
		}

		// Get data.
		getMyInfo();
	}
	
	/**
	 * Registers for the MyInfo action before sending, so the reply broadcast reaches
	 * handleCBroadcast, which posts MSG_ID_Show_Success or MSG_ID_Show_Fail.
	 */
	private void getMyInfo() {
		String action = ActionCode.HM_ACTION_MyInfo.getCode();
		
		super.initBroadcastReceiver(action);
		
		// Reads the stored uid, falling back to DefaultValues.Default; the request is only sent
		// when the uid is present and different from that default, otherwise a not-logged-in toast
		// is shown.
		final Long uid = (Long) PreferenceUtils.get(this.mContext, "user_use_uid", DefaultValues.Default.getValue() );
		// check
		if(uid!=null && uid!=DefaultValues.Default.getValue()){
			// do...
			MyServerApi api = new MyServerApi(mContext);
			api.requestMyInfo(action, uid);
		} else {
			mToast.show( getString(R.string.hm_login_userid_isnodata) );
		}
	}
	
	/**
	 * 获取个人相关信息
	 * */
	private void setMyInfo(ResponseVO<UserVO> result){
		// A reply without data or user is ignored silently: tempUser keeps its previous value and
		// setView is not called, so the row listeners are never attached.
		if(result!=null && result.getData()!=null && result.getData().getUser()!=null)//success.
		{
			// The profile is kept in the AppConfig singleton, and setView reads it from there
			// rather than taking a parameter.
			AppConfig.getInstance().tempUser = result.getData().getUser();
			setView();
		}
	}
	
	/**
	 * 绑定页面UI
	 * */
	private void setView(){
		// Without a cached user only the voice controls are reset; no fields are filled and no
		// listeners are attached.
		if(AppConfig.getInstance().tempUser==null){
			// 录音的播放按钮
			RecordVoice_Listen_Layout.setVisibility(View.GONE);
			Dictate_Layout.setVisibility(View.VISIBLE);
			return;
		}
		//1设置性别
		UserBO UserBO = AppConfig.getInstance().tempUser;
		// The server's sex overrides the cached preference value, and SEX then drives which rows
		// submitCheck requires.
		if (StringUtils.isNotEmpty(UserBO.getSex())) {
			SEX = UserBO.getSex();
			if(GenderFilter.Boy.getKey().equals(SEX)){//男
				income_layout.setVisibility(View.VISIBLE);
				income_line.setVisibility(View.VISIBLE);
				cover_layout.setVisibility(View.GONE);
				cover_line1.setVisibility(View.GONE);
				cover_line2.setVisibility(View.GONE);
				cover_layout2.setVisibility(View.GONE);
			}else{//女
				income_layout.setVisibility(View.GONE);
				income_line.setVisibility(View.GONE);
				cover_layout.setVisibility(View.VISIBLE);
				cover_line1.setVisibility(View.VISIBLE);
				cover_line2.setVisibility(View.VISIBLE);
				cover_layout2.setVisibility(View.VISIBLE);
			}
		}
		
		//3设置 封面
		if (StringUtils.isNotEmpty(UserBO.getCoverPic()) && StringUtils.isNotEmpty(UserBO.getCoverPicStatus()) 
				&& AuditStatus.Pass.getKey().equals(UserBO.getCoverPicStatus())) {
			pic_init = UserBO.getCoverPic();
			ImageLoader.getInstance().displayImage(pic_init, cover_img, AppUtils.getDefaultImageOptions());
			cover_td.setText( getString( R.string.user_cover_change ) );
			cover_tv.setVisibility(View.GONE);
		} else if (StringUtils.isNotEmpty(UserBO.getCoverPic()) && StringUtils.isNotEmpty(UserBO.getCoverPicStatus()) 
				&& !AuditStatus.Pass.getKey().equals(UserBO.getCoverPicStatus())) {
			pic_init = UserBO.getCoverPic();
			ImageLoader.getInstance().displayImage(pic_init, cover_img, AppUtils.getDefaultImageOptions());
			cover_td.setText( getString( R.string.user_cover_change ) );
			cover_tv.setVisibility(View.VISIBLE);
			// 审核中/审核未通过
			if (StringUtils.isNotEmpty(UserBO.getCoverPicStatus()) && AuditStatus.Vering.getKey().equals(UserBO.getCoverPicStatus())) {// 审核中
				cover_tv.setText( AuditStatus.Vering.getLabel() );
			} else if (StringUtils.isNotEmpty(UserBO.getCoverPicStatus()) && AuditStatus.VerNotPass.getKey().equals(UserBO.getCoverPicStatus())) {// 审核未通过
				cover_tv.setText( AuditStatus.VerNotPass.getLabel() );
			} else { cover_tv.setVisibility(View.GONE); }
		} else {
			cover_tv.setVisibility(View.GONE);
		}
		
		//4账号
		if (StringUtils.isNotEmpty(UserBO.getAccount())) {
			account_td.setText(UserBO.getAccount());
		}
		
		//5昵称，年龄，身高，体重
		if (StringUtils.isNotEmpty(UserBO.getNickname())) {
			nickname_init = UserBO.getNickname();
			nickname_td.setText(nickname_init);
		} else {
			nickname_td.setText("");
		}
		// An age equal to AgeFilterOption.ALL's key counts as unset, so age_init stays null and
		// submitCheck demands a new choice. For example, age "25" displays as "25" followed by the
		// Age_shui unit.
		if (StringUtils.isNotEmpty(UserBO.getAge()) && !UserBO.getAge().equals(AgeFilterOption.ALL.getKey())) {
			age_init = UserBO.getAge();
			age_td.setText(age_init + UnitLabel.Age_shui.getValue());
		} else {
			age_td.setText( "" );
		}
		if (StringUtils.isNotEmpty(UserBO.getHeight()) && !UserBO.getHeight().equals(HeightFilterOption.ALL.getKey())) {
			height_init = UserBO.getHeight();
			height_td.setText(height_init + UnitLabel.Height_cm.getValue());
			// The raw number goes into the tag and the text gets the unit, because gotoHeight
			// sends the tag and not the displayed text to the height editor.
			height_td.setTag(height_init);
		} else {
			height_td.setText( "" );
			height_td.setTag( "" );
		}
		// Weight is compared with HeightFilterOption.ALL's key to decide whether it is unset; a
		// weight equal to it shows blank and leaves weight_init null.
		if (StringUtils.isNotEmpty(UserBO.getWeight()) && !UserBO.getWeight().equals(HeightFilterOption.ALL.getKey())) {
			weight_init = UserBO.getWeight();
			weight_td.setText(weight_init + UnitLabel.Weight_kg.getValue());
			weight_td.setTag(weight_init);
		} else {
			weight_td.setText( "" );
			weight_td.setTag( "" );
		}
		//6学历，收入，职业，情感状态
		if (StringUtils.isNotEmpty(UserBO.getDiploma())) {
			diploma_init = UserBO.getDiploma();
			diploma_td.setText(UserInfoFormatter.getDiplomaLabel(this.mContext, diploma_init));
		} else {
			diploma_td.setText( "" );
		}
		if (StringUtils.isNotEmpty(UserBO.getIncome())) {
			income_init = UserBO.getIncome();
			income_td.setText(UserInfoFormatter.getIncomeLabel(this.mContext, income_init));
		} else {
			income_td.setText( "" );
		}
		if (StringUtils.isNotEmpty(UserBO.getJob())) {
			job_init = UserBO.getJob();
			job_td.setText( job_init );
			job_td.setTag( job_init );
		} else {
			job_td.setText( "" );
			job_td.setTag( "" );
		}
		if (StringUtils.isNotEmpty(UserBO.getEmotion())) {
			emot_init = UserBO.getEmotion();
			emot_td.setText(UserInfoFormatter.getEmotionLabel(this.mContext, emot_init));
		} else {
			emot_td.setText( "" );
		}
		//8地址
		if (UserBO.getProvince()!=null && StringUtils.isNotEmpty(UserBO.getProvince().getCode())) {
			prov_init = UserBO.getProvince().getCode();
			if(prov_init.equals(RegionFilter.All_prov.getValue())){
				prov_td.setHint( getString(R.string.hms_select) );
				prov_td.setText( "" );
			} else {
				String p_label = UserInfoFormatter.getRegionLabel(this.mContext, prov_init);
				if(StringUtils.isNotEmpty(p_label)){
					prov_td.setText( p_label );
				} else {
					prov_td.setText( "" );
				}
			}
		} else {
			prov_td.setText( "" );
		}
		// City follows the same rules as province, but takes its label from getSubRegionLabel.
		if (UserBO.getCity()!=null && StringUtils.isNotEmpty(UserBO.getCity().getCode())) {
			city_init = UserBO.getCity().getCode();
			if(city_init.equals(RegionFilter.All_city.getValue())){
				city_td.setHint( getString(R.string.hms_select) );
				city_td.setText( "" );
			} else {
				String c_label = UserInfoFormatter.getSubRegionLabel(this.mContext, city_init);
				if(StringUtils.isNotEmpty(c_label)){
					city_td.setText( c_label );
				} else {
					city_td.setText( "" );
				}
			}
		} else {
			city_td.setText( "" );
		}
		
		//9语音介绍
		if (StringUtils.isNotEmpty(UserBO.getVoiceIntroUrl())) {
			// A server voice intro makes the listen row play the remote URL and relabels the
			// dictate button as "record again"; RemoteUrl is set here, which is enough for
			// submitCheck's voice requirement.
			RemoteUrl = UserBO.getVoiceIntroUrl();
			// 注意下，重复使用的控件，因为是在不同地方的播放，要重复新建一个对象
			flyVoicePlayClickListener = new VoicePlayer(this.mContext, this.RecordVoice_Listen_IV, RemoteUrl, R.drawable.hm_record_voice_play_big_normal3);
			flyVoicePlayClickListener.setPlayImageAnimResid(R.anim.hm_anim_play_voice_bigframe2);
			RecordVoice_Listen_Layout.setOnClickListener(flyVoicePlayClickListener);
			// 录音的播放按钮
			RecordVoice_Listen_Layout.setVisibility(View.VISIBLE);
			Dictate_Layout.setVisibility(View.VISIBLE);
			Dictate_TV.setText( getString(R.string.hm_server_pub_record_voice_again) );
		} else {
			RecordVoice_Listen_Layout.setVisibility(View.GONE);
			Dictate_Layout.setVisibility(View.VISIBLE);
		}
		
		// RegListener...
		icon.setOnClickListener(this);
		modinfo.setOnClickListener(this);
		nickname_layout.setOnClickListener(this);
		age_layout.setOnClickListener(this);
		height_layout.setOnClickListener(this);
		weight_layout.setOnClickListener(this);
		diploma_layout.setOnClickListener(this);
		income_layout.setOnClickListener(this);
		job_layout.setOnClickListener(this);
		emot_layout.setOnClickListener(this);
		pcity_layout.setOnClickListener(this);
		cover_img.setOnClickListener(this);
	}
	
	/**
	 * 修改年龄
	 * */
	private void changeSettingAge(final String code, final String label){
		// Called from handleBaseMessage for MSG_ID_Type_Age; stores the code such as "25" for
		// submitCheck and shows the label such as "25" plus the unit.
		PreferenceUtils.put(mContext, "myself_mod_age", code);
		age_td.setText(label);
	}
	
	/**
	 * 修改配置
	 * */
	private void changeSettingWeight(String code, String label){
		// Stores the weight code under myself_mod_weight, which submitCheck reads before
		// weight_init; the tag is not changed.
		PreferenceUtils.put(mContext, "myself_mod_weight", code);
		weight_td.setText(label);
	}
	
	/**
	 * 修改配置
	 * */
	private void changeSettingDiplomas(String code, String label){
		// Diploma, income and emotion store both code and label in preferences and put the code in
		// the view tag; submitCheck only reads the code key.
		PreferenceUtils.put(mContext, "myself_mod_diploma_code", code);
		PreferenceUtils.put(mContext, "myself_mod_diploma_label", label);
		diploma_td.setText(label);
		diploma_td.setTag(code);
	}
	
	/**
	 * 修改配置
	 * */
	private void changeSettingHeight(String code, String label){
		// Dialog variant: it writes the same myself_mod_height key that the no-argument overload
		// later reads after the height-editor broadcast, so both paths feed submitCheck.
		PreferenceUtils.put(mContext, "myself_mod_height", code);
		height_td.setText(label);
	}
	
	/**
	 * 修改配置
	 * */
	private void changeSettingIncome(String code, String label){
		// Income is only required, and only visible, for the Boy sex key, so this is only
		// reachable from the income row shown in that case.
		PreferenceUtils.put(mContext, "myself_mod_income_code", code);
		PreferenceUtils.put(mContext, "myself_mod_income_label", label);
		income_td.setText(label);
		income_td.setTag(code);
	}
	
	/**
	 * 修改配置
	 * */
	private void changeSettingEmot(String code, String label){
		// Writes the code under myself_mod_emot_code, which takes priority over emot_init in
		// submitCheck.
		PreferenceUtils.put(mContext, "myself_mod_emot_code", code);
		PreferenceUtils.put(mContext, "myself_mod_emot_label", label);
		emot_td.setText(label);
		emot_td.setTag(code);
	}
	
	/**
	 * 读取修改后的配置信息发生改变，
	 * 显示地址
	 * */
	private void changeSettingPcity(){
		// 省
		String p_code = (String)PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", RegionFilter.All_prov.getValue()); // from province
		// The label defaults to a single space, so with nothing stored the text is blank while the
		// tag still holds the "all" value.
		String p_label = (String)PreferenceUtils.get(mContext, "myself_mod_prov_label", " "); // from province
		// The tags hold the codes for display only; submitCheck reads the preference keys
		// directly.
		prov_td.setTag( p_code );
		prov_td.setText( p_label );
		
		// 市
		String c_code = (String)PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", RegionFilter.All_city.getValue());
		String c_label = (String)PreferenceUtils.get(mContext, "myself_mod_city_label", " ");
		city_td.setTag( c_code );
		city_td.setText( c_label );
	}
	
	/**
	 * 读取修改后的配置信息发生改变
	 * show nickname.
	 * */
	private void changeSettingNickname(){
		// Runs after the nickname broadcast and shows whatever the editor stored, or an empty
		// string. The nickname is not sent by submitCheck; it is only copied to user_use_nickname
		// after a successful save.
		String nc = (String) PreferenceUtils.get(mContext, "myself_mod_nickname", "");// when have no modify..
		nickname_td.setText( nc );
	}
	
	/**
	 * 读取修改后的配置信息发生改变
	 * show height.
	 * */
	private void changeSettingHeight(){
		// Example: stored "170" shows "170" plus the Height_cm unit, with tag "170". An empty
		// store shows only the unit.
		String height = (String) PreferenceUtils.get(mContext, "myself_mod_height", "");
		height_td.setText( height + UnitLabel.Height_cm.getValue() );
		height_td.setTag( height );
	}
	
	/**
	 * 读取修改后的配置信息发生改变
	 * show job.
	 * */
	private void changeSettingJob(){
		// Text and tag both take the stored job, so the next gotoJob call passes the edited value.
		String job = (String) PreferenceUtils.get(mContext, "myself_mod_job", "");// when have no modify..
		job_td.setText( job );
		job_td.setTag( job );
	}
	
	private void gotoPcity(){
		// Opens the province picker with the MyselfInfo_pcity page id; its choice comes back
		// through the pcity-select broadcast and changeSettingPcity.
		Intent intent = new Intent(mContext, MyServerPublishNew2_provActivity.class);
		intent.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_pcity.getCode());
		CStartActivity(mContext, intent);
	}

	/**
	 *  修改昵称
	 */
	private void gotoNickname(){
		Intent intent = new Intent(mContext, MyServerPublishNew2_introActivity.class);
		intent.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_nickname.getCode());
		// Sends the nickname currently displayed, which is the server value or the last edit, as
		// the editor's starting text.
		String nickname = String.valueOf(nickname_td.getText());
		intent.putExtra(IntentKey.Nickname.getKey(), nickname);
		CStartActivity(mContext, intent);
	}
	
	private void gotoHeight(){
		Intent intent = new Intent(mContext, MyServerPublishNew2_introActivity.class);
		intent.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_height.getCode());
		// Sends the tag rather than the text so the editor gets a bare number. setView sets this
		// tag in both of its branches before the row becomes clickable.
		String height = String.valueOf(height_td.getTag());
		intent.putExtra(IntentKey.Height.getKey(), height);
		CStartActivity(mContext, intent);
	}

	/**
	 *  修改职业
	 */
	private void gotoJob(){
		Intent intent = new Intent(mContext, MyServerPublishNew2_introActivity.class);
		intent.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_job.getCode());
		// String.valueOf turns a null tag into "null"; that text is still sent, because it is not
		// empty. setView and changeSettingJob always set a string tag before this row can be
		// tapped.
		String job = String.valueOf(job_td.getTag());
		if(StringUtils.isNotEmpty(job)){
			intent.putExtra(IntentKey.Job.getKey(), job);
		} else {
			intent.putExtra(IntentKey.Job.getKey(), "");
		}
		CStartActivity(mContext, intent);
	}
	
	/**
	 * 语音记录
	 */
	private void gotoDictate() {
		// Clears earlier segments so the new dictation does not append to the text of the previous
		// one.
		mIatResults.clear();

		mIatDialog.setListener(recognizerDialogListener);
		mIatDialog.show();
		mToast.show( "请开始说话…" );
	}

	/**
	 * Used when recognition fails: it hides the listen row, removes the local recording, and
	 * clears RemoteUrl. Because of this, submitCheck blocks submission until a new recording is
	 * uploaded, even if the profile had a voice intro.
	 */
	final void gotoDel() {
		// 录音的播放按钮
		RecordVoice_Listen_Layout.setVisibility(View.GONE);
		Dictate_Layout.setVisibility(View.VISIBLE);
		
		AppUtils.deleteLocalVoice( this.mContext );//删除本地的录音文件
		RemoteUrl = "";
	}
	
	/**
	 * 显示听写结果，有本地录音时准备播放
	 * @param result
	 */
	final void printResult( RecognizerResult result ) {
		// The recognizer returns results in pieces; each piece's text is keyed by its "sn" field,
		// so a repeated sn replaces its earlier text in the same position. Example: sn 1 gives
		// "hello" and sn 2 gives " world", so the joined text is "hello world".
		String text = SpeechResultParser.parseResult(result.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(result.getResultString());
			// If the JSON cannot be parsed, sn stays null and the text is stored under a null key,
			// which LinkedHashMap accepts.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		String showed = String.valueOf(resultBuffer);
		// --
		if (StringUtils.isNotEmpty(showed)) {
			sayHello_td.setText(showed);
			
			// The listen row only switches to local playback when dictation produced text and a
			// local recording file exists.
			if (AppUtils.hasLocalVoice( this.mContext )) {
				try {
					String PATH = AppUtils.getLocalVoicePath(this.mContext);
					File audioFile = new File( PATH );
					// Rewrites the header of the local recording through WavWriter with the value
					// 16000 before the file is handed to the player; an IOException there shows
					// the record-failed toast and leaves the row unchanged.
					WavWriter canon = new WavWriter(audioFile, 16000);
					canon.writeHeader();
					canon.close();

					// Play only the LOCAL file.
					flyVoicePlayLocalClickListener = new ToastVoicePlayer(this.mContext, RecordVoice_Listen_IV, PATH, R.drawable.hm_record_voice_play_big_normal3);
					flyVoicePlayLocalClickListener.setPlayImageAnimResid(R.anim.hm_anim_play_voice_bigframe2);
					// From here the listen row plays the local file instead of RemoteUrl;
					// RemoteUrl still holds the older address until Submit uploads the new file.
					RecordVoice_Listen_Layout.setOnClickListener(flyVoicePlayLocalClickListener);
					// 录音的播放按钮
					RecordVoice_Listen_Layout.setVisibility(View.VISIBLE);
					Dictate_Layout.setVisibility(View.VISIBLE);
					Dictate_TV.setText(getString(R.string.hm_server_pub_record_voice_again));
				} catch (IOException e) {
					e.printStackTrace();
					mToast.show( getString(R.string.hm_record_voice_fail) );
				}
			}
		} else {
			// 录音的播放按钮
			RecordVoice_Listen_Layout.setVisibility(View.GONE);
			Dictate_Layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 听写监听器
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		// 返回结果
		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			// Every partial and final result goes through printResult; isLast is not used, because
			// the display is rebuilt from all segments each time.
			printResult(result);
		}

		// 识别回调错误
		@Override
		public void onError(SpeechError error) {
			// Any recognition error discards the recording and the remote voice URL through
			// gotoDel.
			gotoDel();
		}
	};

	/**
	 *  图片上传结果
	 * */
	private void setList_newphoto(final String result){
		// Parses the raw upload reply delivered by the MSG_ID_Show_Success_FinishPhoto message.
		try{
			ResponseVO<PhotoBO> vo = new ResponseVO<PhotoBO>();
			ValidCodeApi api = new ValidCodeApi(this);
			vo = api.uploadPhotoResult( result );
			// Only a reply with a picture URL updates the cover. The URL is saved under
			// myself_mod_pic, which submitCheck prefers over pic_init. Otherwise, or on any
			// exception, a failure toast is shown and nothing changes.
			if(vo!=null && vo.getData()!=null && StringUtils.isNotEmpty(vo.getData().getPic())){
				ImageLoader.getInstance().displayImage(vo.getData().getPic(), this.cover_img, AppUtils.getDefaultImageOptions());
				PreferenceUtils.put(mContext, "myself_mod_pic", vo.getData().getPic());
				// Succeed. replace text.
				cover_td.setText( getString( R.string.user_cover_change ) );
			} else {
				mToast.show( "图片上传失败！" );
			}
		} catch (Exception e){
			mToast.show( "图片上传失败！" );
		}
	}
	
	/**
	 * 录音上传结果
	 * */
	private void setList_newVoice(final String result){
		// Parses the voice upload reply delivered by MSG_ID_Show_Success_FinishVoice. The address
		// is saved through AppUtils, in RemoteUrl and under a preference key, and submission then
		// continues straight away.
		try{
			ResponseVO<RecordVoiceBean> vo = new ResponseVO<RecordVoiceBean>();
			ValidCodeApi api = new ValidCodeApi(this);
			vo = api.uploadVoiceResult( result );
			if(vo!=null && vo.getData()!=null && StringUtils.isNotEmpty(vo.getData().getAudioUrl())){
				AppUtils.saveVoiceUrl(mContext, vo.getData().getAudioUrl());
				RemoteUrl = vo.getData().getAudioUrl();
				PreferenceUtils.put(mContext, "CKey_myself_mod_recordVoiceUrl", RemoteUrl );
				
				// 进入提交.
				submitCheck();
			} else {
				mToast.show( "录音上传失败！" );
			}
		} catch (Exception e){
			mToast.show( "录音上传失败！" );
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each receiver is unregistered and then registered again with the same action as in
		// onCreate, leaving one registration per receiver.
		AppUtils.logByLevel("aggg", "i", "保存了onSaveInstanceState");
		
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		unregisterCBroadcast2(thisBroadcastReceiver_nickname);
		unregisterCBroadcast2(thisBroadcastReceiver_height);
		unregisterCBroadcast2(thisBroadcastReceiver_job);

		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_nickname, ActionCode.HM_ACTION_My_nickname_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_height, ActionCode.HM_ACTION_My_height_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_job, ActionCode.HM_ACTION_My_job_write.getCode());
	}

	@Override
	protected void onResume() {
		// Only defers to the base class; the profile is loaded once in onCreate, not on every
		// resume.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Same cache clearing as in onCreate, so a photo picker or editor opened on top starts
		// with empty memory caches.
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(this.mContext).clearMemoryCache();
	}
	
	/**
	 *  提交前验证
	 * */
	private void submitCheck(){
		// 封面
		String pic = "";
		// The cover is skipped for the Boy sex key. Otherwise an uploaded cover URL in
		// myself_mod_pic is preferred over pic_init, and if both are empty the method stops with a
		// toast.
		if(GenderFilter.Boy.getKey().equals(SEX)){//男 不需要验证封面
		} else{//女
			pic = (String) PreferenceUtils.get(mContext, "myself_mod_pic", "");
			if(!StringUtils.isNotEmpty(pic)){
				pic = pic_init;
			}
			if(!StringUtils.isNotEmpty(pic)){
				mToast.show( getString(R.string.user_cover_nodata) ); return;
			}
		}
		
		// 各种
		String age = (String) PreferenceUtils.get(mContext, "myself_mod_age", "");
		String height = "";
		String weight = "";
		String diploma_code = "";
		String income_code = "";
		String job = "";
		String emot_code = "";
		
		String prov_code = "";
		String city_code = "";

		// init
		if(!StringUtils.isNotEmpty(age)){
			age = age_init;
		}
		if(!StringUtils.isNotEmpty(age)){
			mToast.show( getString(R.string.hm_user_age_nodata) ); return;// age.
		}
		
		height = (String) PreferenceUtils.get(mContext, "myself_mod_height", "");
		if(!StringUtils.isNotEmpty(height)){
			height = height_init;
		}
		if(!StringUtils.isNotEmpty(height)){
			mToast.show( getString(R.string.hm_user_height_nodata) );
			return;// height.
		}
		
		weight = (String) PreferenceUtils.get(mContext, "myself_mod_weight", "");
		if(!StringUtils.isNotEmpty(weight)){
			weight = weight_init;
		}
		if(!StringUtils.isNotEmpty(weight)){
			mToast.show( getString(R.string.hm_user_weight_nodata) );
			return;// weight.
		}
		
		diploma_code = (String) PreferenceUtils.get(mContext, "myself_mod_diploma_code", "");
		if(!StringUtils.isNotEmpty(diploma_code)){
			diploma_code = diploma_init;
		}
		if(!StringUtils.isNotEmpty(diploma_code)){
			mToast.show( getString(R.string.user_diploma_nodata) );
			return;// diploma.
		}
		// Income is required only for the Boy sex key and is otherwise sent as an empty string.
		if(GenderFilter.Boy.getKey().equals(SEX)){//男
			income_code = (String) PreferenceUtils.get(mContext, "myself_mod_income_code", "");
			if(!StringUtils.isNotEmpty(income_code)){
				income_code = income_init;
			}
			if(!StringUtils.isNotEmpty(income_code)){
				mToast.show( getString(R.string.user_income_nodata) );
				return;// income.
			}
		}
		
		job = (String) PreferenceUtils.get(mContext, "myself_mod_job", "");
		if(!StringUtils.isNotEmpty(job)){
			job = job_init;
		}
		if(!StringUtils.isNotEmpty(job)){
			mToast.show( getString(R.string.user_job_nodata) );
			return;// job.
		}
		
		emot_code = (String) PreferenceUtils.get(mContext, "myself_mod_emot_code", "");
		if(!StringUtils.isNotEmpty(emot_code)){
			emot_code = emot_init;
		}
		if(!StringUtils.isNotEmpty(emot_code)){
			mToast.show( getString(R.string.hm_user_emot_nodata) );
			return;// emot.
		}
		
		// prov
		prov_code = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", RegionFilter.All_prov.getValue()));
		// For province and city, the "all" value counts as empty in both the stored edit and the
		// profile value. Example: stored "all" with prov_init "all" ends in the missing-region
		// toast.
		if(!StringUtils.isNotEmpty( prov_code ) || RegionFilter.All_prov.getValue().equals(prov_code)){
			prov_code = prov_init;
		}
		if(!StringUtils.isNotEmpty( prov_code ) || RegionFilter.All_prov.getValue().equals(prov_code)){
			mToast.show( getString(R.string.hm_server_pub_pcity_nodata) );
			return;// prov.
		}
		// city
		city_code = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", RegionFilter.All_city.getValue()));
		if(!StringUtils.isNotEmpty( city_code ) || RegionFilter.All_city.getValue().equals(city_code)){
			city_code = city_init;
		}
		if(!StringUtils.isNotEmpty( city_code ) || RegionFilter.All_city.getValue().equals(city_code)){
			mToast.show( getString(R.string.hm_server_pub_pcity_nodata) );
			return;// city.
		}

		// 语音介绍RemoteUrl
		if (!StringUtils.isNotEmpty(RemoteUrl)) {
			mToast.show( getString(R.string.user_record_nodata) );
			return;// voice
		}
		
		// ... ok.
		getModMyInfo(SEX, pic, age, height, weight, diploma_code, income_code, job, emot_code, prov_code, city_code, RemoteUrl);
	}
	
	/**
	 * Registers for the save action, then sends all fields through MyInfoService after the same
	 * uid check as getMyInfo.
	 */
	private void getModMyInfo(String sex, String icon, String age, 
			String height, String weight, String diploma, String income, String job,
			String emot, String provCode, String cityCode, String recordVoice){
		String action = ActionCode.HM_ACTION_ModMyInfo.getCode();
		
		super.initBroadcastReceiver(action);
		
		final Long uid = (Long) PreferenceUtils.get(this.mContext, "user_use_uid", DefaultValues.Default.getValue() );
		// check
		if(uid!=null && uid!=DefaultValues.Default.getValue()){
			// send.
			MyInfoService service = new MyInfoService(mContext);
			service.saveMyInfo(action, sex, icon, age, height, weight, diploma, income, job, emot, provCode, cityCode, recordVoice);
		} else {
			mToast.show( getString(R.string.hm_login_userid_isnodata) );
		}

		// Finishes the screen whether or not the request was sent, so the form closes as soon as
		// submission starts.
		this.finish();
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {// 广播结果
		super.handleCBroadcast(context, intent);

		// Receive msg: get INFO
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		// put to HANDLER
		String action = intent.getAction();

		Message msgObj = mBaseHandler.obtainMessage();
		Bundle msgBundle = new Bundle();

		// 分类处理
		if(ActionCode.HM_ACTION_Server_pub_pcity_select.getCode().equals(action)){
			msgObj.what = MSG_ID_Show_Success_PcitySelect;
		} else if( ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode().equals( action ) ){
			// This extra is a local file path that is uploaded right away; an empty path is
			// ignored.
			if( StringUtils.isNotEmpty( msg )){
				uploadMethod( msg );
			}
		} else if(ActionCode.HM_ACTION_My_nickname_write.getCode().equals(action)){
			msgObj.what = MSG_ID_Show_Success_NicknameSelect;
		} else if(ActionCode.HM_ACTION_My_height_write.getCode().equals(action)){
			msgObj.what = MSG_ID_Show_Success_HeightSelect;
		} else if(ActionCode.HM_ACTION_My_job_write.getCode().equals(action)){
			msgObj.what = MSG_ID_Show_Success_JobSelect;
		} else if (ActionCode.HM_ACTION_ModMyInfo.getCode().equals(action)) {// 修改个人信息
			ResponseParser2 parser = new ResponseParser2(context);
			ResponseVO<CBaseUserBean> result = parser.parseModMyInfo(msg);
			// On a successful save, nickname and icon edits are copied into the user_use_* keys, a
			// ModMyInfoFinish broadcast goes out, and user_isFinishInfo is set to true. On failure
			// with a reply, only the server message is shown.
			if (result != null && result.getStatus() == ResultCode.Success.getCode()) {
				mToast.show( result.getMsg() );
				// 刷新显示的昵称
				String nickname = (String)PreferenceUtils.get(mContext, "myself_mod_nickname", "");
				if( StringUtils.isNotEmpty( nickname ) ){
					PreferenceUtils.put(mContext, "user_use_nickname", nickname );
				}
				String icon = (String)PreferenceUtils.get(mContext, "myself_mod_icon", "");
				if( StringUtils.isNotEmpty(icon) ) {
					PreferenceUtils.put(mContext, "user_use_icon", icon );
				}
				
				AppUtils.sendBroadcast(mContext,ActionCode.HM_ACTION_ModMyInfoFinish.getCode(), "");
				PreferenceUtils.put(mContext, "user_isFinishInfo", true);
			} else if (result != null) {
				mToast.show( result.getMsg() );
			}
		} else if(ActionCode.HM_ACTION_MyInfo.getCode().equals(action)){// 我的信息
			ResponseParser2 parser = new ResponseParser2(context);
			ResponseVO<UserVO> result = parser.parseMyInfo(msg);
			// The parsed response travels as msgObj.obj to MSG_ID_Show_Success; on failure only
			// the server message goes into the bundle, and MSG_ID_Show_Fail has no case in
			// handleBaseMessage.
			if(result!=null && result.getStatus() == ResultCode.Success.getCode()){
				msgObj.what = MSG_ID_Show_Success;
				msgObj.obj = result;
			} else {
				msgObj.what = MSG_ID_Show_Fail;
				if (result != null) {
					msgBundle.putString(IntentKey.MSG.getKey(), result.getMsg());
				}
			}
		}
		
		// The bundle is attached even when empty, so handleBaseMessage's getData calls never see a
		// null bundle for these messages.
		msgObj.setData(msgBundle);
		mBaseHandler.sendMessage(msgObj);
	}

	private void uploadMethod(String filePath) {
		// In the Test environment no request is made: a fixed JSON reply with a picture URL is
		// posted as if the upload had succeeded.
		if(ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)){// test
			// stop progrssdialog.
			dismissProgressDialog();
			
			Message msg = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			msg.what = MSG_ID_Show_Success_FinishPhoto;// 图片上传
			bundle.putString(IntentKey.MSG.getKey(), "{\"status\":0,\"data\":{\"picUrl\":\"http://res.app.example/img/temp2/1/1.png\"} }");
			msg.setData(bundle);
			mBaseHandler.sendMessage(msg);
		} else {// prod
			String uploadUrl = ApiUrl.uploadPicture.getPath();
		    RequestParams params = new RequestParams();
		    // Sends the file as the multipart body field "file" to the upload endpoint.
		    params.addBodyParameter("file", new File(filePath));
		    HttpUtils http = new HttpUtils();
		    http.send(HttpRequest.HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>(){
		        @Override
		        public void onStart() {
		            // 显示进度框
		        	loadProgressDialog( getString( R.string.hm_photo_title ) );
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
		            // The raw response body is passed on as a string; setList_newphoto parses it
		            // later on the handler.
		            System.out.println("--success: " + responseInfo.result);
		            // stop progrssdialog.
					dismissProgressDialog();
					
					Message msg = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();
					msg.what = MSG_ID_Show_Success_FinishPhoto;// 图片上传
					bundle.putString(IntentKey.MSG.getKey(), responseInfo.result);
					msg.setData(bundle);
					mBaseHandler.sendMessage(msg);
		        }
		        @Override
		        public void onFailure(HttpException error, String msg) {
		            // Failure ends here with a toast; the cover view and stored pic are unchanged.
		            mToast.show( "图片上传失败！" );
		            
		            // stop progrssdialog.
					dismissProgressDialog();
		        }
		    });
		}
	}
	
	private void uploadMethodVoice(String filePath) {
		// Same structure as uploadMethod, but the fixed Test reply and the real reply end up in
		// setList_newVoice, which goes on into submitCheck.
		if(ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)){// test
			// stop progrssdialog.
			dismissProgressDialog();
			
			Message msg = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			msg.what = MSG_ID_Show_Success_FinishVoice;// 录音上传
			bundle.putString(IntentKey.MSG.getKey(), "{\"status\":0,\"data\":{\"audioUrl\":\"http://res.app.example/audios/20150621/29079338-392c-47fc-8d0f-5bedfcf524eb.wav\"} }");
			msg.setData(bundle);
			mBaseHandler.sendMessage(msg);
		} else {// prod
			// Posts the local recording as the "file" field to the voice endpoint.
			String uploadUrl = ApiUrl.uploadVoice.getPath();
		    RequestParams params = new RequestParams();
		    params.addBodyParameter("file", new File(filePath));
		    HttpUtils http = new HttpUtils();
		    http.send(HttpRequest.HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>(){
		        @Override
		        public void onStart() {
		            // 显示进度框
		        	loadProgressDialog( getString( R.string.hm_voice_title ) );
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
		            // stop progrssdialog.
					dismissProgressDialog();
					
					// The reply reaches setList_newVoice, which saves the returned audio address
					// and then submits.
					Message msg = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();
					msg.what = MSG_ID_Show_Success_FinishVoice;// 录音上传
					bundle.putString(IntentKey.MSG.getKey(), responseInfo.result);
					msg.setData(bundle);
					mBaseHandler.sendMessage(msg);
		        }
		        @Override
		        public void onFailure(HttpException error, String msg) {
		            // On failure no submission happens; RemoteUrl keeps whatever it held before.
		            mToast.show( "录音上传失败！" );
		            
		            // stop progrssdialog.
					dismissProgressDialog();
		        }
		    });
		}
	}
	
	
	/** 完成按钮 */
	@Override
	protected void HandleRightNavBtn(){
		// 完成，提交表单
		Submit();
	}
	
	/**
	 *  提交：有本地录音时先上传录音，否则直接验证提交
	 * */
	private void Submit(){
		// A local recording is uploaded first only if dictation text is showing. Without text, any
		// existing local file is ignored and submitCheck relies on RemoteUrl from the profile.
		if(StringUtils.isNotEmpty(String.valueOf(this.sayHello_td.getText()))){
			if (AppUtils.hasLocalVoice(mContext)) {
				// 先上传
				uploadMethodVoice( AppUtils.getLocalVoicePath(this.mContext) );
			} else {
				// 直接提交，无语音
				submitCheck();
			}
		} else {
			// 直接提交，无语音
			submitCheck();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only when requestCode equals ImageSource.Local's value and differs from the Photo
		// and Cut values; a successful gallery pick is handed to PhotoPickHelper without cropping.
		if (ImageSource.Photo.getValue() != requestCode && ImageSource.Cut.getValue() != requestCode
				&& ImageSource.Local.getValue() == requestCode) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				new PhotoPickHelper(mContext).cropNoCutFromGallery(this, mToast, PageCode.Pic_Bigpic_Server.getCode(), data);
				break;
			case Activity.RESULT_CANCELED:
				System.out.println("！！！您取消拉！！！");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Three views share the same picker call. Number-list rows open in-screen dialogs that
		// post to mBaseHandler, while nickname, job and region open separate screens that report
		// back by broadcast.
		switch (v.getId()) {
		case R.id.my_icon:
		case R.id.modinfo:
		case R.id.cover_img://图片选择
			new PhotoPickHelper(mContext).showDialog_selectPhoto( PageCode.Pic_Bigpic_Server.getCode() );
			break;
		case R.id.age_layout://年龄
			showDialog_age(mContext, mBaseHandler);
			break;
		case R.id.weight_layout:
			showDialog_Weight(mContext, mBaseHandler);
			break;
		case R.id.height_layout:
			showDialog_Height(mContext, mBaseHandler);
			break;
		case R.id.diploma_layout:
			showDialog_Diplomas(mContext, mBaseHandler);
			break;
		case R.id.income_layout:
			showDialog_Income(mContext, mBaseHandler);
			break;
		case R.id.nickname_layout:
			gotoNickname();
			break;
		case R.id.job_layout:
			gotoJob();
			break;
		case R.id.emot_layout:
			showDialog_emot(mContext, mBaseHandler);
			break;
		case R.id.pcity_layout:
			gotoPcity();
			break;
		// Starts dictation, which also records the local voice file used by Submit.
		case R.id.Dictate_Layout://Listen RecordVoice Btn
			gotoDictate();
			break;
		case R.id.Del_Layout:
			gotoDel();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleBaseMessage(Message message) {
		super.handleBaseMessage(message);

		// Every message first dismisses the progress dialog, including the ones posted by pickers,
		// which never showed it.
		dismissProgressDialog();

		// DO Handler
		switch (message.what) {
		case MSG_ID_Show_Success:
			// Unchecked cast: only the MyInfo branch of handleCBroadcast sets obj, always to a
			// ResponseVO of UserVO.
			setMyInfo((ResponseVO<UserVO>) message.obj);
			break;
		case MSG_ID_Show_Success_PcitySelect:// 地址 - from broadcast
			changeSettingPcity();
			break;
		case MSG_ID_Show_Success_NicknameSelect:// 修改昵称 - from broadcast
			changeSettingNickname();
			break;
		case MSG_ID_Show_Success_HeightSelect:// 修改身高 - from broadcast
			changeSettingHeight();
			break;
		case MSG_ID_Show_Success_JobSelect:// 修改工作 - from broadcast
			changeSettingJob();
			break;
		// Voice and photo replies are read from the bundle's MSG string, not from obj.
		case MSG_ID_Show_Success_FinishVoice:// 录音上传
			setList_newVoice(message.getData().getString(IntentKey.MSG.getKey()));
			break;
		case MSG_ID_Show_Success_FinishPhoto:// 图片上传
			setList_newphoto(message.getData().getString(IntentKey.MSG.getKey()));
			break;
		// Dialog replies carry code and label under paired IntentKey keys, which are forwarded to
		// the matching changeSetting method.
		case MSG_ID_Type_Age:// 年龄
			changeSettingAge(message.getData().getString(IntentKey.Age_Code.getKey()), message.getData().getString(IntentKey.Age_Label.getKey()));
			break;
		case MSG_ID_Type_Weight:// 体重
			changeSettingWeight(message.getData().getString(IntentKey.Weight_Code.getKey()), message.getData().getString(IntentKey.Weight_Label.getKey()));
			break;
		case MSG_ID_Type_Height:// 身高
			changeSettingHeight(message.getData().getString(IntentKey.Height_Code.getKey()), message.getData().getString(IntentKey.Height_Label.getKey()));
			break;
		case MSG_ID_Type_Diplo:// 学历
			changeSettingDiplomas(message.getData().getString(IntentKey.Diplo_Code.getKey()), message.getData().getString(IntentKey.Diplo_Label.getKey()));
			break;
		case MSG_ID_Type_Income:// 收入
			changeSettingIncome(message.getData().getString(IntentKey.Income_Code.getKey()), message.getData().getString(IntentKey.Income_Label.getKey()));
			break;
		case MSG_ID_Type_Emot:// 情感
			changeSettingEmot(message.getData().getString(IntentKey.Emot_Code.getKey()), message.getData().getString(IntentKey.Emot_Label.getKey()));
			break;
		default:
			break;
		}
	}
	
	/****************************************************************************
	 * 年龄选择
	 * 
	 * @param context
	 * @param handler
	 * 
	 */
	public void showDialog_age(final Activity context,
			final Handler handler) {
		// All six picker dialogs share one layout and one pattern: a cancelable dialog with a list
		// of code/label items. Choosing an item closes the dialog and sends a Message with a type
		// id and the item's code and label to the given handler.
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 设置在对话框以外点击关闭对话框
		dialog.setCancelable(true);// 设置按返回键关闭对话框
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
		// Builds one item per whole number from AgeBound.Start to AgeBound.End inclusive. For
		// example i = 30 gives code "30" and the label "30" plus the Age_shui unit.
		for (int i = AgeBound.Start.getValue(); i <= AgeBound.End.getValue(); i++) {
			UserAgeBean age = new UserAgeBean();
			age.code = String.valueOf(i);
			age.label = String.valueOf(i) + UnitLabel.Age_shui.getValue();
			ageLists.add(age);
		}
		UserAgeAdapter ageAdapter = new UserAgeAdapter(context, ageLists);
		lv.setAdapter(ageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.dismiss();
				dialog.cancel();
				// A fresh Message is sent through the handler passed in, which here is
				// mBaseHandler, so handleBaseMessage runs changeSettingAge.
				Message msg = new Message();
				msg.what = MSG_ID_Type_Age;
				Bundle bundle = new Bundle();
				UserAgeBean item = (UserAgeBean) parent.getAdapter().getItem(
						(int) id);
				bundle.putString(IntentKey.Age_Code.getKey(), item.code);
				bundle.putString(IntentKey.Age_Label.getKey(), item.label);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		// The cancel button only closes the dialog; no message is sent, so the previous value
		// stays.
		cannel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}

	/****************************************************************************
	 * 学历选择
	 * 
	 * @param context
	 * @param handler
	 * 
	 */
	public void showDialog_Diplomas(final Activity context,
			final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 设置在对话框以外点击关闭对话框
		dialog.setCancelable(true);// 设置按返回键关闭对话框
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
		// 学历
		List<CSysCodeLabelBean> diplomas = UserInfoFormatter.getDiplomas(context);
		if (diplomas != null && !diplomas.isEmpty()) {
			for (CSysCodeLabelBean diploma : diplomas) {
				UserAgeBean age = new UserAgeBean();
				age.code = diploma.getCode();
				age.label = diploma.getLabel();
				ageLists.add(age);
			}
		}
		UserAgeAdapter ageAdapter = new UserAgeAdapter(context, ageLists);
		lv.setAdapter(ageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				// Handled as MSG_ID_Type_Diplo, which stores the code and label through
				// changeSettingDiplomas.
				msg.what = MSG_ID_Type_Diplo;
				Bundle bundle = new Bundle();
				UserAgeBean item = (UserAgeBean) parent.getAdapter().getItem(
						(int) id);
				bundle.putString(IntentKey.Diplo_Code.getKey(), item.code);
				bundle.putString(IntentKey.Diplo_Label.getKey(), item.label);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		cannel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}
	
	/****************************************************************************
	 * 身高选择
	 * 
	 * @param context
	 * @param handler
	 * 
	 */
	public void showDialog_Height(final Activity context,
			final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 设置在对话框以外点击关闭对话框
		dialog.setCancelable(true);// 设置按返回键关闭对话框
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
		// One item per whole number from HeightBound.Start to HeightBound.End inclusive, with the
		// code as the bare number and the label with the Height_cm unit.
		for (int i = HeightBound.Start.getValue(); i <= HeightBound.End.getValue(); i++) {
			UserAgeBean age = new UserAgeBean();
			age.code = String.valueOf(i);
			age.label = String.valueOf(i) + UnitLabel.Height_cm.getValue();
			ageLists.add(age);
		}
		UserAgeAdapter ageAdapter = new UserAgeAdapter(context, ageLists);
		lv.setAdapter(ageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				// The dialog path writes myself_mod_height but does not update height_td's tag.
				msg.what = MSG_ID_Type_Height;
				Bundle bundle = new Bundle();
				UserAgeBean item = (UserAgeBean) parent.getAdapter().getItem(
						(int) id);
				bundle.putString(IntentKey.Height_Code.getKey(), item.code);
				bundle.putString(IntentKey.Height_Label.getKey(), item.label);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		cannel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}
	
	/****************************************************************************
	 * 选择收入
	 * 
	 * @param context
	 * @param handler
	 * 
	 */
	public void showDialog_Income(final Activity context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 设置在对话框以外点击关闭对话框
		dialog.setCancelable(true);// 设置按返回键关闭对话框
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
		// 收入
		List<CSysCodeLabelBean> incomes = UserInfoFormatter.getIncomes(context);
		if (incomes != null && !incomes.isEmpty()) {
			for (CSysCodeLabelBean income : incomes) {
				UserAgeBean age = new UserAgeBean();
				age.code = income.getCode();
				age.label = income.getLabel();
				ageLists.add(age);
			}
		}
		UserAgeAdapter ageAdapter = new UserAgeAdapter(context, ageLists);
		lv.setAdapter(ageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				// Handled as MSG_ID_Type_Income, which stores both the code and the label in
				// preferences.
				msg.what = MSG_ID_Type_Income;
				Bundle bundle = new Bundle();
				UserAgeBean item = (UserAgeBean) parent.getAdapter().getItem((int) id);
				bundle.putString(IntentKey.Income_Code.getKey(), item.code);
				bundle.putString(IntentKey.Income_Label.getKey(), item.label);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		cannel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}
	/****************************************************************************
	 * 体重选择
	 * 
	 * @param context
	 * @param handler
	 * 
	 */
	public void showDialog_Weight(final Activity context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 设置在对话框以外点击关闭对话框
		dialog.setCancelable(true);// 设置按返回键关闭对话框
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
		// The weight range is bounded by DurationRange.Start and DurationRange.End inclusive, and
		// each label gets the Weight_kg unit.
		for (int i = DurationRange.Start.getValue(); i <= DurationRange.End
				.getValue(); i++) {
			UserAgeBean age = new UserAgeBean();
			age.code = String.valueOf(i);
			age.label = String.valueOf(i) + UnitLabel.Weight_kg.getValue();
			ageLists.add(age);
		}
		UserAgeAdapter ageAdapter = new UserAgeAdapter(context, ageLists);
		lv.setAdapter(ageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				// Handled as MSG_ID_Type_Weight; changeSettingWeight stores only the code and sets
				// the text.
				msg.what = MSG_ID_Type_Weight;
				Bundle bundle = new Bundle();
				UserAgeBean item = (UserAgeBean) parent.getAdapter().getItem(
						(int) id);
				bundle.putString(IntentKey.Weight_Code.getKey(), item.code);
				bundle.putString(IntentKey.Weight_Label.getKey(), item.label);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		cannel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}

	/****************************************************************************
	 * 情感选择弹层
	 * 
	 * @param context
	 * @param handler
	 * 
	 */
	public void showDialog_emot(final Activity context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 设置在对话框以外点击关闭对话框
		dialog.setCancelable(true);// 设置按返回键关闭对话框
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
		// 情感
		List<CSysCodeLabelBean> emotions = UserInfoFormatter.getEmotions(context);
		if (emotions != null && !emotions.isEmpty()) {
			for (CSysCodeLabelBean emotion : emotions) {
				UserAgeBean age = new UserAgeBean();
				age.code = emotion.getCode();
				age.label = emotion.getLabel();
				ageLists.add(age);
			}
		}
		UserAgeAdapter ageAdapter = new UserAgeAdapter(context, ageLists);
		lv.setAdapter(ageAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				// Handled as MSG_ID_Type_Emot, which fills myself_mod_emot_code for submitCheck.
				msg.what = MSG_ID_Type_Emot;
				Bundle bundle = new Bundle();
				UserAgeBean item = (UserAgeBean) parent.getAdapter().getItem((int) id);
				bundle.putString(IntentKey.Emot_Code.getKey(), item.code);
				bundle.putString(IntentKey.Emot_Label.getKey(), item.label);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		cannel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}
}
