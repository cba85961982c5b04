package com.misano.circle.V500;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.zenvetro.common.app.CApplication;
import com.misano.yuanquan.R;

import java.util.Timer;

/**
 * On each SMS change, reads the newest inbox and outbox messages whose body contains the app name.
 * If they are recent, it reports to the handler after a 2 s delay.
 */
public class SmsObserver extends ContentObserver {
	Handler handler = null;

	public SmsObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {

		String sms = null;
		Cursor cursor = null;
		Cursor cursor_send = null;
		// Pending timers from an earlier change are cancelled first, so a burst of change
		// callbacks ends in one report.
		if (sentTimer != null) {
			sentTimer.cancel();
			sentTimer = null;
		}

		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}

		try {
			ContentResolver cr = CApplication.getInstance().getAppContext()
					.getContentResolver();
			AppUtils.logByLevel("mms", "i", "监听到收件箱变化：" + cr);

			// 发件箱
			Uri mSmsSend = Uri.parse("content://sms/outbox");
			// "limit 1" is appended through the sort-order argument, so only the newest match
			// comes back.
			cursor_send = cr.query(
					mSmsSend,
					new String[] { "body", "date" },
					"body like ?",
					new String[] { "%"
							+ CApplication.getInstance().getAppContext()
									.getString(R.string.hm_app_name) + "%" },
					"date desc limit 1");
			// 收件箱
			Uri mSmsinbox = Uri.parse("content://sms/inbox");
			cursor = cr.query(
					mSmsinbox,
					new String[] { "body", "date" },
					"body like ?",
					new String[] { "%"
							+ CApplication.getInstance().getAppContext()
									.getString(R.string.hm_app_name) + "%" },
					"date desc limit 1");

			String body = null;

			AppUtils.logByLevel("mms", "i", "查询到的收件箱短信数：" + (cursor != null ? cursor.getCount() : null)
					+ "--查询到的发件箱短信数：" + (cursor_send != null ? cursor_send.getCount() : null));
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					// 消息发送时间
					long date = cursor.getLong(cursor.getColumnIndex("date"));

					// Messages older than 30 minutes are ignored.
					if (AppUtils.isWithinMinutes(date, 30)) {
						if (cursor.getColumnCount() > 0) {
							body = cursor.getString(0);
							sms = body;
						}
						AppUtils.logByLevel("mms", "i", "监听到收件箱变化：" + body);
						if (sms != null && body.length() > 2) {
							// The text runs from two characters past the start of "验证码" up to the
							// next full-width comma. For example, "验证码：123456，" gives "码：123456",
							// which SmsCodeTask reduces to "123456". A half-width comma does not
							// match.
							String start = "验证码";
							int start_pos = body.indexOf(start);
							if (start_pos >= 0) {
								int end_pos = body.indexOf("，", start_pos);
								if (end_pos >= 0) {
									// 跳过前两个字符，其余非数字字符在取码时去掉
									String sRet = body.substring(start_pos
											+ 2, end_pos);
									if (sRet != null) {
										codeTimer = new Timer();// 实例化Timer类
										codeTimer.schedule(new SmsCodeTask(this,
												sRet), 2000);
									}

								}
							}

						}
					}
				}
			}

			if (cursor_send != null) {// 发送短信监控

				if (cursor_send.moveToFirst()) {

					// 消息发送时间
					long date = cursor_send
							.getLong(cursor_send.getColumnIndex("date"));

					// A recent matching outbox message schedules the sent notice.
					if (!AppUtils.isWithinMinutes(date, 30)) {

					} else {
						AppUtils.logByLevel("mms", "i", "捕获短信发送成功-----");
						sentTimer = new Timer();// 实例化Timer类
						sentTimer.schedule(new SmsSentTask(this), 2000);

					}
				}
			}

		} catch (Exception e) {
			// Errors are printed and swallowed; both cursors are still closed in finally.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (cursor_send != null) {
				cursor_send.close();
			}
		}

	}

	/**
	 * Each Timer runs its own thread, and cancel stops any pending task.
	 */
	Timer codeTimer;
	Timer sentTimer;
}
