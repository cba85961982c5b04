package com.misano.circle.activity.main;

import android.content.Context;
import android.content.Intent;

import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.activity.ChatActivity;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;
import android.widget.Toast;
import com.zenvetro.hm.model.user.UserBO;

/**
 * Opens the chat with the other party of an order: saves the user as a local contact when
 * none is kept yet, then starts ChatActivity with the user's HX id.
 */
public class ChatCall {
	public static void call(Context context, UserBO user) {
		if (user == null || !StringUtils.isNotEmpty(user.getHXUserId())) {
			Toast.makeText(context, R.string.hm_login_ta_userid_isnodata, Toast.LENGTH_SHORT).show();
			return;
		}
		String userid = user.getHXUserId();
		if (UserUtils.getUserInfo(userid, user.getNickname(), user.getIcon()) == null) {
			AppUtils.saveUserContactFields(context, userid, String.valueOf(user.getUid()), user.getNickname(), user.getIcon());
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(IntentKey.HXUserId.getKey(), userid);
		context.startActivity(intent);
	}
}
