/*
 * Creates the table of download records on first open. The text id is the primary key, and there
 * is one column per FileInfo field.
 */
package com.brivania.core.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivania.core.download.config.InnerConstant;

/**
 * Opens the download database with its one table of download records.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising this number would leave the
        // existing table unchanged.
        super(context, InnerConstant.Db.NAME_DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table of that name as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + InnerConstant.Db.NAME_TABALE + " ("
                + InnerConstant.Db.id + " TEXT PRIMARY KEY, "
                + InnerConstant.Db.downloadUrl + " TEXT, "
                + InnerConstant.Db.filePath + " TEXT, "
                + InnerConstant.Db.size + " INTEGER, "
                + InnerConstant.Db.downloadLocation + " INTEGER, "
                + InnerConstant.Db.downloadStatus + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
