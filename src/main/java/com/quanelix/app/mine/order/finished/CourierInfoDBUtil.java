/*
 * Reads a bundled SQLite database. The constructor prepares the file with SQLiteUtil.CopyExistDB,
 * then opens it through a helper at its full path. getAreas lists region rows under a parent id,
 * and getAllTransportProvider lists every courier row. Each query opens the database, turns every
 * cursor row into a model object, and closes the cursor and database before returning.
 */
package com.quanelix.app.mine.order.finished;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanelix.app.Constants;
import com.quanelix.app.utils.SQLiteUtil;
import com.quanelix.app.view.wheel.Area;

import java.util.ArrayList;
import java.util.List;

public class CourierInfoDBUtil {
    private DBHelper helper;

    public CourierInfoDBUtil(Context context) {
        // 数据库存放目录
        String dbPath = Constants.APP_DATA_DATABASE_PATH;
        // With a full path, the helper opens this file instead of a name under the app's default
        // database folder.
        String dbFullName = dbPath + "/" + Constants.COURIER100_DATABASE_NAME;
        // 判断文件是否已存在，不存在则创建文件
        SQLiteUtil.CopyExistDB(context, Constants.COURIER100_DATABASE_NAME, dbPath);
        helper = new DBHelper(context, dbFullName);
    }

    /***
     * 根据parentID获取对应的区域信息
     *
     * @param type
     * @param parentID
     * @return
     */
    public List<Area> getAreas(int type, int parentID) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Area> list = new ArrayList<Area>();

        // parentID is bound as a string argument; for example, 0 binds "0". The type argument
        // plays no part in the query.
        Cursor c = db.rawQuery("select * from region where parent_id=?",
                new String[]{parentID + ""});
        Area a;
        // A new cursor sits before the first row, so moveToNext visits each row once; an empty
        // result gives an empty list.
        while (c.moveToNext()) {
            a = new Area();
            a.setID(c.getInt(c.getColumnIndex("region_id")));
            a.setName(c.getString(c.getColumnIndex("region_name")));
            a.setParentID(c.getInt(c.getColumnIndex("parent_id")));
            list.add(a);
        }

        c.close();
        // The database is closed after each query, so the next call opens it again through
        // getReadableDatabase.
        db.close();

        return list;
    }

    public List<TransportProvider> getAllTransportProvider() {
        String tableName = "courier";
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TransportProvider> list = new ArrayList<TransportProvider>();

        Cursor c = db.rawQuery("select * from " + tableName, null);
        TransportProvider provider;
        while (c.moveToNext()) {
            provider = new TransportProvider();
            provider.setID(c.getInt(c.getColumnIndex("courier_id")));
            provider.setName(c.getString(c.getColumnIndex("courier_name")));
            provider.setCode(c.getString(c.getColumnIndex("courier_coding")));
            list.add(provider);
        }

        c.close();
        db.close();

        return list;
    }

    /**
     * Maps 0, 1 and 2 to the province, city and county tables; any other type gives null.
     */
    private String getTableNameByType(int type) {
        String tableName = null;
        switch (type) {
            case 0:
                tableName = "area_info_province";
                break;
            case 1:
                tableName = "area_info_city";
                break;
            case 2:
                tableName = "area_info_county";
        }

        return tableName;
    }

    /**
     * Version 1 with empty onCreate and onUpgrade means the helper creates no schema and migrates
     * none, so the region and courier tables must already be in the file.
     */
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
