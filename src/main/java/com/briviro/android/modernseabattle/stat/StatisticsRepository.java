/*
 * Reads the "Results" table through a readable DbHelper database opened in the constructor.
 * getData returns every row newest first as "date level moves result" strings for the list
 * adapter. getWinningPercentage counts rows whose result is 0 against all rows. Both methods keep
 * their cursor in one shared field, and close releases that cursor and the helper, so close
 * belongs after the last query.
 */
package com.briviro.android.modernseabattle.stat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briviro.android.modernseabattle.data.DbHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

class StatisticsRepository {

    private Cursor cursor;
    private DbHelper dbHelper;
    private SQLiteDatabase database;

    StatisticsRepository(Context context) {
        dbHelper = new DbHelper(context);
        database = dbHelper.getReadableDatabase();
    }

    String getWinningPercentage() {
        String[] columns = new String[]{"result"};
        cursor = database.query("Results", columns, null, null, null, null, null);
        // An empty table returns "0%" without dividing, so there is no 0/0.
        if (cursor.moveToFirst()) {
            int allGames = 0, resultColIndex = cursor.getColumnIndex("result"),
                    wonGames = 0;
            do {
                allGames++;
                // a result of 0 marks a won game
                if (cursor.getInt(resultColIndex) == 0) wonGames++;
            } while (cursor.moveToNext());
            // For example, 2 wins in 3 games gives 66.666…; setScale(2, ROUND_HALF_UP) makes it
            // 66.67, returned as "66.67%".
            final double winningPercentage = ((double) wonGames / allGames) * 100;
            BigDecimal roundedPercentage = new BigDecimal(winningPercentage).setScale(2, BigDecimal.ROUND_HALF_UP);
            return roundedPercentage.toString() + "%";
        } else return "0%";
    }

    ArrayList<String> getData() {
        ArrayList<String> arrayList = new ArrayList<>();
        cursor = database.query("Results", null, null, null,
                null, null, "_id DESC");
        if (cursor.moveToFirst()) {
            int dateColIndex = cursor.getColumnIndex("date"),
                    levelColIndex = cursor.getColumnIndex("level"),
                    movesColIndex = cursor.getColumnIndex("moves"),
                    resultColIndex = cursor.getColumnIndex("result");
            do {
                // Fields are joined with single spaces; the date itself contains a space, so
                // readers split each record into five parts.
                String row = cursor.getString(dateColIndex) + " " +
                        cursor.getInt(levelColIndex) + " " +
                        cursor.getInt(movesColIndex) + " " +
                        cursor.getInt(resultColIndex);
                arrayList.add(row);
            } while (cursor.moveToNext());
        }
        // getData closes its own cursor here, while the cursor from getWinningPercentage is
        // released by close().
        cursor.close();
        return arrayList;
    }

    void close() {
        cursor.close();
        dbHelper.close();
    }
}
