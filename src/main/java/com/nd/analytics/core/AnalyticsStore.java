/*
 * Keeps analytics records (sessions, events, per-day event counters, exceptions and logins) in
 * five SQLite tables and hands them back in ordered, size-capped batches for upload. Every public
 * method is static and synchronized on the class, and each opens its own database handle and
 * closes it in a finally block, so no connection is shared between calls. init must run first
 * because each method reaches the database through the static helper it assigns. A load returns up
 * to a fixed number of oldest rows plus a batchId, and passing that batchId to the matching
 * deleteXUpTo call removes those rows. cleanTables trims every table by size or age, and clean
 * calls it.
 */
package com.nd.analytics.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsStore {
    /**
     * Row cap for session, event, login and accumulated-event loads; it is package-visible, so
     * other classes in the package can read it.
     */
    final static int MAX_BATCH_SIZE = 1000;
    /**
     * Serves two limits: a table holding more rows than this is emptied by verifyTable, and a
     * per-day accumulated count never goes above it.
     */
    private final static int MAX_TABLE_ROWS = 10000;
    /**
     * Thirty days in milliseconds: 30 * 86,400,000 = 2,592,000,000. The L suffix makes the product
     * a long, since it is larger than Integer.MAX_VALUE.
     */
    private final static long RETENTION_MILLIS = 30 * 24 * 60 * 60 * 1000L;
    /**
     * Smaller cap used only by loadExceptions.
     */
    final static int MAX_ERROR_BATCH_SIZE = 200;
    /**
     * Assigned only by init. Until init runs, each method's use of it throws inside its try block,
     * and that exception is caught and printed.
     */
    private static DatabaseHelper dbHelper;

    public static synchronized void init() {
        // Calling init again replaces the helper. Methods already running keep the handle they
        // opened.
        dbHelper = new DatabaseHelper(AppContext.context);
    }

    public static synchronized void insertSession(RelaySession sessionRLY) {
        // When the session switch is off, the record is dropped and nothing is written.
        if (!AnalyticsConfig.isSessionSwitchOn()) {
            Logger.log("9Analytics", "Switch Session: Close.");
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();

            ContentValues values = new ContentValues();
            values.put("begintime", sessionRLY.beginMillis);
            values.put("endtime", sessionRLY.endMillis);
            // The millis column holds the insert time, not the session's own times. verifyTable
            // uses it for age-based deletion.
            values.put("millis", System.currentTimeMillis());
            // An empty or null uid leaves the column unset instead of storing an empty string.
            if (!TextUtils.isEmpty(sessionRLY.uid)) {
                values.put("uid", sessionRLY.uid);
            }

            long rowId = db.insert("tab_session", null, values);
            Logger.log("9Analytics", "Insert Session id:" + rowId);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static synchronized void insertEvent(EventRecord event) {
        // Events are gated by the event switch. The same switch also gates upsertAccumulatedEvent.
        if (!AnalyticsConfig.isEventSwitchOn()) {
            Logger.log("9Analytics", "Switch Event: Close.");
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();

            ContentValues values = new ContentValues();
            values.put("id", event.eventId);
            values.put("module", event.moduleId);
            if (!TextUtils.isEmpty(event.uid)) {
                values.put("uid", event.uid);
            }
            values.put("netmode", event.netMode);
            values.put("millis", event.time);
            values.put("session", event.sessionStartMillis);
            // Label, params and extra data are written only when non-empty, so absent values stay
            // unset in the row.
            if (!TextUtils.isEmpty(event.label)) {
                values.put("label", event.label);
            }
            if (!TextUtils.isEmpty(event.paramsJson)) {
                values.put("params", event.paramsJson);
            }
            if (!TextUtils.isEmpty(event.extra)) {
                values.put("extentdata", event.extra);
            }

            // If the insert fails it returns -1, which is logged like any other id. The failure is
            // not reported to the caller.
            long rowId = db.insert("tab_event", null, values);
            Logger.log("9Analytics", "Insert event id:" + rowId);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Keeps one counter row per event id, module, label and UTC day. A repeat within the same day
     * increments the row's acc column instead of adding a new row.
     */
    public static synchronized void upsertAccumulatedEvent(AccumulatedEventRecord accumulatedEvent) {
        if (!AnalyticsConfig.isEventSwitchOn()) {
            Logger.log("9Analytics", "Switch Accumulated Event: Close.");
            return;
        }

        SQLiteDatabase db = null;
        Cursor query = null;
        try {
            db = dbHelper.manager.openWritable();
            long currentMillis = System.currentTimeMillis();
            // Start of the current day; events are accumulated per day
            long dayMillis = currentMillis - currentMillis % (24 * 60 * 60 * 1000L);
            query = db.query("tab_eventacc", null,
                    "id=? and module=? and label=? and daymillis =?", new String[]{
                            String.valueOf(accumulatedEvent.eventId),
                            String.valueOf(accumulatedEvent.moduleId), accumulatedEvent.label, String.valueOf(dayMillis)},
                    null, null, "_id DESC");

            if (query.moveToFirst()) {
                // Column 0 is _id and column 6 is acc. loadAccumulatedEvents reads the same
                // positions.
                long rowId = query.getLong(0);
                int count = query.getInt(6) + 1;
                // The counter stops growing at 10,000. A row already at 10,000 is rewritten with
                // 10,000 on each further hit.
                if (count > MAX_TABLE_ROWS) {
                    count = MAX_TABLE_ROWS;
                }
                ContentValues values = new ContentValues();
                values.put("acc", count);

                db.update("tab_eventacc", values, "_id=?", new String[]{String.valueOf(rowId)});
                Logger.log("9Analytics", "Update accumulated event id:" + rowId + ", count " + count);

            } else {
                ContentValues values = new ContentValues();
                values.put("id", accumulatedEvent.eventId);
                values.put("module", accumulatedEvent.moduleId);
                values.put("label", accumulatedEvent.label);
                // The first occurrence's time becomes millis, which is the value verifyTable's age
                // check compares. Later hits on the same day do not change it.
                values.put("millis", accumulatedEvent.time);
                values.put("acc", 1);
                values.put("daymillis", dayMillis);

                long rowId = db.insert("tab_eventacc", null, values);
                Logger.log("9Analytics", "Insert accumulated event id:" + rowId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database so both are released on every path,
            // including when the query throws.
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Stores one exception entry. The version name column is left unset when the version is empty.
     */
    public static synchronized void insertException(ExceptionRecord exception) {
        if (!AnalyticsConfig.isExceptionSwitchOn()) {
            Logger.log("9Analytics", "Switch Exception: Close.");
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            ContentValues values = new ContentValues();

            values.put("log", exception.exception);
            values.put("millis", exception.milli);
            if (!TextUtils.isEmpty(exception.versionName)) {
                values.put("versionname", exception.versionName);
            }

            long rowId = db.insert("tab_error", null, values);
            Logger.log("9Analytics", "Insert Exception id:" + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Unlike the other inserts, this one ignores all switches and reports success. It returns true
     * when the insert yields a row id, and false when the insert returns -1 or throws.
     */
    public static synchronized boolean insertLogin(LoginRecord login) {

        SQLiteDatabase db = null;
        boolean result = true;
        try {
            db = dbHelper.manager.openWritable();
            ContentValues values = new ContentValues();
            values.put("millis", login.time);
            if (!TextUtils.isEmpty(login.uid)) {
                values.put("uid", login.uid);
            }
            values.put("netmode", login.netMode);
            // The reinstall flag is stored as 1 or 0. loadLogins turns it back into a boolean by
            // comparing with 1.
            values.put("recall", login.reInstall ? 1 : 0);

            long rowId = db.insert("tab_login", null, values);
            if (rowId != -1) {
                // Returning here still runs the finally block, so the database is closed on
                // success too.
                return result;
            }
            // Only a failed insert is logged
            Logger.log("9Analytics", "Insert login id:" + rowId);
            result = false;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Reads the oldest sessions in _id order, up to MAX_BATCH_SIZE of them.
     */
    public static synchronized ResultBatch<RelaySession> loadSessions() {
        SQLiteDatabase db = null;
        ResultBatch<RelaySession> batchRLY = new ResultBatch<>();
        List<RelaySession> listRLY = new ArrayList<>();
        try {
            db = dbHelper.manager.openReadable();
            // Ascending _id order makes the last row read carry the highest id in the batch. The
            // delete methods depend on this.
            Cursor c = db.query("tab_session", null, null, null, null, null, "_id ASC");
            int counter = 0;
            // counter is incremented only when a row remains, so the loop stops after the 1000th
            // row. With 1500 rows, 1000 are returned and 500 stay for the next batch. An empty
            // table yields no records and leaves batchId as ResultBatch sets it.
            for (c.moveToFirst(); !c.isAfterLast() && ++counter <= MAX_BATCH_SIZE; c.moveToNext()) {
                RelaySession sessionRLY = new RelaySession();
                sessionRLY.beginMillis = c.getLong(1);
                sessionRLY.endMillis = c.getLong(2);
                sessionRLY.uid = c.getString(4);
                // Overwritten on every row, so it ends as the _id of the last row read. Passing it
                // to deleteSessionsUpTo removes those rows and any with lower ids.
                batchRLY.batchId = c.getLong(0);
                listRLY.add(sessionRLY);
            }
            c.close();
            // records is assigned only after the whole read succeeds. If an exception is thrown,
            // the returned batch does not carry the partial list.
            batchRLY.records = listRLY;
            Logger.log("9Analytics", "Get Session list:" + listRLY.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return batchRLY;
    }

    public static synchronized ResultBatch<EventRecord> loadEvents() {

        SQLiteDatabase db = null;
        ResultBatch<EventRecord> batch = new ResultBatch<>();
        List<EventRecord> list = new ArrayList<>();
        try {
            db = dbHelper.manager.openReadable();
            // Column positions 1 through 9 follow the order of the fields written by insertEvent,
            // with _id at position 0.
            Cursor c = db.query("tab_event", null, null, null, null, null, "_id ASC");
            int counter = 0;
            for (c.moveToFirst(); !c.isAfterLast() && ++counter <= MAX_BATCH_SIZE; c.moveToNext()) {
                EventRecord event = new EventRecord();
                event.eventId = c.getInt(1);
                event.moduleId = c.getInt(2);
                event.uid = c.getString(3);
                event.netMode = c.getInt(4);
                event.time = c.getLong(5);
                event.sessionStartMillis = c.getLong(6);
                event.label = c.getString(7);
                event.paramsJson = c.getString(8);
                event.extra = c.getString(9);
                batch.batchId = c.getLong(0);
                list.add(event);
            }
            c.close();
            batch.records = list;
            Logger.log("9Analytics", "Get Event list:" + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return batch;
    }

    public static synchronized ResultBatch<ExceptionRecord> loadExceptions() {

        SQLiteDatabase db = null;
        ResultBatch<ExceptionRecord> batch = new ResultBatch<>();
        List<ExceptionRecord> list = new ArrayList<>();

        try {
            db = dbHelper.manager.openReadable();
            Cursor c = db.query("tab_error", null, null, null, null, null, "_id ASC");
            int counter = 0;
            // Exception rows are capped at 200 per batch instead of 1000.
            for (c.moveToFirst(); !c.isAfterLast() && ++counter <= MAX_ERROR_BATCH_SIZE; c.moveToNext()) {
                ExceptionRecord exception = new ExceptionRecord();
                exception.exception = c.getString(1);
                exception.milli = c.getLong(2);
                exception.versionName = c.getString(3);
                batch.batchId = c.getLong(0);
                list.add(exception);
            }
            c.close();
            batch.records = list;
            Logger.log("9Analytics", "Get Exception list:" + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return batch;
    }

    /**
     * Checks each of the five tables in turn on one writable handle. An exception stops the
     * remaining checks, and the handle is still closed.
     */
    public static synchronized void cleanTables(Context context) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            verifyTable("tab_event", db);
            verifyTable("tab_eventacc", db);
            verifyTable("tab_error", db);
            verifyTable("tab_session", db);
            verifyTable("tab_login", db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // Empties an oversized table, otherwise drops rows older than the retention period
    private static void verifyTable(String table, SQLiteDatabase db) {
        Logger.log("9Analytics", "Verify Table:" + table);
        // The table name is concatenated into the SQL because table names cannot be bound as
        // parameters. It only receives the fixed names listed in cleanTables.
        SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM " + table);
        long count = statement.simpleQueryForLong();
        statement.close();
        // Over 10,000 rows, the whole table is wiped rather than trimmed. A table with 10,001 rows
        // ends up with none.
        if (count > MAX_TABLE_ROWS) {
            Logger.log("9Analytics", "Table :" + count + ", Clean.");
            db.delete(table, null, null);
        } else {
            long time = System.currentTimeMillis() - RETENTION_MILLIS;
            // Clamping at zero keeps the cutoff non-negative if the clock is earlier than 30 days
            // past the epoch.
            time = time < 0 ? 0 : time;
            // Every table has a millis column filled at insert time, so the same age filter works
            // for all five.
            int deleted = db.delete(table, "millis<?", new String[]{String.valueOf(time)});
            Logger.log("9Analytics", "Table delete time out row " + deleted);
        }
    }

    /**
     * Meant to take the batchId from loadSessions. It removes every session whose _id is at or
     * below it, and the count removed is logged.
     */
    public synchronized static void deleteSessionsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            int count = db.delete("tab_session", "_id<=?", new String[]{String.valueOf(maxId)});
            Logger.log("9Analytics", "Delete Session " + count);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Takes the batchId from loadEvents and removes all events up to and including that id.
     */
    public synchronized static void deleteEventsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            int count = db.delete("tab_event", "_id<=?", new String[]{String.valueOf(maxId)});
            Logger.log("9Analytics", "Delete Event " + count);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Takes the batchId from loadExceptions. The exception batch cap of 200 limits how many rows
     * one round removes.
     */
    public synchronized static void deleteExceptionsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            int count = db.delete("tab_error", "_id<=?", new String[]{String.valueOf(maxId)});
            Logger.log("9Analytics", "Delete Exception " + count);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Supplies the application context that cleanTables takes, so callers need no Context of their
     * own.
     */
    public synchronized static void clean() {
        cleanTables(AppContext.context);
    }

    /**
     * Takes the batchId from loadLogins and removes all login rows with _id at or below it.
     */
    public synchronized static void deleteLoginsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            int count = db.delete("tab_login", "_id<=?", new String[]{String.valueOf(maxId)});
            Logger.log("9Analytics", "Delete Login " + count);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public synchronized static ResultBatch<LoginRecord> loadLogins() {
        ResultBatch<LoginRecord> batch = new ResultBatch<>();
        List<LoginRecord> list = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openReadable();
            Cursor c = db.query("tab_login", null, null, null, null, null, "_id ASC");
            int counter = 0;
            for (c.moveToFirst(); !c.isAfterLast() && ++counter <= MAX_BATCH_SIZE; c.moveToNext()) {
                LoginRecord loginRecord = new LoginRecord();
                loginRecord.time = c.getLong(1);
                loginRecord.uid = c.getString(2);
                loginRecord.netMode = c.getInt(3);
                // Any stored value other than 1 is read as not reinstalled.
                loginRecord.reInstall = c.getInt(4) == 1;
                long rowId = c.getLong(0);
                // Keeps the largest _id seen. With ascending order this equals the last row's id,
                // the same result the other loaders reach by overwriting.
                if (rowId > batch.batchId) {
                    batch.batchId = rowId;
                }
                list.add(loginRecord);
            }
            c.close();
            batch.records = list;
            Logger.log("9Analytics", "Get Login list:" + list.size());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return batch;
    }

    /**
     * Returns the per-day counter rows oldest first, up to MAX_BATCH_SIZE. Column 5 (daymillis) is
     * not read back.
     */
    public synchronized static ResultBatch<AccumulatedEventRecord> loadAccumulatedEvents() {

        SQLiteDatabase db = null;
        ResultBatch<AccumulatedEventRecord> batch = new ResultBatch<>();
        List<AccumulatedEventRecord> list = new ArrayList<>();
        try {
            db = dbHelper.manager.openReadable();
            Cursor c = db.query("tab_eventacc", null, null, null, null, null, "_id ASC");
            int counter = 0;
            for (c.moveToFirst(); !c.isAfterLast() && ++counter <= MAX_BATCH_SIZE; c.moveToNext()) {
                AccumulatedEventRecord event = new AccumulatedEventRecord();
                event.eventId = c.getInt(1);
                event.moduleId = c.getInt(2);
                event.label = c.getString(3);
                event.time = c.getLong(4);
                // acc holds the day's hit count, capped at 10,000 by upsertAccumulatedEvent.
                event.accumulated = c.getInt(6);

                batch.batchId = c.getLong(0);
                list.add(event);
            }
            c.close();
            batch.records = list;
            Logger.log("9Analytics", "Get Accumulated Event list:" + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return batch;
    }

    /**
     * Removes counter rows up to the batchId from loadAccumulatedEvents. A later hit on the same
     * day then inserts a fresh row starting at 1.
     */
    public synchronized static void deleteAccumulatedEventsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.manager.openWritable();
            int count = db.delete("tab_eventacc", "_id<=?", new String[]{String.valueOf(maxId)});
            Logger.log("9Analytics", "Delete Accumulated Event " + count);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
