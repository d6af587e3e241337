/*
 * Defines the SQLite file and the five tables that hold analytics records: sessions, events,
 * accumulated events, errors and logins. SQLiteOpenHelper creates the tables the first time the
 * file is opened.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper
{
    final Manager manager;

    DatabaseHelper(Context context)
    {
        manager = new Manager(context);
    }

    /**
     * onCreate runs only when the database file does not exist yet, so editing the CREATE
     * statements does not change databases that were already created. At version 1, with an empty
     * onUpgrade, a new schema needs a version bump and upgrade code.
     */
    static final class Manager extends SQLiteOpenHelper
    {
        Manager(Context context)
        {
            super(context, "91analytics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // AUTOINCREMENT keeps _id values increasing and never reuses them, so rows can be
            // ordered and cut off by id.
            db.execSQL("CREATE TABLE tab_session (_id INTEGER PRIMARY KEY AUTOINCREMENT, begintime INTEGER, endtime INTEGER, millis INTEGER, uid TEXT)");
            db.execSQL("CREATE TABLE tab_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, module INTEGER, uid TEXT, netmode INTEGER, millis INTEGER, session INTEGER, label TEXT, params TEXT, extentdata TEXT)");
            db.execSQL("CREATE TABLE tab_eventacc (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, module INTEGER, label TEXT, millis INTEGER, daymillis INTEGER, acc INTEGER)");
            db.execSQL("CREATE TABLE tab_error (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, millis INTEGER, versionname TEXT)");
            db.execSQL("CREATE TABLE tab_login (_id INTEGER PRIMARY KEY AUTOINCREMENT, millis INTEGER, uid TEXT, netmode INTEGER, recall INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }

        /**
         * The first call to either open method may create the database and run onCreate, so it can
         * block. Keep these calls off the main thread.
         */
        SQLiteDatabase openWritable()
        {
            return getWritableDatabase();
        }

        SQLiteDatabase openReadable()
        {
            return getReadableDatabase();
        }
    }
}
