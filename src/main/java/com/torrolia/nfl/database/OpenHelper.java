/*
 * Adapts the platform SQLiteOpenHelper to AssetDatabaseHelper by forwarding database creation and
 * version upgrades to the owner. Closing drops the owner reference and then closes the underlying
 * database.
 */
package com.torrolia.nfl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OpenHelper extends SQLiteOpenHelper {
    private AssetDatabaseHelper owner;

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, AssetDatabaseHelper owner) {
        super(context, name, factory, version);

        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        owner.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        owner.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void close() {
        // The finally makes the platform close run even if releasing the owner throws.
        try {
            owner = null;
        }
        finally {
            super.close();
        }
    }
}
