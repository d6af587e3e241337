/*
 * Keeps app settings as string pairs in the config table, with typed wrappers for booleans and
 * ints and fixed keys for update info, user info, theme and other flags. Every read, write and
 * delete goes through three private helpers that hold one shared lock and take the database from
 * the singleton, so operations from different threads run one at a time. A missing key reads back
 * as an empty string, which the typed getters turn into their defaults, and setValue and getValue
 * expose any key over the same table.
 */
package com.taldatec.beenews.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SettingsStore {
    private static final String KEY_UPDATE_URL = "update_url";
    private static final String KEY_UPDATE_VERSION = "update_version";
    private static final String KEY_UPDATE_FILEPATH = "update_filepath";
    private static final String KEY_UPDATE_FILEMD5 = "update_filemd5";
    private static final String KEY_UPDATE_CONTENTS = "update_contents";
    
    private static final String KEY_THEME = "setting_theme";
    private static final String KEY_WIFI_MODE = "setting_wifi_model";
    private static final String KEY_WEB_FONT_SIZE = "setting_web_fontsize";
    private static final String KEY_MAIN_SHORT_CUT = "setting_main_short_cut";
    

     
    /**
     * Guards all database access. saveValue calls queryValue while holding this lock, which works
     * because Java monitors are reentrant.
     */
    private static Object lock = new Object();
     
    private SettingsStore(){}
	


    /**
     * 保存更新版本地址
     */
    public static void setUpdateUrl(Context context, String value) {
    	saveValue(context, KEY_UPDATE_URL, value);
    }
    
    /**
     * 保存更新版本版本号 
     */
    public static void setUpdateVersion(Context context, String value) {
    	saveValue(context, KEY_UPDATE_VERSION, value);
    }
    
    /**
     * 保存更新文件路径信息
     */
    public static void setUpdateFilePath(Context context, String value) {
    	saveValue(context, KEY_UPDATE_FILEPATH, value);
    }
    
    /**
     * 保存更新文件MD5信息 
     */
    public static void setUpdateFileMd5(Context context, String value) {
    	saveValue(context, KEY_UPDATE_FILEMD5, value);
    }
    
    /**
     * 保存更新内容信息 
     */
    public static void setUpdateContents(Context context, String value) {
    	saveValue(context, KEY_UPDATE_CONTENTS, value);
    }

    /**
     * 获取更新版地址 
     */
    public static String getUpdateUrl(Context context) {
        // queryValue returns null when the stored column is SQL NULL, so the update getters map
        // that to an empty string.
        String s = queryValue(context, KEY_UPDATE_URL);
        if (s == null) s = "";
        return s;
    }
    
    /**
     * 获取更新版本版本号 
     */
    public static String getUpdateVersion(Context context) {
    	String s = queryValue(context, KEY_UPDATE_VERSION);
    	if (s == null) s = "";
    	return s;
    }
    
    /**
     * 获取更新文件路径信息
     */
    public static String getUpdateFilePath(Context context) {
    	String s = queryValue(context, KEY_UPDATE_FILEPATH);
    	if (s == null) s = "";
    	return s;
    }
    
    /**
     * 获取更新文件MD5信息 
     */
    public static String getUpdateFileMd5(Context context) {
    	String s = queryValue(context, KEY_UPDATE_FILEMD5);
    	if (s == null) s = "";
    	return s;
    }
    
    /**
     * 获取更新内容信息 
     */
    public static String getUpdateContents(Context context) {
    	String s = queryValue(context, KEY_UPDATE_CONTENTS);
    	if (s == null) s = "";
    	return s;
    }
    
     
    /**
     * 保存配置信息
     */
    private static long saveValue(Context context, String key, String value) {
        // Holds the new row id after a replace or the count of changed rows after an update, and
        // stays 0 when an exception is swallowed.
        long id = 0;
        synchronized (lock) {
            try {
                SQLiteDatabase database = ConfigDatabase.getInstance(context).getWriteDatabase();
                ContentValues values = new ContentValues();
                // An empty stored value is treated as absent, so saving over it inserts again,
                // replacing the row that has the same primary key.
                String str = queryValue(context, key);
                if (str.equals("")) {
                	values.put(ConfigDatabase.primaryKeyColumn, key);
                	values.put(ConfigDatabase.valueColumn, value);
                    id = database.replace(ConfigDatabase.tableName, null, values);
                } else {
                	values.put(ConfigDatabase.valueColumn, value);
                    id = database.update(ConfigDatabase.tableName, values, ConfigDatabase.primaryKeyColumn + "=?", new String[]{key});
                }
            } catch (Exception e) {
            }
        }
        return id;
    }

    /**
     * 主要功能：查询信息
     */
    private static String queryValue(Context context, String key) {
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase database = ConfigDatabase.getInstance(context).getReadDatabase();
                // Reads every row and compares keys in Java, case-insensitively, instead of
                // filtering in SQL, so the cost grows with the number of stored settings.
                cursor = database.query(ConfigDatabase.tableName, new String[]{ConfigDatabase.primaryKeyColumn, ConfigDatabase.valueColumn}, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            if (cursor.getString(0).equalsIgnoreCase(key)) {
                                // Returning inside the try still runs the finally block, so the
                                // cursor is closed on every path.
                                return cursor.getString(1);
                            }
                            cursor.moveToNext();
                        }
                    }
                }
                // A missing key gives an empty string, the same as an error, so callers cannot
                // tell a missing key from a stored empty value.
                return "";
            } catch (Exception e) {
            	e.printStackTrace();
                return "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * 主要功能：删除信息
     */
    private static long removeValue(Context context, String key) {
        long id = 0;
        synchronized (lock) {
            try {
                SQLiteDatabase database = ConfigDatabase.getInstance(context).getWriteDatabase();
                // Returns the number of deleted rows, which is 0 when the key is absent or an
                // exception is swallowed.
                id = database.delete(ConfigDatabase.tableName, ConfigDatabase.primaryKeyColumn + "=?",new String[]{key});
            } catch (Exception e) {
            }
        }
        return id;
    }
    
    
    
    public static String getUserInfo(Context context) {
        // Unlike the update getters, this returns queryValue's result as is.
        return queryValue(context, "userinfo_new");
    }
    
    public static void setUserInfo(Context context, String value) {
    	saveValue(context, "userinfo_new", value);
    }

    
    
    public static String getUserLoginId(Context context) {
        return queryValue(context, "user_login_id");
    }
    
    public static void setUserLoginId(Context context, String value) {
    	saveValue(context, "user_login_id", value);
    }
    
    public static void setTails(Context context, String value) {
    	saveValue(context, "tails", value);
    }
    
    
    public static String getTails(Context context) {
    	return queryValue(context, "tails");
    }

    public static void removeUserInfo(Context context, String value) {
        removeValue(context, "userinfo_new");
    }
    
    
    public static String getCountry(Context context) {
        return queryValue(context, "country");
    }
    
    /**
     * Stores under the caller's key in the same table, so a key equal to one of the fixed keys
     * above overwrites that setting.
     */
    public static void setValue(Context context, String key, String value) {
    	saveValue(context, key, value);
    }
    
    public static String getValue(Context context, String key) {
        return queryValue(context, key);
    }
    
    public static void setCountry(Context context, String value) {
    	saveValue(context, "country", value);
    }
    
    public static boolean isSplashShown(Context context) {
    	String s = queryValue(context, "splashshow");
    	// Defaults to shown: only null, an empty string or exactly "true" read as shown, and any
    	// other stored string, including the one setSplashShown writes for false, reads as not
    	// shown.
    	return s == null || s.equals("") || s.equals("true");
    }

    public static void setSplashShown(Context context, boolean isSplashShown) {
		saveValue(context, "splashshow", isSplashShown ? "true" : "falsh");
    }
    
    public static boolean isThemeDark(Context context) {
    	// The default applies only while nothing is stored, because after any save the stored
    	// "true" or "false" decides.
    	return getBooleanValue(context, KEY_THEME, false);
    }
    
    public static void setThemeDark(Context context, boolean isThemeDark) {
    	saveBooleanValue(context, KEY_THEME, isThemeDark);
    }
    
    public static boolean isWifiMode(Context context) {
    	// Wi-Fi mode reads as on until a value is saved.
    	return getBooleanValue(context, KEY_WIFI_MODE, true);
    }
    
    public static void setWifiMode(Context context, boolean isWifiMode) {
    	saveBooleanValue(context, KEY_WIFI_MODE, isWifiMode);
    }
    
    public static int getWebFontSize(Context context) {
    	// Font size is 2 when unset, and text that does not parse as an integer also falls back to
    	// 2.
    	return getIntValue(context, KEY_WEB_FONT_SIZE, 2);
    }
    
    public static void setWebFontSize(Context context, int size) {
    	saveIntValue(context, KEY_WEB_FONT_SIZE, size);
    }

    public static boolean isShortCutEnabled(Context context) {
    	return getBooleanValue(context, KEY_MAIN_SHORT_CUT, false);
    }
    
    public static void setShortCutEnabled(Context context, boolean isShortCutEnabled) {
    	saveBooleanValue(context, KEY_MAIN_SHORT_CUT, isShortCutEnabled);
    }

    
    
    private static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
    	String s = queryValue(context, key);
    	if (s != null && !s.equals("")) {
    		// Compares case-insensitively, so "TRUE" reads as true and any other non-empty text
    		// reads as false.
    		return s.toLowerCase().equals("true");	
    	}
    	
    	return defaultValue;
    }
    
    private static void saveBooleanValue(Context context, String key, boolean value) {
    	// Booleans are stored as the strings "true" and "false", which getBooleanValue reads back.
    	saveValue(context, key, value ? "true" : "false");
    }
      
    private static void saveIntValue(Context context, String key, int value) {
    	saveValue(context, key, String.valueOf(value));
    }
    
    private static int getIntValue(Context context, String key, int defaultValue) {
    	String s = queryValue(context, key);
    	// A non-numeric value such as "abc" makes Integer.valueOf throw; the error is printed and
    	// the default is kept.
    	if (!s.equals("")) {
    		try {
    			defaultValue = Integer.valueOf(s);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return defaultValue;
    }
    
    public static boolean isCategoryGuideShown(Context context) {
    	return getBooleanValue(context, "categoryguide", false);
    }
    
    public static void setCategoryGuideShown(Context context, boolean isGuideShown) {
		saveBooleanValue(context, "categoryguide", isGuideShown);
    }
}
