/*
 * Runs a three-stage quick reservation screen, with the current stage kept in `index`. In stage 1
 * the user picks a range or spends a free time and submits. In stage 2 animations and a rising
 * count play while the request is out. In stage 3 the accepting contact is shown. Replies to the
 * check and submit requests arrive as broadcasts; handleCBroadcast parses them into messages for
 * mBaseHandler, and handleBaseMessage updates the views. Command messages from EMChatManager,
 * listened for from onResume until onStop, go through CmdMsgDeal, which adds users and counts and
 * schedules the repeating picture and number ticks, the switch to stage 3 or the stop dialog.
 */
package com.zenvetro.hm.activity.quickYY;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.myself.MyAccoutActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.YY.QuickYYBO;
import com.zenvetro.hm.model.YY.QuickYYVO;
import com.zenvetro.hm.model.bean.QuickReserveXbBean;
import com.zenvetro.hm.model.bean.QuickYyBean;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.widgets.anim.DynamicTranslateView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.YyApi;
import com.misano.circle.V500.SoundPlayer;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.CardKind;
import com.misano.circle.V500.RequestStatus;
import com.misano.circle.V500.AlphaLevel;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.UserConfigCache;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.QuickReserveAdapter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Listens for clicks on the submit, fee and contact views, and for new command message events from
 * the chat manager.
 */
public class QuickYYActivity extends CBaseActivity implements View.OnClickListener, EMEventListener {
	/**
	 * Message codes for mBaseHandler. Each must differ from the others, because handleBaseMessage
	 * switches on msg.what and removeMessages cancels pending messages by code.
	 */
	private final char MSG_ID_Show_Success_QuickYY_check = 0x0133;
	private final char MSG_ID_Show_Fail_QuickYY_check = 0x0134;

	private final char MSG_ID_Show_Success_Pipei = 0x012c;
	private final char MSG_ID_Show_Change_run = 0x012d;

	private final char MSG_ID_Show_Success_QuickYY_yy = 0x012e;
	private final char MSG_ID_Show_Fail_QuickYY_yy = 0x012f;
	private final char MSG_ID_Show_Fail_QuickYY_yy_NoXin = 0x0135;
	private final char MSG_ID_Show_Fail_QuickYY_yy_NoFreeNums = 0x0136;

	private final char MSG_ID_Show_three_page = 0x0132;

	/**
	 * The One_Order codes drive timed steps; the pic and number messages post themselves again
	 * after handling, so they repeat until they are removed.
	 */
	private final char MSG_ID_Show_One_Order_Show_pic = 0x0137;
	private final char MSG_ID_Show_One_Order_Show_cancle = 0x013c;
	private final char MSG_ID_Show_One_Order_Show_number = 0x0138;
	private final char MSG_ID_Show_One_Order_Show_view = 0x0139;
	private final char MSG_ID_Show_One_Order_Show_dialog = 0x013a;
	private final char MSG_ID_Show_One_Order_Show_finish = 0x013b;
	/**
	 * Stage read by setChangeView: 1 shows the submit controls, 2 the waiting animations, 3 the
	 * contact; any other value makes setChangeView do nothing.
	 */
	private int index = 1;// 默认是进入的index=1
	/**
	 * One receiver per action code; both are registered in onCreate, unregistered in onDestroy,
	 * and routed to handleCBroadcast.
	 */
	private CBroadcastReceiver cBroadcastReceiver_QuickYY_check = new CBroadcastReceiver(
			this);
	private CBroadcastReceiver cBroadcastReceiver_QuickYY_yy = new CBroadcastReceiver(
			this);

	int screen_width;
	int screen_height;
	/**
	 * Set from the check reply; above zero, getQuickYY_yy sends the freeCard kind and leaves the
	 * range at zero.
	 */
	int UsableTimes = 0;// 免费次数

	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;

	LayoutInflater inflater;

	private LinearLayout layout_submit;
	private TextView tv_submit;
	private TextView tv_info;

	private LinearLayout fee_layout;
	TextView tv_fee;

	private LinearLayout layout_going;
	private LinearLayout layout_contact;
	private LinearLayout layout_submit_contact;

	ImageView iv_anim_dian;
	ImageView iv_anim_hua;

	private ImageView iv_photo_user;
	private TextView tv_nickname_user;
	private TextView tv_say_user;
	private TextView tv_xin_user;

	RelativeLayout layout_fast;

	private QuickYyBean quickYyBean;

	/**
	 * Selected range: the first loaded entry by default, replaced by a tap in showDialog_xin;
	 * getQuickYY_yy sends its min and max.
	 */
	QuickReserveXbBean quickReserveXbBean;
	List<QuickReserveXbBean> quickReserveXbBeans = new ArrayList<QuickReserveXbBean>();

	private List<QuickYYVO> orderVO_List = new ArrayList<QuickYYVO>();// 批次订单实体列表
	private List<QuickYYBO> orderBO_List = new ArrayList<QuickYYBO>();// 单个订单实体列表（前端单独显示用）

	/**
	 * Grows with users from the check reply and from every accepted command message; showPic walks
	 * it with indexPic.
	 */
	private List<UserBO> users = new ArrayList<UserBO>();// 服务器返回的订单的用户信息
	/**
	 * positionPic cycles through the five x/y slots; indexPic is the next entry of users to show
	 * and returns to 0 after passing the end.
	 */
	private int positionPic = 0;
	private int indexPic = 0;
	/**
	 * Left and top margins of the five picture slots, filled by initPicPosition from the screen
	 * size.
	 */
	int x[] = new int[5];
	int y[] = new int[5];

	private boolean isSenting = false;// 是否已经进入sent状态

