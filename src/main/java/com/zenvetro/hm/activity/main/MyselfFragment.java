/*
 * Shows the signed-in user's profile page (nickname, avatar, gender, region and rating score),
 * plus rows that open the service, photo, account, settings, promotion and share screens. The
 * profile is fetched when the tab is first shown. getMyInfo registers for the MyInfo action and
 * sends the request. The reply reaches handleCBroadcast, which parses it and posts a message to
 * mBaseHandler, and handleBaseMessage passes a success to setMyselfInfo. setMyselfInfo stores the
 * user in AppConfig.tempUser, which the profile-edit and account entries check before opening
 * their screens. A separate ModMyInfoFinish broadcast makes changeInfoShow refresh the header from
 * values kept in preferences.
 */
package com.zenvetro.hm.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.myself.MyAccoutActivity;
import com.zenvetro.hm.activity.myself.MyInfoActivity;
import com.zenvetro.hm.activity.myself.MyPhotoActivity;
import com.zenvetro.hm.activity.myself.MyServerActivity;
import com.zenvetro.hm.activity.myself.MyServerPublishNew1Activity;
import com.zenvetro.hm.activity.myself.MySettingActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.AlphaLevel;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ShareHelper;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.HashMap;
import java.util.Hashtable;

public class MyselfFragment extends CBaseFragment implements View.OnClickListener
{
	// my info show panel...
	public TextView nickname;// 自己的昵称
	public ImageView icon;// 自己的头像
	public ImageView sex;// 自己的性别
	public TextView prov;// 自己的省份
	public TextView city;// 自己的城市
	// my info --end--
		
	private View mParentView;
	private View top_layout;
	private View pub_server_layout;// 我发布的服务
	private View list_server_layout;// 我预约的劵
	private View pub_photo_layout;// 我的相册
	private View pub_accout_layout;// 我的账户
	private View pub_setting_layout;// 我设置
	private View pub_active_layout;// 我的优惠活动
	private View pub_share_layout;// 我的分享图标

	/**
	 * Set together with tv_mark_flow from the same average score in setMyselfInfo; left untouched
	 * when the user has no report.
	 */
	private RatingBar mark_ratingbar_flow;// 显示人气值的点点图标
	private TextView tv_mark_flow;// 显示人气值

	/**
	 * Handler message ids for handleBaseMessage; as char constants they widen to int and can be
	 * case labels for msg.what.
	 */
	private final char MSG_ID_Show_Success = 0x000c9;// 201
	private final char MSG_ID_Show_Fail = 0x000c8;// 200
	private final char MSG_ID_Success_ModInfoFinish = 0x0012d;// 301

