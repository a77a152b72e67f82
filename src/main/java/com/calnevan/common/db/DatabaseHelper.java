/*
 * Manages one on-device SQLite database: it creates a fixed set of tables when the file is first
 * made, rebuilds only the two traffic tables on a version change, and gives each table its own
 * insert, query and delete methods. Most methods take a database from the helper, run one
 * statement or walk one cursor, copy rows into entity objects, maps or string arrays, and then
 * close the handle. The menu and org tables are replaced wholesale: drop, recreate, then insert
 * every item inside one transaction. The image and data task tables delete their own unusable rows
 * while they are being listed.
 */
package com.calnevan.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calnevan.common.entity.AnswerSheet;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.Discipline;
import com.calnevan.common.entity.MenuInfo;
import com.calnevan.common.entity.PDFOutlineElement;
import com.calnevan.common.entity.PhotoType;
import com.calnevan.common.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "cspms.db";// 数据库名字
	/**
	 * Raising this makes onUpgrade run, which drops only the two traffic tables; every other table
	 * and its rows survive because onCreate's statements are IF NOT EXISTS.
	 */
	public static final int VERSION = 6;// 数据库版本
	/**
	 * This field is not final, but QUEAT_SQL is concatenated from it once at class initialization,
	 * so reassigning it later changes the table findQuest reads but not the table onCreate builds.
	 */
	public static String QueatTableName = "quest_tab";
	public final static String IMAGE_UPLOAD = "image_table";// 图片任务表
	/**
	 * There is no unique constraint, so one key can hold many image paths; deleteImageDate(key)
	 * removes all of them.
	 */
	public static final String IMAGE_UPLOAD_SQL = "create table IF NOT EXISTS image_table (key varchar(20),image_path varchar(100))";
	public final static String DATA_UPLOAD = "data_table";// 数据任务表
	/**
	 * action is stored as an integer and read back with getInt, so a NULL action comes back as 0.
	 */
	public static final String DATA_UPLOAD_SQL = "create table IF NOT EXISTS data_table (key TEXT,action INTEGER,jsonData TEXT)";

	public final static String DictTableName = "dict_table";
	/**
	 * There is no primary key, so insertDicts only appends; loading the same items twice stores
	 * duplicates unless the table is emptied first, for example with deleteAllData.
	 */
	public static final String DICT_SQL = "CREATE TABLE IF NOT EXISTS dict_table (id TEXT,dictCode TEXT,dictName TEXT,itemCode TEXT,parentItemCode TEXT,itemName TEXT,itemOrder TEXT,codeV1 TEXT,codeV2 TEXT,codeV3 TEXT,codeV4 TEXT);";

	public final static String DisciplineTableName = "discipline_table";
	public static final String DISCIPLINE_SQL = "CREATE TABLE IF NOT EXISTS discipline_table (createEmp TEXT,createTime TEXT,dataCode TEXT,disciplineName TEXT,disciplineNo TEXT,id TEXT,remark TEXT);";
	public final static String PhotoTypeTableName = "phototype_table";// 拍摄类型
	public static final String PHOTOTYP_SQL = "CREATE TABLE IF NOT EXISTS phototype_table (createEmp TEXT,createTime TEXT,dataCode TEXT,id TEXT,modifyEmp TEXT,modifyTime TEXT,photoName TEXT,remark TEXT,typeOrder TEXT,version TEXT);";
	public final static String MenuTableName = "menu_tab";
	/**
	 * menuLevel has INTEGER affinity, so the text that insertItem binds, such as "2", is stored as
	 * a number, and getMenuByLevel's text argument "2" still matches it in the comparison.
	 */
	public static final String MENU_SQL = "CREATE TABLE IF NOT EXISTS menu_tab (id TEXT, ck TEXT, disabled TEXT,menuFunc TEXT,menuIcon TEXT,menuIdentity TEXT,menuLevel INTEGER,menuName TEXT,menuNo TEXT,menuOrder TEXT,menuType TEXT,parentId TEXT,parentName TEXT);";
	public final static String OrgTableName = "org_tab";
	/**
	 * org_tab and org_tab_in share this column layout; hasChild is plain text, and the query
	 * methods treat only the exact value "true" as true.
	 */
	public static final String ORG_SQL = "CREATE TABLE IF NOT EXISTS org_tab (orgId TEXT, orgName TEXT, orgSimpleName TEXT,orgLevel TEXT,parentOrgId TEXT,parentOrgName TEXT,version TEXT, hasChild TEXT);";
	public final static String OrgTableNameForIn = "org_tab_in";
	public static final String ORG_SQL_IN = "CREATE TABLE IF NOT EXISTS org_tab_in (orgId TEXT, orgName TEXT, orgSimpleName TEXT,orgLevel TEXT,parentOrgId TEXT,parentOrgName TEXT,version TEXT, hasChild TEXT);";
	public final static String TrafficStatucTableName = "liuliang";
	/**
	 * The date column is NOT NULL, so insertNow with a null first value fails the constraint and
	 * that row is not stored; selectNow looks rows up by this date value.
	 */
	public static final String TRAFFIC_SQL = "CREATE TABLE IF NOT EXISTS liuliang (date datetime not null, trafficCount INTEGER,trafficwifi INTEGER,trafficg3 INTEGER, apptrafficCount INTEGER,apptrafficwifi INTEGER,apptrafficg3 INTEGER);";
	public final static String TrafficMonthRecordTableName = "liuliangrecord";
	/**
	 * Holds one row per insertToMonth call, with columns in the order date, appCount, mobileCount,
	 * month.
	 */
	public static final String TRAFFICRECORD_SQL = "CREATE TABLE IF NOT EXISTS liuliangrecord (date datetime not null, appCount INTEGER,mobileCount INTEGER,month INTEGER);";
	/*
	 * 表名 quest_tab，包含字段：问卷id（questid）、问卷类型（questtype）、问题当前定位（currlocation）、
	 * 排序优先级（questorder）、问卷状态（queststate）、sign
	 */
	public static final String QUEAT_SQL = "CREATE TABLE IF NOT EXISTS " + QueatTableName + " (questid TEXT, questtype TEXT, currlocation TEXT,questorder TEXT,queststate TEXT,sign TEXT);";

	/**
	 * Opens cspms.db at VERSION with the default cursor factory.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Lets a caller pick another file name or version; a null factory means default cursors.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database file is first created. ORG_SQL_IN is not among these statements,
	 * so org_tab_in exists only after createOrgTabForIn has run.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(IMAGE_UPLOAD_SQL);
		db.execSQL(DATA_UPLOAD_SQL);
		db.execSQL(DICT_SQL);
		db.execSQL(DISCIPLINE_SQL);
		db.execSQL(PHOTOTYP_SQL);
		db.execSQL(MENU_SQL);
		db.execSQL(ORG_SQL);
		db.execSQL(TRAFFIC_SQL);
		db.execSQL(TRAFFICRECORD_SQL);
		db.execSQL(QUEAT_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the traffic tables lose their rows here. Because onCreate uses IF NOT EXISTS, a
		// changed CREATE statement for any other table has no effect on a table that already
		// exists.
		db.execSQL("DROP TABLE IF EXISTS " + TrafficStatucTableName);
		db.execSQL("DROP TABLE IF EXISTS " + TrafficMonthRecordTableName);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Runs any single SQL statement with no bound arguments, then closes the handle; the next
	 * getWritableDatabase call opens it again.
	 */
	public void table(String sql) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.execSQL(sql);
		sdb.close();
	}

	/**
	 * The entries of params bind in order to the ? placeholders in sql.
	 */
	public void execIUD(String sql, Object[] params) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.execSQL(sql, params);
		sdb.close();
	}

	/**
	 * Any existing table of that name is dropped first, so all its rows are lost. An SQLException
	 * is caught, so the caller cannot tell success from failure.
	 */
	public void creatTable(String tabName, String sql) {
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + tabName);
			db.execSQL(sql);
			Utils.E("数据表成功创建\n");
		} catch (SQLException ex) {
			Utils.E("数据表创建错误\n" + ex.toString() + "\n");
		} finally {
			db.close();
		}
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is
	 * discarded here.
	 */
	public void insertTable(String tabName, ContentValues value) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.insert(tabName, "", value);
		sdb.close();
	}

	/**
	 * key is concatenated in as a column name while value is bound, so every row whose key column
	 * equals value is updated. The handle stays open.
	 */
	public void UpdateTable(String tabName, ContentValues values, String key, String value) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.update(tabName, values, key + "=?", new String[] { value });
	}

	/**
	 * There is no ORDER BY, so rows come back in table order. Any exception ends the loop and
	 * returns the rows copied so far; the questorder column goes into setQuesIndex.
	 */
	public List<AnswerSheet> findQuest() {
		SQLiteDatabase db;
		List<AnswerSheet> llst = new ArrayList<AnswerSheet>();
		try {
			db = this.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT * FROM " + QueatTableName, new String[] {});
			while (c.moveToNext()) {
				AnswerSheet as = new AnswerSheet();
				// getColumnIndex returns -1 for a missing column, so getString would throw here
				// and the caller would receive the partial list.
				String questid = c.getString(c.getColumnIndex("questid"));
				String questtype = c.getString(c.getColumnIndex("questtype"));
				String currlocation = c.getString(c.getColumnIndex("currlocation"));
				String questorder = c.getString(c.getColumnIndex("questorder"));
				String queststate = c.getString(c.getColumnIndex("queststate"));
				String sign = c.getString(c.getColumnIndex("sign"));
				as.setQuesId(questid);
				as.setQuesType(questtype);
				as.setQuesCurrloca(currlocation);
				as.setQuesIndex(questorder);
				as.setQuesState(queststate);
				as.setSign(sign);
				llst.add(as);
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}
		return llst;
	}

	/**
	 * 创建菜单表
	 * 
	 * @param list
	 */
	public void createMenuTab(List<MenuInfo> list) {
		// Drops and recreates menu_tab, so the given list replaces every stored menu. A null list
		// throws a NullPointerException, which this catch does not handle.
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
			db.execSQL("DROP TABLE IF EXISTS menu_tab");
			db.execSQL(MENU_SQL);
			Utils.E("数据表成功创建\n");
			// insertItem calls getWritableDatabase, which returns this same open instance, so
			// every insert joins this transaction and all the rows are committed together.
			db.beginTransaction();
			try {
				for (int i = 0; i < list.size(); i++) {
					MenuInfo menu = list.get(i);
					insertItem(menu);
				}
				// This line is reached even when some rows failed, because insertItem catches its
				// own SQLException; the failing rows are skipped and the others still commit.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		} catch (SQLException ex) {
			Utils.E("数据表创建错误\n" + ex.toString() + "\n");
		}
	}

	/**
	 * String.valueOf turns a null field into the four-letter text "null", so missing values are
	 * stored as that string and not as SQL NULL.
	 */
	private void insertItem(MenuInfo menu) {
		SQLiteDatabase sdb;
		try {
			sdb = this.getWritableDatabase();
			String MENU_INSERT_SQL = "insert into menu_tab (id,ck,disabled,menuFunc,menuIcon,menuIdentity,menuLevel,menuName,menuNo,menuOrder,menuType,parentId,parentName) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			sdb.execSQL(MENU_INSERT_SQL, new Object[] { String.valueOf(menu.getId()), String.valueOf(menu.getCk()), String.valueOf(menu.getDisabled()), String.valueOf(menu.getMenuFunc()), String.valueOf(menu.getMenuIcon()),
					String.valueOf(menu.getMenuIdentity()), String.valueOf(menu.getMenuLevel()), String.valueOf(menu.getMenuName()), String.valueOf(menu.getMenuNo()), String.valueOf(menu.getMenuOrder()), String.valueOf(menu.getMenuType()), String.valueOf(menu.getParentId()), String.valueOf(menu.getParentName()) });
			Utils.E("成功插入数据\n");
		} catch (SQLException ex) {
			Utils.E("插入数据失败\n" + ex.toString() + "\n");
		}
	}

	/**
	 * args must supply the value for the single placeholder, for example {"1"}. Only menuName and
	 * menuIcon are filled in each returned item.
	 */
	public List<MenuInfo> getMenuByLevel(String[] args) {
		SQLiteDatabase db;
		List<MenuInfo> menulist = new ArrayList<MenuInfo>();
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM " + MenuTableName + " WHERE menuLevel = ?", args);
			while (cursor.moveToNext()) {
				MenuInfo menu = new MenuInfo();
				String menuName = cursor.getString(cursor.getColumnIndex("menuName"));
				String menuIcon = cursor.getString(cursor.getColumnIndex("menuIcon"));
				menu.setMenuName(menuName);
				menu.setMenuIcon(menuIcon);
				menulist.add(menu);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {

		}
		return menulist;
	}

	/**
	 * Works like getMenuByLevel but matches on parentName. Items whose parent name was null were
	 * stored as "null", so passing {"null"} finds them.
	 */
	public List<MenuInfo> getSecondMenuByparentName(String[] args) {
		SQLiteDatabase db;
		List<MenuInfo> menulist = new ArrayList<MenuInfo>();
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM " + MenuTableName + " WHERE parentName = ?", args);
			while (cursor.moveToNext()) {
				MenuInfo menu = new MenuInfo();
				String menuName = cursor.getString(cursor.getColumnIndex("menuName"));
				String menuIcon = cursor.getString(cursor.getColumnIndex("menuIcon"));
				menu.setMenuName(menuName);
				menu.setMenuIcon(menuIcon);
				menulist.add(menu);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {

		}
		return menulist;
	}

	/**
	 * 创建机构表
	 * 
	 * @param org
	 */
	public void createOrgTab(List<HashMap<String, String>> org) {
		// Uses the same drop, recreate and transaction pattern as createMenuTab, with one row
		// built from each map.
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
			db.execSQL("DROP TABLE IF EXISTS org_tab");
			db.execSQL(ORG_SQL);
			Utils.E("数据表成功创建\n");
			db.beginTransaction();
			try {
				for (int i = 0; i < org.size(); i++) {
					HashMap<String, String> orgMap = org.get(i);
					insertorgItem(orgMap);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		} catch (SQLException ex) {
			Utils.E("数据表创建错误\n" + ex.toString() + "\n");
		}
	}

	/**
	 * 创建机构表
	 * 
	 * @param org
	 */
	public void createOrgTabForIn(List<HashMap<String, String>> org) {
		// This is the only place org_tab_in gets created; until it runs, qryOrgIn finds no table.
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
			db.execSQL("DROP TABLE IF EXISTS org_tab_in");
			db.execSQL(ORG_SQL_IN);
			Utils.E("数据表成功创建\n");
			db.beginTransaction();
			try {
				for (int i = 0; i < org.size(); i++) {
					HashMap<String, String> orgMap = org.get(i);
					insertorgItemIn(orgMap);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		} catch (SQLException ex) {
			Utils.E("数据表创建错误\n" + ex.toString() + "\n");
		}
	}

	/**
	 * 插入机构数据
	 */
	private void insertorgItem(HashMap<String, String> orgMap) {
		// Map key "id" fills orgId and "_parentId" fills parentOrgId. A missing key is stored as
		// "null", which qryOrg later reads as a non-empty parent id and so sets hasp to true.
		SQLiteDatabase sdb;
		try {
			sdb = this.getWritableDatabase();
			String sql = "insert into org_tab (orgId,orgName,orgSimpleName,orgLevel,parentOrgId,parentOrgName,version,hasChild) values(?,?,?,?,?,?,?,?)";
			sdb.execSQL(sql, new Object[] { String.valueOf(orgMap.get("id")), String.valueOf(orgMap.get("orgName")), String.valueOf(orgMap.get("orgSimpleName")), String.valueOf(orgMap.get("orgLevel")), String.valueOf(orgMap.get("_parentId")), String.valueOf(orgMap.get("parentOrgName")), String.valueOf(orgMap.get("version")), String.valueOf(orgMap.get("hasChild")) });
			Utils.E("成功插入数据\n");
		} catch (SQLException ex) {
			Utils.E("插入数据失败\n" + ex.toString() + "\n");
		}
	}

	/**
	 * 插入机构数据
	 */
	private void insertorgItemIn(HashMap<String, String> orgMap) {
		// Same mapping as insertorgItem, written into org_tab_in.
		SQLiteDatabase sdb;
		try {
			sdb = this.getWritableDatabase();
			String sql = "insert into org_tab_in (orgId,orgName,orgSimpleName,orgLevel,parentOrgId,parentOrgName,version,hasChild) values(?,?,?,?,?,?,?,?)";
			sdb.execSQL(sql, new Object[] { String.valueOf(orgMap.get("id")), String.valueOf(orgMap.get("orgName")), String.valueOf(orgMap.get("orgSimpleName")), String.valueOf(orgMap.get("orgLevel")), String.valueOf(orgMap.get("_parentId")), String.valueOf(orgMap.get("parentOrgName")), String.valueOf(orgMap.get("version")),
					String.valueOf(orgMap.get("hasChild")) });
			Utils.E("成功插入数据\n");
		} catch (SQLException ex) {
			Utils.E("插入数据失败\n" + ex.toString() + "\n");
		}
	}

	/**
	 * Returns two lists. Index 0 holds the rows whose level equals the first row's level, and
	 * index 1 holds every row. For stored levels 1,2,2,1, index 0 gets both level-1 rows and index
	 * 1 gets all four; if the first row were level 2, index 0 would hold the level-2 rows.
	 */
	public ArrayList<List<PDFOutlineElement>> qryOrg() {
		SQLiteDatabase db;
		ArrayList<List<PDFOutlineElement>> llst = new ArrayList<List<PDFOutlineElement>>();
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM " + OrgTableName, new String[] {});
			// The counter exists only to spot the first row, whose level becomes the reference.
			int i = 0;
			// level of the first row; rows on this level form the top list
			String Level1 = "";
			List<PDFOutlineElement> orglist1 = new ArrayList<PDFOutlineElement>();
			List<PDFOutlineElement> orglist = new ArrayList<PDFOutlineElement>();
			while (cursor.moveToNext()) {
				i++;
				if (i == 1) {
					Level1 = cursor.getString(cursor.getColumnIndex("orgLevel"));
				}
				String orgName = cursor.getString(cursor.getColumnIndex("orgName"));
				String orgId = cursor.getString(cursor.getColumnIndex("orgId"));
				// The parent name is read and then discarded.
				cursor.getString(cursor.getColumnIndex("parentOrgName"));
				String parentOrgId = cursor.getString(cursor.getColumnIndex("parentOrgId"));
				String Level = cursor.getString(cursor.getColumnIndex("orgLevel"));
				String hasChild = cursor.getString(cursor.getColumnIndex("hasChild"));
				Utils.I("hasChild" + hasChild);
				boolean hasc = false;
				boolean hasp = false;
				// Any value other than exactly "true", including null, leaves hasc false.
				if (hasChild != null && hasChild.equals("true")) {
					hasc = true;
				}
				// A null or empty parent id means no parent; any other text, even "null", counts
				// as having one.
				if (parentOrgId != null && !parentOrgId.equals("")) {
					hasp = true;
				}
				// Integer.valueOf throws NumberFormatException for a non-numeric level such as
				// "null"; the catch then returns llst before either list has been added.
				PDFOutlineElement org = new PDFOutlineElement(orgId, orgName, hasp, hasc, parentOrgId, Integer.valueOf(Level), false);
				if (Level != null && Level.equals(Level1)) {
					orglist1.add(org);
				}
				orglist.add(org);
			}
			cursor.close();
			// Both lists are added only after the loop ends. An empty table therefore gives two
			// empty lists, while an exception gives an outer list with no entries.
			llst.add(0, orglist1);
			llst.add(1, orglist);
			db.close();
		} catch (Exception e) {
		}
		return llst;
	}

	/**
	 * Same algorithm as qryOrg over org_tab_in. If that table was never created, rawQuery throws,
	 * the exception is caught, and the result is an empty outer list.
	 */
	public ArrayList<List<PDFOutlineElement>> qryOrgIn() {
		SQLiteDatabase db;
		ArrayList<List<PDFOutlineElement>> llst = new ArrayList<List<PDFOutlineElement>>();
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM " + OrgTableNameForIn, new String[] {});
			int i = 0;
			// level of the first row; rows on this level form the top list
			String Level1 = "";
			List<PDFOutlineElement> orglist1 = new ArrayList<PDFOutlineElement>();
			List<PDFOutlineElement> orglist = new ArrayList<PDFOutlineElement>();
			while (cursor.moveToNext()) {
				i++;
				if (i == 1) {
					Level1 = cursor.getString(cursor.getColumnIndex("orgLevel"));
				}
				String orgName = cursor.getString(cursor.getColumnIndex("orgName"));
				String orgId = cursor.getString(cursor.getColumnIndex("orgId"));
				cursor.getString(cursor.getColumnIndex("parentOrgName"));
				String parentOrgId = cursor.getString(cursor.getColumnIndex("parentOrgId"));
				String Level = cursor.getString(cursor.getColumnIndex("orgLevel"));
				String hasChild = cursor.getString(cursor.getColumnIndex("hasChild"));
				Utils.I("hasChild" + hasChild);
				boolean hasc = false;
				boolean hasp = false;
				if (hasChild != null && hasChild.equals("true")) {
					hasc = true;
				}
				if (parentOrgId != null && !parentOrgId.equals("")) {
					hasp = true;
				}
				PDFOutlineElement org = new PDFOutlineElement(orgId, orgName, hasp, hasc, parentOrgId, Integer.valueOf(Level), false);
				if (Level != null && Level.equals(Level1)) {
					orglist1.add(org);
				}
				orglist.add(org);
			}
			cursor.close();
			llst.add(0, orglist1);
			llst.add(1, orglist);
			db.close();
		} catch (Exception e) {
		}
		return llst;
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name; SQLite matches the table
	 * name Sqlite_master without regard to case. Any exception gives false. Only the cursor is
	 * closed here.
	 */
	public boolean tableIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {

		}
		return result;
	}

	public void insertImageTable(ContentValues value) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.insert(DatabaseHelper.IMAGE_UPLOAD, "", value);
		sdb.close();
	}

	/**
	 * Each returned map holds a single key-to-path pair. Rows with an empty path, or whose file is
	 * absent, are deleted while the cursor is walked, so the table cleans itself as it is read.
	 */
	public ArrayList<HashMap<String, String>> findImageAllRecoder() {
		SQLiteDatabase sdb = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = sdb.query(DatabaseHelper.IMAGE_UPLOAD, new String[] { "key", "image_path" }, null, null, null, null, null);
		String key = "";
		String imagePath = "";
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, String> imageMap = new HashMap<String, String>();
				key = cursor.getString(cursor.getColumnIndex("key"));
				imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
				if (TextUtils.isEmpty(imagePath)) {
					// With no path to match on, this removes every row under the key, including
					// rows under the same key that have real paths.
					deleteImageDate(key);
					continue;
				}
				File file = new File(imagePath);
				// A path that does not exist is never a file, so this condition is true exactly
				// when nothing exists at the path; a directory at that path is kept.
				if (!file.exists() && !file.isFile()) {
					deleteImageDate(key, imagePath);
					continue;
				}
				imageMap.put(key, imagePath);
				imageList.add(imageMap);
			}
		}
		if (cursor != null)
			cursor.close();
		// The handle is closed only after the cleanup deletes above have run on it.
		sdb.close();
		return imageList;
	}

	/**
	 * This does not close the handle, so findImageAllRecoder can call it in the middle of its loop
	 * without closing the database it is still reading.
	 */
	public void deleteImageDate(String key, String path) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		sdb.delete(IMAGE_UPLOAD, "key=? and image_path=? ", new String[] { key, path });
	}

	public void deleteImageDate(String key) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		sdb.delete(IMAGE_UPLOAD, "key=? ", new String[] { key });
	}

	public void insertDataTable(ContentValues value) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.insert(DatabaseHelper.DATA_UPLOAD, "", value);
		sdb.close();
	}

	/**
	 * Removes every row with this key, whatever its action.
	 */
	public void deleteData(String key) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		sdb.delete(DATA_UPLOAD, "key=? ", new String[] { key });
		sdb.close();
	}

	/**
	 * Each map has the entries "key", "action" (a boxed Integer) and "jsonData". Rows with empty
	 * JSON are deleted in place.
	 */
	public ArrayList<HashMap<String, Object>> findDataAllRecoder() {
		SQLiteDatabase sdb = this.getReadableDatabase();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = sdb.query(DatabaseHelper.DATA_UPLOAD, new String[] { "key", "action", "jsonData" }, null, null, null, null, null);
		String key = "";
		String jsonData = "";
		int action = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				key = cursor.getString(cursor.getColumnIndex("key"));
				jsonData = cursor.getString(cursor.getColumnIndex("jsonData"));
				action = cursor.getInt(cursor.getColumnIndex("action"));
				if (TextUtils.isEmpty(jsonData)) {
					// The extra condition limits the delete to that key's empty rows, so rows
					// under the same key that carry data survive.
					sdb.delete(DATA_UPLOAD, "key=? and (jsonData is null or jsonData='')", new String[] { key });
					continue;
				}
				map.put("key", key);
				map.put("action", action);
				map.put("jsonData", jsonData);
				list.add(map);
			}
		}
		if (cursor != null)
			cursor.close();
		sdb.close();
		return list;
	}

	/**
	 * 插入字典表数据
	 * 
	 * @param dictItems
	 */
	public void insertDicts(ArrayList<DictItem> dictItems) {
		// All rows go in under one transaction. If any execSQL throws, endTransaction rolls back
		// the whole batch, the exception reaches the caller, and close is skipped.
		SQLiteDatabase sdb = this.getWritableDatabase();
		String sql = "insert into dict_table(id,dictCode,dictName,itemCode,parentItemCode,itemName,itemOrder,codeV1,codeV2,codeV3,codeV4) values(?,?,?,?,?,?,?,?,?,?,?)";
		try {
			sdb.beginTransaction();
			for (DictItem item : dictItems) {
				sdb.execSQL(sql, new String[] { item.getId(), item.getDictCode(), item.getDictName(), item.getItemCode(), item.getParentItemCode(), item.getItemName(), item.getItemOrder(), item.getCodeV1(), item.getCodeV2(), item.getCodeV3(), item.getCodeV4() });
				Utils.E("成功插入数据\n");
			}
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
		sdb.close();
	}

	/**
	 * 根据字典类型查询字典表数据
	 * 
	 * @param selestionArg
	 * @return
	 */
	public ArrayList<DictItem> findDictsByDictCode(String... selestionArg) {
		// One dict code is expected for the single placeholder. Errors are caught and give the
		// items copied so far.
		SQLiteDatabase db;
		ArrayList<DictItem> dictItems = new ArrayList<DictItem>();
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM " + DictTableName + " WHERE dictCode = ?", selestionArg);
			if (cursor != null && cursor.getCount() > 0)
				while (cursor.moveToNext()) {
					DictItem mDictItem = new DictItem();
					mDictItem.setId(cursor.getString(cursor.getColumnIndex("id")));
					mDictItem.setDictCode(cursor.getString(cursor.getColumnIndex("dictCode")));
					mDictItem.setDictName(cursor.getString(cursor.getColumnIndex("dictName")));
					mDictItem.setItemCode(cursor.getString(cursor.getColumnIndex("itemCode")));
					mDictItem.setParentItemCode(cursor.getString(cursor.getColumnIndex("parentItemCode")));
					mDictItem.setItemName(cursor.getString(cursor.getColumnIndex("itemName")));
					mDictItem.setItemOrder(cursor.getString(cursor.getColumnIndex("itemOrder")));
					mDictItem.setCodeV1(cursor.getString(cursor.getColumnIndex("codeV1")));
					mDictItem.setCodeV2(cursor.getString(cursor.getColumnIndex("codeV2")));
					mDictItem.setCodeV3(cursor.getString(cursor.getColumnIndex("codeV3")));
					mDictItem.setCodeV4(cursor.getString(cursor.getColumnIndex("codeV4")));
					dictItems.add(mDictItem);
				}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return dictItems;
	}

	/**
	 * 插入专业数据
	 * 
	 * @param disciplines
	 */
	public void insertDes(ArrayList<Discipline> disciplines) {
		// Same transactional batch insert as insertDicts, applied to disciplines.
		SQLiteDatabase sdb = this.getWritableDatabase();
		String sql = "insert into discipline_table(createEmp,createTime,dataCode,disciplineName,disciplineNo,id,remark) values(?,?,?,?,?,?,?)";
		try {
			sdb.beginTransaction();
			for (Discipline item : disciplines) {
				sdb.execSQL(sql, new String[] { item.getCreateEmp(), item.getCreateTime(), item.getDataCode(), item.getDisciplineName(), item.getDisciplineNo(), item.getId(), item.getRemark() });
				Utils.E("成功插入数据\n");
			}
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
		sdb.close();
	}

	/**
	 * 查询专业数据
	 */
	public ArrayList<Discipline> findAllDescilpines() {
		// There is no try block here, so a query error reaches the caller. The columns are named
		// explicitly, so each getColumnIndex finds its column.
		SQLiteDatabase sdb = this.getReadableDatabase();
		ArrayList<Discipline> disciplines = new ArrayList<Discipline>();
		Cursor cursor = sdb.query(DisciplineTableName, new String[] { "createEmp", "createTime", "dataCode", "disciplineName", "disciplineNo", "id", "remark" }, null, null, null, null, null);
		if (cursor != null)
			while (cursor.moveToNext()) {
				Discipline mDiscipline = new Discipline();
				mDiscipline.setCreateEmp(cursor.getString(cursor.getColumnIndex("createEmp")));
				mDiscipline.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
				mDiscipline.setDataCode(cursor.getString(cursor.getColumnIndex("dataCode")));
				mDiscipline.setDisciplineName(cursor.getString(cursor.getColumnIndex("disciplineName")));
				mDiscipline.setDisciplineNo(cursor.getString(cursor.getColumnIndex("disciplineNo")));
				mDiscipline.setId(cursor.getString(cursor.getColumnIndex("id")));
				mDiscipline.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				disciplines.add(mDiscipline);
			}
		if (cursor != null)
			cursor.close();
		sdb.close();
		return disciplines;
	}

	/**
	 * 插入拍摄类型数据
	 */
	public void insertPhotoTypes(ArrayList<PhotoType> photoTypes) {
		// Same transactional batch insert as insertDicts; the bound order must match the column
		// list.
		SQLiteDatabase sdb = this.getWritableDatabase();
		String sql = "insert into phototype_table(createEmp,createTime,dataCode,id,modifyEmp,modifyTime,photoName,remark,typeOrder,version) values(?,?,?,?,?,?,?,?,?,?)";
		try {
			sdb.beginTransaction();
			for (PhotoType item : photoTypes) {
				sdb.execSQL(sql, new String[] { item.getCreateEmp(), item.getCreateTime(), item.getDataCode(), item.getId(), item.getModifyEmp(), item.getModifyTime(), item.getPhotoName(), item.getRemark(), item.getTypeOrder(), item.getVersion() });
				Utils.E("成功插入数据\n");
			}
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
		sdb.close();
	}

	/**
	 * 查询拍摄类型数据
	 */
	public ArrayList<PhotoType> findAllPhotoTypes() {
		// Like findAllDescilpines, any failure reaches the caller; rows are not ordered.
		SQLiteDatabase sdb = this.getReadableDatabase();
		ArrayList<PhotoType> photoTypes = new ArrayList<PhotoType>();
		Cursor cursor = sdb.query(PhotoTypeTableName, new String[] { "createEmp", "createTime", "dataCode", "id", "modifyEmp", "modifyTime", "photoName", "remark", "typeOrder", "version" }, null, null, null, null, null);
		if (cursor != null)
			while (cursor.moveToNext()) {
				PhotoType mPhotoType = new PhotoType();
				mPhotoType.setCreateEmp(cursor.getString(cursor.getColumnIndex("createEmp")));
				mPhotoType.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
				mPhotoType.setDataCode(cursor.getString(cursor.getColumnIndex("dataCode")));
				mPhotoType.setId(cursor.getString(cursor.getColumnIndex("id")));
				mPhotoType.setModifyEmp(cursor.getString(cursor.getColumnIndex("modifyEmp")));
				mPhotoType.setModifyTime(cursor.getString(cursor.getColumnIndex("modifyTime")));
				mPhotoType.setPhotoName(cursor.getString(cursor.getColumnIndex("photoName")));
				mPhotoType.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				mPhotoType.setTypeOrder(cursor.getString(cursor.getColumnIndex("typeOrder")));
				mPhotoType.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				photoTypes.add(mPhotoType);
			}
		if (cursor != null)
			cursor.close();
		sdb.close();
		return photoTypes;
	}

	/**
	 * values needs at least four entries in the order date, appCount, mobileCount, month. A
	 * shorter array throws ArrayIndexOutOfBoundsException, which this catch does not handle.
	 */
	public void insertToMonth(String[] values) {
		try {
			SQLiteDatabase sdb = this.getWritableDatabase();
			String INSERT_SQL = "insert into " + TrafficMonthRecordTableName + " (date,appCount,mobileCount,month) values(?,?,?,?)";
			sdb.execSQL(INSERT_SQL, new Object[] { values[0], values[1], values[2], values[3] });
			sdb.close();
			Utils.E("成功插入数据\n");
		} catch (SQLException ex) {
			Utils.E("插入数据失败\n" + ex.toString() + "\n");
		}
	}

	/**
	 * The integer columns are read with getString, so 1024 comes back as "1024". Each array keeps
	 * insertToMonth's order, so it can be fed back into that method.
	 */
	public ArrayList<String[]> selectToMonth() {
		SQLiteDatabase sdb;
		ArrayList<String[]> list = new ArrayList<String[]>();
		try {
			sdb = this.getReadableDatabase();
			Cursor cursor = sdb.rawQuery("SELECT * FROM " + TrafficMonthRecordTableName + " ", new String[] {});
			while (cursor.moveToNext()) {
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String appCount = cursor.getString(cursor.getColumnIndex("appCount"));
				String mobileCount = cursor.getString(cursor.getColumnIndex("mobileCount"));
				String month = cursor.getString(cursor.getColumnIndex("month"));

				String[] values = new String[] { date, appCount, mobileCount, month };
				list.add(values);
			}
			cursor.close();
			sdb.close();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * values needs seven entries in column order, starting with the date.
	 */
	public void insertNow(String[] values) {
		try {
			SQLiteDatabase sdb = this.getWritableDatabase();
			String INSERT_SQL = "insert into " + TrafficStatucTableName + " (date,trafficCount,trafficwifi,trafficg3,apptrafficCount,apptrafficwifi,apptrafficg3) values(?,?,?,?,?,?,?)";
			sdb.execSQL(INSERT_SQL, new Object[] { values[0], values[1], values[2], values[3], values[4], values[5], values[6] });
			sdb.close();
			Utils.E("成功插入数据\n");
		} catch (SQLException ex) {
			Utils.E("插入数据失败\n" + ex.toString() + "\n");
		}
	}

	/**
	 * If several rows share the date, each pass overwrites values, so the last row wins. The
	 * result is null when no row matches or a query error is caught.
	 */
	public String[] selectNow(String date) {
		SQLiteDatabase sdb;
		String[] values = null;
		try {
			sdb = this.getReadableDatabase();
			String sql = "select * from " + TrafficStatucTableName + " where date = ?";
			Cursor cursor = sdb.rawQuery(sql, new String[] { date });
			while (cursor.moveToNext()) {
				values = new String[7];
				values[0] = cursor.getString(cursor.getColumnIndex("date"));
				values[1] = cursor.getString(cursor.getColumnIndex("trafficCount"));
				values[2] = cursor.getString(cursor.getColumnIndex("trafficwifi"));
				values[3] = cursor.getString(cursor.getColumnIndex("trafficg3"));
				values[4] = cursor.getString(cursor.getColumnIndex("apptrafficCount"));
				values[5] = cursor.getString(cursor.getColumnIndex("apptrafficwifi"));
				values[6] = cursor.getString(cursor.getColumnIndex("apptrafficg3"));
			}
			cursor.close();
			sdb.close();
		} catch (SQLException ex) {
			Utils.E("数据表创建错误\n" + ex.toString() + "\n");
		}
		return values;
	}

	/**
	 * No method here creates saveTraffucLog. If the table is missing, rawQuery throws an
	 * SQLiteException, which is a subclass of SQLException, so it is caught and an empty list is
	 * returned.
	 */
	public ArrayList<String[]> findsaveTraffucLog() {
		SQLiteDatabase sdb;
		ArrayList<String[]> list = new ArrayList<String[]>();
		try {
			sdb = this.getReadableDatabase();
			String sql = "select * from saveTraffucLog";
			Cursor cursor = sdb.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				String trafficJs = cursor.getString(cursor.getColumnIndex("jsonData"));
				String url = cursor.getString(cursor.getColumnIndex("realUrl"));
				String header = cursor.getString(cursor.getColumnIndex("headparam"));
				String[] values = new String[] { trafficJs, url, header };
				list.add(values);
			}
			cursor.close();
			sdb.close();
		} catch (SQLException ex) {
			Utils.E("数据表创建错误\n" + ex.toString() + "\n");
		}
		return list;
	}

	/**
	 * A null where clause deletes every row but keeps the table, and the returned value is the
	 * number of rows removed. The handle stays open.
	 */
	public long deleteAllData(String tableName) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		return sdb.delete(tableName, null, null);
	}
}
