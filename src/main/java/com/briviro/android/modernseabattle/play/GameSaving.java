/*
 * Writes the state of a game in progress to the private "msb_pref" preferences, one value per
 * call. Each method opens a fresh editor, puts a single key and calls apply, which updates the
 * in-memory preferences at once and writes to disk in the background. The calls may therefore come
 * in any order, and none depends on another. Int arrays are stored as strings of numbers, each
 * followed by a comma. Nothing here reads the values back.
 */
package com.briviro.android.modernseabattle.play;

import android.content.Context;
import android.content.SharedPreferences;

class GameSaving {
    private SharedPreferences sharedPreferences;
    /**
     * Reassigned by every method. It carries no pending edits from one call to the next, because
     * each call begins with a new edit().
     */
    private SharedPreferences.Editor editor;

    GameSaving(Context context){
        this.sharedPreferences =context.getSharedPreferences(
                "msb_pref",Context.MODE_PRIVATE);
    }

    void savedGameStatus(){
        editor=sharedPreferences.edit();
        // Sets only the flag that a saved game exists; the game values themselves are written by
        // the other methods.
        editor.putBoolean("msb_pref_there_is_saved_game",true);
        editor.apply();
    }

    void savedGameDifficultyLevel(int difficultyLevel){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_difficulty_level_",difficultyLevel);
        editor.apply();
    }

    void savedGameNormalDifficultyLevelStartNumber(int number){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_normal_difficulty_level_start_number",number);
        editor.apply();
    }

    void savedGameNormalDifficultyLevelDirectionNumber(int number){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_normal_difficulty_level_direction_number",number);
        editor.apply();
    }

    void savedGameGameModeVolleyPreferences(boolean isEnabled){
        editor=sharedPreferences.edit();
        editor.putBoolean("msb_pref_saved_game_game_mode_volley",isEnabled);
        editor.apply();
    }

    void savedGamePlayerVolleyData(int[] data){
        // Appends every number followed by a comma, so {12,5,0} becomes "12,5,0," with a trailing
        // comma, and an empty array becomes an empty string.
        StringBuilder stringBuilder=new StringBuilder();
        for(int number:data){
            stringBuilder.append(number);
            stringBuilder.append(",");
        }
        editor=sharedPreferences.edit();
        // apply does not block on the disk write, so it can be called from the UI thread without
        // waiting.
        editor.putString("msb_pref_saved_game_player_volley_data",stringBuilder.toString());
        editor.apply();
    }

    void savedGameComputerNumberOfMoveForStartingVolley(int data){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_number_of_move_for_starting_volley",data);
        editor.apply();
    }

    void savedGameComputerVolleyMovesData(int data){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_computer_volley_moves_data",data);
        editor.apply();
    }

    void savedGameMyLocation(int[] arrayLocations){
        // Uses the same comma format as the volley data; for example, a location array {0,1,3} is
        // stored as "0,1,3,".
        StringBuilder stringBuilder=new StringBuilder();
        for(int number:arrayLocations){
            stringBuilder.append(number);
            stringBuilder.append(",");
        }
        editor=sharedPreferences.edit();
        editor.putString("msb_pref_saved_game_my_location",stringBuilder.toString());
        editor.apply();
    }

    void savedGameEnemyLocation(int[] arrayLocations){
        StringBuilder stringBuilder=new StringBuilder();
        for(int number:arrayLocations){
            stringBuilder.append(number);
            stringBuilder.append(",");
        }
        editor=sharedPreferences.edit();
        editor.putString("msb_pref_saved_game_enemy_location",stringBuilder.toString());
        editor.apply();
    }

    void savedGameViewEnemyLocation(int[] arrayLocations){
        // Uses a separate key from the enemy location above, so the enemy array and its view array
        // are saved independently.
        StringBuilder stringBuilder=new StringBuilder();
        for(int number:arrayLocations){
            stringBuilder.append(number);
            stringBuilder.append(",");
        }
        editor=sharedPreferences.edit();
        editor.putString("msb_pref_saved_game_view_enemy_location",stringBuilder.toString());
        editor.apply();
    }

    void savedGameCurrentGameEvent(int event){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_current_game_event",event);
        editor.apply();
    }

    void savedGameTotalNumberOfPlayerMoves(int totalNumberOfPlayerMoves){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_total_number_of_player_moves",totalNumberOfPlayerMoves);
        editor.apply();
    }

    void savedGameNumberOfComputerMoves(int numberOfComputerMoves){
        editor=sharedPreferences.edit();
        editor.putInt("msb_pref_saved_game_number_of_computer_moves",numberOfComputerMoves);
        editor.apply();
    }

    void savedGameIsPlayerMoveRunning(boolean isPlayerMoveRunning){
        editor=sharedPreferences.edit();
        editor.putBoolean("msb_pref_saved_game_is_player_move_running",isPlayerMoveRunning);
        editor.apply();
    }

    void savedGamePlayerMoveData(int[] data){
        // The player move array uses the same trailing-comma format; for example, {42,0} is saved
        // as "42,0,".
        StringBuilder stringBuilder=new StringBuilder();
        for(int number:data){
            stringBuilder.append(number);
            stringBuilder.append(",");
        }
        editor=sharedPreferences.edit();
        editor.putString("msb_pref_saved_game_player_move_data",stringBuilder.toString());
        editor.apply();
    }
}
