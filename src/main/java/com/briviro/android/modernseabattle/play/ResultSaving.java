/*
 * Records one finished game as a row in the "Results" SQLite table. The constructor captures the
 * level, move count and result and opens a writable database. saveResult inserts the row with a
 * timestamp and then closes the helper, so it is meant to be called once per instance.
 */
package com.briviro.android.modernseabattle.play;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briviro.android.modernseabattle.data.DbHelper;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

class ResultSaving {

    private int difficultyLevel, numberOfMoves, gameResult;
    private DbHelper dbHelper;
    private SQLiteDatabase database;

    ResultSaving(Context context, int dLevel, int nMoves, int gResult) {
        difficultyLevel = dLevel;
        numberOfMoves = nMoves;
        gameResult = gResult;
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    void saveResult() {
        ContentValues contentValues = new ContentValues();
        // Locale.ROOT keeps the digits ASCII; the pattern puts a space between time and date,
        // which StatisticsRepository and RVAdapter rely on when they later split each record on
        // spaces.
        String date = new SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.ROOT).format(GregorianCalendar.getInstance().getTime());
        contentValues.put("date", date);
        contentValues.put("level", difficultyLevel);
        contentValues.put("moves", numberOfMoves);
        contentValues.put("result", gameResult);
        database.insert("Results", null, contentValues);
        dbHelper.close();
    }

}
