// Stand-in for LoonAndroid's com.android.pc.ioc.app.Ioc: holds the Application and opens the named databases.
package com.android.pc.ioc.app;

import android.app.Application;

import com.android.pc.ioc.db.sqlite.DbUtils;

import java.io.File;
import java.util.HashMap;

public class Ioc {
	private static final Ioc ioc = new Ioc();
	private final HashMap<String, DbUtils> dbs = new HashMap<String, DbUtils>();
	private Application app;

	public static Ioc getIoc() {
		return ioc;
	}

	public void init(Application app) {
		this.app = app;
	}

	/** The database dbName in the app's database folder; the callers give no dir. */
	public synchronized DbUtils getDb(String dir, String dbName) {
		File file = app.getDatabasePath(dbName);
		DbUtils db = dbs.get(file.getPath());
		if (db == null) {
			file.getParentFile().mkdirs();
			db = new DbUtils(file);
			dbs.put(file.getPath(), db);
		}
		return db;
	}
}
