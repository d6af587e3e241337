// Stand-in for LoonAndroid's com.android.pc.ioc.db.sqlite.DbUtils: a real SQLite file, a table per entity class
// (created on the first save), a column per scalar field named as the field, values (id too) stored as given.
package com.android.pc.ioc.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DbUtils {
	private static final List<Class<?>> SCALARS = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
			long.class, Long.class, boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class);
	private final SQLiteDatabase db;

	public DbUtils(File file) {
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public synchronized void save(Object entity) {
		saveAll(Collections.singletonList(entity));
	}

	public synchronized void saveAll(List<?> entities) {
		if (entities.isEmpty()) {
			return;
		}
		Class<?> type = entities.get(0).getClass();
		List<Field> fields = fields(type);
		db.beginTransaction();
		try {
			StringBuilder cols = new StringBuilder();
			for (Field f : fields) {
				cols.append(cols.length() > 0 ? ", " : "").append('"').append(f.getName()).append('"');
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (" + cols + ")");
			for (Object e : entities) {
				ContentValues cv = new ContentValues();
				for (Field f : fields) {
					Object v = f.get(e);
					cv.put(f.getName(), v instanceof Boolean ? (Boolean) v ? "1" : "0" : v == null ? null : v.toString());
				}
				db.insertOrThrow(table(type), null, cv);
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	/** The rows in insertion order, or null while the table does not exist. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) {
		Class<?> type = selector.entityType;
		if (!exists(type)) {
			return null;
		}
		WhereBuilder w = selector.where;
		Cursor c = db.rawQuery("SELECT * FROM " + table(type) + (w == null ? "" : " WHERE " + w.clause) + " ORDER BY rowid",
				w == null ? null : new String[]{String.valueOf(w.value)});
		try {
			List<T> rows = new ArrayList<T>();
			List<Field> fields = fields(type);
			while (c.moveToNext()) {
				T row = (T) type.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(row, value(f.getType(), c.getString(i)));
					}
				}
				rows.add(row);
			}
			return rows;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
	}

	public synchronized void deleteAll(Class<?> type) {
		if (exists(type)) {
			db.delete(table(type), null, null);
		}
	}

	public synchronized void delete(Class<?> type, WhereBuilder where) {
		if (exists(type)) {
			db.delete(table(type), where.clause, new String[]{String.valueOf(where.value)});
		}
	}

	private boolean exists(Class<?> type) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{type.getName().replace('.', '_')});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String table(Class<?> type) {
		return '"' + type.getName().replace('.', '_') + '"';
	}

	/** The non-static, non-transient fields of a SCALARS type, superclasses included. */
	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> t = type; t != Object.class; t = t.getSuperclass()) {
			for (Field f : t.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
						&& SCALARS.contains(f.getType())) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Object value(Class<?> t, String s) {
		if (t == int.class || t == Integer.class) return Integer.valueOf(s);
		if (t == long.class || t == Long.class) return Long.valueOf(s);
		if (t == boolean.class || t == Boolean.class) return "1".equals(s);
		if (t == double.class || t == Double.class) return Double.valueOf(s);
		if (t == float.class || t == Float.class) return Float.valueOf(s);
		return s;
	}
}
