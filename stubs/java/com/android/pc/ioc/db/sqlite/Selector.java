// Stand-in for LoonAndroid's com.android.pc.ioc.db.sqlite.Selector: all rows of an entity's table, optionally where "column op ?".
package com.android.pc.ioc.db.sqlite;

public class Selector {
	final Class<?> entityType;
	WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}
}
