/*
 * Wraps the private "msb_pref" preferences file for the order screen: settings are read through
 * getters and two values are written back. Absent keys fall back to defaults of light scheme, mine
 * mode on, button not pressed, zero mines and difficulty 0. Both saves use apply, which commits to
 * memory immediately and writes to disk in the background.
 */
package com.briviro.android.modernseabattle.order;

import android.content.Context;
import android.content.SharedPreferences;

class Repository {

    private SharedPreferences sharedPreferences;

    Repository(Context context) {
        sharedPreferences = context.getSharedPreferences("msb_pref", Context.MODE_PRIVATE);
    }

    boolean getColorSchemePreferences() {
        return sharedPreferences.getBoolean("msb_pref_color_scheme", true);
    }

    boolean getButtonSetMinesEnabled() {
        return sharedPreferences.getBoolean("msb_pref_game_mode_mines", true);
    }

    boolean getButtonSetMinesIsPressed() {
        return sharedPreferences.getBoolean("msb_pref_button_set_mines_is_pressed", false);
    }

    int getNumberOfMines() {
        return sharedPreferences.getInt("msb_pref_number_of_mines", 0);
    }

    /**
     * The key name ends in an underscore, so any writer must use that exact string to be read
     * here.
     */
    int getDifficultyLevelPreferences() {
        return sharedPreferences.getInt("msb_pref_difficulty_level_", 0);
    }

    void saveButtonSetMinesIsPressed(boolean pressed) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("msb_pref_button_set_mines_is_pressed", pressed);
        editor.apply();
    }

    void saveNumberOfMines(int number) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("msb_pref_number_of_mines", number);
        editor.apply();
    }
}
