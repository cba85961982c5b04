/*
 * Shows a list of PushMsgVO notices as chat-style received-message rows for ChatAdminActivity and
 * handles taps and long presses on them. getView reuses or inflates a row whose child views are
 * cached in a ViewHolder, then sets the avatar. handleTextMessage shows the title, picture and
 * item lines found in the notice's content, and attaches listeners only when at least one of them
 * is visible. A tap marks the notice read through PushMsgDao, clears the row's dot in the
 * activity, resets the conversation's unread count, and may open another screen chosen by the link
 * type. A long press opens a menu whose delete removes the message and the notice's local rows,
 * then reloads the list from the DAO.
 */
package com.easemob.hx.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.activity.ChatAdminActivity;
import com.easemob.hx.activity.ModChatAllHistoryActivity;
import com.easemob.hx.db.IM_Notice_LeaveMsg.PushMsgDao;
import com.easemob.modutil.DateUtils;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.IMSG.PushMsgVO;
import com.zenvetro.hm.model.bean.PushMsgContentBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BaseListAdapter;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SwitchFlag;
import com.misano.circle.V500.TemplateType;
import com.misano.circle.V500.UserType;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

import java.util.Date;
import java.util.List;

public class MessageAdminAdapter extends BaseListAdapter<PushMsgVO> {
	/** 上下文 */
	ChatAdminActivity activity;
	/**
	 * Chat partner's user name, set through setUsername. Every row's avatar is loaded for it, and
	 * the avatar tap looks the user up by it.
	 */
	String username;
	/** 会话对象 */
	EMConversation conversation;
	/**
	 * Local store of the leave-message notices. The delete action removes rows through it and
	 * reloads the adapter's list from it.
	 */
	PushMsgDao pushMsgDao = null;
	private LayoutInflater inflater;
	
	/**
	 * The activity is kept typed as ChatAdminActivity so the tap listener can call setHideDot on
	 * it. The inflater and the DAO are created once here and shared by all rows.
	 */
	public MessageAdminAdapter(ChatAdminActivity activity, List<PushMsgVO> list) {
		super(activity, list);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		pushMsgDao = new PushMsgDao(this.activity);
	}

	/**
	 * Every row uses the same received-message layout whatever the position. The root is null, so
	 * the layout's own root parameters are not applied from the list.
	 */
	private View createViewByMessage(int position) {
		return  inflater.inflate(R.layout.hx_mod_row_received_message, null);
	}

