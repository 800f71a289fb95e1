/*
 * Holds one open SQLiteDatabase and forwards queries, transaction calls, SQL execution and
 * statement compilation to it. Every query result comes back wrapped in a CursorWrapper.
 */
package com.torrolia.nfl.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

final class DatabaseWrapper {
	private static final String TAG = DatabaseWrapper.class.getSimpleName();

	private final SQLiteDatabase database;

	/**
	 * A null database gives back null rather than a wrapper, so the database field is never null.
	 */
	public static DatabaseWrapper wrap(SQLiteDatabase database) {
		return (database == null) ? null : new DatabaseWrapper(database);
	}

	private DatabaseWrapper(SQLiteDatabase sqLiteDatabase) {
		this.database = sqLiteDatabase;
	}

	/**
	 * The arguments go straight to SQLiteDatabase.query; a null columns array selects every
	 * column.
	 */
	public CursorWrapper query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return CursorWrapper.wrap(this.database.query(table,columns,selection,selectionArgs,groupBy,having,orderBy));
	}

	public CursorWrapper rawQuery(String sql, String[] selectionArgs) {
		// Only the SQL text is logged; the selection arguments are passed separately and do not
		// appear in the log.
		Log.d(TAG, "Query: " + sql);
		return CursorWrapper.wrap(this.database.rawQuery(sql, selectionArgs));
	}

	public void beginTransaction() {
		this.database.beginTransaction();
	}

	public void endTransaction() {
		this.database.endTransaction();
	}

	public void setTransactionSuccessful() {
		this.database.setTransactionSuccessful();
	}

	public void execSql(String sql) {
		this.database.execSQL(sql);
	}

	public SQLiteStatement compileStatement(String sql) {
		return this.database.compileStatement(sql);
	}

}
