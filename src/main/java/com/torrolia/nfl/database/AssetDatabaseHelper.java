/*
 * Supplies an SQLite database that, in asset mode, is seeded from a bundled asset file of the same
 * name. A platform open helper forwards creation and upgrade calls back here, and callers open
 * connections through openReadable or openWritable. In asset mode the constructor checks the
 * databases directory. An existing file is opened writable and, if that throws, is deleted and
 * copied again; a missing file is copied. Upgrades apply the migrations table in version order.
 */
package com.torrolia.nfl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AssetDatabaseHelper {
	private static final String LOG_TAG = AssetDatabaseHelper.class.getSimpleName();
	
	private SQLiteOpenHelper helper;
	private Context appContext;
	private final boolean assetMode;
	private String databaseName;
	private String databasePath;

	public AssetDatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version, boolean fromAssets) {
		this.helper = new OpenHelper(context, dbName, factory, version, this);
		this.assetMode = fromAssets;
		if (assetMode) {
			this.appContext = context.getApplicationContext();
			this.databaseName = dbName;
			databasePath = "data/data/" + context.getPackageName() + "/databases/";
			initialize(version);
		}
	}

	 public void onCreate(SQLiteDatabase db) {

     }

     /**
      * Runs one migration per version step, from migrations[oldVersion-1] up to
      * migrations[newVersion-2]; for example, going from 1 to 2 runs only migrations[0].
      */
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
     {
         for (int v = oldVersion; v < newVersion; v++) {
             migrations[v-1].migrate(db);
         }
     }

     public DatabaseWrapper openReadable() {
         return DatabaseWrapper.wrap(helper.getReadableDatabase());
     }

     public DatabaseWrapper openWritable() {
         return DatabaseWrapper.wrap(helper.getWritableDatabase());
     }

     @Override
     protected void finalize() throws Throwable {
         try {
             if (helper != null) {
                 helper.close();
                 helper = null;
             }
         }
         finally {
             super.finalize();
         }
     }

    private void initialize(int dbVersion) {
   	 if (databaseExists()) {
   		 try {
   			 openWritable();
   		 } catch (Exception e) {
				recreateFromAssets();
			}
   	 }
   	 else {
   		 copyDatabase();
   	 }
    }
    
    private boolean databaseExists() {
        File dbFile = new File(databasePath + databaseName);
          return dbFile.exists();
    }

    /**
     * Opening readable first makes the platform helper create the database file and its directory,
     * so the asset bytes then overwrite that file; a copy failure is turned into an Error.
     */
    private void copyDatabase() {
   	 if (assetMode)	{ 
   			openReadable(); 
   			try {
					copyFromAssets();
				} catch (IOException e) {
					throw new Error("Error copying database");
				}
   	 }
    }
    
    private void copyFromAssets() throws IOException {
    	try {
    		Log.d(LOG_TAG, databasePath + databaseName);
			InputStream dbInputStream = appContext.getAssets()
					.open(databaseName);
			
			OutputStream dbOutStream = new FileOutputStream(databasePath + databaseName);
			byte[] buffer = new byte[1024];
			int length;
			 // read returns -1 at end of stream, which ends the loop, and each pass writes only
			 // the bytes actually read into the buffer.
			 while ((length = dbInputStream.read(buffer))>0){
				 dbOutStream.write(buffer, 0, length);
			    }
			 dbOutStream.flush();
			 dbOutStream.close();
			 dbInputStream.close();
    	} catch (IOException e) {
			// Rethrown, so the caller's error path runs.
			throw e;
		}
    }
   
    
    private void recreateFromAssets () {
   	 if (assetMode) {
   		 // Deleting the file that failed to open lets the readable open in copyDatabase start from
   		 // a fresh file before the copy.
   		 appContext.deleteDatabase(databaseName);
   		 copyDatabase();
   	 }
   	 
    }
    
    // indexed by (old version - 1)
    private static final Migration[] migrations = new Migration[] {
        new Migration() {
            @Override
            public void migrate(SQLiteDatabase db) {
                // v1 -> v2
            }
        }
    };

}
