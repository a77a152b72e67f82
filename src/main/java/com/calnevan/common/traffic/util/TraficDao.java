/*
 * Keeps TraficBean rows in the traficBean table of trafic.db through a single process-wide helper.
 * find reads all rows, ordered by id, into beans; insert and update write a bean's columns through
 * toValues; and execSql runs SQL supplied by the caller. All public data methods are synchronized
 * on the one instance, so calls from different threads run one at a time.
 */
package com.calnevan.common.traffic.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnevan.common.traffic.bean.TraficBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 各应用流量记录的数据库(traficBean表)
 */
public class TraficDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "trafic.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "traficBean";

	private static TraficDao instance = null;

	private TraficDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Built from the application context, so the singleton does not keep the caller's Activity
	 * alive; contexts passed on later calls are ignored.
	 */
	public static synchronized TraficDao getInstance(Context context) {
		if (instance == null) {
			instance = new TraficDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when trafic.db does not yet exist. The id column is AUTOINCREMENT, so toValues
		// leaves it out and SQLite assigns it.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "packName TEXT,uid INTEGER,curRecord INTEGER,offset INTEGER,"
				+ "lastShutDown INTEGER,lastOpenWifi INTEGER,lastCloseWifi INTEGER,"
				+ "trafic_wifi INTEGER,trafic_3g INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized List<TraficBean> find() {
		List<TraficBean> list = new ArrayList<TraficBean>();
		// A null column list selects all columns, and ordering by the increasing id returns rows
		// in the order they were inserted.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				TraficBean bean = new TraficBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setPackName(c.getString(c.getColumnIndex("packName")));
				bean.setUid(c.getInt(c.getColumnIndex("uid")));
				bean.setCurRecord(c.getLong(c.getColumnIndex("curRecord")));
				bean.setOffset(c.getLong(c.getColumnIndex("offset")));
				bean.setLastShutDown(c.getLong(c.getColumnIndex("lastShutDown")));
				bean.setLastOpenWifi(c.getLong(c.getColumnIndex("lastOpenWifi")));
				bean.setLastCloseWifi(c.getLong(c.getColumnIndex("lastCloseWifi")));
				bean.setTrafic_wifi(c.getLong(c.getColumnIndex("trafic_wifi")));
				bean.setTrafic_3g(c.getLong(c.getColumnIndex("trafic_3g")));
				list.add(bean);
			}
		} finally {
			// Closed in finally so that the cursor is released even if reading a column throws.
			c.close();
		}
		return list;
	}

	public synchronized void insert(TraficBean bean) {
		getWritableDatabase().insert(TABLE, null, toValues(bean));
	}

	/**
	 * 按id更新整行
	 */
	public synchronized void update(TraficBean bean) {
		// Matches on id only; if no row has that id, nothing is written and no error is raised.
		getWritableDatabase().update(TABLE, toValues(bean), "id=?",
				new String[] { String.valueOf(bean.getId()) });
	}

	public synchronized void execSql(String sql, String[] args) {
		getWritableDatabase().execSQL(sql, args);
	}

	private static ContentValues toValues(TraficBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("packName", bean.getPackName());
		cv.put("uid", bean.getUid());
		cv.put("curRecord", bean.getCurRecord());
		cv.put("offset", bean.getOffset());
		cv.put("lastShutDown", bean.getLastShutDown());
		cv.put("lastOpenWifi", bean.getLastOpenWifi());
		cv.put("lastCloseWifi", bean.getLastCloseWifi());
		cv.put("trafic_wifi", bean.getTrafic_wifi());
		cv.put("trafic_3g", bean.getTrafic_3g());
		return cv;
	}
}
