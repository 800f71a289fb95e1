/*
 * Forwards Cursor calls to a single wrapped cursor and adds getLongByName and getStringByName,
 * which find a column by its name and read it from the current row. DatabaseWrapper hands out
 * these wrappers from its queries, and the roster code reads rows through the by-name getters, so
 * the query that made a cursor does not have to fix its column order.
 */
package com.torrolia.nfl.database;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

final class CursorWrapper implements Cursor {
	
    /**
     * The cursor that calls are forwarded to. It is set once by the private constructor, and wrap
     * filters out null, so it is never null here.
     */
    private Cursor cursor;

    /**
     * This is the only way to build a wrapper, because the constructor is private. A null cursor
     * gives back null instead of a wrapper around nothing.
     */
    public static CursorWrapper wrap(Cursor cursor) {
        return (cursor == null) ? null : new CursorWrapper(cursor);
    }

    private CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Closing the wrapper closes the wrapped cursor, since the wrapper holds no other resources.
     */
    public void close() {
		cursor.close();
	}

	public int getCount() {
		return cursor.getCount();
	}

	public boolean isAfterLast() {
		return cursor.isAfterLast();
	}

	public boolean isBeforeFirst() {
		return cursor.isBeforeFirst();
	}

	public boolean isClosed() {
		return cursor.isClosed();
	}

	public boolean isFirst() {
		return cursor.isFirst();
	}

	public boolean isLast() {
		return cursor.isLast();
	}

	public boolean move(int offset) {
		return cursor.move(offset);
	}

	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	public boolean moveToLast() {
		return cursor.moveToLast();
	}

	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	public boolean moveToPosition(int position) {
		return cursor.moveToPosition(position);
	}

	public boolean moveToPrevious() {
		return cursor.moveToPrevious();
	}

	public String toString() {
		return cursor.toString();
	}

	public int getPosition() {
		return cursor.getPosition();
	}

	public int getColumnIndex(String columnName) {
		return cursor.getColumnIndex(columnName);
	}

	public int getColumnIndexOrThrow(String columnName) {
		return cursor.getColumnIndexOrThrow(columnName);
	}

	public String getColumnName(int columnIndex) {
		return cursor.getColumnName(columnIndex);
	}

	public String[] getColumnNames() {
		return cursor.getColumnNames();
	}

	public int getColumnCount() {
		return cursor.getColumnCount();
	}

	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
		cursor.copyStringToBuffer(columnIndex, buffer);
	}

	public void deactivate() {
		cursor.deactivate();
	}

	public boolean requery() {
		return cursor.requery();
	}

	public void registerContentObserver(ContentObserver observer) {
		cursor.registerContentObserver(observer);	
	}

	public void unregisterContentObserver(ContentObserver observer) {
		cursor.unregisterContentObserver(observer);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		cursor.registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		cursor.unregisterDataSetObserver(observer);
	}

	public void setNotificationUri(ContentResolver cr, Uri uri) {
		cursor.setNotificationUri(cr, uri);
		
	}

	public Uri getNotificationUri() {
		return null;
	}

	public boolean getWantsAllOnMoveCalls() {
		return cursor.getWantsAllOnMoveCalls();
	}

	public void setExtras(Bundle extras) {
	}

	public Bundle getExtras() {
		return cursor.getExtras();
	}

	public Bundle respond(Bundle extras) {
		return cursor.respond(extras);
	}
	
	public boolean isNull(int columnIndex) {
		return cursor.isNull(columnIndex);
	}
	
	public byte[] getBlob(int columnIndex) {
		return cursor.getBlob(columnIndex);
	}

	public double getDouble(int columnIndex) {
		return cursor.getDouble(columnIndex);
	}

	public float getFloat(int columnIndex) {
		return cursor.getFloat(columnIndex);
	}

	public int getInt(int columnIndex) {
		return cursor.getInt(columnIndex);
	}

	public long getLong(int columnIndex) {
		return cursor.getLong(columnIndex);
	}
	
	/**
	 * The column is looked up by name on every call, and getColumnIndexOrThrow throws
	 * IllegalArgumentException when no column has that name. For example, on a cursor with columns
	 * _id, modified, getLongByName("modified") reads index 1 of the current row.
	 */
	public long getLongByName(String name)
    {
        int index = cursor.getColumnIndexOrThrow(name);
        return cursor.getLong(index);
    }

	public short getShort(int columnIndex) {
		return cursor.getShort(columnIndex);
	}

	public String getString(int columnIndex) {
		return cursor.getString(columnIndex);
	}

	/**
	 * Works the same way as getLongByName but reads text, so the cursor must already be positioned
	 * on a row.
	 */
	public String getStringByName(String name)
    {
        int index = cursor.getColumnIndexOrThrow(name);
        return cursor.getString(index);
    }

	public int getType(int columnIndex) {
		throw new IllegalAccessError("Not supported");
	}
}