	/**
	 * Registered for ModMyInfoFinish in onActivityCreated and unregistered in onDestroyView, so it
	 * lives as long as this fragment's view.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);

	// 是否已经执行了一次性的数据加载
	private boolean mHasLoadedOnce = false;

	/**
	 * View lookups and receiver registration happen here rather than in onCreateView, because
	 * getView() returns the inflated root only after onCreateView has returned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_ModMyInfoFinish.getCode());
		initView();
	}

	@Override
	public void onAttach(Activity activity)
	{
		/**
		 * 在Fragment中的初始化操作已经是在onActivityCreated中完成了。
		 * 你不需要重写这个方法
		 */
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v)
	{
		// Checked before the switch, so a fast second tap opens nothing.
		if (AppUtils.isDoubleClick())
		{
			// 防止重复点击
			return;
		}

		switch (v.getId())
		{
			// All four header views lead to the profile editor, but only after setMyselfInfo has
			// filled tempUser; until then a dialog asks the user to try again later.
			case (R.id.nickname):
			case (R.id.icon):
			case (R.id.prov):
			case (R.id.city):
				// 执行修改个人资料的流程...
				if (AppConfig.getInstance().tempUser != null)
				{
					CStartActivity(mContext, MyInfoActivity.class);
				}
				else
				{
					showMessageDialog(null, getString(R.string.hm_info_isnodata), getString(R.string.hms_later_on), null);
				}
				break;
			case (R.id.pub_server_layout):// 我发布的服务
				CStartActivity(mContext, MyServerPublishNew1Activity.class);
				break;
			case (R.id.list_server_layout):// 我预约的劵
				CStartActivity(mContext, MyServerActivity.class);
				break;
			case (R.id.pub_photo_layout): // 我的相册
				CStartActivity(mContext, MyPhotoActivity.class);
				break;
			case (R.id.pub_accout_layout): // 我的账户
				// Same tempUser gate as the header views, since the account screen is opened only
				// after the profile has loaded.
				if (AppConfig.getInstance().tempUser != null)
				{
					CStartActivity(mContext, MyAccoutActivity.class);
				}
				else
				{
					showMessageDialog(null, getString(R.string.hm_info_isnodata), getString(R.string.hms_later_on), null);
				}
				break;
			case (R.id.pub_setting_layout): // 我的设置
				CStartActivity(mContext, MySettingActivity.class);
				break;
			case (R.id.pub_active_layout): // 我的优惠活动....
				Intent intent = new Intent();
				intent.setClass(mContext, CBrowserActivity.class);

				// The promotion page address is activeIntroUrl followed by whatever
				// buildRequestUrl makes of the common parameters; CBrowserActivity receives that
				// string plus a title under the IntentKey keys.
				String LoadUrl = AppConfig.getInstance().activeIntroUrl;
				BaseRemoteService s0 = new BaseRemoteService(mContext);
				String ComUrlNew0 = s0.buildRequestUrl(s0.buildCommonParams());
				String temp = LoadUrl + ComUrlNew0;
				Hashtable<String, String> requestParams0 = new Hashtable<String, String>();
				Hashtable<String, String> common_params0 = s0.buildCommonParams();
				intent.putExtra(IntentKey.BrowsweUrl.getKey(), temp);

				String BrowsweTitle = getString(R.string.hm_myself_active);
				intent.putExtra(IntentKey.BrowsweTitle.getKey(), BrowsweTitle);

				startActivity(intent);
				break;
			case (R.id.pub_share_layout): // 我分享
				// init is repeated on every tap, so ShareHelper always holds this fragment's
				// context before requestShareInfo runs.
				ShareHelper.getInstance().init(mContext);
				ShareHelper.getInstance().requestShareInfo();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 加载布局
		View rootView = inflater.inflate(R.layout.hm_fragment_myself, container, false);
		mParentView = getView();
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated; without it the receiver would outlive
		// the views it updates.
		unregisterCBroadcast2(thisBroadcastReceiver);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Besides the HomeExit flag, the mod-info receiver is registered again, but only while a
		// view exists.
		outState.putBoolean("HomeExit", true);
		if (getView() != null)
		{
			initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_ModMyInfoFinish.getCode());
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Loads lazily: the request goes out the first time the tab is shown. A failed reply
		// clears the flag in handleBaseMessage, so showing the tab again retries. A missing uid
		// still sets the flag.
		if (isVisibleToUser && !mHasLoadedOnce)
		{
			// UI选项卡第一次显示出来了
			getMyInfo();
			mHasLoadedOnce = true;
		}
	}

	/**
	 * 初始布局
	 */
	private void initView()
	{
		// The title bar gets no text, a right-hand edit button handled by HandleRightNavBtn, and a
		// transparent background.
		initTitleNavBar(mParentView);
		mTitleTextView.setText("");
		showRightNavBtn(R.drawable.hm_myself_edit);
		setTitleTransparent(mParentView,AlphaLevel.Transparent.getValue());
		nickname = (TextView) mParentView.findViewById(R.id.nickname);
		icon = (ImageView) mParentView.findViewById(R.id.icon);
		sex = (ImageView) mParentView.findViewById(R.id.sex);
		prov = (TextView) mParentView.findViewById(R.id.prov);
		city = (TextView) mParentView.findViewById(R.id.city);
		mark_ratingbar_flow = (RatingBar) mParentView.findViewById(R.id.mark_ratingbar_flow);
		tv_mark_flow = (TextView) mParentView.findViewById(R.id.tv_mark_flow);
		
		// Its background is switched by gender in setMyselfInfo.
		top_layout = mParentView.findViewById(R.id.top_layout);
		pub_server_layout = mParentView.findViewById(R.id.pub_server_layout);
		list_server_layout = mParentView.findViewById(R.id.list_server_layout);
		pub_photo_layout = mParentView.findViewById(R.id.pub_photo_layout);
		pub_accout_layout = mParentView.findViewById(R.id.pub_accout_layout);
		pub_setting_layout = mParentView.findViewById(R.id.pub_setting_layout);
		pub_active_layout = mParentView.findViewById(R.id.pub_active_layout);
		pub_share_layout = mParentView.findViewById(R.id.pub_share_layout);

		// Every row and the four header views route to onClick, which dispatches on the view id.
		pub_server_layout.setOnClickListener(this);
		list_server_layout.setOnClickListener(this);
		pub_photo_layout.setOnClickListener(this);
		pub_accout_layout.setOnClickListener(this);
		pub_setting_layout.setOnClickListener(this);
		pub_active_layout.setOnClickListener(this);
		pub_share_layout.setOnClickListener(this);

		nickname.setOnClickListener(this);
		icon.setOnClickListener(this);
		prov.setOnClickListener(this);
		city.setOnClickListener(this);
	}

	/****************************************************************************************** -- 响应模块 --
	 ******/

	/**
	 * "右边"按钮点击处理
	 * */
	@Override
	protected void HandleRightNavBtn()
	{
		// Same tempUser gate as the header views in onClick.
		if (AppConfig.getInstance().tempUser != null)
		{
			CStartActivity(mContext, MyInfoActivity.class);
		}
		else
		{
			showMessageDialog(null, getString(R.string.hm_info_isnodata), getString(R.string.hms_later_on), null);
		}

	}

	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		// Runs for every message, including ids the switch does not match.
		dismissProgressDialog();

		switch (msg.what)
		{
			case (MSG_ID_Show_Fail): // 显示获取我的信息失败
				// 并允许用户重试...
				mToast.show(msg.getData().getString("msg"));
				// Clearing the flag lets setUserVisibleHint send the request again the next time
				// the tab becomes visible.
				mHasLoadedOnce = false;
				break;
			case (MSG_ID_Show_Success): // 显示获取我的信息成功
				// Only the success branch of handleCBroadcast puts a ResponseVO in msg.obj, which
				// makes this cast hold.
				ResponseVO<UserVO> ResVO = (ResponseVO<UserVO>) msg.obj;
				setMyselfInfo(ResVO);
				break;
			case (MSG_ID_Success_ModInfoFinish): // 单项子修改完成后
				changeInfoShow();
				break;
		}
	}

	/**
	 * 处理广播信息
	 * */
	@Override
	protected void handleCBroadcast(Context context, Intent intent)
	{
		super.handleCBroadcast(context, intent);
		String strContent = intent.getStringExtra(IntentKey.MSG.getKey());
		String Action = intent.getAction();
		HashMap<String, String> reqParams;
		if (intent.hasExtra(IntentKey.ReqParam.getKey()))
		{
			reqParams = (HashMap<String, String>) intent.getSerializableExtra(IntentKey.ReqParam.getKey());
		}
		// If the action matches neither branch, msg.what keeps obtainMessage's default of 0, which
		// handleBaseMessage does not match.
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		if (ActionCode.HM_ACTION_MyInfo.getCode().equals(Action))
		{
			// 呼叫我的信息返回...
			ResponseParser2 newResp = new ResponseParser2(context);
			ResponseVO<UserVO> ResVO = newResp.parseMyInfo(strContent);

			// Success needs both a parsed object and a status equal to ResultCode.Success. A
			// failure carries the server's msg, or an empty string when parsing returned null.
			if (ResVO != null && ResVO.getStatus() == ResultCode.Success.getCode())
			{
				msg.what = MSG_ID_Show_Success;
				msg.obj = ResVO;
			}
			else
			{
				msg.what = MSG_ID_Show_Fail;
				b.putString("msg", ResVO != null ? ResVO.getMsg() : "");
			}
		}
		else if (ActionCode.HM_ACTION_ModMyInfoFinish.getCode().equals(Action))
		{
			msg.what = MSG_ID_Success_ModInfoFinish;
		}

		msg.setData(b);
		// Posting to mBaseHandler moves the UI work out of the receiver callback into
		// handleBaseMessage.
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * -- 远程服务的呼叫集中处理区 --
	 * */
	private void getMyInfo()
	{
		// 返回预处理...
		String ActionCode = com.misano.circle.V500.ActionCode.HM_ACTION_MyInfo.getCode();
		// The same action code is registered here and passed to requestMyInfo, and
		// handleCBroadcast matches HM_ACTION_MyInfo, so registration must come before the request.
		initBroadcastReceiver(ActionCode);

		Long Default_uid = DefaultValues.Default.getValue();
		// Reads the stored uid, falling back to the default value. The request is sent only when
		// the uid differs from that default; otherwise a toast reports the missing user id.
		Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", Default_uid);

		if (uid != null && uid != DefaultValues.Default.getValue())
		{
			new MyServerApi(mContext).requestMyInfo(ActionCode, uid);
		}
		else
		{
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * 设置我的个人信息
	 * */
	private void setMyselfInfo(ResponseVO<UserVO> ResVO)
	{
		// A null response, data or user changes nothing on screen and leaves tempUser as it was.
		if (ResVO != null && ResVO.getData() != null && ResVO.getData().getUser() != null)
		{
			UserBO mUserBO = ResVO.getData().getUser();
			// Filling tempUser here unlocks the profile-edit and account entries.
			AppConfig.getInstance().tempUser = ResVO.getData().getUser();
			if (StringUtils.isNotEmpty(mUserBO.getNickname()))
			{
				nickname.setText(mUserBO.getNickname());
				// Nickname and icon are also written to preferences. An empty nickname blanks the
				// text, while an empty icon leaves the current image in place.
				PreferenceUtils.put(mContext, "user_use_nickname", mUserBO.getNickname());
			}
			else
			{
				nickname.setText("");
			}
			if (StringUtils.isNotEmpty(mUserBO.getIcon()))
			{
				ImageLoader.getInstance().displayImage(mUserBO.getIcon(), icon, AppUtils.getRoundAvatarOptions(mContext));
				PreferenceUtils.put(mContext, "user_use_icon", mUserBO.getIcon());
			}
			if (StringUtils.isNotEmpty(mUserBO.getSex()))
			{
				// A Girl sex key picks the girl icon and the hm_pic_normal header. Any other
				// non-empty value picks the boy icon and hm_pic_normal_man.
				if (GenderFilter.Girl.getKey().equals(mUserBO.getSex()))
				{
					sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
					top_layout.setBackgroundResource(R.drawable.hm_pic_normal);
				}
				else
				{
					sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
					top_layout.setBackgroundResource(R.drawable.hm_pic_normal_man);
				}
			}
			else
			{
				// Once hidden, the gender icon is not made visible again anywhere in this class.
				sex.setVisibility(View.GONE);
			}
			String value;
			String labelStr;
			if (mUserBO.getProvince() != null)
			{
				value = mUserBO.getProvince().getCode();
				// The All_prov code means no province is chosen, so the field shows the "select"
				// hint with empty text. Other codes are turned into a label, and a blank label
				// leaves the field empty.
				if (RegionFilter.All_prov.getValue().equals(value))
				{
					labelStr = getString(R.string.hms_select);
					prov.setHint(labelStr);
					prov.setText("");
				}
				else
				{
					labelStr = UserInfoFormatter.getRegionLabel(mContext, value);
					if (StringUtils.isNotEmpty(labelStr))
					{
						prov.setText(labelStr);
					}
					else
					{
						prov.setText("");
					}
				}

			}
			else
			{
				prov.setText("");
			}
			if (mUserBO.getCity() != null)
			{
				value = mUserBO.getCity().getCode();
				// City follows the province logic, using the All_city code and getSubRegionLabel.
				if (RegionFilter.All_city.getValue().equals(value))
				{
					labelStr = getString(R.string.hms_select);
					city.setHint(labelStr);
					city.setText("");
				}
				else
				{
					labelStr = UserInfoFormatter.getSubRegionLabel(mContext, value);
					if (StringUtils.isNotEmpty(labelStr))
					{
						city.setText(labelStr);
					}
					else
					{
						city.setText("");
					}
				}
			}
			else
			{
				city.setText("");
			}
			// 显示评价分数..
			if (mUserBO.getReport() != null)
			{
				// The text is the score joined to the unit label, e.g. an average of 4.5 gives
				// "4.5" followed by the Score_fen value; the rating bar gets the same number.
				tv_mark_flow.setText(mUserBO.getReport().getAvgScore() + UnitLabel.Score_fen.getValue());
				mark_ratingbar_flow.setRating(mUserBO.getReport().getAvgScore());
			}
			// The mobile-binding flag is stored on every successful load.
			PreferenceUtils.put(mContext, "user_isBindMobile", mUserBO.isBindMobile());
		}
	} // --设置我的个人信息 end

	/**
	 * 修改单项信息返回后，页面信息收尾处理
	 * */
	private void changeInfoShow()
	{
		// 如果修改了nick名称
		String myself_nickname = (String) PreferenceUtils.get(mContext, "myself_mod_nickname", "");
		// Each myself_mod_* preference left empty is treated as unchanged, and that field keeps
		// what setMyselfInfo showed.
		if (StringUtils.isNotEmpty(myself_nickname))
		{
			nickname.setText(myself_nickname);
		}

		// 如果修改了头像
		String myself_icon = (String) PreferenceUtils.get(mContext, "myself_mod_icon", "");
		if (StringUtils.isNotEmpty(myself_icon))
		{
			ImageLoader.getInstance().displayImage(myself_icon, icon, AppUtils.getRoundAvatarOptions(mContext));
		}

		// 如果修改了地区代码
		String Myself_prov_code = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", ""));
		// String.valueOf gives "null" for a null value, so this check passes unless the stored
		// code is empty or missing.
		if (StringUtils.isNotEmpty(Myself_prov_code))
		{
			// The label falls back to a single space when no label was stored, which shows as a
			// blank field.
			String Myself_prov_label = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_prov_label", " "));
			prov.setText(Myself_prov_label);
		}

		// 如果修改了城市代码
		String Myself_City_code = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_city_code_NEW", ""));
		// City follows the same code-then-label check as the province.
		if (StringUtils.isNotEmpty(Myself_City_code))
		{
			String Myself_City_label = String.valueOf(PreferenceUtils.get(mContext, "myself_mod_city_label", " "));
			city.setText(Myself_City_label);
		}
	}
}
