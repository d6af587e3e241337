// Stand-in for LoonAndroid's com.android.pc.ioc.db.sqlite.WhereBuilder: one "column op ?" condition.
package com.android.pc.ioc.db.sqlite;

public class WhereBuilder {
	final String clause;
	final Object value;

	private WhereBuilder(String column, String op, Object value) {
		// Every condition here is one bound "column op ?", while the library's builder also turns
		// a null value into IS NULL or IS NOT NULL.
		this.clause = column + " " + op + " ?";
		this.value = value;
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}
}
