// Stands in for UserUtils (com.easemob.chatuidemo.utils), a sample class of the EaseMob 2.x demo that
// the app copied and changed; no registry serves it. Own code written from the app's callers: looks
// up local contacts in UserDao and shows a contact's stored avatar URL in an image view.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.DbOpenHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserUtils {

	/** The local contact with this chat user name, or null. */
	public static User getUser(Context context, String username) {
		UserDao dao = dao(context);
		return dao == null ? null : dao.getContactList().get(username);
	}

	/** The local contact with this chat user name, or null (also when no contact store is open yet). */
	public static User getUserInfo(String username) {
		return getUser(null, username);
	}

	/**
	 * The local contact with this chat user name, with its nick and avatar brought up to date from
	 * the given ones (empty ones are skipped); null when there is no such contact, which the callers
	 * take as "save the contact first".
	 */
	public static User getUserInfo(String username, String nick, String avatar) {
		User user = getUserInfo(username);
		if (user != null) {
			if (nick != null && nick.length() > 0) {
				user.setNick(nick);
			}
			if (avatar != null && avatar.length() > 0) {
				user.setAvatar(avatar);
			}
			dao(null).saveContact(user);
		}
		return user;
	}

	/**
	 * Shows the contact's avatar URL in the view through the app's image loader. The view keeps
	 * its own image when the contact has no avatar or the loader is not set up.
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		User user = getUser(context, username);
		if (user != null && user.getAvatar() != null && user.getAvatar().length() > 0
				&& ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), imageView);
		}
	}

	private static UserDao dao(Context context) {
		if (context == null) {
			context = HXSDKHelper.getInstance().getAppContext();
		}
		if (context == null && DbOpenHelper.instance == null) {
			return null;
		}
		return new UserDao(context);
	}
}
