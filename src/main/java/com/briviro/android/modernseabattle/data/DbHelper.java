/*
 * Opens or creates the MSB.db SQLite file and, on first creation, builds the results table from
 * the DbContract names.
 */
package com.briviro.android.modernseabattle.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// вспомогательный класс для использования БД - создание таблицы ресультов
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "MSB.db";
    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, and calls
     * onUpgrade when this number is higher than the version stored in an existing file.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each row holds an autoincrementing id, the date as text, and the level, the move count
        // and the game result as integers.
        String sql_create = "create table " +
                DbContract.Results.RESULTS_TABLE_NAME + "(" +
                DbContract.Results.RESULTS_COLUMN_ID + " integer primary key autoincrement," +
                DbContract.Results.RESULTS_COLUMN_DATE + " text," +
                DbContract.Results.RESULTS_COLUMN_DIFFICULTY_LEVEL + " integer," +
                DbContract.Results.RESULTS_COLUMN_NUMBER_OF_MOVES + " integer," +
                DbContract.Results.RESULTS_COLUMN_GAME_RESULT + " integer)";
        sqLiteDatabase.execSQL(sql_create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
