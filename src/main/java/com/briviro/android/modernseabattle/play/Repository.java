/*
 * Wraps the app's private "msb_pref" SharedPreferences file so play screens can read settings and
 * saved-game state and write a few counters. Scalar getters return fixed defaults when a key is
 * absent, true for most flags and 0 for numbers. Board and move data are stored as comma-separated
 * integer strings and parsed into fixed-length int arrays. The writers use apply, so a later read
 * on this object sees the new value at once while the disk write finishes in the background.
 */
package com.briviro.android.modernseabattle.play;

import android.content.Context;
import android.content.SharedPreferences;

class Repository {

    /**
     * Opened once in the constructor, and every getter and writer goes through this same
     * preferences file.
     */
    private SharedPreferences sharedPreferences;

    Repository(Context context) {
        sharedPreferences = context.getSharedPreferences("msb_pref", Context.MODE_PRIVATE);
    }

    boolean getColorSchemePreferences() {
        return sharedPreferences.getBoolean("msb_pref_color_scheme", true);
    }

    int getDifficultyLevelPreferences() {
        return sharedPreferences.getInt("msb_pref_difficulty_level_", 0);
    }

    boolean getGameModeVolleyPreferences() {
        return sharedPreferences.getBoolean("msb_pref_game_mode_volley", true);
    }

    boolean getSoundEffectsPreferences() {
        return sharedPreferences.getBoolean("msb_pref_sound_effects", true);
    }

    int getNumberOfComputerMovesForStartingNewGame() {
        return sharedPreferences.getInt("msb_pref_number_of_computer_moves_for_next_game", 0);
    }

    int getNumberOfVolleys() {
        return sharedPreferences.getInt("msb_pref_number_of_volley", 0);
    }

    int getSavedGameDifficultyLevelPreferences() {
        return sharedPreferences.getInt("msb_pref_saved_game_difficulty_level_", 0);
    }

    int getSavedGameNormalDifficultyLevelStartNumber() {
        return sharedPreferences.getInt("msb_pref_saved_game_normal_difficulty_level_start_number", 0);
    }

    int getSavedGameNormalDifficultyLevelDirectionNumber() {
        return sharedPreferences.getInt("msb_pref_saved_game_normal_difficulty_level_direction_number", 0);
    }

    boolean getSavedGameGameModeVolleyPreferences() {
        return sharedPreferences.getBoolean("msb_pref_saved_game_game_mode_volley", true);
    }

    int[] getSavedGamePlayerVolleyData() {
        // split with limit 0 drops trailing empty strings, so a stored "1,2,3,4,5,6" gives six
        // entries; fewer than six entries makes data[i] go out of bounds, and a non-numeric entry
        // makes parseInt throw NumberFormatException.
        String[] data = sharedPreferences.getString("msb_pref_saved_game_player_volley_data", "").split(",", 0);
        int[] result = new int[6];
        for (int i = 0; i < 6; i++) {
            result[i] = Integer.parseInt(data[i]);
        }
        return result;
    }

    int getSavedGameComputerNumberOfMoveForStartingVolley() {
        return sharedPreferences.getInt("msb_pref_saved_game_number_of_move_for_starting_volley", 0);
    }

    int getSavedGameComputerVolleyMovesData() {
        return sharedPreferences.getInt("msb_pref_saved_game_computer_volley_moves_data", 0);
    }

    /**
     * The stored string must hold at least 100 comma-separated integers, one per board cell, and
     * any entries past the hundredth are ignored.
     */
    int[] getSavedGameMyLocation() {
        String data = sharedPreferences.getString("msb_pref_saved_game_my_location", "");
        String[] arrData = data.split(",",0);
        int[] myLoc = new int[100];
        for (int i=0; i< 100; i++){
            myLoc[i] = Integer.parseInt(arrData[i]);
        }
        return myLoc;
    }

    int[] getSavedGameEnemyLocation() {
        String data = sharedPreferences.getString("msb_pref_saved_game_enemy_location", "");
        String[] arrData = data.split(",",0);
        int[] enLoc = new int[100];
        for (int i=0; i< 100; i++){
            enLoc[i] = Integer.parseInt(arrData[i]);
        }
        return enLoc;
    }

    /**
     * Parses 100 entries the same way as the other location readers, but from its own key.
     */
    int[] getSavedGameViewEnemyLocation() {
        String data = sharedPreferences.getString("msb_pref_saved_game_view_enemy_location", "");
        String[] arrData = data.split(",",0);
        int[] enLoc = new int[100];
        for (int i=0; i< 100; i++){
            enLoc[i] = Integer.parseInt(arrData[i]);
        }
        return enLoc;
    }

    int getSavedGameCurrentGameEvent() {
        return sharedPreferences.getInt("msb_pref_saved_game_current_game_event", 0);
    }

    int getSavedGameTotalNumberOfPlayerMoves() {
        return sharedPreferences.getInt("msb_pref_saved_game_total_number_of_player_moves", 0);
    }

    int getSavedGameNumberOfComputerMoves() {
        return sharedPreferences.getInt("msb_pref_saved_game_number_of_computer_moves", 0);
    }

    boolean getSavedGameIsPlayerMoveRunning() {
        return sharedPreferences.getBoolean("msb_pref_saved_game_is_player_move_running", false);
    }

    /**
     * Only the first two integers of the stored list are read, so "3,7" gives {3, 7}.
     */
    int[] getSavedGamePlayerMoveData() {
        String data = sharedPreferences.getString("msb_pref_saved_game_player_move_data", "");
        String[] arrData = data.split(",",0);
        int[] arrLoc = new int[2];
        for (int i=0; i<2; i++){
            arrLoc[i] = Integer.parseInt(arrData[i]);
        }
        return arrLoc;
    }

    /**
     * apply queues the write asynchronously and returns without reporting whether it succeeded.
     */
    void saveNumberOfVolleys(int numberOfVolleys) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("msb_pref_number_of_volley", numberOfVolleys);
        editor.apply();
    }

    void saveNumberOfComputerMovesForNextGame(int numberOfComputerMoves) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("msb_pref_number_of_computer_moves_for_next_game", numberOfComputerMoves);
        editor.apply();
    }

    /**
     * Only the flag key is set to false; the saved board strings and counters stay in the file.
     */
    void deleteSavedGame() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("msb_pref_there_is_saved_game", false);
        editor.apply();
    }

}
