/*
 * Collects a new user's registration profile (avatar, nickname, sex, age and two identity-card
 * photos), then submits it and, on success, moves the user to the main screen. Each picture slot
 * sets pageidThisView and opens PhotoPickHelper. The gallery result is cropped or passed through,
 * and the finished file path comes back as a broadcast. handleCBroadcast uploads the file, and the
 * upload reply comes back as an mBaseHandler message, whose URL handleBaseMessage stores under a
 * user_register_* preference. Submit checks those preferences and the form, asks for confirmation
 * and starts AccountRequest. The reply broadcast is parsed and handed to
 * gotoMainAndSaveSPF_register, which copies the draft into user_use_* keys and clears the draft.
 * Preferences and mBaseHandler are the shared state: every UI update after a callback goes through
 * handleBaseMessage on the handler.
 */
package com.zenvetro.hm.activity.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.common.activity.CBaseActivity.CBroadcastReceiver;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.AccountRequest;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegisterApi;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.yuanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterUserInfoActivity extends CBaseActivity implements OnClickListener {
	/**
	 * Message ids that handleBaseMessage switches on; being final char fields with constant values
	 * they can serve as case labels, and every id must stay distinct from the others.
	 */
	private final char MSG_ID_Show_Success = 0xC9;
	private final char MSG_ID_Show_Fail = 0xC8;
	
	/**
	 * Sex and age picks; both dialogs and the direct sex taps in onClick post these ids, so the
	 * same handler code updates the view either way.
	 */
	private final char MSG_ID_Sex_Type = 0x14E;
	private final char MSG_ID_Age_Type = 0x14F;
	
	/**
	 * Upload-finished ids, one per picture slot; the upload methods choose the id and
	 * handleBaseMessage routes each to the matching setList_newphoto method.
	 */
	private final char MSG_ID_Show_Success_FinishPhoto = 0x385;
	private final char MSG_ID_Show_Success_FinishPhoto_HoldCard = 0x386;
	private final char MSG_ID_Show_Success_FinishPhoto_IdCard = 0x387;
	
	private TextView msg_tv;
	/**
	 * Read from preferences in initView and reused for the register request, setHintText, the chat
	 * account in getHXRegister and the user_use_mobile_phone key.
	 */
	String phoneNumber = null;
	private String pwd = null;
	private LinearLayout user_icon_ll;
	private ImageView  user_icon;
	private TextView   user_icon_td;
	EditText user_nickname;
	ImageView user_nickname_del;
	private View user_nickname_line;
	private TextView  user_sex;
	private TextView  user_sex_boy;
	private TextView  user_sex_girl;
	private LinearLayout user_sex_boy_ll;
	private LinearLayout user_sex_girl_ll;
	/**
	 * Its tag carries the chosen sex code, set in handleBaseMessage; Submit treats an empty tag as
	 * no sex chosen.
	 */
	View user_sex_ll_line;
	private TextView user_age;
	private Button   submit_btn;
	private TextView info_server;
	/**
	 * One receiver per picture slot, registered in onCreate and unregistered in onDestroy; each
	 * delivers a finished image path to handleCBroadcast under its own action.
	 */
	private CBroadcastReceiver thisBroadcastReceiver_pic = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_pic_HoldCard = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_pic_IdCard = new CBroadcastReceiver(this);
	/**
	 * The ID-card row (IvIdCard_LL) stays hidden until a hold-card picture exists; the *_LLL
	 * backgrounds are cleared once their picture is shown.
	 */
	private LinearLayout IvHoldCard_LL;
	private LinearLayout IvHoldCard_LLL;
	private ImageView IvHoldCard;
	
	private LinearLayout IvIdCard_LL;
	private LinearLayout IvIdCard_LLL;
	private ImageView IvIdCard;

	/**头像图片类型编号*/
	private int pageidThisView = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receivers are registered before initView, so a crop broadcast that arrives while the
		// screen is built still reaches handleCBroadcast.
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_register_userinfo);
		
		initBroadcastReceiver2(this.thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode());
		initBroadcastReceiver2(this.thisBroadcastReceiver_pic_HoldCard, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode());
		initBroadcastReceiver2(this.thisBroadcastReceiver_pic_IdCard, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode());
		
		initView();
	}

	/**
	 * Drops each of the three picture receivers and registers it again for the same action it got
	 * in onCreate.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		unregisterCBroadcast2(this.thisBroadcastReceiver_pic);
		initBroadcastReceiver2(this.thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode());
		
		unregisterCBroadcast2(this.thisBroadcastReceiver_pic_HoldCard);
		initBroadcastReceiver2(this.thisBroadcastReceiver_pic_HoldCard, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode());
		
		unregisterCBroadcast2(this.thisBroadcastReceiver_pic_IdCard);
		initBroadcastReceiver2(this.thisBroadcastReceiver_pic_IdCard, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode());
	}

	/**
	 * Live length warning for the nickname: it only shows a toast and never truncates the text, so
	 * Submit repeats the same limits and blocks there.
	 */
	class TextWatcher_nick implements TextWatcher{
		final RegisterUserInfoActivity activity;
		
		TextWatcher_nick(RegisterUserInfoActivity activity){
			this.activity = activity;
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed first, so a name of only spaces counts as empty and hides the delete icon.
			final String user_nickname_n = String.valueOf(this.activity.user_nickname.getText()).trim();
			if(user_nickname_n.length() > 0){activity.user_nickname_del.setVisibility(View.VISIBLE);
				// One Chinese character switches to the tighter limit: a 7-character name
				// containing any Chinese character warns with 6, while "abcdefghijklm" (13 Latin
				// letters) warns with 12.
				if(StringUtils.containsChinese(user_nickname_n)){
					if(user_nickname_n.length() > 6){
						String msg = activity.getString(R.string.hm_user_nickname_isover16);
						// The string resource holds a "#" placeholder that is replaced by the
						// limit in force.
						msg = msg.replace("#", String.valueOf(6));
						activity.mToast.show(msg);
					}
				}else{
					if(user_nickname_n.length() > 12){
						String msg = activity.getString(R.string.hm_user_nickname_isover16);
						msg = msg.replace("#", String.valueOf(12));
						activity.mToast.show(msg);
					}
				}
			}else{
				activity.user_nickname_del.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}
	
	/**
	 * Attached to the nickname field; its handler does nothing on a focus change.
	 */
	class MyTextOnFocusChangeListener_nick implements OnFocusChangeListener{
		final RegisterUserInfoActivity activity;
		
		MyTextOnFocusChangeListener_nick(RegisterUserInfoActivity activity){
			this.activity = activity;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}
	
	/**
	 * Colours the sex underline red while the view it is attached to has focus and back to the
	 * line colour when focus leaves.
	 */
	class MyTextOnFocusChangeListener_sex implements OnFocusChangeListener{
		final RegisterUserInfoActivity activity;
		
		private MyTextOnFocusChangeListener_sex(RegisterUserInfoActivity activity){
			this.activity = activity;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				activity.user_sex_ll_line.setBackgroundColor(activity.getResources().getColor(R.color.hm_red_best));
			}else{
				activity.user_sex_ll_line.setBackgroundColor(activity.getResources().getColor(R.color.hm_line_color_registlogin_edittext));
			}
		}
	}
	
	/**
	 * Sets up and then hides the title bar, reads the draft phone and password, wires every
	 * clickable view to this activity and restores any pictures already uploaded, so returning to
	 * the screen shows earlier uploads.
	 */
	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_register_title_hint3);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightTxtBtn(getString(R.string.hm_regist_finish_btn));
		setTitleGone();
		
		final Intent intent = getIntent();
		if(intent != null){
			// Defaults to 0 without the extra; the value is only forwarded to startRegister.
			pageidFromActivity = intent.getIntExtra(IntentKey.Pageid.getKey(), 0);
		}	
		phoneNumber = String.valueOf(PreferenceUtils.get(mContext, "user_register_mobile_phone", ""));
		pwd         = String.valueOf(PreferenceUtils.get(mContext, "user_register_pwd", ""));
		
		msg_tv    = (TextView)findViewById(R.id.msg_tv);
		
		user_icon_ll       = (LinearLayout)findViewById(R.id.user_icon_ll);
		user_icon          = (ImageView)findViewById(R.id.user_icon);
		user_icon_td       = (TextView)findViewById(R.id.user_icon_td);
		user_nickname      = (EditText)findViewById(R.id.user_nickname);
		user_nickname_del  = (ImageView)findViewById(R.id.user_nickname_del);
		user_nickname_line = findViewById(R.id.user_nickname_line);
		
		user_sex          = (TextView)findViewById(R.id.user_sex);
		user_sex_boy      = (TextView)findViewById(R.id.user_sex_boy);
		user_sex_girl     = (TextView)findViewById(R.id.user_sex_girl);
		// The whole boy and girl rows are clickable as well as their labels; onClick posts the
		// same sex message for both.
		user_sex_girl_ll = (LinearLayout)findViewById(R.id.user_sex_girl_ll);user_sex_girl_ll.setOnClickListener(this);
		user_sex_boy_ll = (LinearLayout)findViewById(R.id.user_sex_boy_ll);	 user_sex_boy_ll.setOnClickListener(this);
		user_sex_ll_line = findViewById(R.id.user_sex_ll_line);
		
		user_age          = (TextView)findViewById(R.id.user_age);
		
		submit_btn = (Button)findViewById(R.id.submit_btn);
		info_server = (TextView)findViewById(R.id.info_server);
		
		this.IvHoldCard_LL = (LinearLayout)findViewById(R.id.IvHoldCard_LL);
		this.IvHoldCard_LLL = (LinearLayout)findViewById(R.id.IvHoldCard_LLL);
		this.IvHoldCard = (ImageView)findViewById(R.id.IvHoldCard);
		
		this.IvIdCard_LL = (LinearLayout)findViewById(R.id.IvIdCard_LL);
		this.IvIdCard_LLL = (LinearLayout)findViewById(R.id.IvIdCard_LLL);
		this.IvIdCard = (ImageView)findViewById(R.id.IvIdCard);
		
		user_icon_ll.setOnClickListener(this);
		user_icon.setOnClickListener(this);
		user_nickname.addTextChangedListener(new TextWatcher_nick(this));
		user_nickname.setOnFocusChangeListener(new MyTextOnFocusChangeListener_nick(this));
		user_nickname_del.setOnClickListener(this);
		user_sex_boy.setOnClickListener(this);
		user_sex_girl.setOnClickListener(this);
		user_age.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		info_server.setOnClickListener(this);
		this.IvHoldCard.setOnClickListener(this);
		this.IvIdCard.setOnClickListener(this);
		
		// Avatar restore: clearing the memory cache makes the loader fetch the image again instead
		// of reusing a cached bitmap for the same URL.
		String user_register_icon = (String) PreferenceUtils.get(mContext, "user_register_icon", "");
		if(StringUtils.isNotEmpty(user_register_icon)){
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().displayImage(user_register_icon, user_icon, AppUtils.getRoundAvatarOptions(mContext));
			user_icon_td.setVisibility(View.GONE);
			user_icon.setPadding(0, 0, 0, 0);
		}
		
		// The ID-card row is shown only when a hold-card picture is stored, so the two card photos
		// are taken in that order; setList_newphoto_card reveals the row the same way after an
		// upload.
		String user_register_holdcard = (String) PreferenceUtils.get(mContext, "user_register_holdcard", "");
		if(StringUtils.isNotEmpty(user_register_holdcard)){
			ImageLoader.getInstance().displayImage(user_register_holdcard, IvHoldCard, AppUtils.getDefaultImageOptions());
			this.IvHoldCard_LLL.setBackgroundColor(Color.TRANSPARENT);
			this.IvIdCard_LL.setVisibility(View.VISIBLE);
		}else{
			this.IvIdCard_LL.setVisibility(View.GONE);
		}
		
		String user_register_idcard = (String) PreferenceUtils.get(mContext, "user_register_idcard", "");
		if(StringUtils.isNotEmpty(user_register_idcard)){
			ImageLoader.getInstance().displayImage(user_register_idcard, IvIdCard, AppUtils.getDefaultImageOptions());
			this.IvIdCard_LLL.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * The title back arrow behaves like the hardware back key: both ask before leaving.
	 */
	@Override
	protected void HandleLeftNavBtn() {
		showExitDialog();
	}

	/**
	 * Only gallery picks (ImageSource.Local) are handled; Photo and Cut results fall through empty
	 * branches. The avatar is cropped, while card photos go through cropNoCutFromGallery, and the
	 * resulting path arrives later as a broadcast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(ImageSource.Photo.getValue() == requestCode){

		}else if(ImageSource.Cut.getValue() == requestCode){

		}else if(ImageSource.Local.getValue() == requestCode){
			switch (resultCode) {
			case Activity.RESULT_OK:
				if(this.pageidThisView == PageCode.Pic_Logo_UserInfo.getCode()){
					PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
					photoPickHelper.cropFromGallery(this, mToast, PageCode.Pic_Logo_UserInfo.getCode(), data);
				}else if(this.pageidThisView == PageCode.Pic_Bigpic_HoldCard.getCode()){
					PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
					photoPickHelper.cropNoCutFromGallery(this, mToast, PageCode.Pic_Bigpic_HoldCard.getCode(), data);//不剪切
				}else if(this.pageidThisView == PageCode.Pic_Bigpic_IdCard.getCode()){
					PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
					photoPickHelper.cropNoCutFromGallery(this, mToast, PageCode.Pic_Bigpic_IdCard.getCode(), data);//不剪切
				}
				break;
			// Cancelling the gallery only logs; pageidThisView keeps its value until the next slot
			// tap.
			case Activity.RESULT_CANCELED:
				System.out.println("！！！您取消拉！！！");
				break;			
			}
		}
	}

	/**
	 * Consumes the back key so the activity never finishes directly from it; the exit dialog
	 * decides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Builds the hint as msg1, then the phone number in bold through Html.fromHtml, then msg3,
	 * appended in that order.
	 */
	public void setHintText(String msg1, String msg3){
		this.msg_tv.setText(msg1);
		this.msg_tv.append(Html.fromHtml("<B>" + this.phoneNumber + "</B>"));
		this.msg_tv.append(msg3);
	}
	
	/**
	 * The checks run in a fixed order and the first failure shows its toast and returns: nickname
	 * empty, too long, shorter than 2, no sex, then missing avatar, hold-card and ID-card URLs.
	 * AppUtils.isDoubleClick drops rapid repeat taps. Age is taken from the label as displayed and
	 * is not checked.
	 */
	private void Submit() {
		if(!AppUtils.isDoubleClick()){
			// Every space is removed, not just the ends, so "Al ex" is validated and sent as
			// "Alex" (4 characters).
			String nickname  = String.valueOf(this.user_nickname.getText()).replaceAll(" ", "");
			String sex_code  = (String) this.user_sex_ll_line.getTag();
			String age_label = String.valueOf(this.user_age.getText());
			
			if(!StringUtils.isNotEmpty(nickname)){
				mToast.show(this.getString(R.string.hm_user_nickname_nodata));
				return;
			}else{
				if(StringUtils.containsChinese(nickname)){
					if(nickname.length() > 6){
						String msg = this.getString(R.string.hm_user_nickname_isover16);
						msg = msg.replace("#", 6+"");
						mToast.show(msg);
						return;
					}
				}else{
					if(nickname.length() > 12){
						String msg = this.getString(R.string.hm_user_nickname_isover16);
						msg = msg.replace("#", 12+"");
						mToast.show(msg);
						return;
					}
				}
			}
			// Runs after the maximum checks: a single-letter name such as "A" passes them and
			// stops here with the 2-character message.
			if(nickname.length() < 2){
				String msg = this.getString(R.string.hm_user_nickname_isless2);
				msg = msg.replace("#", 2 +"");
				mToast.show(msg);
				return;
			}
			if(!StringUtils.isNotEmpty(sex_code)){
				mToast.show(this.getString(R.string.hm_user_sex_nodate));
				return;
			}
			
			// The nickname is saved before the picture checks, so gotoMainAndSaveSPF_register can
			// later copy it even from an attempt that was first blocked.
			PreferenceUtils.put(mContext, "user_register_nickname", nickname);
			
			// The sex sent is the preference value, which handleBaseMessage writes together with
			// the tag checked above.
			String sex = String.valueOf(PreferenceUtils.get(mContext, "user_register_sex", ""));
			String token     = (String)PreferenceUtils.get(mContext, "verify_token", "");
			
			String user_register_icon = String.valueOf(PreferenceUtils.get(mContext, "user_register_icon", ""));
			if(!StringUtils.isNotEmpty(user_register_icon)){
				mToast.show(this.getString(R.string.hm_user_icon_nodata));
				return;
			}
			
			String user_register_holdcard = String.valueOf(PreferenceUtils.get(mContext, "user_register_holdcard", ""));
			if(!StringUtils.isNotEmpty(user_register_holdcard)){
				mToast.show(this.getString(R.string.hm_user_holdcard_nodata));
				return;
			}
			
			String user_register_idcard = String.valueOf(PreferenceUtils.get(mContext, "user_register_idcard", ""));
			if(!StringUtils.isNotEmpty(user_register_idcard)){
				mToast.show(this.getString(R.string.hm_user_idcard_nodata));
				return;
			}
			
			// The OK listener captures the values read now; nothing is sent until the user
			// confirms.
			showMessageDialog(null, this.getString(R.string.user_nick_sex_notmodif), null, new okBtmListener(this, token, user_register_icon, nickname, sex, age_label, user_register_holdcard, user_register_idcard));
		}
	}
	
	
	/**
	 * Holds a snapshot of the submitted values, so editing the form while the confirmation dialog
	 * is open does not change the request.
	 */
	class okBtmListener implements android.content.DialogInterface.OnClickListener{
		final RegisterUserInfoActivity activity;
		String token;
		String icon;
		String nickname;
		String sex;
		String age;
		String holdCardPic;
		String idCardPic;
		
		public okBtmListener(RegisterUserInfoActivity activity, String token, String icon, String nickname, String sex, String age, String holdCardPic, String idCardPic){
			this.activity = activity;
			this.token = token;
			this.icon  = icon;
			this.nickname = nickname;
			this.sex = sex;
			this.age = age;
			this.holdCardPic = holdCardPic;
			this.idCardPic = idCardPic;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.getRegisterStart(this.token, icon, nickname, sex, age, this.holdCardPic, this.idCardPic);
		}
	}
	
	private int pageidFromActivity = 0;
	/***
	** 功能：用户注册
	** */
	final void getRegisterStart(String token, String picLogo, String nickName,
			String sex, String birthTime, String user_register_holdcard, String user_register_idcard) {
		// The progress dialog stays up until handleBaseMessage dismisses it when the reply message
		// arrives.
		loadProgressDialog(getString(R.string.hm_request_title));
		
		String ACTION_RegisterStart = ActionCode.HM_ACTION_RegisterStart.getCode();
		
		// The receiver for the RegisterStart action is registered before the request starts, so
		// the reply broadcast that AccountRequest sends under that action is caught by
		// handleCBroadcast.
		initBroadcastReceiver(ACTION_RegisterStart);
		AccountRequest reqThread = new AccountRequest(this.mContext);
		reqThread.startRegister(ACTION_RegisterStart, token, this.phoneNumber, this.pwd, picLogo, nickName, sex, birthTime, user_register_holdcard, user_register_idcard, pageidFromActivity);
	}

	/**
	 * 功能：环信注册
	 */
	private void getHXRegister(final ResponseVO<UserVO> vo) {
		new Thread(new Runnable() {
			public void run() {
				try {
					//调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(phoneNumber, pwd);
					runOnUiThread(new Runnable() {
						public void run() {
				       		//保存用户名
				       		CApplication.getInstance().setUserName(phoneNumber);
							gotoMainAndSaveSPF_register(vo);
						}
					});
				} catch (final EaseMobException e) {
					 runOnUiThread(new Runnable() {
				         public void run() {
				        	 // Known SDK error codes get specific toasts; any other code shows the
				        	 // exception message after a generic prefix.
				        	 int errorCode=e.getErrorCode();
				             if(errorCode == EMError.NONETWORK_ERROR){
				                 mToast.show("网络异常，请检查网络！");
				             }else if(errorCode == EMError.USER_ALREADY_EXISTS){
				                 mToast.show("用户已存在！");
				             }else if(errorCode == EMError.UNAUTHORIZED){
				                 mToast.show("注册失败，无权限！");
				             }else{
				                 mToast.show("注册失败: " + e.getMessage());
				             }
				         }
				     });
				}
			}
		}).start();
	}
	/***
	 * 功能：注册跳转到主界面。
	 */
	final void gotoMainAndSaveSPF_register(ResponseVO<UserVO> vo){
			// Nothing happens unless the response, its data and its user are all present;
			// otherwise the screen stays open with the draft intact.
			if(vo != null 
					&& vo.getData() != null 
					&& vo.getData().getUser() != null){
				//用户登录方式	
				PreferenceUtils.put(mContext, "user_LoginWay", LoginPlatform.Mobile.getValue());
				
				UserBO user = vo.getData().getUser();
				
				/**用户ID*/
				if(user.getUid() != DefaultValues.Default.getValue()){
					PreferenceUtils.put(mContext, "user_use_uid", user.getUid());//唯一标识（就是userID）
				}
				
				/**手机 */
				PreferenceUtils.put(mContext, "user_use_mobile_phone", this.phoneNumber);
				/**昵称*/
				PreferenceUtils.put(mContext, "user_use_nickname", PreferenceUtils.get(mContext, "user_register_nickname", ""));
				/**头像*/
				PreferenceUtils.put(mContext, "user_use_icon", PreferenceUtils.get(mContext, "user_register_icon", ""));
				/**注册性别*/
				if(user.getSex() != null){PreferenceUtils.put(mContext, "user_use_sex", user.getSex());}
				
				/**注册省*/
				String provCode = null;
				if(StringUtils.isNotEmpty(provCode)){
					try{
						String region = UserInfoFormatter.getRegionLabel(mContext, provCode);
						if(StringUtils.isNotEmpty(region)){
							PreferenceUtils.put(mContext, "myself_mod_prov_code_NEW", provCode);
							PreferenceUtils.put(mContext, "myself_mod_prov_label", region);
						}
					}catch(Exception e){}
				}
				
				/**注册市*/
				String city = null;
				// city first holds the code and is then replaced by its label; the code is read
				// again from the user object when stored. A failed lookup is swallowed and leaves
				// both city keys unset.
				if(user.getCity() != null){city = user.getCity().getCode();}
				if(StringUtils.isNotEmpty(city)){
					try{
						city = UserInfoFormatter.getSubRegionLabel(mContext, city);
						if(StringUtils.isNotEmpty(city)){
							PreferenceUtils.put(mContext, "myself_mod_city_code_NEW", user.getCity().getCode());
							PreferenceUtils.put(mContext, "myself_mod_city_label", city);
						}
					}catch(Exception e){}
				}
				/**口令*/
				if(user.getToken() != null){
					PreferenceUtils.put(mContext, "login_token", user.getToken());
				}
				
				// Clearing the draft keys means initView and Submit start empty on the next
				// registration; the pictures go too, so a new attempt must upload them again.
				PreferenceUtils.remove(mContext, "user_register_mobile_phone");
				PreferenceUtils.remove(mContext, "user_register_pwd");
				PreferenceUtils.remove(mContext, "user_register_nickname");
				PreferenceUtils.remove(mContext, "user_register_icon");
				PreferenceUtils.remove(mContext, "user_register_sex");
				PreferenceUtils.remove(mContext, "user_register_age");
				
				PreferenceUtils.remove(mContext, "user_register_holdcard");
				PreferenceUtils.remove(mContext, "user_register_idcard");
				
				// The activity finishes after starting the main screen, so back from there does
				// not return to this form.
				CStartActivity(this, MainFragmentActivity.class);
				this.finish();
			}
	}
	
	/**
	 * Runs on the receiver's thread. The register reply is parsed here and the result is passed to
	 * mBaseHandler as a message; picture actions only start an upload, whose own callback posts
	 * the real message.
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		final Message m = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		
		if(ActionCode.HM_ACTION_RegisterStart.getCode().equals(action)){
			ResponseVO<UserVO> temp = new ResponseVO<UserVO>();
			temp = new RegisterApi(context).submitRegisterProfile(msg);
			// Success requires a parsed response whose status equals ResultCode.Success; the
			// parsed object travels in m.obj for gotoMainAndSaveSPF_register.
			if(temp != null && temp.getStatus() == ResultCode.Success.getCode()){
				m.what = MSG_ID_Show_Success;
				m.obj = temp;
			}else{
				m.what = MSG_ID_Show_Fail;
				// When parsing returns null the failure toast gets a null message.
				data.putString("msg", temp != null ? temp.getMsg() : null);
			}
		} else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode().equals(action)){
			if(StringUtils.isNotEmpty(msg)){
				uploadMethod(msg);
			}
			
		} else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode().equals(action)){
			if(StringUtils.isNotEmpty(msg)){
				uploadMethod_Card(msg, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode());
			}
		} else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode().equals(action)){
			if(StringUtils.isNotEmpty(msg)){
				uploadMethod_Card(msg, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode());
			}
		}
		m.setData(data);
		mBaseHandler.sendMessage(m);
	}
	
	/***
	 * 功能：获取图片路径
	 */
	private void uploadMethod(String imageFile){
		// With the test server setting, the network is skipped and a canned success reply is
		// posted under the same id. handleBaseMessage therefore goes through the same parsing path
		// as a real upload.
		if(ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)){
			dismissProgressDialog();
			
			final Message m = mBaseHandler.obtainMessage();
			Bundle data = new Bundle();
			m.what = MSG_ID_Show_Success_FinishPhoto;
			data.putString("msg", "{\"status\":0,\"data\":{\"picUrl\":\"http://res.example/img/temp2/1/1.png\"} }");
			m.setData(data);
			mBaseHandler.sendMessage(m);
			return;
		}
		
		
		String url = ApiUrl.uploadPicture.getPath();
		RequestParams    params        = new RequestParams();
		// The picture is sent as multipart body field "file" to the upload URL.
		params.addBodyParameter("file", new File(imageFile));
		HttpUtils        http          = new HttpUtils();
		// 发送请求
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
		// 开始
			@Override
			public void onStart() {
				loadProgressDialog(getString(R.string.hm_photo_title));
				System.out.println("--conn...");
			}
		// 上传或下载的进度
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					System.out.println("--upload: " + current + "/" + total);
				} else {
					System.out.println("--reply: " + current + "/" + total);
				}
			}
		// 成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("--success: " + responseInfo.result);
				dismissProgressDialog();
				
				final Message m = mBaseHandler.obtainMessage();
				Bundle data = new Bundle();
				m.what = MSG_ID_Show_Success_FinishPhoto;
				// The raw body is forwarded unparsed; setList_newphoto decides whether it holds a
				// picture URL.
				data.putString("msg", responseInfo.result);
				m.setData(data);
				mBaseHandler.sendMessage(m);
			}
		// 失败
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed upload only toasts; the stored picture URL and the view keep their
				// previous values.
				mToast.show("图片上传失败！");
				dismissProgressDialog();
			}
		});
	}
	
	/***
	 * 功能：获取图片(身份证图片/手持身份证图片)路径
	 */
	private void uploadMethod_Card(String imageFile, final String action){
		if(ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)){
			dismissProgressDialog();
			
			final Message m = mBaseHandler.obtainMessage();
			Bundle data = new Bundle();
			m.what = MSG_ID_Show_Success_FinishPhoto;
			
			// The hold-card and ID-card canned replies differ only in their picture URL, so each
			// slot shows a distinct image in the test setting.
			if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode().equals(action)){
				m.what = MSG_ID_Show_Success_FinishPhoto_HoldCard;
				data.putString("msg", "{\"status\":0,\"data\":{\"picUrl\":\"http://res.example/img/temp2/1/2.png\"} }");
				
			}else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode().equals(action)){
				m.what = MSG_ID_Show_Success_FinishPhoto_IdCard;
				data.putString("msg", "{\"status\":0,\"data\":{\"picUrl\":\"http://res.example/img/temp2/1/3.png\"} }");
			}
			
			m.setData(data);
			mBaseHandler.sendMessage(m);
			return;
		}
		
		String url = ApiUrl.uploadPicture.getPath();
		RequestParams    params        = new RequestParams();
		params.addBodyParameter("file", new File(imageFile));
		HttpUtils        http          = new HttpUtils();
		// 发送请求
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
		// 开始
			@Override
			public void onStart() {
				loadProgressDialog(getString(R.string.hm_photo_title));
				System.out.println("--conn...");
			}
		// 上传或下载的进度
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					System.out.println("--upload: " + current + "/" + total);
				} else {
					System.out.println("--reply: " + current + "/" + total);
				}
			}
		// 成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("--success: " + responseInfo.result);
				dismissProgressDialog();
				
				final Message m = mBaseHandler.obtainMessage();
				Bundle data = new Bundle();
				m.what = MSG_ID_Show_Success_FinishPhoto;
				
				
				// The action is captured as a final parameter, so the callback still knows which
				// slot the upload was for when it completes.
				if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode().equals(action)){
					m.what = MSG_ID_Show_Success_FinishPhoto_HoldCard;
					
				}else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode().equals(action)){
					m.what = MSG_ID_Show_Success_FinishPhoto_IdCard;
				}
				data.putString("msg", responseInfo.result);
				
				m.setData(data);
				mBaseHandler.sendMessage(m);
			}
		// 失败
			@Override
			public void onFailure(HttpException error, String msg) {
				mToast.show("图片上传失败！");
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Parses the upload reply with ValidCodeApi. On a usable picture URL it shows the avatar and
	 * stores the URL under user_register_icon, which Submit requires. Any exception, including one
	 * from parsing, ends in the same failure toast.
	 */
	private void setList_newphoto(String msg){
		try{
			ResponseVO<PhotoBO> temp = new ResponseVO<PhotoBO>();
			temp = new ValidCodeApi(this).uploadPhotoResult(msg);
			if(temp != null){
				// A reply that fails to parse or carries no pic leaves the view and preference
				// unchanged and shows a failure toast.
				if(temp.getData() != null && StringUtils.isNotEmpty(temp.getData().getPic())){
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().displayImage(temp.getData().getPic(), user_icon, AppUtils.getSmallRoundAvatarOptions(mContext));
					PreferenceUtils.put(mContext, "user_register_icon", temp.getData().getPic());
					// Hides the placeholder text and removes the padding and background that
					// framed the empty avatar.
					user_icon_td.setVisibility(View.GONE);
					user_icon.setBackgroundColor(Color.TRANSPARENT);
					user_icon.setPadding(0, 0, 0, 0);
					return;
				}
			}
			mToast.show("图片上传失败！");
		}catch(Exception e){
			mToast.show("图片上传失败！");
		}
	}
	
	/**
	 * On a usable URL, the hold-card branch stores the URL, shows the picture and reveals the
	 * ID-card row, while the ID-card branch only stores and shows. An action matching neither
	 * returns without a toast.
	 */
	private void setList_newphoto_card(String msg, String action){
		try{
			ResponseVO<PhotoBO> temp = new ResponseVO<PhotoBO>();
			temp = new ValidCodeApi(this).uploadPhotoResult(msg);
			if(temp != null){
				if(temp.getData() != null && StringUtils.isNotEmpty(temp.getData().getPic())){
					if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode().equals(action)){
						PreferenceUtils.put(mContext, "user_register_holdcard", temp.getData().getPic());
						ImageLoader.getInstance().displayImage(temp.getData().getPic(), IvHoldCard, AppUtils.getDefaultImageOptions());
						this.IvHoldCard_LLL.setBackgroundColor(Color.TRANSPARENT);
						this.IvIdCard_LL.setVisibility(View.VISIBLE);
						
					}else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode().equals(action)){
						PreferenceUtils.put(mContext, "user_register_idcard", temp.getData().getPic());
						ImageLoader.getInstance().displayImage(temp.getData().getPic(), IvIdCard, AppUtils.getDefaultImageOptions());
						this.IvIdCard_LLL.setBackgroundColor(Color.TRANSPARENT);
					}
					return;
				}
			}
			mToast.show("图片上传失败！");
		}catch(Exception e){
			mToast.show("图片上传失败！");
		}
	}
	
	/**
	 * "Continue" just closes the dialog. "Exit" opens RegisterActivity and finishes, leaving the
	 * draft preferences in place, so initView restores them if this screen opens again.
	 */
	private void showExitDialog(){
		this.showYesNoDialog(null, getResources().getString(R.string.hm_reg_dialog_msg2), getResources().getString(R.string.hms_gooning), getString(R.string.hms_exit), 
				new DialogInterface.OnClickListener() {//继续
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				},
				new DialogInterface.OnClickListener() {//退出
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CStartActivity(mContext, RegisterActivity.class);
						finish();
					}
				},
				null);
	}
	
	/***
	**选择性别
	** */
	public void showDialog_sex(Activity acitivity, Handler handler){
		final Handler handler_Ilcal = handler;
		Dialog alertDialog = new Dialog(acitivity, R.style.CommonDialogStyle);
		View view = View.inflate(acitivity, R.layout.hm_dialog_userinfo_sex, null);
		alertDialog.setContentView(view);
		 
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
		
		final Dialog alertDialog_Ilcal = alertDialog;
		// Cancel also dismisses, so back and outside taps close the dialog the same way the
		// buttons do.
		alertDialog_Ilcal.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
			}
		});
		
		Button user_sex_n = (Button) view.findViewById(R.id.hm_user_sex_n); user_sex_n.setText(GenderFilter.Boy.getLabel());
		Button user_sex_v = (Button) view.findViewById(R.id.hm_user_sex_v); user_sex_v.setText(GenderFilter.Girl.getLabel());
		Button vs_cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		
		user_sex_n.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
				
				Message m = new Message(); m.what = MSG_ID_Sex_Type;
				Bundle data = new Bundle();
				data.putString(IntentKey.Sex_Code.getKey(),   GenderFilter.Boy.getKey());
				data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Boy.getLabel());
				m.setData(data);
				handler_Ilcal.sendMessage(m);
			}
		});
		user_sex_v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
				
				Message m = new Message(); m.what = MSG_ID_Sex_Type;
				Bundle data = new Bundle();
				data.putString(IntentKey.Sex_Code.getKey(),   GenderFilter.Girl.getKey());
				data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Girl.getLabel());
				m.setData(data);
				handler_Ilcal.sendMessage(m);
			}
		});
		vs_cannel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
			}
		});
	}
	
	/***
	**选择年龄
	** */
	public void showDialog_age(Activity acitivity, Handler handler){
		final Handler handler_Ilcal = handler;
		Dialog alertDialog = new Dialog(acitivity, R.style.CommonDialogStyle);
		View view = View.inflate(acitivity, R.layout.hm_dialog_userinfo_age, null);
		alertDialog.setContentView(view);
		 
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
		
		final Dialog alertDialog_Ilcal = alertDialog;
		alertDialog_Ilcal.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
			}
		});
		
		
		ListView hm_user_age_lv = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button vs_cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		
		List<UserAgeBean> list = new ArrayList<UserAgeBean>();
		for(int i = AgeBound.Start.getValue(); i <= AgeBound.End.getValue(); i++){
			UserAgeBean age = new UserAgeBean();
			  // The code is the bare number and the label appends the age suffix string;
			  // handleBaseMessage displays the label and stores the code.
			  age.code = String.valueOf(i);
			  age.label = String.valueOf(i) + acitivity.getString(R.string.hm_user_age_tv);
			list.add(age);
		}
		
		hm_user_age_lv.setAdapter(new UserAgeAdapter(acitivity, list));
		hm_user_age_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
				
				Message m = new Message(); m.what = MSG_ID_Age_Type;
				Bundle data = new Bundle();
				// The item is looked up by the row id rather than the position, so this depends on
				// UserAgeAdapter returning ids that equal positions.
				UserAgeBean userAgeBean = (UserAgeBean) parent.getAdapter().getItem((int)id);
				data.putString(IntentKey.Age_Code.getKey(),   userAgeBean.code);
				data.putString(IntentKey.Age_Label.getKey(), userAgeBean.label);
				m.setData(data);
				handler_Ilcal.sendMessage(m);
				
				
			}
		});
		
		vs_cannel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog_Ilcal.dismiss();
				alertDialog_Ilcal.cancel();
			}
		});
	}
	
	/***
	** 处理： 1.textview 上显示值  2.SPF赋值
	** */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
			case MSG_ID_Show_Fail://失败
				mToast.show(msg.getData().getString("msg"));
				break;
			case MSG_ID_Show_Success://注册成功
					ResponseVO<UserVO> vo = (ResponseVO<UserVO>) msg.obj;
					gotoMainAndSaveSPF_register(vo);
				break;
	
			case MSG_ID_Sex_Type:
				String sexCode = msg.getData().getString(IntentKey.Sex_Code.getKey());
				
				// Only the Boy key selects boy; any other code, including null, takes the girl
				// branch.
				if(GenderFilter.Boy.getKey().equals(sexCode)){
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.hm_regist_boy_select);
					// setCompoundDrawables draws with the drawable's own bounds, so bounds are set
					// to its minimum size; without them the icon would not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					user_sex_boy.setCompoundDrawables(drawable, null, null, null);  
					
					drawable = mContext.getResources().getDrawable(R.drawable.hm_regist_girl_normal);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					user_sex_girl.setCompoundDrawables(drawable, null, null, null);  
					
					user_sex.setText(this.getString(R.string.hm_user_sex_boy));
				}else{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.hm_regist_boy_normal);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					user_sex_boy.setCompoundDrawables(drawable, null, null, null);  
					
					drawable = mContext.getResources().getDrawable(R.drawable.hm_regist_girl_select);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					user_sex_girl.setCompoundDrawables(drawable, null, null, null);  
					
					user_sex.setText(this.getString(R.string.hm_user_sex_girl));
				}
				
				// The preference and the tag are written together; Submit checks the tag and sends
				// the preference.
				PreferenceUtils.put(mContext, "user_register_sex", sexCode);
				
				this.user_sex_ll_line.setTag(sexCode);
				break;
			case MSG_ID_Age_Type:
				String age_label = msg.getData().getString(IntentKey.Age_Label.getKey());
				// The displayed label is what Submit later reads as the age, while the code goes
				// only to user_register_age.
				this.user_age.setText(age_label);
				
				String age_code = msg.getData().getString(IntentKey.Age_Code.getKey());
				PreferenceUtils.put(mContext, "user_register_age", age_code);
				break;
			case MSG_ID_Show_Success_FinishPhoto:
				setList_newphoto(msg.getData().getString("msg"));
				break;
			case MSG_ID_Show_Success_FinishPhoto_HoldCard:
				setList_newphoto_card(msg.getData().getString("msg"), ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode());
				break;
			case MSG_ID_Show_Success_FinishPhoto_IdCard:
				setList_newphoto_card(msg.getData().getString("msg"), ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode());
				break;
		}
	}

	/**
	 * The right title button submits the same way as submit_btn, with the same double-click guard
	 * and checks.
	 */
	@Override
	protected void HandleRightNavBtn() {
		Submit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			Submit();
			break;
		case R.id.info_server://使用条款和隐私政策
			Intent intent_service = new Intent();
			intent_service.setClass(mContext, CBrowserActivity.class);
			String protocolUrl = AppConfig.getInstance().protocolUrl;
			intent_service.putExtra(IntentKey.BrowsweUrl.getKey(), protocolUrl);
			String _TITLE_TA = this.getString(R.string.hm_register_server_tv);
			// The book-title brackets are stripped from the string resource so the browser title
			// shows plain text.
			_TITLE_TA = _TITLE_TA.replace("《", "");
			_TITLE_TA = _TITLE_TA.replace("》", "");
			intent_service.putExtra(IntentKey.BrowsweTitle.getKey(), _TITLE_TA);
			startActivity(intent_service);
			break;
		case R.id.user_icon_ll:case R.id.user_icon:
			pageidThisView = PageCode.Pic_Logo_UserInfo.getCode();
			PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
			photoPickHelper.showDialog_selectPhoto(PageCode.Pic_Logo_UserInfo.getCode());
			break;
		case R.id.user_nickname_del:
			// Clearing the text fires TextWatcher_nick, which hides the delete icon again.
			this.user_nickname.setText("");
			break;
		case R.id.user_sex:showDialog_sex(mContext, mBaseHandler); break;
		case R.id.user_sex_boy_ll: case R.id.user_sex_boy:{
			Message m = new Message(); m.what = MSG_ID_Sex_Type;
			Bundle data = new Bundle();
			data.putString(IntentKey.Sex_Code.getKey(),   GenderFilter.Boy.getKey());
			data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Boy.getLabel());
			m.setData(data);
			mBaseHandler.sendMessage(m);
			break;
		}
		case R.id.user_sex_girl_ll: case R.id.user_sex_girl:{
			Message m = new Message(); m.what = MSG_ID_Sex_Type;
			Bundle data = new Bundle();
			data.putString(IntentKey.Sex_Code.getKey(),   GenderFilter.Girl.getKey());
			data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Girl.getLabel());
			m.setData(data);
			mBaseHandler.sendMessage(m);
			break;
		}
		case R.id.user_age:showDialog_age(mContext, mBaseHandler); break;
		case R.id.IvHoldCard://上传手持身份证图片
			pageidThisView = PageCode.Pic_Bigpic_HoldCard.getCode();
			PhotoPickHelper photoPickHelper_HoldCard = new PhotoPickHelper(mContext);
			photoPickHelper_HoldCard.showDialog_selectPhoto(PageCode.Pic_Bigpic_HoldCard.getCode());
			
			break;
		case R.id.IvIdCard://上传身份证图片
			pageidThisView = PageCode.Pic_Bigpic_IdCard.getCode();
			PhotoPickHelper photoPickHelper_IdCard = new PhotoPickHelper(mContext);
			photoPickHelper_IdCard.showDialog_selectPhoto(PageCode.Pic_Bigpic_IdCard.getCode());
			break;
		}
	}
	
	/**
	 * Releases the three picture receivers registered in onCreate so no crop broadcast reaches
	 * this activity after it is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterCBroadcast2(this.thisBroadcastReceiver_pic);
		unregisterCBroadcast2(this.thisBroadcastReceiver_pic_HoldCard);
		unregisterCBroadcast2(this.thisBroadcastReceiver_pic_IdCard);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
