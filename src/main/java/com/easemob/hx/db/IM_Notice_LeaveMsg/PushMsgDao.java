package com.easemob.hx.db.IM_Notice_LeaveMsg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.zenvetro.hm.model.IMSG.PushMsgVO;
import com.zenvetro.hm.model.bean.PushMsgContentBean;
import com.misano.circle.V500.SwitchFlag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息-留言 数据库
 * <p>
 * One row per pushed leave-message notice (the chat message id is the key). Notices with the same
 * link point belong together: the list shows one item per link point, and read state, message ids
 * and deletion all go by link point.
 */
public class PushMsgDao {

	private static final String DB_NAME = "hm_pushmsg.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_LEAVE_MSG = "leave_msg";

	/** Columns a caller may change with updateBo_LeaveMsg; they are named like PushMsgVO's fields. */
	private static final List<String> UPDATABLE = Arrays.asList("isRead", "linkType", "template", "content", "msgTime", "nums");

	/** One open database for every PushMsgDao of the app. */
	private static DbHelper sharedHelper;

	private final DbHelper dbHelper;

	public PushMsgDao(Context context) {
		dbHelper = helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	private static synchronized DbHelper helper(Context appContext) {
		if (sharedHelper == null || sharedHelper.appContext != appContext) {
			sharedHelper = new DbHelper(appContext);
		}
		return sharedHelper;
	}

	/**
	 * Stores one pushed notice (replacing a row with the same msgid). A notice without link point
	 * is kept under the empty one.
	 */
	public void saveBo_LeaveMsg(PushMsgVO vo) {
		ContentValues values = new ContentValues();
		values.put("msgid", vo.getMsgid());
		values.put("id", vo.getId());
		values.put("linkPoint", vo.getLinkPoint() == null ? "" : vo.getLinkPoint());
		values.put("linkType", vo.getLinkType());
		values.put("template", vo.getTemplate());
		values.put("content", vo.getContent() == null ? null : JSON.toJSONString(vo.getContent()));
		values.put("msgTime", vo.getMsgTime());
		values.put("isRead", vo.getIsRead());
		values.put("fromUsername", vo.getFromUsername());
		values.put("uid", vo.getUid());
		dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_LEAVE_MSG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The notices, newest first, one per link point: the newest notice of the link point, unread
	 * (SwitchFlag.No) when any of its notices is unread, with nums set to the count of unread
	 * notices ("" when none).
	 */
	public List<PushMsgVO> getList_LeaveMsg() {
		Map<String, PushMsgVO> byLinkPoint = new LinkedHashMap<String, PushMsgVO>();
		Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
		Cursor c = dbHelper.getReadableDatabase().query(TABLE_LEAVE_MSG, null, null, null, null, null,
				"CAST(msgTime AS INTEGER) DESC, rowid DESC");
		try {
			while (c.moveToNext()) {
				String linkPoint = c.getString(c.getColumnIndexOrThrow("linkPoint"));
				if (!byLinkPoint.containsKey(linkPoint)) {
					byLinkPoint.put(linkPoint, toVO(c));
					unread.put(linkPoint, 0);
				}
				if (SwitchFlag.No.getValue().equals(c.getString(c.getColumnIndexOrThrow("isRead")))) {
					unread.put(linkPoint, unread.get(linkPoint) + 1);
				}
			}
		} finally {
			c.close();
		}
		List<PushMsgVO> list = new ArrayList<PushMsgVO>();
		for (Map.Entry<String, PushMsgVO> entry : byLinkPoint.entrySet()) {
			PushMsgVO vo = entry.getValue();
			int count = unread.get(entry.getKey());
			vo.setIsRead(count > 0 ? SwitchFlag.No.getValue() : SwitchFlag.Yes.getValue());
			vo.setNums(count > 0 ? String.valueOf(count) : "");
			list.add(vo);
		}
		return list;
	}

	/** The chat message ids of the notices with this link point. */
	public List<String> getMsgIds_LeaveMsg(String linkPoint) {
		List<String> ids = new ArrayList<String>();
		Cursor c = dbHelper.getReadableDatabase().query(TABLE_LEAVE_MSG, new String[] { "msgid" }, "linkPoint = ?",
				new String[] { linkPoint == null ? "" : linkPoint }, null, null, null);
		try {
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/** Deletes the notices with this link point. */
	public void deleteBo_LeaveMsg(String linkPoint) {
		dbHelper.getWritableDatabase().delete(TABLE_LEAVE_MSG, "linkPoint = ?", new String[] { linkPoint == null ? "" : linkPoint });
	}

	/**
	 * Sets one field (e.g. "isRead") of the notices with this link point. An unknown field name
	 * changes nothing.
	 */
	public void updateBo_LeaveMsg(String linkPoint, String field, String value) {
		if (!UPDATABLE.contains(field)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(field, value);
		dbHelper.getWritableDatabase().update(TABLE_LEAVE_MSG, values, "linkPoint = ?", new String[] { linkPoint == null ? "" : linkPoint });
	}

	private PushMsgVO toVO(Cursor c) {
		PushMsgVO vo = new PushMsgVO();
		vo.setMsgid(c.getString(c.getColumnIndexOrThrow("msgid")));
		vo.setId(c.getString(c.getColumnIndexOrThrow("id")));
		vo.setLinkPoint(c.getString(c.getColumnIndexOrThrow("linkPoint")));
		vo.setLinkType(c.getString(c.getColumnIndexOrThrow("linkType")));
		vo.setTemplate(c.getString(c.getColumnIndexOrThrow("template")));
		String content = c.getString(c.getColumnIndexOrThrow("content"));
		if (content != null) {
			vo.setContent(JSON.parseObject(content, PushMsgContentBean.class));
		}
		vo.setMsgTime(c.getString(c.getColumnIndexOrThrow("msgTime")));
		vo.setFromUsername(c.getString(c.getColumnIndexOrThrow("fromUsername")));
		vo.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
		return vo;
	}

	static class DbHelper extends SQLiteOpenHelper {
		final Context appContext;

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			appContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_LEAVE_MSG + " (msgid TEXT PRIMARY KEY, id TEXT, linkPoint TEXT NOT NULL DEFAULT '', "
					+ "linkType TEXT, template TEXT, content TEXT, msgTime TEXT, isRead TEXT, nums TEXT, fromUsername TEXT, uid TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
