/*
 * Base migration step that leaves the database unchanged; entries in the upgrade table override
 * migrate.
 */
package com.torrolia.nfl.database;

import android.database.sqlite.SQLiteDatabase;

class Migration {
    public void migrate(SQLiteDatabase db) {
        // do nothing
    }
}
