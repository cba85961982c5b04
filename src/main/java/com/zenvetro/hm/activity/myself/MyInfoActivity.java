/*
 * Shows the signed-in user's profile (avatar, gender, account, nickname, age, height, relationship
 * status, province and city) and lets each editable field be changed, submitting only the changed
 * fields when the screen is left. Edits are staged in preferences under "myself_mod_*" keys.
 * initView prefers those staged values over AppConfig's tempUser and records what it showed in the
 * *_init fields. Other screens report finished edits by local broadcast; handleCBroadcast turns
 * each one into a handler message, and handleBaseMessage re-reads the staged preference to refresh
 * its row. Back navigation calls getModMyInfo, which compares staged values with the *_init
 * values, sends a request if any differ, and finishes.
 */
package com.zenvetro.hm.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.zenvetro.hm.model.myself.PhotoBO;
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
import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.AlphaLevel;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.yuanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的信息
 */
public class MyInfoActivity extends CBaseActivity implements OnClickListener{
	
	/**
	 * Message codes for mBaseHandler. handleCBroadcast, the two picker dialogs and uploadMethod
	 * set msg.what to one of these, and handleBaseMessage switches on them, so each must stay
	 * distinct.
	 */
	private final char MSG_ID_Show_PcitySelect_Success = 0x1F5;
	private final char MSG_ID_Show_NicknameSelect_Success = 0x1F6;
	private final char MSG_ID_Show_HeightSelect_Success = 0x1F7;
	private final char MSG_ID_Age_Type = 0x14F;
	private final char MSG_ID_Emot_Type = 0x152;
	private final char MSG_ID_Show_Success_FinishPhoto = 0x0385;
	/**
	 * One receiver per broadcast action: place picked, height written, nickname written, and
	 * avatar crop finished. They are registered in onCreate, unregistered and registered again in
	 * onSaveInstanceState, and unregistered in onDestroy.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_height = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_nickname = new CBroadcastReceiver(this);	
	private CBroadcastReceiver thisBroadcastReceiver_pic = new CBroadcastReceiver(this);	

	/**
	 * Values shown when the screen opened, filled by initView. getModMyInfo blanks any staged
	 * value equal to these, so unchanged fields are not sent. A field stays null when neither a
	 * preference nor tempUser supplied it.
	 */
	private String icon_init,nickname_init,age_init,height_init,emot_init,prov_init,city_init;
	public LinearLayout top_layout;
	public ImageView icon,sex,vip,cert;
	public TextView modinfo,account_td,nickname_td,age_td,height_td,emot_td,prov,city,prov_td,city_td;
	public View nickname_layout,age_layout,height_layout,emot_layout,pcity_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Adds this activity to AppConfig's activity registry.
		AppConfig.getInstance().addActivity(this);
		
		setContentView(R.layout.hm_activity_myself_info);		

		// 地区选择刷新定位地址
		initBroadcastReceiver2(thisBroadcastReceiver,ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());	
		// 身高填写完毕
		initBroadcastReceiver2(thisBroadcastReceiver_height,ActionCode.HM_ACTION_My_height_write.getCode());	
		// 昵称填写完毕
		initBroadcastReceiver2(thisBroadcastReceiver_nickname,ActionCode.HM_ACTION_My_nickname_write.getCode());	
		// 选择头像并截图完毕
		initBroadcastReceiver2(thisBroadcastReceiver_pic,ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode());	
		
