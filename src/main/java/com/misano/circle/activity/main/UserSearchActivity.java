package com.misano.circle.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

/**
 * 加好友: finds a user by the user number typed in; the title's right button opens that user's
 * page, where the user can be chatted with. There is no search by name on the server.
 */
public class UserSearchActivity extends CBaseActivity
{
	private EditText uidEdit;

	private void Search()
	{
		long uid;
		try
		{
			uid = Long.parseLong(String.valueOf(uidEdit.getText()).trim());
		}
		catch (NumberFormatException e)
		{
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
			uidEdit.requestFocus();
			return;
		}
		Intent intent = new Intent(mContext, YcShopFragmentActivity.class);
		intent.putExtra(IntentKey.ServerUid.getKey(), uid);
		CStartActivity(mContext, intent);
	}

	private void initView()
	{
		// The screen has no layout of its own: the shared title bar above the search field.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, true);
		uidEdit = new EditText(this);
		uidEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		uidEdit.setHint("请输入用户号");
		root.addView(uidEdit);
		setContentView(root);

		super.initTitleNavBar();
		mTitleTextView.setText("加好友");
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		super.showRightTxtBtn(getString(R.string.search));
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
	}

	// //////////////////////////////////////////////////////////////////////////////// Override RightNavBar
	@Override
	protected void HandleRightNavBtn()
	{
		Search();
	}
}