	/**
	 * 文本消息
	 * @param holder
	 * @param position
	 */
	private void handleTextMessage(final PushMsgVO vo, ViewHolder holder, final int position) {
		// Only items with a template and content are bound. Other items have the recycled row's
		// message bubble hidden.
		if(vo != null && StringUtils.isNotEmpty(vo.getTemplate()) && vo.getContent() != null){
			PushMsgContentBean content = vo.getContent();
			// Set to true by any part that becomes visible: title, picture, an item line or the
			// nums line. If it stays false, the whole bubble is hidden and no listeners are
			// attached.
			boolean visiable = false;
			// The plain chat text view is not used for notices, so it is hidden on each bind.
			holder.tv.setVisibility(View.GONE);
			// Default bubble background. The T2 branch with a title replaces it with the chat-from
			// background.
			holder.pushMsg_Layout.setBackgroundResource(R.drawable.hm_dialg_bg_mid_round_select);
			// A T2 notice with a title looks like a received chat message: the avatar is shown,
			// and the rounded title strip sits in a left-pointing bubble 1dp right of the avatar.
			// Other templates hide the avatar, put the bubble 21dp right of it and show a divider
			// under the title.
			if(vo.getTemplate().equals(TemplateType.T2.getKey())){
				if(StringUtils.isNotEmpty(content.getTitle())){
					holder.iv_avatar.setVisibility(View.VISIBLE);
					holder.pushMsg_Title_Layout.setVisibility(View.VISIBLE);
					visiable = true;
					holder.pushMsg_Title_Line.setVisibility(View.GONE);
					holder.pushMsg_Title.setTextColor(activity.getResources().getColor(R.color.hm_black_ff));
					holder.pushMsg_Title_Layout.setBackgroundResource(R.drawable.hm_pushmsg_from_round_focus);//聊天对话框标题 背景
					// 10dp left and right and 3dp top and bottom around the title text.
					holder.pushMsg_Title_Layout.setPadding(
							AppUtils.dipToPx(activity, 10.0f),
							AppUtils.dipToPx(activity, 3.0f),
							AppUtils.dipToPx(activity, 10.0f),
							AppUtils.dipToPx(activity, 3.0f)
					);
					holder.pushMsg_Layout.setBackgroundResource(R.drawable.hx_chatfrom_left);
					// New LayoutParams are set on every bind, so a recycled row that last showed
					// another template gets this template's margins and position.
					LayoutParams lp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT
					);
					lp.setMargins(AppUtils.dipToPx(activity, 1.0f),
							0,
							AppUtils.dipToPx(activity, 20.0f),
							0
					);
					lp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_userhead);
					holder.pushMsg_Layout.setLayoutParams(lp);//聊天对话框
					holder.pushMsg_Layout.setBackgroundResource(R.drawable.hx_chatfrom_left);
					Spannable span = SmileUtils.getSmiledText(activity, content.getTitle()); // 设置内容
					holder.pushMsg_Title.setText(span, BufferType.SPANNABLE);
					
					// The red dot shows only when isRead equals SwitchFlag.No's value. An empty or
					// any other value hides it, so a recycled row does not keep an old dot.
					String isRead = vo.getIsRead();
					vo.setIsRead(isRead);
					if(StringUtils.isNotEmpty(isRead) && SwitchFlag.No.getValue().equals(isRead)){
						holder.pushMsg_Title_Red.setVisibility(View.VISIBLE);
					}else{
						holder.pushMsg_Title_Red.setVisibility(View.GONE);
					}
				}else{
					// T2 without a title has no avatar, title strip or divider, so only the
					// content parts below can make the bubble visible.
					holder.iv_avatar.setVisibility(View.GONE);
					holder.pushMsg_Layout.setBackgroundResource(R.drawable.hm_dialg_bg_mid_round_select);
					holder.pushMsg_Title_Layout.setVisibility(View.GONE);
					holder.pushMsg_Title_Line.setVisibility(View.GONE);
				}
			}else{
				holder.iv_avatar.setVisibility(View.GONE);
				// The title strip is made transparent here because a recycled row may still carry
				// the rounded T2 title background.
				holder.pushMsg_Title_Layout.setBackgroundColor(Color.TRANSPARENT);
				holder.pushMsg_Title.setTextColor(activity.getResources().getColor(R.color.hm_black_ff));
				if(StringUtils.isNotEmpty(content.getTitle())){
					holder.pushMsg_Title_Layout.setVisibility(View.VISIBLE);
					visiable = true;
					holder.pushMsg_Title_Line.setVisibility(View.VISIBLE);					
					Spannable span = SmileUtils.getSmiledText(activity, content.getTitle());
					holder.pushMsg_Title.setText(span, BufferType.SPANNABLE);
					
					String isRead = vo.getIsRead();
					vo.setIsRead(isRead);
					if(StringUtils.isNotEmpty(isRead) && SwitchFlag.No.getValue().equals(isRead)){
						holder.pushMsg_Title_Red.setVisibility(View.VISIBLE);
					}else{
						holder.pushMsg_Title_Red.setVisibility(View.GONE);
					}
				}else{
					holder.pushMsg_Title_Layout.setVisibility(View.GONE);
					holder.pushMsg_Title_Line.setVisibility(View.GONE);
				}
				// Same RIGHT_OF rule as the T2 branch, but with a 21dp left margin where there is
				// no bubble tail next to the avatar.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT
				);
				lp.setMargins(AppUtils.dipToPx(activity, 21.0f),
						0,
						AppUtils.dipToPx(activity, 20.0f),
						0
				);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_userhead);
				holder.pushMsg_Layout.setLayoutParams(lp);//聊天对话框
			}
			
			// The picture is loaded through the shared ImageLoader with the app's default options.
			// With no URL the view is hidden, so a recycled row does not show an old image.
			if(StringUtils.isNotEmpty(content.getPicUrl())){
				visiable = true;
				holder.pushMsg_Content_Icon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(content.getPicUrl(), holder.pushMsg_Content_Icon,
						AppUtils.getDefaultImageOptions());
			}else{
				holder.pushMsg_Content_Icon.setVisibility(View.GONE);
			}
			
			// Each item line is shown with emoji spans from SmileUtils when it is non-empty, and
			// hidden otherwise.
			if(StringUtils.isNotEmpty(content.getItem1())){
				visiable = true;
				holder.pushMsg_Content_Item1.setVisibility(View.VISIBLE);
				Spannable span = SmileUtils.getSmiledText(activity, content.getItem1());
				holder.pushMsg_Content_Item1.setText(span, BufferType.SPANNABLE);
			}else{
				holder.pushMsg_Content_Item1.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(content.getItem2())){
				visiable = true;
				holder.pushMsg_Content_Item2.setVisibility(View.VISIBLE);
				Spannable span = SmileUtils.getSmiledText(activity, content.getItem2());
				holder.pushMsg_Content_Item2.setText(span, BufferType.SPANNABLE);
			}else{
				holder.pushMsg_Content_Item2.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(content.getItem3())){
				visiable = true;
				holder.pushMsg_Content_Item3.setVisibility(View.VISIBLE);
				Spannable span = SmileUtils.getSmiledText(activity, content.getItem3());
				holder.pushMsg_Content_Item3.setText(span, BufferType.SPANNABLE);
			}else{
				holder.pushMsg_Content_Item3.setVisibility(View.GONE);
			}
			
			// When the notice has a nums value, the third item view shows a fixed
			// new-leave-message text.
			if(StringUtils.isNotEmpty(vo.getNums())){
				visiable = true;
				holder.pushMsg_Content_Item3.setVisibility(View.VISIBLE);
				holder.pushMsg_Content_Item3.setText("已有新的留言了");
			}else{
				holder.pushMsg_Content_Item3.setVisibility(View.GONE);
			}
			
			// Listeners are rebuilt on each bind, so they capture this row's notice and position
			// rather than those of the row's earlier use.
			if(visiable){
				holder.pushMsg_Layout.setVisibility(View.VISIBLE);
				holder.pushMsg_Layout.setOnClickListener(new PushMsgClickListener(this, vo, position));
				holder.pushMsg_Layout.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Passes the text type and this screen's page code, so the menu hides
						// copy, save and forward and leaves only delete.
						showDialog_copy_del_msg(activity, position, vo, Type.TXT.ordinal(), PageCode.ChatAdminActivity.getCode());
						return true;
					}
				});
			}else{
				holder.pushMsg_Layout.setVisibility(View.GONE);
			}
		}else{
			holder.pushMsg_Layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 自定义监听
	 */
	static class PushMsgClickListener implements View.OnClickListener{
		/**
		 * The class is static, so it holds the adapter explicitly. Through it the listener reaches
		 * the activity and the conversation.
		 */
		final MessageAdminAdapter adapter;
		PushMsgVO bo = null;
		/**
		 * Its own DAO, built in the constructor from the adapter's activity.
		 */
		PushMsgDao pushMsgDao = null;
		int position;
		
		public PushMsgClickListener(MessageAdminAdapter adapter, PushMsgVO bo, int position) {
			super();
			this.adapter = adapter;
			this.bo = bo;
			this.position = position;
			pushMsgDao = new PushMsgDao(adapter.activity);
		}
		
		@Override
		public void onClick(View view) {
			if(bo!=null){
				// Marking read comes before any navigation. The rows keyed by this linkPoint get
				// isRead set to Yes, and then the activity hides the dot at this position.
				pushMsgDao.updateBo_LeaveMsg(bo.getLinkPoint(), "isRead", SwitchFlag.Yes.getValue());//更改为已读
				adapter.activity.setHideDot(position);
				// Each message id stored for this linkPoint is looked up in the conversation, but
				// only when a conversation has been set.
				List<String> msgIds = pushMsgDao.getMsgIds_LeaveMsg(bo.getLinkPoint());
				if(msgIds != null && !msgIds.isEmpty() && adapter.conversation!=null){
					for (String msgId : msgIds) {
						adapter.conversation.getMessage(msgId);//已读操作设置
					}
				}
				if(adapter.conversation!=null) adapter.conversation.resetUnreadMsgCount();//已读操作重置未读数
				if(StringUtils.isNotEmpty(bo.getLinkType())){
					// If the main activity or its pager does not exist, the splash screen is
					// started first. The link-type jump below still runs after it.
					if (AppConfig.getInstance().mainActivity == null|| AppConfig.getInstance().mainActivity.mPager == null) {
						Intent intent = new Intent(adapter.activity,SplashActivity.class);
						adapter.activity.startActivity(intent);
					}
					// The Default link type, like an empty one, only marks the notice read and
					// opens nothing.
					if(!bo.getLinkType().equals(JumpPage.Default.getKey())){
						if(bo.getLinkType().equals(JumpPage.H5.getKey())){
							// For H5 the linkPoint is used as a URL, and the common request
							// parameters built by BaseRemoteService are appended to it as text.
							// The browser receives that URL and the notice title as extras.
							Intent intent = new Intent();
							intent.setClass(adapter.activity, CBrowserActivity.class);
							String link = bo.getLinkPoint();
							BaseRemoteService service = new BaseRemoteService(adapter.activity);
							String request = service.buildRequestUrl(service.buildCommonParams());
							link += request;
							intent.putExtra(IntentKey.BrowsweUrl.getKey(), link);
							String title = bo.getContent().getTitle();
							intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
							adapter.activity.startActivity(intent);
						}else if(bo.getLinkType().equals(JumpPage.Server_User.getKey())){
							// For a server user the linkPoint holds a numeric uid. Long.parseLong
							// throws NumberFormatException if it is not a number, and nothing is
							// started when it is empty.
							Intent intent = new Intent(adapter.activity, YcShopFragmentActivity.class);
							if(StringUtils.isNotEmpty(bo.getLinkPoint())){
								long serverUid = Long.parseLong(bo.getLinkPoint());
								intent.putExtra(IntentKey.ServerUid.getKey(), serverUid);
								adapter.activity.startActivity(intent);
							}
						}else if(bo.getLinkType().equals(JumpPage.Pay.getKey()) || 
								bo.getLinkType().equals(JumpPage.Serve_Order_Pay.getKey())){
							// The pay, balance and order jumps all finish this chat, close
							// activities back to the history screen, and then select a main pager
							// tab when it exists (pay 2, balance 3, order 1).
							adapter.activity.finish();
							AppConfig.getInstance().exitPointActivity(ModChatAllHistoryActivity.class.getName());
							if (AppConfig.getInstance().mainActivity != null && AppConfig.getInstance().mainActivity.mPager != null) AppConfig.getInstance().mainActivity.mPager.setCurrentItem(2);
						}else if(bo.getLinkType().equals(JumpPage.Balance.getKey())){
							adapter.activity.finish();
							AppConfig.getInstance().exitPointActivity(ModChatAllHistoryActivity.class.getName());
							if (AppConfig.getInstance().mainActivity != null && AppConfig.getInstance().mainActivity.mPager != null) AppConfig.getInstance().mainActivity.mPager.setCurrentItem(3);
						}else if(bo.getLinkType().equals(JumpPage.Serve_Order.getKey())){
							adapter.activity.finish();
							AppConfig.getInstance().exitPointActivity(ModChatAllHistoryActivity.class.getName());
							if (AppConfig.getInstance().mainActivity != null && AppConfig.getInstance().mainActivity.mPager != null) AppConfig.getInstance().mainActivity.mPager.setCurrentItem(1);
						}else if(bo.getLinkType().equals(JumpPage.Bind_Mobile.getKey())){
							// The binding screens open on top of this chat without finishing it.
							Intent intent = new Intent(adapter.activity, BindMobileActivity.class);
							adapter.activity.startActivity(intent);
						}else if(bo.getLinkType().equals(JumpPage.Bind_Wx.getKey())){
							Intent intent = new Intent(adapter.activity, BindWxActivity.class);
							adapter.activity.startActivity(intent);
						}
					}
				}
			}
		}
	}
	
	/**
	 * All rows show the avatar for the same username field, not one per notice.
	 */
	private void setUserAvatar(ImageView imageView) {
		UserUtils.setUserAvatar(activity, username, imageView);
	}

	/**
	 * 获取会话对象
	 * @return
	 */
	public EMConversation getConversation() {
		return conversation;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are cached in a ViewHolder tag only when no recycled
		// view is given. Otherwise the tag stored at that earlier inflate is read back.
		if (convertView == null ) {
			holder = new ViewHolder();
			convertView = createViewByMessage(position);
			try{
				holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.pushMsg_Layout = (LinearLayout) convertView.findViewById(R.id.pushMsg_Layout);
				holder.pushMsg_Title_Layout = (LinearLayout) convertView.findViewById(R.id.pushMsg_Title_Layout);
				holder.pushMsg_Title_Red = (TextView) convertView.findViewById(R.id.pushMsg_Title_Red);
				holder.pushMsg_Title = (TextView) convertView.findViewById(R.id.pushMsg_Title);
				holder.pushMsg_Title_Line = convertView.findViewById(R.id.pushMsg_Title_Line);
				holder.pushMsg_Content_Icon = (ImageView) convertView.findViewById(R.id.pushMsg_Content_Icon);
				holder.pushMsg_Content_Layout = (LinearLayout) convertView.findViewById(R.id.pushMsg_Content_Layout);
				holder.pushMsg_Content_Item1 = (TextView) convertView.findViewById(R.id.pushMsg_Content_Item1);
				holder.pushMsg_Content_Item2 = (TextView) convertView.findViewById(R.id.pushMsg_Content_Item2);
				holder.pushMsg_Content_Item3 = (TextView) convertView.findViewById(R.id.pushMsg_Content_Item3);
			}catch(Exception e){
				
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PushMsgVO bo = (PushMsgVO) getItem(position);

		// 设置用户头像
		setUserAvatar(holder.iv_avatar);
		
		// handleTextMessage also resets views left from the row's previous item, so it runs on
		// every call whether or not the view is recycled.
		handleTextMessage(bo, holder, position);

		// Tapping the avatar opens the shop screen for the chat partner, but only when the user is
		// known and not of the admin type. The user's uid must parse as a long.
		holder.iv_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = UserUtils.getUserInfo(username);
				if(user!=null && !UserType.Admin.getValue().equals(user.getType())){
					Intent intent = new Intent(activity,
							YcShopFragmentActivity.class);
					long serverUid = Long.parseLong(user.getUid());
					intent.putExtra(IntentKey.ServerUid.getKey(), serverUid);
					activity.startActivity(intent);
				}
			}
		});

		// The timestamp view is found on each call rather than cached in the holder. msgTime is
		// parsed as a decimal count of milliseconds for java.util.Date, and a non-numeric value
		// throws NumberFormatException.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(bo.getMsgTime()))));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(bo.getMsgTime()))));
			timestamp.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	/**
	 * Read by the tap listener, which skips the conversation steps while it is null, and by the
	 * delete action.
	 */
	public void setConversation(EMConversation conversation) {
		this.conversation = conversation;
	}

	/**
	 * Used for every row's avatar and for the user lookup on an avatar tap.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 长按消息弹出的复制/删除菜单
	 *
	 */
	public void showDialog_copy_del_msg(final Activity activity, final int position, final PushMsgVO vo, int msgType, int pageCode){
		// The dialog is shown before its cancel listener and click handlers are set. They are
		// attached right after, on the same thread, before any user input reaches them.
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View view = View.inflate(activity, R.layout.hx_mod_context_menu_for_allmsg_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// Cancelling by back or by touching outside dismisses the dialog if it is still showing.
		dialog.setOnCancelListener(new OnCancelListener() {//取消监听
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		
		TextView copy = (TextView) view.findViewById(R.id.copy);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		View saveLine = view.findViewById(R.id.saveLine);
		TextView save = (TextView) view.findViewById(R.id.save);
		View forwardLine = view.findViewById(R.id.forwardLine);
		TextView forward = (TextView) view.findViewById(R.id.forward);
		
		// For text messages, the save and forward items and their separator lines are hidden. Copy
		// is also hidden, but only when the page code is ChatAdminActivity's. Other types keep all
		// items.
		if(msgType == Type.TXT.ordinal()){
			if(pageCode == PageCode.ChatAdminActivity.getCode()){
				copy.setVisibility(View.GONE);
			}
			saveLine.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			forwardLine.setVisibility(View.GONE);
			forward.setVisibility(View.GONE);
		}
		
		delete.setOnClickListener(new OnClickListener() {//删除点击
			@Override
			public void onClick(View v) {
				// Needs setConversation to have been called first. The notice's local rows are
				// deleted and the list reloaded, as the menu's delete in ChatAdminActivity does.
				conversation.hmRemoveMessage(vo.getMsgid());
				conversation.resetUnreadMsgCount();//已读操作重置未读数
				pushMsgDao.deleteBo_LeaveMsg(vo.getLinkPoint());
				refreshData(pushMsgDao.getList_LeaveMsg());
				dialog.dismiss();
			}
		});
	}

	/** 消息行的控件缓存 */
	static class ViewHolder {
		/**
		 * Child views of one row, found once at inflate so later binds skip findViewById.
		 */
		ImageView iv_avatar;
		TextView tv;
		TextView tv_usernick;
		ProgressBar pb;
		ImageView staus_iv;
		LinearLayout pushMsg_Layout;
		LinearLayout pushMsg_Title_Layout;
		TextView pushMsg_Title_Red;
		TextView pushMsg_Title;
		/**
		 * A plain View used as the divider under the title strip.
		 */
		View pushMsg_Title_Line;
		ImageView pushMsg_Content_Icon;
		LinearLayout pushMsg_Content_Layout;
		TextView pushMsg_Content_Item1;
		TextView pushMsg_Content_Item2;
		TextView pushMsg_Content_Item3;
	}
}
