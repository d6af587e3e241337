/*
 * Owns one SQLite file holding a two-column text key/value table, shared across the process
 * through a lazily created instance. The constructor opens the read handle and the write handle
 * once. Callers use these handles directly, and every later caller shares them, so they are not
 * closed after use.
 */
package com.taldatec.beenews.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDatabase {
	private static final String databaseName = "mrbee.db";
	private static final int databaseVersion = 1;
	
	/** 配置表  */
	public static final String tableName = "config";
	public static final String primaryKeyColumn = "config_pk";
	public static final String valueColumn = "config_value";	

	private static volatile ConfigDatabase instance = null;
	
	private SQLiteDatabase readDatabase = null;
	private SQLiteDatabase writeDatabase = null;
    
    /**
     * Double-checked creation on a volatile field, so no thread sees a partly built instance.
     */
    public static ConfigDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigDatabase.class) {
        		if (instance == null) {
        			// Only the context from the first call is used, and later contexts are
        			// ignored.
        			instance = new ConfigDatabase(context);
        		}
            }
        }
        return instance;
    }

	private ConfigDatabase(Context context) {
		DbHelper mDbHelper = new DbHelper(context);
		readDatabase = mDbHelper.getReadableDatabase();
		writeDatabase = mDbHelper.getWritableDatabase();
	}
	
	public SQLiteDatabase getReadDatabase() {
		return readDatabase;
	}
	
	public SQLiteDatabase getWriteDatabase() {
		return writeDatabase;
	}
	
	private class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, databaseName, null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String createConfigSql = "CREATE TABLE "+tableName+"("+
										primaryKeyColumn+" TEXT PRIMARY KEY,"+
										valueColumn+" TEXT);";
			db.execSQL(createConfigSql);
		}

		/**
		 * With an empty upgrade, the existing table stays as it is when the version rises.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping and recreating the table loses all stored settings whenever an older schema
			// version opens a newer file.
			db.execSQL("DROP TABLE IF EXISTS "+ tableName);
			onCreate(db);
		}
	}
}
