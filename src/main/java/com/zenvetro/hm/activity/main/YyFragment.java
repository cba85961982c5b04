/*
 * Hosts two child fragments in a swipeable pager, with a tab row whose cursor images track the
 * current page and a dialog for filtering by order status. The pager and its pages are created the
 * first time the tab becomes visible, using the child fragment manager taken in onAttach. Picking
 * a status in the dialog posts a message to mBaseHandler. handleBaseMessage then stores the code
 * and label under preference keys for the page named by the "user_curIndicator_yy" preference and
 * sends a local broadcast for that page.
 */
package com.zenvetro.hm.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.yy.MeY_Fragment;
import com.zenvetro.hm.activity.yy.Yme_Fragment;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.zenvetro.hm.widgets.YyViewPager;
import com.misano.circle.V500.CursorPageChangeListener;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.circle.V500.FragmentTabAdapter;
import com.misano.circle.V500.PageSwitchClickListener;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class YyFragment extends CBaseFragment implements View.OnClickListener
{
	/**
	 * Taken in onAttach so it exists before InitViewPager hands it to FragmentTabAdapter; child
	 * fragments then belong to this fragment rather than to the activity.
	 */
	private FragmentManager mFragMgr;
	private View mParentView;
	private ArrayList<Fragment> fragmentsList;
	private YyViewPager mPager;
	private LinearLayout layout1;// 我约TA
	private LinearLayout layout2;// TA约我
	private ImageView cursor1;
	private ImageView cursor2;
	private View text3_layout;// 筛选条件

	/**
	 * Filled by InitTextView and shared with CursorPageChangeListener. Index 0 is the first page's
	 * cursor and index 1 the second's.
	 */
	private ImageView[] cursors = new ImageView[2];

	/**
	 * 0x14f is 335, used as msg.what for a status picked in the filter dialog.
	 */
	private final char MSG_ID_Status_Type = 0x000014f;// 335 选择框事件相应
	private boolean mHasLoadedOnce = false;// 是否已经执行了一次性的数据加载

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		initView();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mFragMgr = getChildFragmentManager();
	}

	@Override
	public void onClick(View v)
	{

		if (AppUtils.isDoubleClick())
		{
			// 防止重复点击
			return;
		}

		switch (v.getId())
		{
			case R.id.text3_layout:
				// 筛选静态数据
				shaixuan();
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
		View rootView = inflater.inflate(R.layout.hm_fragment_yy, container, false);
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
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Builds the pager on first visibility only. This class never resets the flag, so the
		// pages are created once per fragment instance.
		if (isVisibleToUser && !mHasLoadedOnce)
		{
			// UI选项卡第一次显示出来了
			InitViewPager();
			mHasLoadedOnce = true;
		}
	}

	/**
	 * 初始页面
	 * */
	private void initView()
	{
		setTitleGone(mParentView);
		// mPager is looked up before InitTextView runs, because the PageSwitchClickListeners
		// created there keep this pager reference.
		mPager = (YyViewPager) mParentView.findViewById(R.id.yy_viewpager);
		mPager.setScanScroll(true);
		InitTextView();

		text3_layout = mParentView.findViewById(R.id.text3_layout);
		text3_layout.setOnClickListener(this);
	}

	private void InitViewPager()
	{

		fragmentsList = new ArrayList<Fragment>();

		MeY_Fragment f1 = new MeY_Fragment();// 我约TA
		fragmentsList.add(f1);
		Yme_Fragment f2 = new Yme_Fragment();// TA约我
		fragmentsList.add(f2);

		FragmentTabAdapter fa = new FragmentTabAdapter(mFragMgr, fragmentsList);
		mPager.setAdapter(fa);
		// 选项卡监听类
		CursorPageChangeListener pagerListenner = new CursorPageChangeListener(mContext, cursors);
		pagerListenner.init();
		mPager.setOnPageChangeListener(pagerListenner);
		mPager.setCurrentItem(0);
		// A limit of 2 keeps both pages alive while swiping between them.
		mPager.setOffscreenPageLimit(2);
	}

	private void InitTextView()
	{
		layout1 = (LinearLayout) mParentView.findViewById(R.id.text1_layout);
		layout2 = (LinearLayout) mParentView.findViewById(R.id.text2_layout);
		layout1.setOnClickListener(new PageSwitchClickListener(mPager, 0));
		layout2.setOnClickListener(new PageSwitchClickListener(mPager, 1));

		cursor1 = (ImageView) mParentView.findViewById(R.id.cursor1);
		// The first cursor starts visible and the second hidden, matching setCurrentItem(0).
		cursor1.setVisibility(View.VISIBLE);
		cursor2 = (ImageView) mParentView.findViewById(R.id.cursor2);
		cursor2.setVisibility(View.INVISIBLE);
		cursors[0] = cursor1;
		cursors[1] = cursor2;
	}

	/**
	 * 筛选
	 */
	private void shaixuan()
	{
		showDialog_shaixuan(mContext, mBaseHandler);
	}

	/**
	 * 筛选---静态数据显示对话框
	 */
	public void showDialog_shaixuan(final Activity mContext, final Handler mBaseHandler)
	{
		// A new dialog is built on each call. Its cancel listener hands the dialog to
		// removeActivity, whether it was cancelled by an outside touch, the back key or the calls
		// below.
		final Dialog dialog = new Dialog(mContext, R.style.CommonDialogStyle);

		// 加载布局
		View view = View.inflate(mContext, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface arg0)
			{
				removeActivity(dialog);
			}

		});

		ListView lvAgeList = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cancel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		final List<UserAgeBean> ageList = new ArrayList<UserAgeBean>();

		// Six entries are added in a fixed order (all, nopay, paid, accept, refuse, confirm), each
		// holding the OrderStatus code and label.
		UserAgeBean mUserAgeBean0 = new UserAgeBean();
		mUserAgeBean0.code = OrderStatus.all.getCode();
		mUserAgeBean0.label = OrderStatus.all.getLabel();
		ageList.add(mUserAgeBean0);

		UserAgeBean mUserAgeBean1 = new UserAgeBean();
		mUserAgeBean1.code = OrderStatus.nopay.getCode();
		mUserAgeBean1.label = OrderStatus.nopay.getLabel();
		ageList.add(mUserAgeBean1);

		UserAgeBean mUserAgeBean2 = new UserAgeBean();
		mUserAgeBean2.code = OrderStatus.paid.getCode();
		mUserAgeBean2.label = OrderStatus.paid.getLabel();
		ageList.add(mUserAgeBean2);

		UserAgeBean mUserAgeBean3 = new UserAgeBean();
		mUserAgeBean3.code = OrderStatus.accept.getCode();
		mUserAgeBean3.label = OrderStatus.accept.getLabel();
		ageList.add(mUserAgeBean3);

		UserAgeBean mUserAgeBean4 = new UserAgeBean();
		mUserAgeBean4.code = OrderStatus.refuse.getCode();
		mUserAgeBean4.label = OrderStatus.refuse.getLabel();
		ageList.add(mUserAgeBean4);

		UserAgeBean mUserAgeBean5 = new UserAgeBean();
		mUserAgeBean5.code = OrderStatus.confirm.getCode();
		mUserAgeBean5.label = OrderStatus.confirm.getLabel();
		ageList.add(mUserAgeBean5);

		UserAgeAdapter adapter = new UserAgeAdapter(mContext, ageList);
		lvAgeList.setAdapter(adapter);
		lvAgeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
			{
				dialog.dismiss();
				// cancel after dismiss still fires the OnCancelListener above, so removeActivity
				// runs for a picked item too.
				dialog.cancel();

				Message msg = new Message();
				msg.what = MSG_ID_Status_Type;
				Bundle bundle = new Bundle();

				// The item is looked up by the row id cast to int, and its code and label travel
				// in the bundle.
				UserAgeBean item = (UserAgeBean) adapter.getAdapter().getItem((int) id);
				bundle.putString(IntentKey.YyServer_Status_Code.getKey(), item.code);
				bundle.putString(IntentKey.YyServer_Status_Label.getKey(), item.label);
				msg.setData(bundle);
				// This is the handler passed in; shaixuan passes mBaseHandler, so the message
				// lands in handleBaseMessage.
				mBaseHandler.sendMessage(msg);

			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				dialog.cancel();
			}

		});
	}

	/**
	 * 处理基类消息
	 * */
	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		dismissProgressDialog();

		switch (msg.what)
		{

			case (MSG_ID_Status_Type):// 335 状态类型 筛选
				// The stored indicator chooses the target page: 0 updates the yy_MeY_* keys and
				// sends the MeY change broadcast, and any other value updates the yy_Yme_* keys
				// and sends the Yme broadcast.
				int cursor = (int) PreferenceUtils.get(mContext, "user_curIndicator_yy", 0);// 0-我约TA；1-TA约我

				if (cursor == 0)
				{
					PreferenceUtils.put(mContext, "yy_MeY_status_select_code", msg.getData().getString(IntentKey.YyServer_Status_Code.getKey()));
					PreferenceUtils.put(mContext, "yy_MeY_status_select_label", msg.getData().getString(IntentKey.YyServer_Status_Label.getKey()));
					// 发送"status-type-code--我约TA 状态改变"广播
					AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Yy_MeY_Status_Select_Change.getCode(), "");
				}
				else
				{
					PreferenceUtils.put(mContext, "yy_Yme_status_select_code", msg.getData().getString(IntentKey.YyServer_Status_Code.getKey()));
					PreferenceUtils.put(mContext, "yy_Yme_status_select_label", msg.getData().getString(IntentKey.YyServer_Status_Label.getKey()));
					// 发送"status-type-code--TA约我 状态改变"广播
					AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Yy_Yme_Status_Select_Change.getCode(), "");
				}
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
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();

		// The message keeps obtainMessage's default what of 0 and an empty bundle, which the
		// switch in handleBaseMessage does not match. Only the base handling and progress-dialog
		// dismissal happen.
		msg.setData(b);
		mBaseHandler.sendMessage(msg);
	}

}
