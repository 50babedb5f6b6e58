/*
 * Names the keys under which settings and a saved game are stored. Settings keys cover game modes,
 * sound effects, color scheme, difficulty and counts, and saved-game keys share the
 * msb_pref_saved_game_ prefix. A stored value is found only by the exact same string, so renaming
 * any string leaves values written earlier unreadable.
 */
package com.briviro.android.modernseabattle.utils;

@SuppressWarnings("Constant conditions")
public final class SPrefKeys {

    private SPrefKeys() {
        // This app utility class cannot be instantiated
    }

    /*
     * Shared preferences keys
     */

    public static final String MSB_PREF = "msb_pref";

    // Game modes (settings)
    public final static String MSB_PREF_GAME_MODE_VOLLEY = "msb_pref_game_mode_volley";
    public final static String MSB_PREF_GAME_MODE_MINES = "msb_pref_game_mode_mines";

    public final static String MSB_PREF_SOUND_EFFECTS = "msb_pref_sound_effects";
    public final static String MSB_PREF_COLOR_SCHEME = "msb_pref_color_scheme";

    /**
     * This key and the saved-game difficulty key both end with an underscore, unlike the others,
     * so keep them exactly as written.
     */
    public final static String MSB_PREF_DIFFICULTY_LEVEL_ = "msb_pref_difficulty_level_";
    /**
     * The string says "number_of_volley" although the constant says VOLLEYS, and the string is
     * what gets stored.
     */
    public final static String MSB_PREF_NUMBER_OF_VOLLEYS = "msb_pref_number_of_volley";
    public final static String MSB_PREF_NUMBER_OF_MINES = "msb_pref_number_of_mines";

    public static final String MSB_PREF_BUTTON_SET_MINES_IS_PRESSED = "msb_pref_button_set_mines_is_pressed";
    public static final String MSB_PREF_NUMBER_OF_COMPUTER_MOVES_FOR_NEXT_GAME = "msb_pref_number_of_computer_moves_for_next_game";

    public static final String MSB_PREF_SAVED_GAME_CURRENT_GAME_EVENT = "msb_pref_saved_game_current_game_event";
    public static final String MSB_PREF_THERE_IS_SAVED_GAME = "msb_pref_there_is_saved_game";

    // Saved game data (current game)
    public static final String MSB_PREF_SAVED_GAME_DIFFICULTY_LEVEL_ = "msb_pref_saved_game_difficulty_level_";
    /**
     * Normal difficulty keeps its own direction number and start number, each under a separate key
     * beside the saved difficulty level.
     */
    public static final String MSB_PREF_SAVED_GAME_NORMAL_DIFFICULTY_LEVEL_DIRECTION_NUMBER = "msb_pref_saved_game_normal_difficulty_level_direction_number";
    public static final String MSB_PREF_SAVED_GAME_NORMAL_DIFFICULTY_LEVEL_START_NUMBER = "msb_pref_saved_game_normal_difficulty_level_start_number";

    public static final String MSB_PREF_SAVED_GAME_GAME_MODE_VOLLEY = "msb_pref_saved_game_game_mode_volley";
    public static final String MSB_PREF_SAVED_GAME_IS_PLAYER_MOVE_RUNNING = "msb_pref_saved_game_is_player_move_running";

    /**
     * There is one key for the player's board, one for the enemy's board, and a separate one for
     * the view of the enemy's board.
     */
    public static final String MSB_PREF_SAVED_GAME_MY_LOCATION = "msb_pref_saved_game_my_location";
    public static final String MSB_PREF_SAVED_GAME_ENEMY_LOCATION = "msb_pref_saved_game_enemy_location";
    public static final String MSB_PREF_SAVED_GAME_VIEW_ENEMY_LOCATION = "msb_pref_saved_game_view_enemy_location";
    public static final String MSB_PREF_SAVED_GAME_PLAYER_MOVE_DATA = "msb_pref_saved_game_player_move_data";

    public static final String MSB_PREF_SAVED_GAME_NUMBER_OF_COMPUTER_MOVES = "msb_pref_saved_game_number_of_computer_moves";
    public static final String MSB_PREF_SAVED_GAME_TOTAL_NUMBER_OF_PLAYER_MOVES = "msb_pref_saved_game_total_number_of_player_moves";

    public static final String MSB_PREF_SAVED_GAME_PLAYER_VOLLEY_DATA = "msb_pref_saved_game_player_volley_data";
    public static final String MSB_PREF_SAVED_GAME_COMPUTER_VOLLEY_MOVES_DATA = "msb_pref_saved_game_computer_volley_moves_data";
    /**
     * The string leaves out the "computer" that the constant name contains, and stored entries use
     * the string as written.
     */
    public static final String MSB_PREF_SAVED_GAME_COMPUTER_NUMBER_OF_MOVE_FOR_STARTING_VOLLEY = "msb_pref_saved_game_number_of_move_for_starting_volley";

}
