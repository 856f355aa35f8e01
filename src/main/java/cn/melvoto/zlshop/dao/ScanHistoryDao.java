/*
 * Stores and reads per-user goods viewing records in the scan_history table that
 * ScanHistoryDBHelper creates. insertData stamps each row with the current time in milliseconds.
 * getHistory pages through one user's rows newest first and collapses repeats of the same goods
 * id. getCount counts all of that user's rows, repeats included. Every call reopens the database
 * through the helper and stores it in the shared db field, so concurrent calls on one instance
 * overwrite each other's handle.
 */
package cn.melvoto.zlshop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.melvoto.zlshop.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanHistoryDao {
	

    public static final String DB_TABLE = "scan_history";
    /**
     * 记录主键id
     */
    public final static String DB_ID = "id";
    public static final String DB_COLUM_GOODS_ID = "goods_id";
    public static final String DB_COLUM_GOODS_NAME= "goods_name";
    public static final String DB_COLUM_GOODS_BRIEF = "goods_brief";
    public static final String DB_COLUM_GOODS_IMG = "goods_img";
    public final static String DB_COLUM_USER_ID = "user_id";
    public final static String DB_COLUM_DATE_TIME = "date_time";

	/**
     * 数据库表中已有的列
     */
    public static final String[] DB_COLIMS = new String[] {
    	DB_COLUM_GOODS_ID,DB_COLUM_GOODS_NAME,DB_COLUM_GOODS_BRIEF,DB_COLUM_GOODS_IMG,DB_COLUM_USER_ID,DB_COLUM_DATE_TIME
    };
    /**
     * Reassigned by every method; insertData closes it after writing, while the read methods leave
     * it open.
     */
    private SQLiteDatabase db;
	private static final String TAG = "ScanHistoryDao";
    ScanHistoryDBHelper helper = null;



    public ScanHistoryDao(Context cxt) {
    	helper = new ScanHistoryDBHelper(cxt);
    }
    
    public ScanHistoryDao(Context cxt, int version) {

    	helper=new ScanHistoryDBHelper(cxt, version);
    }
    
    /**
     * Adds one row per call with no duplicate check, so viewing the same goods twice stores two
     * rows; getHistory groups them afterwards.
     */
    public void insertData(ScanHistoryModel model) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DB_COLUM_GOODS_ID, model.getGoods_id());
        values.put(DB_COLUM_GOODS_NAME, model.getGoods_name());
        values.put(DB_COLUM_GOODS_BRIEF, model.getGoods_brief());
        values.put(DB_COLUM_GOODS_IMG, model.getGoods_img());
        values.put(DB_COLUM_USER_ID, model.getUser_id());
        LogUtil.d(TAG, "DB_COLUM_USER_ID:"+model.getUser_id());
        values.put(DB_COLUM_DATE_TIME, String.valueOf(System.currentTimeMillis()));

		db.insert(DB_TABLE, null, values);
        db.close();
        LogUtil.d(TAG, "添加成功!!!");
    }
    
    public  List<ScanHistoryModel> getHistory(int page,int pagesize, String useid) {

    	List<ScanHistoryModel> scanHistoryModels = new ArrayList<>();
        db = helper.getWritableDatabase();
		if (db == null) {
			// Collections.emptyList is immutable, unlike the ArrayList returned on the normal
			// path.
			scanHistoryModels = Collections.emptyList();
			return scanHistoryModels;
		}
		String sql = null;
		// Builds SQLite's "offset,count" LIMIT with pages numbered from 1: page 3 with pagesize 10
		// gives "20,10", which skips 20 rows and returns the next 10.
		String limit = ""+(page-1)*pagesize+","+pagesize;
		// the user id is bound as an argument; the group by clause rides along in the selection
		sql = DB_COLUM_USER_ID + " = ?" + " group by "+DB_COLUM_GOODS_ID;
		LogUtil.d(TAG, "DB_COLUM_USER_ID :" + useid);
		// Sorting by the autoincrement id descending puts the most recently inserted rows first.
		// With the group by, SQLite decides which row of each goods id supplies the other columns.
		Cursor cursor = db.query(DB_TABLE, DB_COLIMS, sql, new String[] { String.valueOf(useid) }, null, null, DB_ID +" DESC", limit);
		while (cursor.moveToNext()) {
			LogUtil.d(TAG, "getHistory size :"+scanHistoryModels.size());

			ScanHistoryModel scanHistoryModel = new ScanHistoryModel();
			// Column indexes follow DB_COLIMS order, so reordering that array changes which field
			// each index reads.
			scanHistoryModel.setGoods_id(cursor.getString(0));
			scanHistoryModel.setGoods_name(cursor.getString(1));
			scanHistoryModel.setGoods_brief(cursor.getString(2));
			scanHistoryModel.setGoods_img(cursor.getString(3));
			scanHistoryModel.setUser_id(cursor.getString(4));
			scanHistoryModel.setDate_time(cursor.getString(5));
			
			scanHistoryModels.add(scanHistoryModel);
		}
		cursor.close();
    	LogUtil.d(TAG, "getHistory size :"+scanHistoryModels.size());
    	
		return scanHistoryModels;
    }
  
    /**
     * An empty or null userId returns 0 before any query. The count includes repeated goods ids,
     * so it can exceed the number of entries getHistory yields.
     */
    public int getCount(String userId) {

        db = helper.getReadableDatabase();
        if (db == null) {
            return 0;
        }
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        Cursor cursor = null;
        String sql = DB_COLUM_USER_ID + " = ?";
        try {
            cursor = db.query(DB_TABLE, new String[] { " count(*) " }, sql,
                    new String[] { userId }, null, null, null);
            // The count(*) query yields exactly one row, so the loop returns on its first pass,
            // and the finally block still closes the cursor.
            while (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
