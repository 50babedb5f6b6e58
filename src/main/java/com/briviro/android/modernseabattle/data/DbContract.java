/*
 * Names the single results table and its columns in one place, so DbHelper's table creation and
 * any queries use the same strings; the class holds only constants and cannot be instantiated.
 */
package com.briviro.android.modernseabattle.data;

import android.provider.BaseColumns;

// Класс содержит описание таблицы ресультов и ее колонок
public final class DbContract {

    private DbContract() {
    }

    public static class Results implements BaseColumns {
        public static final String RESULTS_TABLE_NAME = "Results";
        public static final String RESULTS_COLUMN_DATE = "date";
        public static final String RESULTS_COLUMN_GAME_RESULT = "result";
        public static final String RESULTS_COLUMN_NUMBER_OF_MOVES = "moves";
        public static final String RESULTS_COLUMN_DIFFICULTY_LEVEL = "level";
        public static final String RESULTS_COLUMN_ID = "_id";
    }
}
