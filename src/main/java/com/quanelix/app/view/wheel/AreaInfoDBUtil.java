package com.quanelix.app.view.wheel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanelix.app.Constants;
import com.quanelix.app.utils.SQLiteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取随应用发布的地区数据库(assets中的quanelix.db，表region)：parent_id为1的是省，
 * 省的region_id下是市，市的region_id下是区县
 */
public class AreaInfoDBUtil {
	private DBHelper helper;

	public AreaInfoDBUtil(Context context) {
		// 数据库存放目录
		String dbPath = Constants.APP_DATA_DATABASE_PATH;
		String dbFullName = dbPath + "/" + Constants.DATABASE_NAME;
		// 不存在则从assets复制
		SQLiteUtil.CopyExistDB(context, Constants.DATABASE_NAME, dbPath);
		helper = new DBHelper(context, dbFullName);
	}

	/**
	 * 根据parentID获取其下一级的地区
	 */
	public List<Area> getAreas(int type, int parentID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Area> list = new ArrayList<Area>();
		Cursor c = db.rawQuery("select * from region where parent_id=? order by region_id",
				new String[] { parentID + "" });
		Area a;
		while (c.moveToNext()) {
			a = new Area();
			a.setID(c.getInt(c.getColumnIndex("region_id")));
			a.setName(c.getString(c.getColumnIndex("region_name")));
			a.setParentID(c.getInt(c.getColumnIndex("parent_id")));
			list.add(a);
		}
		c.close();
		db.close();
		return list;
	}

	private class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context, String dbName) {
			super(context, dbName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
