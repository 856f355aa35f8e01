/*
 * Opens the SQLite database file through Android's SQLiteOpenHelper and creates the scan_history
 * table the first time that file is created. The shorter constructors fix the file name and,
 * unless given a version, use 1.
 */
package cn.melvoto.zlshop.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScanHistoryDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "zhiliao.db";
	/**
	 * A version higher than the one stored in the file makes SQLiteOpenHelper call onUpgrade
	 * instead of onCreate.
	 */
	private static final int VERSION = 1;
	
	public ScanHistoryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}
	
	public ScanHistoryDBHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}
	
	public ScanHistoryDBHelper(Context cxt, int version) {
		
		this(cxt, DB_NAME, null, version);
	}	

	/**
	 * The column order here matches ScanHistoryDao.DB_COLIMS, and id is added as the autoincrement
	 * key.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//建表
		String sql = "create table scan_history(id integer primary key autoincrement,goods_id text,goods_name text,goods_brief text,goods_img text,user_id text,date_time text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
