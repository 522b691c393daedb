/*
 * Opens the app's SQLite file through SQLiteOpenHelper and builds its schema. On first creation
 * onCreate makes four tables: cart items (CartContentVO), IM contacts, DRAFT messages and
 * PersonTable with date1 and isselct. onUpgrade drops and rebuilds only the cart table and
 * PersonTable, so IM and DRAFT keep their rows across a version bump.
 */
package com.zaldelio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run, which drops the cart and sign-in tables and rebuilds them
	 * empty, so stored cart items and sign-in dates are lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "jujuxiacart.db";
	/**
	 * Public so other code can name PersonTable, the two-column table built at the end of
	 * onCreate.
	 */
	public static final String TABLE_NAME = "PersonTable";
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 当数据库首次被建立的时候执行，例如：生成数据表结构和填充默认数据。
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names match the CartContentVO fields one for one; a field added to the bean needs
		// a column here and in onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS CartContentVO(_id INTEGER PRIMARY KEY AUTOINCREMENT, shangpin_id INTEGER,dalei_id INTEGER,num INTEGER,store_id VARCHAR,goods_name TEXT,spec TEXT,pic TEXT,old_price VARCHAR,close_time VARCHAR ,is_discount TEXT , state VARCHAR, stock VARCHAR,open_time VARCHAR ,price VARCHAR ,limit_num VARCHAR ,sales VARCHAR ,is_hot TEXT ,is_propose TEXT ,is_offer TEXT ,nstoreid INTEGER ,StartingPrice TEXT ,PickingMoney TEXT)");
		// Columns follow the IM bean's seven fields plus an autoincrement _id.
		db.execSQL("CREATE TABLE IF NOT EXISTS IM(_id INTEGER PRIMARY KEY AUTOINCREMENT,store_id VARCHAR,user_phone TEXT,business_phone TEXT,user_name VARCHAR,business_name VARCHAR,user_pic TEXT,business_pic TEXT)");
		// Holds the Draft bean's six fields plus a draft text column that Draft itself has no
		// field for.
		db.execSQL("CREATE TABLE IF NOT EXISTS DRAFT(_id INTEGER PRIMARY KEY AUTOINCREMENT,send TEXT,target TEXT,send_name VARCHAR,target_name VARCHAR,send_pic TEXT,target_pic TEXT,draft TEXT)");
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CREATE TABLE [PersonTable] (");
		sBuffer.append("[date1] TEXT,");	
		sBuffer.append("[isselct] TEXT)");
		db.execSQL(sBuffer.toString());
	}
	

	/**
	 * 当数据库需要被更新的时候执行，例如：删除老的数据表并建立新的数据表。
	 */ 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("数据库更新了");
		// Only these two tables are dropped, so IM and DRAFT keep their schema and data.
		db.execSQL(" DROP TABLE IF EXISTS CartContentVO");
		db.execSQL(" DROP TABLE IF EXISTS PersonTable");
		db.execSQL("CREATE TABLE IF NOT EXISTS CartContentVO(_id INTEGER PRIMARY KEY AUTOINCREMENT, shangpin_id INTEGER,dalei_id INTEGER,num INTEGER,store_id VARCHAR,goods_name TEXT,spec TEXT,pic TEXT,old_price VARCHAR,close_time VARCHAR ,is_discount TEXT , state VARCHAR, stock VARCHAR,open_time VARCHAR ,price VARCHAR ,limit_num VARCHAR ,sales VARCHAR ,is_hot TEXT ,is_propose TEXT ,is_offer TEXT ,nstoreid INTEGER ,StartingPrice TEXT ,PickingMoney TEXT)");
		db.execSQL("DROP TABLE IF EXISTS PersonTable");
		db.execSQL("CREATE TABLE IF NOT EXISTS [PersonTable] ([date1] TEXT,[isselct] TEXT)");
	}
	/**
	 * Removes the whole database file through Context; the next open through this helper finds no
	 * database and runs onCreate again with empty tables.
	 */
	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}
	
	
}