		// Empties the in-memory bitmap caches of both image loaders before initView loads the
		// avatar. onStop does the same.
		ImageLoader.getInstance().clearMemoryCache();
		// 清除多级缓存中的定存
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
		initView();
	}

	

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key submits pending changes before the base class handles the key. getModMyInfo
		// itself also calls finish().
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 提交修改的信息
			getModMyInfo();
		}		
		return super.onKeyDown(keyCode, event);

	}	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// Every receiver registered in onCreate, or again in onSaveInstanceState, is released
		// here.
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_height);
		unregisterCBroadcast2(thisBroadcastReceiver_nickname);	
		unregisterCBroadcast2(thisBroadcastReceiver_pic);	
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
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);	
		
		AppUtils.logByLevel("aggg", "i", "保存了onSaveInstanceState");

		// The four receivers are dropped and registered again with the same actions, so each
		// receiver stays registered exactly once for its action.
		unregisterCBroadcast2(thisBroadcastReceiver);		
		unregisterCBroadcast2(thisBroadcastReceiver_height);	
		unregisterCBroadcast2(thisBroadcastReceiver_nickname);	
		unregisterCBroadcast2(thisBroadcastReceiver_pic);	
		
		// 重新注册广播
		initBroadcastReceiver2(thisBroadcastReceiver,ActionCode.HM_ACTION_Server_pub_pcity_select.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_height,ActionCode.HM_ACTION_My_height_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_nickname,ActionCode.HM_ACTION_My_nickname_write.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_pic,ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode());
		
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageLoader.getInstance().clearMemoryCache();
		// 清除多级缓存中的定存
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}
	
	@Override
	protected void HandleLeftNavBtn() {
		// 提交修改的信息
		getModMyInfo();
	}
	
	/**
	 * Binds the views and fills each row the same way: a staged preference wins, otherwise the
	 * tempUser value is used, otherwise the row is left empty. The value chosen becomes that
	 * field's *_init. All of this, including attaching click listeners, runs only when tempUser is
	 * non-null; otherwise the rows stay blank and do not respond to clicks.
	 */
	private void initView(){
		initTitleNavBar();
		mTitleTextView.setText("");
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		setTitleTransparent(AlphaLevel.Transparent.getValue());
		
		icon = (ImageView) findViewById(R.id.my_icon);	
		sex = (ImageView) findViewById(R.id.sex);	
		modinfo = (TextView) findViewById(R.id.modinfo);	
		top_layout = (LinearLayout) findViewById(R.id.top_layout);	
		account_td = (TextView) findViewById(R.id.account_td);
		nickname_layout = findViewById(R.id.nickname_layout);	
		nickname_td = (TextView) findViewById(R.id.nickname_td);
		age_layout = findViewById(R.id.age_layout);	
		age_td = (TextView) findViewById(R.id.age_td);
		height_layout = findViewById(R.id.height_layout);	
		height_td = (TextView) findViewById(R.id.height_td);	
		emot_layout = findViewById(R.id.emot_layout);	
		emot_td = (TextView) findViewById(R.id.emot_td);			
		pcity_layout = findViewById(R.id.pcity_layout);	
		prov_td = (TextView) findViewById(R.id.prov_td);	
		city_td = (TextView) findViewById(R.id.city_td);	
		
		if(AppConfig.getInstance().tempUser != null){
			UserBO tempuser = AppConfig.getInstance().tempUser;
			// The staged avatar URL is written by setList_newphoto after a successful upload. When
			// present, it takes the place of the avatar from tempUser.
			String ttt = (String) PreferenceUtils.get(mContext, "myself_mod_icon", "");
			if(StringUtils.isNotEmpty(ttt)){
				icon_init = ttt;
				ImageLoader.getInstance().displayImage(ttt, icon, AppUtils.getRoundAvatarOptions(mContext));
				modinfo.setText(getString(R.string.hm_info_photo_change));
			}else{
				if(StringUtils.isNotEmpty(tempuser.getIcon())){
					icon_init = tempuser.getIcon();
					ImageLoader.getInstance().displayImage(tempuser.getIcon(), icon, AppUtils.getRoundAvatarOptions(mContext));
					modinfo.setText(getString(R.string.hm_info_photo_change));
				}
			}
			// The GenderFilter.Girl key selects the female icon and header background. Any other
			// non-empty value selects the male pair, and an empty value hides the gender icon.
			if(StringUtils.isNotEmpty(tempuser.getSex())){
				if(GenderFilter.Girl.getKey().equals(tempuser.getSex())){
					sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
					top_layout.setBackgroundResource(R.drawable.hm_pic_normal);
				}else{
					sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
					top_layout.setBackgroundResource(R.drawable.hm_pic_normal_man);
				}

			}else{
				sex.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(tempuser.getAccount())){
				account_td.setText(tempuser.getAccount());	
			}
			String temp = (String) PreferenceUtils.get(mContext, "myself_mod_nickname", "");
			if(StringUtils.isNotEmpty(temp)){
				nickname_init = temp;
				nickname_td.setText(temp);	
			}else{
				if(StringUtils.isNotEmpty(tempuser.getNickname())){
					nickname_init = tempuser.getNickname();
					nickname_td.setText(tempuser.getNickname());	
				}else{
					nickname_td.setText("");	
				}
			}	
			
			// Age is stored without its unit, and the Age_shui label is appended only for display.
			// For example, a staged "25" shows as "25" plus the unit, and age_init becomes "25". A
			// tempUser age equal to AgeFilterOption.ALL's key is treated as unset.
			String temp_age = (String)PreferenceUtils.get(mContext, "myself_mod_age", "");
			if(StringUtils.isNotEmpty(temp_age)){
				age_init = temp_age;
				age_td.setText(temp_age+UnitLabel.Age_shui.getValue());	
			}else{
				if(StringUtils.isNotEmpty(tempuser.getAge()) && !(tempuser.getAge().equals(AgeFilterOption.ALL.getKey()))){
					age_init = tempuser.getAge();
					age_td.setText(age_init+UnitLabel.Age_shui.getValue());	
				}else{
					age_td.setText("");	
				}
			}
			
			// The tag holds the bare height value without the unit. gotoHeight reads the tag, not
			// the text, to pass the current height on.
			String temp_height = (String)PreferenceUtils.get(mContext, "myself_mod_height", "");	
			if(StringUtils.isNotEmpty(temp_height)){
				height_init = temp_height;
				height_td.setText(temp_height+UnitLabel.Height_cm.getValue());	
				height_td.setTag(temp_height);
			}else{
				if(StringUtils.isNotEmpty(tempuser.getHeight()) && !(tempuser.getHeight().equals(HeightFilterOption.ALL.getKey()))){
					height_init = tempuser.getHeight();
					height_td.setText(height_init+UnitLabel.Height_cm.getValue());	
					height_td.setTag(height_init);
				}else{
					height_td.setText("");	
					height_td.setTag("");
				}
			}
			
			// Emotion code and label are staged under separate keys. The label is shown as stored,
			// while the code goes into emot_init. Without a staged code, the label is looked up
			// from the tempUser code through UserInfoFormatter.
			String temp_emot = (String) PreferenceUtils.get(mContext, "myself_mod_emot_code", "");
			String temp_emot_label = (String) PreferenceUtils.get(mContext, "myself_mod_emot_label", "");
			if(StringUtils.isNotEmpty(temp_emot)){
				emot_init = temp_emot;
				emot_td.setText(temp_emot_label);	
			}else{
				if(StringUtils.isNotEmpty(tempuser.getEmotion())){
					emot_init = tempuser.getEmotion();
					emot_td.setText(UserInfoFormatter.getEmotionLabel(mContext, emot_init));	
				}else{
					emot_td.setText("");	
				}
			}			
			
			// The province code defaults to RegionFilter.All_prov, so a missing preference falls
			// through to tempUser. A tempUser code equal to All_prov means "no choice" and shows
			// the select hint. The label defaults to a single space.
			String prov = (String) PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", RegionFilter.All_prov.getValue());
			String prov_label =  (String) PreferenceUtils.get(mContext, "myself_mod_prov_label", " ");
			if(StringUtils.isNotEmpty(prov) && (!RegionFilter.All_prov.getValue().equals(prov))){
				prov_init = prov;
				prov_td.setText(prov_label);
			}else{
				if(tempuser.getProvince() != null && StringUtils.isNotEmpty(tempuser.getProvince().getCode())){
					prov_init = tempuser.getProvince().getCode();
					if(prov_init.equals(RegionFilter.All_prov.getValue())){
						prov_td.setHint(getString(R.string.hms_select));
						prov_td.setText("");
					}else{
						temp = UserInfoFormatter.getRegionLabel(mContext, prov_init);
						if(StringUtils.isNotEmpty(temp)){
							prov_td.setText(temp);
						}else{
							prov_td.setText("");
						}
					}
				}else{
					prov_td.setText("");
				}
			}
			
			// Same rules as the province, with All_city as the "no choice" code and labels looked
			// up through getSubRegionLabel.
			String city = (String) PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", RegionFilter.All_city.getValue());
			String city_label = (String) PreferenceUtils.get(mContext, "myself_mod_city_label", " ");
			if(StringUtils.isNotEmpty(city) && (!RegionFilter.All_city.getValue().equals(city))){
				city_init = city;
				city_td.setText(city_label);
			}else{
				if(tempuser.getCity() != null && StringUtils.isNotEmpty(tempuser.getCity().getCode())){
					city_init = tempuser.getCity().getCode();
					if(city_init.equals(RegionFilter.All_city.getValue())){
						city_td.setHint(getString(R.string.hms_select));
						city_td.setText("");
					}else{
						temp = UserInfoFormatter.getSubRegionLabel(mContext, city_init);
						if(StringUtils.isNotEmpty(temp)){
							city_td.setText(temp);
						}else{
							city_td.setText("");
						}
					}
				}else{
					city_td.setText("");
				}
			}
			
			// 更换头像
			icon.setOnClickListener(this);
			// The avatar image and the modinfo text both open the photo-source dialog, which
			// onClick handles.
			modinfo.setOnClickListener(this);
			// 昵称
			nickname_layout.setOnClickListener(this);
			// 年龄
			age_layout.setOnClickListener(this);
			// 身高
			height_layout.setOnClickListener(this);	
			// 感情状态
			emot_layout.setOnClickListener(this);	
			// 地区	
			pcity_layout.setOnClickListener(this);
			
		}
	
	}

	/**
	 * Only the gallery request (ImageSource.Local) is acted on. RESULT_OK passes the returned
	 * Intent to PhotoPickHelper for cropping, tagged with the Pic_Logo_UserInfo page code. The
	 * crop-finished broadcast for that page is then handled in handleCBroadcast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(ImageSource.Photo.getValue() == requestCode){

			
		}else if(ImageSource.Cut.getValue() == requestCode){
				
		}else if(ImageSource.Local.getValue() == requestCode){
	
			switch (resultCode) {
			case RESULT_CANCELED:
				// 用户取消拉
				System.out.println("！！！您取消拉！！！");
				break;
			case RESULT_OK:
				// 匹配图库照片 裁剪
				new PhotoPickHelper(mContext).cropFromGallery(this, mToast,PageCode.Pic_Logo_UserInfo.getCode(), data);	
				break;
			default:
				break;
			}
		}

	}

	
	/**
	 * Every message, including those handled by the base class, first dismisses any progress
	 * dialog, such as the one shown while an avatar uploads.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		
		dismissProgressDialog();
		
		switch (msg.what){
		case MSG_ID_Show_PcitySelect_Success:
			// 更改拉地区
			changeSettingPcity();
			break;
		case MSG_ID_Show_NicknameSelect_Success:
			// 更改拉昵称
			changeSettingNickname();
			break;
		case MSG_ID_Show_HeightSelect_Success:
			// 更改拉身高
			changeSettingHeight();
			break;
		case MSG_ID_Age_Type:
			// The label already carries the unit added by showDialog_age, so it is shown directly.
			// The bare code is what gets staged for getModMyInfo.
			String age_label = msg.getData().getString(IntentKey.Age_Label.getKey());
			age_td.setText(age_label);	
			
			String age_code = msg.getData().getString(IntentKey.Age_Code.getKey());
			PreferenceUtils.put(mContext, "myself_mod_age", age_code);
			
			break;			
		case MSG_ID_Emot_Type:
			String emot_code = msg.getData().getString(IntentKey.Emot_Code.getKey());
			String emot_label = msg.getData().getString(IntentKey.Emot_Label.getKey());
			changeSettingEmot(emot_code,emot_label);	
			break;			
	
			
		// The "msg" string is the raw upload response body, or the canned test response from
		// uploadMethod.
		case MSG_ID_Show_Success_FinishPhoto:
			setList_newphoto(msg.getData().getString("msg"));	
			break;
		default:
			break;
		}
		
	}	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id. Nickname, height and place open other screens, while age and
		// emotion open dialogs here that report back through mBaseHandler.
		int vId = v.getId();
		switch (vId) {
		case R.id.modinfo:
		case R.id.my_icon:
			new PhotoPickHelper(mContext).showDialog_selectPhoto(PageCode.Pic_Logo_UserInfo.getCode());
			break;		
		case R.id.nickname_layout:
			gotoNickname();
			break;
		case R.id.age_layout:
			showDialog_age(mContext, mBaseHandler);
			break;
		case R.id.height_layout:
			gotoHeight();
			break;			
		case R.id.emot_layout:
			showDialog_emot(mContext, mBaseHandler);
			break;	
		case R.id.pcity_layout:
			gotoPcity();
			break;			
		default:
			break;
		}

	}
	
	/**
	 * Staging both values lets getModMyInfo compare the code and lets a later initView show the
	 * label without a lookup. The tag keeps the code next to the displayed label.
	 */
	private void changeSettingEmot(String emot_code, String emot_label){
		// 设置感情
		PreferenceUtils.put(mContext, "myself_mod_emot_code", emot_code);
		PreferenceUtils.put(mContext, "myself_mod_emot_label", emot_label);
		emot_td.setText(emot_label);	
		emot_td.setTag(emot_code);
	}
	
	/**
	 * Re-reads the height the editor screen staged and updates both the unit-suffixed text and the
	 * bare-value tag that gotoHeight uses.
	 */
	private void changeSettingHeight(){
		// 更改拉身高
		String getheight = (String) PreferenceUtils.get(mContext, "myself_mod_height", "");
		height_td.setText(getheight+UnitLabel.Height_cm.getValue());	
		height_td.setTag(getheight);
	}

	/**
	 * Shows the nickname staged under myself_mod_nickname. getModMyInfo reads this TextView rather
	 * than the preference.
	 */
	private void changeSettingNickname(){
		// 更改拉昵称
		String getnickname = (String) PreferenceUtils.get(mContext, "myself_mod_nickname", "");
		nickname_td.setText(getnickname);
	}

	/**
	 * Province and city are refreshed together from their staged codes and labels. Codes go to the
	 * tags and labels to the text, with the same defaults initView uses.
	 */
	private void changeSettingPcity(){
		// 更改拉地区
		String prov = (String) PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", RegionFilter.All_prov.getValue());
		String prov_label = (String) PreferenceUtils.get(mContext, "myself_mod_prov_label", " ");
		
		prov_td.setTag(prov);	
		prov_td.setText(prov_label);
		
		String city = (String) PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", RegionFilter.All_city.getValue());
		String city_label = (String) PreferenceUtils.get(mContext, "myself_mod_city_label", " ");
		
		city_td.setTag(city);	
		city_td.setText(city_label);
	}	

	/**
	 * Opens the shared text-entry screen in nickname mode with the current text. When the
	 * nickname-written broadcast arrives, this activity reloads the row from myself_mod_nickname.
	 */
	private void gotoNickname(){
		Intent i = new Intent(mContext, MyServerPublishNew2_introActivity.class);
		i.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_nickname.getCode());	
		String nickname = String.valueOf(nickname_td.getText());
		i.putExtra(IntentKey.Nickname.getKey(), nickname);	
		
		CStartActivity(mContext, i);
	}	
	
	private void gotoHeight(){
		Intent i = new Intent(mContext, MyServerPublishNew2_introActivity.class);
		i.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_height.getCode());	
		
		// Passes the bare value kept in the tag, for example "170" rather than "170" plus the
		// unit.
		String height = String.valueOf(height_td.getTag());
		
		i.putExtra(IntentKey.Height.getKey(), height);	
		
		CStartActivity(mContext, i);
	}
	
	private void gotoPcity(){
		// Only the page id is passed. The place-selected broadcast later triggers
		// changeSettingPcity.
		Intent i = new Intent(mContext, MyServerPublishNew2_provActivity.class);	
		i.putExtra(IntentKey.Pageid.getKey(), PageCode.MyselfInfo_pcity.getCode());	
		CStartActivity(mContext, i);
	}	
	
	/**
	 * 显示选择框
	 */
	public void showDialog_age(final Activity activity,final Handler handler) {
		// Builds a cancelable dialog listing one item per age from AgeBound.Start to AgeBound.End
		// inclusive. Each item has the number as its code and the number plus hm_user_age_tv as
		// its label. A tap dismisses the dialog and posts MSG_ID_Age_Type with both strings to the
		// given handler.
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		
		// 使用setContentView(View view)
		View dview = View.inflate(activity, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(dview);
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// Cancelling by back or an outside touch also dismisses the dialog. The cancel button
		// below does the same.
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog2) {
				
				dialog.dismiss();
				dialog.cancel();
				
			}
		});
		
		// 填充年龄列表
		ListView age_list = (ListView) dview.findViewById(R.id.hm_user_age_lv);
		Button age_cannel = (Button) dview.findViewById(R.id.vs_cannel_btn);
		
		List<UserAgeBean> listAge = new ArrayList<UserAgeBean>();
		
		// Both bounds are included, so the list holds End - Start + 1 items.
		for(int i=AgeBound.Start.getValue();i<=AgeBound.End.getValue();i++){
			UserAgeBean vo = new UserAgeBean();
			vo.code = String.valueOf(i);			
			vo.label = String.valueOf(i)+activity.getString(R.string.hm_user_age_tv);   
			
			listAge.add(vo);	
		}
		
		UserAgeAdapter myAdapter = new UserAgeAdapter(activity,listAge);
		age_list.setAdapter(myAdapter);

		age_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int id, long index) {
				
				dialog.dismiss();
				dialog.cancel();
				// Code and label travel in the message Bundle under the Age_Code and Age_Label
				// keys that handleBaseMessage reads.
				Message msg = new Message();
                msg.what = MSG_ID_Age_Type;
                Bundle data = new Bundle();
                
                UserAgeBean vo = (UserAgeBean) arg0.getAdapter().getItem((int) index);
                
                data.putString(IntentKey.Age_Code.getKey(), vo.code);
                data.putString(IntentKey.Age_Label.getKey(), vo.label);	
                
                msg.setData(data);
				
                handler.sendMessage(msg);

			}
			
		});	
		
		// 设置取消按钮
		age_cannel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				dialog.cancel();
				
			}
		});

	}		
	
	/**
	 * 显示选择框
	 */
	public void showDialog_emot(final Activity activity,final Handler handler) {
		// Same dialog layout, adapter and bean type as the age picker, filled instead with the
		// code/label pairs from UserInfoFormatter.getEmotions. A tap posts MSG_ID_Emot_Type
		// carrying the Emot_Code and Emot_Label strings.
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		
		View dview = View.inflate(activity, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(dview);
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog2) {
				
				dialog.dismiss();
				dialog.cancel();
				
			}
		});
		
		// 填充感情状态列表
		ListView age_list = (ListView) dview.findViewById(R.id.hm_user_age_lv);
		Button age_cannel = (Button) dview.findViewById(R.id.vs_cannel_btn);
		
		List<UserAgeBean> listAge = new ArrayList<UserAgeBean>();
		
		List<CSysCodeLabelBean> listEmot = UserInfoFormatter.getEmotions(activity);
		
		// A null or empty list from getEmotions leaves the dialog with no items.
		if(listEmot != null && !listEmot.isEmpty()){
			for(CSysCodeLabelBean vo1:listEmot){
				UserAgeBean vo = new UserAgeBean();
				vo.code = vo1.getCode();			
				vo.label = vo1.getLabel();   
				
				listAge.add(vo);						
			}
		}
		
		UserAgeAdapter myAdapter = new UserAgeAdapter(activity,listAge);
		age_list.setAdapter(myAdapter);

		age_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int id, long index) {
				
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
                msg.what = MSG_ID_Emot_Type;
                Bundle data = new Bundle();
                
                UserAgeBean vo = (UserAgeBean) arg0.getAdapter().getItem((int) index);
                
                data.putString(IntentKey.Emot_Code.getKey(), vo.code);
                data.putString(IntentKey.Emot_Label.getKey(), vo.label);	
                
                msg.setData(data);
				
                handler.sendMessage(msg);

			}
			
		});	
		
		// 设置取消按钮
		age_cannel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				dialog.cancel();
				
			}
		});

	}
	
	
	/**
	 * 
	 * @param msg 上传头像的返回结果
	 * @return void
	 */
	private void setList_newphoto(String msg){
		// Parses the upload response with ValidCodeApi. A non-empty picture URL is displayed and
		// staged under myself_mod_icon, which getModMyInfo later compares with icon_init. A
		// missing URL or any exception while parsing shows the same failure toast and stages
		// nothing.
		try {
			
			ResponseVO<PhotoBO> uploadPhotoResult = new ResponseVO<PhotoBO>();
			
			ValidCodeApi vcApi = new ValidCodeApi(this);
			
			uploadPhotoResult = vcApi.uploadPhotoResult(msg);

			if(uploadPhotoResult != null && uploadPhotoResult.getData() != null
					&& StringUtils.isNotEmpty(uploadPhotoResult.getData().getPic())){
				// 下载网络图	
				ImageLoader.getInstance().displayImage(uploadPhotoResult.getData().getPic(), icon, AppUtils.getRoundAvatarOptions(mContext));
				PreferenceUtils.put(mContext, "myself_mod_icon", uploadPhotoResult.getData().getPic());
				
			}else{
				mToast.show("图片上传失败！");
			}

		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("图片上传失败！");
		}
	}
	
	/**
	 * 
	 * @param filepath 文件路径
	 * @return void
	 */
	private void uploadMethod(String filepath){
		
		// In the test server environment no request is made: a fixed JSON reply is posted as
		// MSG_ID_Show_Success_FinishPhoto, taking the same path as a real reply.
		if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {
			dismissProgressDialog();
			
			Message msg = mBaseHandler.obtainMessage();
			Bundle data = new Bundle();
			
			msg.what = MSG_ID_Show_Success_FinishPhoto;
			String ttt = "{\"status\":0,\"data\":{\"picUrl\":\"http://res.photos.example/img/temp2/1/1.png\"} }";
			data.putString("msg", ttt);
				
			msg.setData(data);
			mBaseHandler.sendMessage(msg);
		}else{
			// Sends the cropped file as the multipart part named "file" in a POST to
			// uploadPicture. The progress dialog opens in onStart and closes on success or
			// failure. On success the raw body is forwarded to the handler for setList_newphoto.
			String url = ApiUrl.uploadPicture.getPath();
			
			RequestParams params = new RequestParams();
			File file = new File(filepath);
			params.addBodyParameter("file", file);
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					// 发送开始显示进度条
					loadProgressDialog(getString(R.string.hm_photo_title));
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
					
					// 取消进度条
					dismissProgressDialog();
					
					Message msg = mBaseHandler.obtainMessage();
					Bundle data = new Bundle();
					
					msg.what = MSG_ID_Show_Success_FinishPhoto;
					
					data.putString("msg", responseInfo.result);
					
					msg.setData(data);
					mBaseHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					mToast.show("图片上传失败！");
					// 取消进度条
					dismissProgressDialog();
					
				}
			});
		}
		
	}
	
	
	/**
	 * 广播消息处理（重写父类方法）
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		// The MSG extra carries each action's payload: the crop file path for the avatar action,
		// and the server reply for HM_ACTION_ModMyInfo. For those two actions msg.what keeps the
		// value obtainMessage gave it, so handleBaseMessage only dismisses the progress dialog.
		super.handleCBroadcast(context, intent);
		
		String key_MSG = IntentKey.MSG.getKey();
		
		// 业务响应状态码,业务内容,业务标识ID,列表页用的
		String action_msg= intent.getStringExtra(key_MSG);	

		String action = intent.getAction();
		
		Message msg = mBaseHandler.obtainMessage();
		
		Bundle data = new Bundle();	
		
		if(ActionCode.HM_ACTION_Server_pub_pcity_select.getCode().equals(action)){

			msg.what = MSG_ID_Show_PcitySelect_Success;
			
		}else if(ActionCode.HM_ACTION_My_nickname_write.getCode().equals(action)){	    				 

			msg.what = MSG_ID_Show_NicknameSelect_Success;
			
		}else if(ActionCode.HM_ACTION_My_height_write.getCode().equals(action)){				

			msg.what = MSG_ID_Show_HeightSelect_Success;
			
		}else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode().equals(action)){				
			//在intent中取出在本地的截图路径数据
			if (StringUtils.isNotEmpty(action_msg)) {
				// 执行上传
				uploadMethod(action_msg);
			}
		}else if(ActionCode.HM_ACTION_ModMyInfo.getCode().equals(action)){				
			// On a successful status, the staged nickname and icon are copied to the user_use_*
			// keys and HM_ACTION_ModMyInfoFinish is broadcast. Any other parsed result only shows
			// its message.
			ResponseParser2 responseParser = new ResponseParser2(context);
			ResponseVO<CBaseUserBean> result = responseParser.parseUserResult(action_msg);
			if(result != null && result.getStatus() == ResultCode.Success.getCode()){
				mToast.show(result.getMsg());
				
				String nickname = (String) PreferenceUtils.get(mContext, "myself_mod_nickname", "");
				if(StringUtils.isNotEmpty(nickname)){
					PreferenceUtils.put(mContext, "user_use_nickname", nickname);
				}
				
				String icon = (String) PreferenceUtils.get(mContext, "myself_mod_icon", "");
				if(StringUtils.isNotEmpty(icon)){
					PreferenceUtils.put(mContext, "user_use_icon", icon);
				}
				
				// 发送广播
				AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_ModMyInfoFinish.getCode(), "");

			}else if(result != null){
				mToast.show(result.getMsg());
			}
				
		}
		
		// The message is sent for every action, including ones not matched above.
		msg.setData(data);	
		
		mBaseHandler.sendMessage(msg);	

	}

	/**
	 * 提交修改的个人信息
	 * 
	 * @return void
	 */
	private void getModMyInfo(){
		
		// 初始化广播
		String action = ActionCode.HM_ACTION_ModMyInfo.getCode();
		
		// Registers the reply action before sending the request, so the HM_ACTION_ModMyInfo
		// broadcast reaches handleCBroadcast.
		initBroadcastReceiver(action);
		
		// Each field is blanked when its staged value equals what the screen opened with, so an
		// empty string means unchanged. For example, nickname_init "Amy" with the row still
		// showing "Amy" sends "", while "Bo" sends "Bo".
		String icon = (String) PreferenceUtils.get(mContext, "myself_mod_icon", "");
		if(icon.equals(icon_init)){
			icon = "";
		}		
		String nickname = String.valueOf(nickname_td.getText());
		if(nickname.equals(nickname_init)){
			nickname = "";
		}

		String age = (String) PreferenceUtils.get(mContext, "myself_mod_age", "");
		if(age.equals(age_init)){
			age = "";
		}
		
		String height = (String) PreferenceUtils.get(mContext, "myself_mod_height", "");
		if(height.equals(height_init)){
			height = "";
		}
		
		String emot = (String) PreferenceUtils.get(mContext, "myself_mod_emot_code", "");
		if(emot.equals(emot_init)){
			emot = "";
		}

		// Converted with String.valueOf because the place codes are read with a default of "".
		String prov = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", ""));
		if(prov.equals(prov_init)){
			prov = "";
		}

		String city = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", ""));

		if(city.equals(city_init)){
			city = "";
		}
		
		Long uid = DefaultValues.Default.getValue();	
		// The stored user id is compared with DefaultValues.Default. Null or the default means no
		// logged-in id, so a toast is shown and nothing is sent.
		uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()){
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}else{
	    	
	    	// 只有有改动时才发送请求
	    	if(StringUtils.isNotEmpty(icon) || StringUtils.isNotEmpty(nickname) || StringUtils.isNotEmpty(age) || StringUtils.isNotEmpty(height) || StringUtils.isNotEmpty(emot) || StringUtils.isNotEmpty(prov) || StringUtils.isNotEmpty(city)){

				// Reached only when at least one field differs from its initial value. All seven
				// values are passed, with "" for the unchanged ones.
				MyServerApi mApi = new MyServerApi(mContext);
				
				// 发送修改个人信息请求
				mApi.requestModMyInfo(action,icon,nickname,age,height,emot,prov,city);

	    	}
		}
		
		// Runs on every path, whether a request was sent, skipped for lack of changes, or blocked
		// for lack of a user id.
		finish();

	}
	
}
