/*
 * Holds shared string keys and fixed numeric codes, and for keys whose values have a set of
 * choices, the allowed values sit beside the key so other classes agree on both.
 */
package com.briviro.android.modernseabattle.utils;

@SuppressWarnings("Constant conditions")
public final class AppKeys {

    private AppKeys() {
        // This app utility class cannot be instantiated
    }

    /*
     * App public constants
     */

    public static final int MSB_SETTINGS_REQUEST_CODE = 1;

    /**
     * The value under this key is a boolean: true means a new game and false means resuming one.
     */
    public static final String MSB_START_VALUE = "msb_start_value";
    public static final boolean MSB_START_VALUE_NEW_GAME = true;
    public static final boolean MSB_START_VALUE_RESUME_GAME = false;
    public static final String MSB_NEW_GAME_MY_LOCATION_ARRAY = "msb_new_game_my_location_array";
    public static final String MSB_NEW_GAME_ENEMY_LOCATION_ARRAY = "msb_new_game_enemy_location_array";
    // Request codes
    public static final int MSB_GET_NEW_VOLLEY_REQUEST_CODE = 2;
    public static final int MSB_GET_NEW_MINE_REQUEST_CODE = 3;
    /**
     * The request codes declared here are 1, 2, 3, 11 and 21, and all are distinct.
     */
    public static final int MSB_LAUNCH_VOLLEY_REQUEST_CODE = 11;

    // End of the game
    public static final int MSB_END_OF_GAMES_REQUEST_CODE = 21;
    /**
     * The string reads "msb_end_sound..." without the "of_game" part the constant name has, and
     * the string is what is actually used as the key.
     */
    public final static String MSB_END_OF_GAME_SOUND_EFFECTS_IS_ENABLED = "msb_end_sound_effects_is_enabled";
    public final static String MSB_END_OF_GAME_COLOR_SCHEME_IS_LIGHT = "msb_end_of_game_color_scheme_is_light";
    /**
     * The value under this key is an int: 0 when the player wins and 1 when the computer wins.
     */
    public final static String MSB_END_OF_GAME_WINNER_VALUE = "msb_end_of_game_winner_value";
    public final static int MSB_END_OF_GAME_PLAYER_IS_WINNER = 0;
    public final static int MSB_END_OF_GAME_COMPUTER_IS_WINNER = 1;

}