	/**
	 * Set true on back or left navigation, after which onEvent drops command messages.
	 */
	private boolean isCancle = false;// 是否已经退出了activity

	private ServiceHomeBO serviceHomeBO;

	ImageView iv_pic_flow;// 流动的图片
	ImageView imageView;
	AnimationSet animationSet_pic;
	AnimationSet animationSet_hua;
	DynamicTranslateView dynamicTranslateView;

	/**
	 * Total count reported so far; setNumber raises the displayed count by one per tick until it
	 * reaches this value.
	 */
	private int sentNumAll;

	/**
	 * True until the first users arrive: the first sentNum is multiplied and starts the number
	 * loop, the first users start the picture loop. Submit resets it to true; setYuyueGoing sets
	 * it false because it starts both loops itself.
	 */
	private boolean isFirstGet = true;
	private int number = 1;
	private boolean isFirstShowNumber = true;

	private AnimationDrawable dianAnimation = null;

	/**
	 * True while animationSet_hua runs; showHuaAnimation adds nothing while it is set.
	 */
	boolean isAnima = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_quick_yy);
		// Receivers are registered before initView because initView sends the check request whose
		// reply comes back as a broadcast.
		initBroadcastReceiver2(cBroadcastReceiver_QuickYY_check,
				ActionCode.HM_ACTION_QuickYY_check.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_QuickYY_yy,
				ActionCode.HM_ACTION_QuickYY_yy.getCode());
		initView();

	}

	/**
	 * Binds the views, draws stage 1, computes the picture slots and then sends the check request.
	 */
	private void initView() {
		initTitleNavBar();
		this.mTitleTextView.setText("");
		this.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		this.setTitleTransparent(AlphaLevel.Transparent.getValue());

		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		layout_fast = (RelativeLayout) findViewById(R.id.QuickYyLayout);

		layout_going = (LinearLayout) findViewById(R.id.layout_going);
		layout_submit = (LinearLayout) findViewById(R.id.layout_submit);
		layout_submit.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_info = (TextView) findViewById(R.id.tv_info);

		fee_layout = (LinearLayout) findViewById(R.id.fee_layout);
		fee_layout.setOnClickListener(this);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setOnClickListener(this);

		layout_contact = (LinearLayout) findViewById(R.id.layout_contact);
		iv_photo_user = (ImageView) findViewById(R.id.iv_photo_user);
		tv_nickname_user = (TextView) findViewById(R.id.tv_nickname_user);
		tv_say_user = (TextView) findViewById(R.id.tv_say_user);
		tv_xin_user = (TextView) findViewById(R.id.tv_xin_user);
		layout_submit_contact = (LinearLayout) findViewById(R.id.layout_submit_contact);
		layout_submit_contact.setOnClickListener(this);

		iv_anim_dian = (ImageView) findViewById(R.id.iv_anim_dian);

		// The screen size must be read before initPicPosition and showAnim, which derive positions
		// from it.
		screen_width = AppUtils.getScreenWidth(mContext);
		screen_height = AppUtils.getScreenHeight(mContext);

		setChangeView();

		initPicPosition();

		getQuickYY_check();
	}

	@Override
	protected void handleBaseMessage(
			Message msg) {
		super.handleBaseMessage(msg);
		// Every message first dismisses any progress dialog, including the repeating ticks.
		dismissProgressDialog();
		Bundle bundle = null;
		switch (msg.what) {
		case MSG_ID_Show_Success_QuickYY_check:
			setQuickYY_check((ResponseVO<QuickYYVO>) msg.obj);
			break;
		case MSG_ID_Show_Fail_QuickYY_check:
			bundle = msg.getData();
			mToast.show(bundle.getString("msg"));
			// Passing null takes the no-data branch of setQuickYY_check, so a failed check closes
			// the page after 800 ms.
			setQuickYY_check(null);
			break;

		case MSG_ID_Show_Success_QuickYY_yy:
			setQuickYY_yy((ResponseVO<QuickYyBean>) msg.obj);
			break;
		// A plain submit failure only shows a toast; the stage stays at 1 so the user can submit
		// again.
		case MSG_ID_Show_Fail_QuickYY_yy:
			bundle = msg.getData();
			mToast.show(bundle.getString("msg"));
			break;
		// The not-enough-money status gets a dialog that offers the account page instead of a
		// toast.
		case MSG_ID_Show_Fail_QuickYY_yy_NoXin:
			bundle = msg.getData();
			showDialog_PayXinbi_Fail(mContext, mBaseHandler, bundle
					.getString("msg"));
			break;
		case MSG_ID_Show_Fail_QuickYY_yy_NoFreeNums:
			bundle = msg.getData();
			mToast.show(bundle.getString("msg"));
			break;

		// Posted 500 ms after setChangeView enters stage 3; it swaps the waiting layout for the
		// contact layout and background.
		case MSG_ID_Show_three_page:
			layout_contact.setVisibility(View.VISIBLE);
			layout_going.setVisibility(View.GONE);
			layout_fast.setBackgroundResource(R.drawable.hm_q_yy_bg3);
			break;
		case MSG_ID_Show_Success_Pipei:
			index = 3;
			setChangeView();
			break;

		// removeMessages before re-posting keeps at most one pending copy, so several starters
		// cannot stack parallel loops; the loop ends only when another path removes the code.
		case MSG_ID_Show_One_Order_Show_pic:
			showPic();
			mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_pic);
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_Show_One_Order_Show_pic,
					5000);
			break;
		// Same self-repeating pattern every 4000 ms; each tick may add one to the shown count.
		case MSG_ID_Show_One_Order_Show_number:
			setNumber();
			mBaseHandler
					.removeMessages(MSG_ID_Show_One_Order_Show_number);
			mBaseHandler
					.sendEmptyMessageDelayed(MSG_ID_Show_One_Order_Show_number,
							4000);
			break;
		case MSG_ID_Show_One_Order_Show_view:
			setChangeView();
			break;
		case MSG_ID_Show_One_Order_Show_dialog:
			showDialog_stop(mContext, mBaseHandler,"店主们都在忙，稍后再约！");
			break;
		case MSG_ID_Show_One_Order_Show_finish:
			finish();
			break;
		// Sent together with the dialog message on a stopped status, and ahead of it, so
		// animations and sound end before the dialog appears.
		case MSG_ID_Show_One_Order_Show_cancle:
			cancleAnima();
			stopMusic();
			break;

		default:
			break;

		}
	}

	/**
	 * Lists quickReserveXbBeans through QuickReserveAdapter. A tap closes the dialog, makes that
	 * entry the range for the next submit, and shows it on tv_fee: for min 10 and max 50 the text
	 * is "10-50" followed by the unit label.
	 */
	private void showDialog_xin(Activity activity, Handler handler) {
		Dialog dialog = null;
		dialog = new Dialog(activity, R.style.CommonDialogStyle);
		final Dialog dialog2 = dialog;
		View view = View
				.inflate(activity, R.layout.hm_dialog_xindou_chose, null);
		dialog.setContentView(view);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog2.dismiss();
				dialog2.cancel();
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.hm_user_xin_lv);
		QuickReserveAdapter adapter = new QuickReserveAdapter(QuickYYActivity.this, quickReserveXbBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog2.dismiss();
				dialog2.cancel();

				quickReserveXbBean = quickReserveXbBeans.get(position);
				if (quickReserveXbBean != null
						&& StringUtils.isNotEmpty(quickReserveXbBean.getMin() + "") && StringUtils.isNotEmpty(quickReserveXbBean.getMax() + "")) {
					tv_fee.setText(quickReserveXbBean.getMin() + "-"
							+ quickReserveXbBean.getMax() + UnitLabel.TaoxinMoney_xindou.getValue());
				}

			}
		});

	}

	/**
	 * 预约终止时的提示对话框，确定后关闭当前页面
	 */
	private void showDialog_stop(Activity activity, Handler handler,
			String information) {
		Dialog dialog = null;
		dialog = new Dialog(activity, R.style.CommonDialogStyle);
		final Dialog dialog2 = dialog;

		View view = View.inflate(activity, R.layout.hm_dialog_yy_stop, null);

		dialog.setContentView(view);
		// With cancel disabled the back key cannot close this dialog, so OK, which also finishes
		// the activity, is the way out.
		dialog.setCancelable(false);
		dialog.show();

		TextView tv_confirm = (TextView) view.findViewById(R.id.promt_th);
		tv_confirm.setText(information);
		TextView tv_confirm_reason = (TextView) view
				.findViewById(R.id.tv_good);
		tv_confirm_reason.setBackgroundResource(R.drawable.hm_is_need_recharge);

		Button btnCancel = (Button) view.findViewById(R.id.cancel_btn);
		btnCancel.setVisibility(View.GONE);
		Button btnOK = (Button) view.findViewById(R.id.ok_btn);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				dialog2.cancel();
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				dialog2.cancel();
				finish();
			}
		});
	}
	/**
	 * 余额不足时的提示对话框，可跳转到充值页面
	 */
	private void showDialog_PayXinbi_Fail(final Activity activity,
			Handler handler, String information) {
		Dialog dialog = null;
		dialog = new Dialog(activity, R.style.CommonDialogStyle);
		final Dialog dialog2 = dialog;

		View view = View.inflate(activity,
				R.layout.hm_dialog_yy_confirm_online, null);

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog2.dismiss();
				dialog2.cancel();
			}
		});

		TextView tv_confirm = (TextView) view.findViewById(R.id.promt_th);
		tv_confirm.setText(information);
		TextView tv_confirm_reason = (TextView) view
				.findViewById(R.id.tv_good);
		tv_confirm_reason.setBackgroundResource(R.drawable.hm_is_need_recharge);

		Button btnCancel = (Button) view.findViewById(R.id.cancel_btn);
		Button btnOK = (Button) view.findViewById(R.id.ok_btn);
		btnOK.setText(getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge));

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				dialog2.cancel();
			}
		});
		
		// The page finishes after starting the account page, so going back from there does not
		// return to this screen.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				dialog2.cancel();
				CStartActivity(activity, MyAccoutActivity.class);
				finish();
			}
		});
	}

	/**
	 * Hides the loading view and closes the page after 800 ms when offline or when the reply has
	 * no data. Otherwise it sets up the fee view from UsableTimes and, if the reply carries a
	 * reserve status, keeps its reserve id and resumes stage 2 when that status is sent.
	 */
	private void setQuickYY_check(ResponseVO<QuickYYVO> quickYYVO) {
		haoduo_loading_view.setVisibility(View.GONE);
		if (!AppUtils.isNetworkConnected(mContext)) {
			mToast.show(getResources().getString(
					R.string.hm_no_data_NetworkCool));
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_Show_One_Order_Show_finish, 800);
			return;
		}
		if (quickYYVO != null && quickYYVO.getData() != null) {
			fee_layout.setEnabled(true);
			tv_fee.setEnabled(true);
			if (StringUtils.isNotEmpty(quickYYVO.getData().getUsableTimes() + "")) {
				UsableTimes = quickYYVO.getData().getUsableTimes();
			}
			
			// No free times: tv_fee becomes a range picker with a right arrow and the first stored
			// range preselected, e.g. entries 5-20 and 20-50 show "5-20" plus the unit label.
			if (UsableTimes == 0) {
				tv_info.setText(R.string.hm_yy_xin_title_info);
				Drawable img_off = getResources().getDrawable(R.drawable.hm_q_yy_pointright);  
		        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());  
		        tv_fee.setCompoundDrawables(null, null, img_off, null);
		        
				if(UserInfoFormatter.getQuickReserveXbLimits(mContext)!=null){
					// The list is cleared before refilling, so repeated checks do not duplicate
					// entries.
					quickReserveXbBeans.clear();
					quickReserveXbBeans.addAll(UserInfoFormatter.getQuickReserveXbLimits(mContext));
					if(quickReserveXbBeans.size()>0){
						quickReserveXbBean = quickReserveXbBeans.get(0);
					}
					
					if (quickReserveXbBean != null
							&& StringUtils.isNotEmpty(quickReserveXbBean.getMin() + "") && StringUtils.isNotEmpty(quickReserveXbBean.getMax() + "")) {
						tv_fee.setText(quickReserveXbBean.getMin() + "-"
								+ quickReserveXbBean.getMax() + UnitLabel.TaoxinMoney_xindou.getValue());
					}
				}
			} else {
				// With free times, e.g. 3, tv_info states one will be used and tv_fee reads
				// "免费次数(3)"; the arrow is removed but the fee views stay enabled.
				tv_info.setText("你本次需要消耗一次免费机会，你还有" + UsableTimes + "次可用");
				tv_fee.setText("免费次数(" + UsableTimes + ")");
				Drawable img_off = getResources().getDrawable(R.drawable.hm_q_yy_pointright);  
		        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());  
		        tv_fee.setCompoundDrawables(null, null, null, null);
			}

			if (quickYYVO.getData().getReserveStatus() != null &&  StringUtils.isNotEmpty(quickYYVO.getData().getReserveStatus().getStatus())){
				// The id goes into a new quickYyBean so CmdMsgDeal can match pushes against it and
				// back navigation can hand it to MainFragmentActivity.
				if(StringUtils.isNotEmpty(quickYYVO.getData().getReserveStatus().getReserveId())){
					quickYyBean = new QuickYyBean();
					quickYyBean.setReserveId(quickYYVO.getData().getReserveStatus().getReserveId());
				}
				
				// Only the sent status resumes the waiting stage; any other status leaves stage 1
				// with the reserve id kept.
				if(quickYYVO.getData().getReserveStatus().getStatus().equals(RequestStatus.sent.getValue())){
					orderVO_List.clear();
					orderVO_List.add(quickYYVO.getData());

					if (quickYYVO.getData().getReserveStatus() != null) {
						orderBO_List.add(quickYYVO.getData().getReserveStatus());
						isSenting = true;
						users.clear();
						//设置数据过来的时候，单独说先给一些用户的头像等返回
						if (quickYYVO.getData().getReserveStatus().getUsers() != null) {
							users.addAll(quickYYVO.getData().getReserveStatus()
									.getUsers());
						}
						//返回的是发送的数量
						if (StringUtils
								.isNotEmpty(quickYYVO.getData().getReserveStatus()
										.getSentNum() + "")) {
							// Adds to the field rather than replacing it; on a fresh activity the
							// field starts at 0.
							sentNumAll += quickYYVO.getData().getReserveStatus()
									.getSentNum();
						}
					}
					
					// Enters stage 2 and starts both repeating loops at once, since no first
					// command message will do it on this path.
					setYuyueGoing();

				}
			}

		} else {
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_Show_One_Order_Show_finish, 800);
		}
	}

	/**
	 * Offline, it returns leaving stage 1. On success it stores the reply bean, whose reserve id
	 * filters later pushes, and enters stage 2 through setYuyue; the repeating loops start only
	 * when the first command message brings counts or users.
	 */
	private void setQuickYY_yy(ResponseVO<QuickYyBean> quickYyVO) {
		haoduo_loading_view.setVisibility(View.GONE);
		if (!AppUtils.isNetworkConnected(mContext)) {
			return;
		}
		
		if (quickYyVO != null && quickYyVO.getData() != null) {
			quickYyBean = quickYyVO.getData();
			setYuyue();
		}
	}

	/**
	 * Adds a DynamicTranslateView near the centre, shifted 70 dp left and 203 dp up (for a 1080 px
	 * wide screen at 3 px per dp, x is 540 - 210 = 330). It then adds the hidden iv_pic_flow that
	 * showPic moves, starts the movement and starts the dot animation.
	 */
	private void showAnim() {
		dynamicTranslateView = new DynamicTranslateView(this,
				R.drawable.hm_fast_yy_qiqiu, screen_width / 2
						- AppUtils.dipToPx(mContext, 70.0f), screen_height / 2
						- AppUtils.dipToPx(mContext, 203.0f), 500);
		// IsRunning is static, so it is shared by every instance; cancleAnima and onDestroy set it
		// back to false.
		DynamicTranslateView.IsRunning = true;
		dynamicTranslateView.setActivity(this);
		dynamicTranslateView.setId(777777);
		layout_fast.addView(dynamicTranslateView);// 添加一个布局到该View
		iv_pic_flow = new ImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 500;
		lp.leftMargin = 500;
		// These fixed 500 px margins only hold until showPic replaces the layout params.
		layout_fast.addView(iv_pic_flow, lp);
		iv_pic_flow.setVisibility(View.GONE);
		dynamicTranslateView.move();
		
        showDianAnim() ;
	}

	/**
	 * 处理收到的快速预约透传消息
	 * 
	 * @param message
	 */
	private void CmdMsgDeal(EMMessage message) {

		try {

			// The action and the reserve status attribute come from the command message; the
			// attribute is parsed as JSON into QuickYYBO.
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;// 获取自定义action
			AppUtils.logByLevel("yuyue", "i", "aaa=="+cmdMsgBody);
			if (StringUtils.isNotEmpty(action)) {
				
				if (IntentKey.ActionQuickReserve.getKey().equals(action)) {
					QuickYYBO quickReserveOrderVO = JSONObject
							.parseObject(
									message.getStringAttribute(IntentKey.ActionQuickReserve_ReserveStatus.getKey()),
									new TypeReference<QuickYYBO>() {
									});
					if (quickReserveOrderVO != null) {
						AppUtils.logByLevel("yuyue", "i", "QuickYYBO =="+quickReserveOrderVO.toString());
						// A message is used when it carries no reserve id, when no request is
						// held, or when its id matches the held one; any other message is ignored.
						if ((!StringUtils.isNotEmpty(quickReserveOrderVO.getReserveId()))|| (quickYyBean == null)
								|| (quickReserveOrderVO.getReserveId().equals(quickYyBean.getReserveId()))) {
							orderBO_List.add(quickReserveOrderVO);
							
							if (StringUtils.isNotEmpty(quickReserveOrderVO.getSentNum()+ "")) {
								// The first count is multiplied by a random 1 to 10 before the
								// number loop starts 800 ms later; e.g. sentNum 3 with a draw of 4
								// adds 12. Later messages add their plain count.
								if (isFirstGet == true) {
									Random random = new Random();
									int num=random.nextInt(10)+1;//生成一个 1---10中的随机数
									sentNumAll += quickReserveOrderVO.getSentNum()*num;
									mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_number);
									mBaseHandler.sendEmptyMessageDelayed(
											MSG_ID_Show_One_Order_Show_number,
											800);
								} else {
									sentNumAll += quickReserveOrderVO
											.getSentNum();
								}
							}
							
							if (quickReserveOrderVO.getUsers() != null) {
								users.addAll(quickReserveOrderVO.getUsers());
								// The first users start the picture loop at once. isFirstGet turns
								// false only when users are present, so an earlier message without
								// users leaves the next count still multiplied.
								if (isFirstGet == true) {
									mBaseHandler
											.removeMessages(MSG_ID_Show_One_Order_Show_pic);
									mBaseHandler
											.sendEmptyMessage(MSG_ID_Show_One_Order_Show_pic);
								}
								isFirstGet = false;
							}

							// 是否出现了师傅接单了，则显示师傅信息详情之类的内容
							if (StringUtils.isNotEmpty(quickReserveOrderVO.getStatus())) {
								// Acceptance needs both a serve object and the accepted status:
								// the contact is kept, the number loop is removed, and stage 3 is
								// drawn 800 ms later through the view message.
								if (quickReserveOrderVO.getServe() != null
										&& quickReserveOrderVO.getStatus()
												.equals(RequestStatus.accepted
														.getValue())) {
									serviceHomeBO = quickReserveOrderVO.getServe();
									index = 3;
									mBaseHandler
											.removeMessages(MSG_ID_Show_One_Order_Show_number);
									mBaseHandler
											.removeMessages(MSG_ID_Show_One_Order_Show_view);
									mBaseHandler.sendEmptyMessageDelayed(
											MSG_ID_Show_One_Order_Show_view, 800);
								}
								
								// A stopped status removes both loops, then cancels animation and
								// sound and shows the stop dialog.
								if (quickReserveOrderVO.getStatus().equals(
												RequestStatus.stopped.getValue())) {
									AppUtils.logByLevel("yuyue", "i", "stopped stoppedstoppedstopped");
									mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_number);
									mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_pic);
									mBaseHandler
											.sendEmptyMessage(MSG_ID_Show_One_Order_Show_cancle);
									mBaseHandler
											.sendEmptyMessage(MSG_ID_Show_One_Order_Show_dialog);
								}
							}
						}

					}

				}

			}
		} catch (Exception e) {
			// Any parse or handling error drops the message after printing its trace. Views change
			// here only through messages to mBaseHandler.
			try {
				e.printStackTrace();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 显示view
	 */
	public void setChangeView() {
		// Stage 1 clears animation and sound and re-enables the submit and fee controls; it runs
		// from initView before any animation exists.
		if (index == 1) {
			cancleAnima();
			stopMusic();
			layout_fast.setBackgroundResource(R.drawable.hm_q_yy_bg1);
			
			layout_submit
					.setBackgroundResource(R.drawable.hm_btn_quickyy_select);
			tv_submit.setText(getResources().getString(R.string.hm_q_yy_title));
			tv_submit.setTextColor(getResources().getColor(R.color.hm_white_best));

			layout_submit.setEnabled(true);
			tv_submit.setEnabled(true);
			fee_layout.setEnabled(true);
			tv_fee.setEnabled(true);

			iv_anim_dian.setImageResource(R.drawable.hm_fast_yy_look);

			iv_anim_dian.setVisibility(View.VISIBLE);
			tv_info.setVisibility(View.VISIBLE);
			layout_going.setVisibility(View.VISIBLE);
			layout_contact.setVisibility(View.GONE);
		} else if (index == 2) {
			// Stage 2 disables the submit and fee controls and resets the count text to zero until
			// setNumber writes a real count.
			layout_fast.setBackgroundResource(R.drawable.hm_q_yy_bg2);
			
			layout_submit.setBackgroundResource(R.color.hm_white_best);
			tv_submit.setText(getResources().getString(
					R.string.hm_q_yy_title_going));
			tv_submit.setTextColor(getResources().getColor(R.color.hm_main_color));

			layout_submit.setEnabled(false);
			tv_submit.setEnabled(false);
			fee_layout.setEnabled(false);
			tv_fee.setEnabled(false);
			tv_fee.setText("已经预约0人");

			iv_anim_dian.setVisibility(View.VISIBLE);
			tv_info.setText("已经预约的人数");
			tv_info.setVisibility(View.INVISIBLE);
			layout_contact.setVisibility(View.GONE);
		} else if (index == 3) {
			// Stage 3 ends the animations and picture loop and fills the contact views; the layout
			// switch follows 500 ms later.
			cancleAnima();
			setContact();
			mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_pic);
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_Show_three_page, 500);
		}
	}

	/**
	 * Writes empty text for a missing title, fee or nickname; for fee "30" the line reads
	 * "你本次消耗30" plus the unit label. An empty icon leaves the current avatar in place.
	 */
	public void setContact() {
		if (serviceHomeBO != null) {
			if (StringUtils.isNotEmpty(serviceHomeBO.getTitle())) {
				tv_say_user.setText(serviceHomeBO.getTitle());
			} else {
				tv_say_user.setText("");
			}
			if (StringUtils.isNotEmpty(serviceHomeBO.getFee())) {
				tv_xin_user.setText("你本次消耗"+serviceHomeBO.getFee()+UnitLabel.TaoxinMoney_xindou.getValue());
			} else {
				tv_xin_user.setText("");
			}
			if (serviceHomeBO.getUser() != null) {
				if (StringUtils.isNotEmpty(serviceHomeBO.getUser().getNickname())) {
					tv_nickname_user.setText(serviceHomeBO.getUser()
							.getNickname());
				} else {
					tv_nickname_user.setText("");
				}
				if (StringUtils.isNotEmpty(serviceHomeBO.getUser().getIcon())) {
					ImageLoader.getInstance().displayImage(
							serviceHomeBO.getUser().getIcon(), iv_photo_user, AppUtils.getRoundAvatarOptions(mContext));
				}
			}
		}
	}

	/**
	 * 设置几秒后有人预约的方法
	 */
	public void setNumber() {
		// Shows `number` only while it does not exceed sentNumAll, then advances it. With
		// sentNumAll 12, ticks show 1 through 12 and then the text stays. The first shown count
		// also removes the arrow and disables the fee controls; with sentNumAll 0 nothing changes.
		AppUtils.logByLevel("taggg", "i", "sentNumAll=="+sentNumAll+" nubmer="+number+" isfirstShowNmber="+isFirstShowNumber);
		if (sentNumAll >= number) {
			if (isFirstShowNumber == true) {
				tv_info.setText("已经预约的人数");
				tv_fee.setText("已经预约" + number + "人");
				Drawable img_off = getResources().getDrawable(R.drawable.hm_q_yy_pointright);  
		        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());  
		        tv_fee.setCompoundDrawables(null, null, null, null);
				fee_layout.setEnabled(false);
				tv_fee.setEnabled(false);
				isFirstShowNumber = false;
			} else {
				tv_fee.setText("已经预约" + number + "人");
			}
			number++;
		}
	}

	/**
	 * index must be set before setChangeView reads it; showAnim then adds the moving views on top
	 * of the stage 2 layout.
	 */
	public void setYuyue() {
		index = 2;
		setChangeView();
		showAnim();
		setNumber();
	}

	/**
	 * Starts the picture loop at once and the number loop after 800 ms, and marks the first push
	 * as already handled so pushes neither restart loops nor multiply counts.
	 */
	public void setYuyueGoing() {
		setYuyue();
		mBaseHandler
				.removeMessages(MSG_ID_Show_One_Order_Show_pic);
		mBaseHandler.sendEmptyMessageDelayed(MSG_ID_Show_One_Order_Show_pic, 0);
		mBaseHandler
				.removeMessages(MSG_ID_Show_One_Order_Show_number);
		mBaseHandler.sendEmptyMessageDelayed(
				MSG_ID_Show_One_Order_Show_number, 800);
		isFirstGet = false;
	}

	/**
	 * 取消单个订单流程动画
	 */
	public void cancleAnima() {
		// Every step checks for null because stage 1 runs this before showAnim has created any
		// view or animation.
		if (animationSet_hua != null) {
			animationSet_hua.cancel();
		}
		if (animationSet_pic != null) {
			animationSet_pic.cancel();
		}
		if (dynamicTranslateView != null && layout_fast != null) {
			DynamicTranslateView.IsRunning = false;
			layout_fast.removeView(dynamicTranslateView);
		}
		if (imageView != null && layout_fast != null) {
			layout_fast.removeView(imageView);
		}
		if (iv_pic_flow != null) {
			iv_pic_flow.setVisibility(View.GONE);
		}
	}

	/**
	 * Grows the view from nothing to z by z1 about its centre, moves it up by its own height and
	 * fades it out, all over 2500 ms, then removes it from layout_fast.
	 */
	public void showAnimationset(final ImageView iv, float z, float z1) {
		animationSet_hua = new AnimationSet(true);// 定义一个动画集

		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, z, 0.0f, z1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(2500);// 设置动画时长
		animationSet_hua.addAnimation(scaleAnimation);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		translateAnimation.setDuration(2500);
		animationSet_hua.addAnimation(translateAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2500);
		animationSet_hua.addAnimation(alphaAnimation);
		iv.startAnimation(animationSet_hua);
		animationSet_hua.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isAnima = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnima = false;
				if (layout_fast != null) {
					layout_fast.removeView(iv);
				}

			}
		});

	}

	/**
	 * 显示那个左上角点的那个动画
	 */
	public void showDianAnim() {
		// The resource must load as an AnimationDrawable for the cast; stage 1 later replaces it
		// with a still image.
		if (iv_anim_dian != null) {
			iv_anim_dian.setImageResource(R.anim.hm_anim_yuyue_look_dian);
			dianAnimation = (AnimationDrawable) iv_anim_dian.getDrawable();
			dianAnimation.start();
		}
	}

	/**
	 * 在指定位置显示气球变大的效果
	 * 
	 * @param x
	 * @param y
	 */
	public void showHuaAnimation(int x, int y) {
		// The x argument becomes the top margin and y, less 158 dp, the left margin; nothing is
		// added while a previous balloon animation still runs.
		if (layout_fast != null&&!isAnima) {
			if (imageView != null) {
				layout_fast.removeView(imageView);
			}
			imageView = new ImageView(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = x;
			lp.leftMargin = y-AppUtils.dipToPx(mContext, 158.0f);
			layout_fast.addView(imageView, lp);
			imageView.setImageResource(R.drawable.hm_fast_yy_big);
			showAnimationset(imageView, 1.5f, 1.5f);
		}
	}

	/**
	 * 开启流程动画
	 * 
	 */
	public void showPic() {
		// Places a 90 dp square at the next of five slots: after slot 4 positionPic becomes 5, and
		// the next call wraps it to 0.
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(AppUtils.dipToPx(mContext, 90.0f), AppUtils.dipToPx(mContext, 90.0f));

		if (positionPic > 4) {
			positionPic = 0;
		}
		pl.topMargin = y[positionPic];
		pl.leftMargin = x[positionPic];
		AppUtils.logByLevel("yuyue", "i", "positionPic="+positionPic);
		positionPic++;
		iv_pic_flow.setLayoutParams(pl);
		
		// Shows users[indexPic] and advances; past the end the view is hidden and the index
		// resets. With 2 users the ticks show user 0, user 1, nothing, user 0, and so on. An empty
		// icon also hides the view.
		if (users != null && users.size() > indexPic) {
				UserBO userBO = users.get(indexPic);
				if (StringUtils.isNotEmpty(userBO.getIcon())) {
					ImageLoader.getInstance().displayImage(
							userBO.getIcon(), iv_pic_flow,
							AppUtils.getRoundAvatarOptions(mContext));
					iv_pic_flow.setVisibility(View.VISIBLE);
				} else {
					iv_pic_flow.setVisibility(View.GONE);
				}
			indexPic++;
		} else {
			iv_pic_flow.setVisibility(View.GONE);
			indexPic = 0;
		}

		// Grows and fades in over 2500 ms; animRever then shrinks it over 1800 ms, 4300 ms in all,
		// inside the 5000 ms tick.
		animationSet_pic = new AnimationSet(true);// 定义一个动画集

		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2500);// 设置动画时长
		animationSet_pic.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation1.setDuration(2500);
		animationSet_pic.addAnimation(alphaAnimation1);

		iv_pic_flow.startAnimation(animationSet_pic);
		animationSet_pic.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animRever();

			}
		});
	}

	public void animRever() {
		// Reassigning animationSet_pic lets cancleAnima cancel whichever phase is running.
		animationSet_pic = new AnimationSet(true);// 定义一个动画集

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1800);// 设置动画时长
		animationSet_pic.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation1.setDuration(1800);
		animationSet_pic.addAnimation(alphaAnimation1);

		iv_pic_flow.startAnimation(animationSet_pic);
		animationSet_pic.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_pic_flow.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Slots are the top-left corners of the picture view; on a 1080 by 1920 screen they are
	 * (270,240), (810,240), (540,480), (270,720) and (810,720).
	 */
	public void initPicPosition() {
		x[0] = screen_width / 4;
		y[0] = screen_height / 8;
		x[1] = screen_width * 3 / 4;
		y[1] = screen_height / 8;
		x[2] = screen_width / 2;
		y[2] = screen_height / 4;
		x[3] = screen_width / 4;
		y[3] = screen_height * 3 / 8;
		x[4] = screen_width * 3 / 4;
		y[4] = screen_height * 3 / 8;
	}

	@Override
	public void onClick(View v) {
		// Fast repeat clicks are dropped.
		if (AppUtils.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_submit:
		case R.id.layout_submit:
			// Counters reset on the same click. With quickYyBean null, CmdMsgDeal accepts any
			// reserve id until the submit reply stores the new bean.
			getQuickYY_yy();
			isFirstShowNumber = true;
			isFirstGet = true;
			number = 1;
			indexPic = 0;
			positionPic = 0;
			sentNumAll = 0;
			quickYyBean = null;
			break;

		case R.id.tv_fee:
		case R.id.fee_layout:
			showDialog_xin(mContext, null);
			break;
		// Opens chat with the accepting user only when that user has a chat id, and marks
		// "CKey_is_back_img" as 1. In every case the sound stops and the page closes, even when no
		// chat was opened.
		case R.id.layout_submit_contact:
			if(serviceHomeBO != null && serviceHomeBO.getUser() != null){
				if(StringUtils.isNotEmpty(serviceHomeBO.getUser().getHXUserId())){
					Intent intent = new Intent(mContext, com.easemob.hx.activity.ChatActivity.class);
					intent.putExtra("isoneyy", true);
					intent.putExtra(IntentKey.HXUserId.getKey(), serviceHomeBO.getUser().getHXUserId());
					CStartActivity(mContext, intent);
					UserConfigCache.put(mContext, "CKey_is_back_img", 1);
				}
			}else {
				mToast.show("服务器异常");
			}
			stopMusic();
			finish();
			break;
		}
	}

	/**
	 * Free times win over a range. Otherwise the selected min and max are sent, or 0 and 0 when
	 * none is selected. The upper bound goes first: range 10-50 calls requestQuickYY(code, 50, 10,
	 * xb kind).
	 */
	private void getQuickYY_yy() {
		int xbLower = 0;// 心币的最小值
		int xbUpper = 0;// 心币的最大值
		String cardKind = CardKind.xb.getValue();// 卡券的类型，可选值：freeCard或者xb。

		if (UsableTimes > 0) {// 如果免费卡的个数大于0，则调用免费卡接口
			cardKind = CardKind.freeCard.getValue();
		} else {			
			if (quickReserveXbBean!=null&&StringUtils.isNotEmpty(quickReserveXbBean.getMin() + "") && StringUtils.isNotEmpty(quickReserveXbBean.getMax() + "")){
				xbLower = quickReserveXbBean.getMin();
				xbUpper = quickReserveXbBean.getMax();
			}
		}
		
		String cmdCode = ActionCode.HM_ACTION_QuickYY_yy.getCode();
		new RemoteYYService(mContext).requestQuickYY(cmdCode, xbUpper, xbLower, cardKind);
	}

	/**
	 * 获取快速预约的挑单和查单的请求
	 */
	private void getQuickYY_check() {
		// The reply comes back as a broadcast with this action, caught by the receiver registered
		// in onCreate.
		String cmdCode = ActionCode.HM_ACTION_QuickYY_check.getCode();
		new RemoteYYService(mContext).getQuickYY_check(cmdCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
		// Paired with onStop, so command messages reach onEvent only from onResume until onStop.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewCMDMessage});
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	protected void onStop() {
		super.onStop();
		EMChatManager.getInstance().unregisterEventListener(this);
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 表示按返回键时的操作
		// Back hands any held reserve id to the static MainFragmentActivity.reserveId, clears
		// state, blocks further pushes and closes; the key still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(quickYyBean!=null&&StringUtils.isNotEmpty(quickYyBean.getReserveId())){
				MainFragmentActivity.reserveId = quickYyBean.getReserveId();
			}
			
			destroy();
			isCancle = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 销毁
	 */
	@Override
	public void destroy() {
		// Clears lists, animations, sound and both repeating loops; it runs again from onDestroy
		// after back or left navigation.
		indexPic = 0;
		cancleAnima();
		stopMusic();
		
		users.clear();
		orderBO_List.clear();
		orderVO_List.clear();
		mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_pic);
		mBaseHandler.removeMessages(MSG_ID_Show_One_Order_Show_number);
	}

	/**
	 * 提示音
	 */
	public void startMusic(int id, boolean flag) {
		// Stopping before playing keeps a single sound playing.
		SoundPlayer.getInstance().init(mContext);
		SoundPlayer.getInstance().stopPlayer();
		SoundPlayer.getInstance().playRawSound(id, flag);
	}

	public void stopMusic() {
		SoundPlayer.getInstance().init(mContext);
		SoundPlayer.getInstance().stopPlayer();
	}

	@Override
	protected void HandleLeftNavBtn() {
		// Same exit path as the back key.
		if(quickYyBean != null && StringUtils.isNotEmpty(quickYyBean.getReserveId())){
			MainFragmentActivity.reserveId = quickYyBean.getReserveId();
		}
		destroy();
		isCancle = true;
		finish();
	}

	@Override
	protected void HandleRightNavBtn() {

	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// code holds the raw reply under IntentKey.MSG; YyApi turns it into a ResponseVO.
		String code = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();

		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		if (ActionCode.HM_ACTION_QuickYY_check.getCode().equals(action)) {
			ResponseVO<QuickYYVO> quickYYVO = new YyApi(context).quickBookCheck(code);
			if (quickYYVO != null&& quickYYVO.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success_QuickYY_check;
				msg.obj = quickYYVO;
			} else {
				// Without a response the toast falls back to "服务器异常".
				msg.what = MSG_ID_Show_Fail_QuickYY_check;
				bundle.putString("msg", quickYYVO != null ? quickYYVO.getMsg() : "服务器异常");
			}

		} else if (ActionCode.HM_ACTION_QuickYY_yy.getCode().equals(action)) {
			ResponseVO<QuickYyBean> quickYyVO = new YyApi(context).quickBook(code);
			// Submit replies split by status: success, no money, no free times, and everything
			// else.
			if (quickYyVO != null&& quickYyVO.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success_QuickYY_yy;
				msg.obj = quickYyVO;
			} else if(quickYyVO != null&& quickYyVO.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()){
				msg.what = MSG_ID_Show_Fail_QuickYY_yy_NoXin;
				bundle.putString("msg", quickYyVO.getMsg());
			}else if(quickYyVO != null&& quickYyVO.getStatus() == ResultCode.Fail_one_noFreeNums.getCode()){
				msg.what = MSG_ID_Show_Fail_QuickYY_yy_NoFreeNums;
				bundle.putString("msg", quickYyVO.getMsg());
			}else {
				msg.what = MSG_ID_Show_Fail_QuickYY_yy;
				bundle.putString("msg", quickYyVO != null ? quickYyVO.getMsg() : "服务器异常");
			}

		} 
		// An action matching neither code leaves msg.what at 0, which handleBaseMessage ignores
		// apart from dismissing the progress dialog.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewCMDMessage: {
			EMMessage sqlUnRealNameApplyMessage = (EMMessage) event.getData();
			// Pushes after back or left navigation are dropped.
			if (isCancle == false) {
				CmdMsgDeal(sqlUnRealNameApplyMessage);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Receivers are released and the static running flag cleared so no later view sees a stale
		// true.
		super.onDestroy();
		destroy();
		unregisterCBroadcast2(cBroadcastReceiver_QuickYY_yy);
		unregisterCBroadcast2(cBroadcastReceiver_QuickYY_check);
		DynamicTranslateView.IsRunning = false;
	}

}
