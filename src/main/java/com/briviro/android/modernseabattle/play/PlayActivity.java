/*
 * Runs one ship-and-mine battle game on two 100-cell grids, one for the player and one for the
 * computer. State comes from one of three sources: the configuration-change bundle, a new-game
 * intent, or the saved game in Repository. The grids are then built as plain Views, and each move
 * is handed to a background task (ComputerMoveTask, PlayerMoveTask, ComputerVolleyTask,
 * PlayerVolleyTask), which calls back into the package-private methods here to update cells,
 * counters and the current event. All methods share three int arrays of cell codes, and
 * currentGameEvent decides which clicks are accepted and what startGameEvent resumes. When the
 * game ends, the enemy grid is revealed, results are recorded and EndActivity opens; if the
 * activity is destroyed mid-game, the game is persisted.
 */
package com.briviro.android.modernseabattle.play;

import android.content.Intent;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.utils.AppKeys;
import com.briviro.android.modernseabattle.utils.ColorScheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Handles clicks both from hidden enemy-grid cells and from the middle volley button; onClick
 * separates the two and filters them by currentGameEvent.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * For a new or stored game this comes from the current preference, not from the saved game;
     * only the bundle carries it across a configuration change.
     */
    private boolean colorSchemeIsLight;
    /**
     * Read like the colour scheme; soundPool is only created when this is true, so every sound
     * call depends on it.
     */
    private boolean soundEffectsIsEnabled;
    private boolean volleyIsEnabled;
    /**
     * When true, onDestroy writes the game through GameSaving; it starts false only for an already
     * finished game (event 10), and endOfGame clears it.
     */
    private boolean toSaveGame;

    /**
     * Levels 1, 2 and 3 choose the extra argument passed to the computer tasks; any other level
     * uses the task constructors without grid data.
     */
    private int difficultyLevel;
    /**
     * Drawn from 0..1 at a new game, and only for levels 1 and 2.
     */
    private int gridDirectionNumber;
    /**
     * Drawn from 0..3 at a new game, and only for levels 1 and 2, together with
     * gridDirectionNumber.
     */
    private int gridStartNumber;
    /**
     * Event codes: 1 choosing volley targets, 2 player volley running, 3 computer volley running,
     * 10 game over; any other value, 0 included, is ordinary turn play in onClick and
     * startGameEvent.
     */
    private int currentGameEvent;
    /**
     * While above zero, player clicks in ordinary play are ignored and startGameEvent lets the
     * computer move; the tasks update it through changeNumberOfComputerMoves.
     */
    private int numberOfComputerMoves;
    /**
     * Compared against computerNumberOfMoveForStartingVolley and passed to ResultSaving at game
     * end.
     */
    private int totalNumberOfPlayerMoves;
    private int numberOfVolleys;
    /**
     * Set from a click until toggled back; while true, clicks are ignored and playerMoveData holds
     * the move so startGameEvent can replay it after a restore. endOfGame also sets it to block
     * input.
     */
    private boolean isPlayerMoveRunning;
    /**
     * Starts at 3 in a new game, is replaced through changeComputerVolleyData and is forwarded
     * unchanged to ComputerVolleyTask.
     */
    private int computerVolleyMovesData;
    /**
     * Player-move count at which the computer's next turn becomes a volley; random 0..19 in a new
     * game, and 101 after changeComputerVolleyStartNumberOfMove.
     */
    private int computerNumberOfMoveForStartingVolley;
    /**
     * Index 0 is the enemy cell index, index 1 is the enemyLocation value read at the moment of
     * the click.
     */
    private int[] playerMoveData;
    /**
     * Slots 0-2 hold chosen target cell indexes and slots 3-5 their enemyLocation values; 101
     * marks an empty slot and 102 is written by changePlayerVolleyData.
     */
    private int[] playerVolleyData;

    /**
     * Cell codes shared by both grids: 0 empty, 1 shot into empty, 2 intact deck, 3 hit deck, 4
     * destroyed deck, 5 mine, 6 exploded mine; 10 and 15 are the forms of 0 and 5 next to a
     * destroyed ship.
     */
    private int[] myLocation;
    private int[] enemyLocation;
    /**
     * Per enemy cell: 0 hidden and clickable, 2 targeted and drawn with the wait image, any other
     * value shows the real enemyLocation code.
     */
    private int[] viewEnemyLocation;

    /**
     * Remain 0 unless sound effects are on and loading succeeded.
     */
    private int soundIdMissileLaunch;
    private int soundIdExplosionSplash;
    private int soundIdExplosionShipHit;
    private int soundIdExplosionShipDestroyed;
    private int soundIdExplosionMine;

    private GridLayout gridLayoutMy;
    private GridLayout gridLayoutEnemy;
    private View btnMiddle;
    private AppCompatTextView tvNum1;
    private AppCompatTextView tvNum2;
    private AppCompatTextView tvNum3;
    private AppCompatTextView tvNum4;
    private AppCompatTextView tvNum5;
    private AppCompatTextView tvNum6;
    private AppCompatTextView tvNum7;
    private AppCompatTextView tvNum8;
    private AppCompatTextView tvNum9;
    private AppCompatTextView tvNum10;

    private AppCompatTextView tvLet1;
    private AppCompatTextView tvLet2;
    private AppCompatTextView tvLet3;
    private AppCompatTextView tvLet4;
    private AppCompatTextView tvLet5;
    private AppCompatTextView tvLet6;
    private AppCompatTextView tvLet7;
    private AppCompatTextView tvLet8;
    private AppCompatTextView tvLet9;
    private AppCompatTextView tvLet10;
    private AppCompatTextView tvLet11;
    private AppCompatTextView tvLet12;
    private AppCompatTextView tvLet13;
    private AppCompatTextView tvLet14;
    private AppCompatTextView tvLet15;
    private AppCompatTextView tvLet16;
    private AppCompatTextView tvLet17;
    private AppCompatTextView tvLet18;
    private AppCompatTextView tvLet19;
    private AppCompatTextView tvLet20;

    private SoundPool soundPool;

    /**
     * Their answers choose between the hit, single-deck and whole-ship branches in both processing
     * methods.
     */
    private CheckShipIntegrity checkShipIntegrity;
    private CheckShipMargins checkShipMargins;

    private Repository repository;

    /**
     * Prevents a second VolleyLaunchActivity from opening before the first returns its result.
     */
    private boolean isShowVolleyDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        // Defaults exist so that every array is present before any loader runs; the loaders
        // replace playerVolleyData and playerMoveData only under their own conditions.
        playerVolleyData = new int[6];

        myLocation = new int[100];
        enemyLocation = new int[100];
        viewEnemyLocation = new int[100];
        playerMoveData = new int[2];

        repository = new Repository(this);

        checkShipIntegrity = new CheckShipIntegrity();
        checkShipMargins = new CheckShipMargins();

        // A bundle means a configuration change; otherwise the intent flag chooses between a fresh
        // game and the game saved in Repository.
        if (savedInstanceState != null) {
            resumeGame(savedInstanceState);
        } else {
            Intent intent = getIntent();

            if (intent.getBooleanExtra("msb_start_value", false)) {
                // viewEnemyLocation keeps its all-zero default here, so every enemy cell starts
                // hidden and clickable.
                myLocation = intent.getIntArrayExtra("msb_new_game_my_location_array");
                enemyLocation = intent.getIntArrayExtra("msb_new_game_enemy_location_array");

                startNewGame();
            } else {
                startResumeGame();
            }
        }

        // Must follow the state loading because it reads soundEffectsIsEnabled.
        setSoundEffects();

        // Views are looked up before sizing, and the grids are filled only after state is loaded,
        // because fillOneCell reads colorSchemeIsLight and the location arrays.
        initViewComponents();
        int cellSize = getCellSize();
        setTextViewsSize(cellSize);

        setColorScheme();
        showButtonMiddleIfEnabled();

        fillMyGridLayout(cellSize);
        fillEnemyGridLayout(cellSize);

        // A game restored in its finished state must not be written back as a saved game.
        toSaveGame = !(currentGameEvent == 10);
        // Restarts whatever was in progress: a volley, a pending player move or the computer's
        // moves.
        startGameEvent();
    }

    /**
     * Bundle keys; each conditional write in onSaveInstanceState has a matching read under the
     * same condition in resumeGame.
     */
    private final String PLAY_KEY_COLOR_SCHEME_IS_LIGHT = "play_color_scheme_is_light";
    private final String PLAY_KEY_DIFFICULTY_LEVEL = "play_difficulty_level";
    private final String PLAY_KEY_VOLLEY_IS_ENABLED = "play_volley_is_enabled";
    private final String PLAY_KEY_NUMBER_OF_VOLLEYS = "play_number_of_volleys";
    private final String PLAY_KEY_PLAYER_VOLLEY_DATA = "play_player_volley_data";
    private final String PLAY_KEY_COMPUTER_NUMBER_OF_MOVE_FOR_STARTING_VOLLEY = "play_computer_number_of_move_for_starting_volley";
    private final String PLAY_KEY_COMPUTER_VOLLEY_MOVES_DATA = "play_computer_volley_moves_data";
    private final String PLAY_KEY_SOUND_EFFECTS_IS_ENABLED = "play_sound_effects_is_enabled";
    private final String PLAY_KEY_MY_LOCATION = "play_my_location";
    private final String PLAY_KEY_ENEMY_LOCATION = "play_enemy_location";
    private final String PLAY_KEY_VIEW_ENEMY_LOCATION = "play_view_enemy_location";
    private final String PLAY_KEY_CURRENT_GAME_EVENT = "play_current_game_event";
    private final String PLAY_KEY_TOTAL_NUMBER_OF_PLAYER_MOVES = "play_total_number_of_player_moves";
    private final String PLAY_KEY_NUMBER_OF_COMPUTER_MOVES = "play_number_of_computer_moves";
    private final String PLAY_KEY_IS_PLAYER_MOVE_RUNNING = "play_is_player_move_running";
    private final String PLAY_KEY_PLAYER_MOVE_DATA = "play_player_move_data";

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(PLAY_KEY_COLOR_SCHEME_IS_LIGHT, colorSchemeIsLight);
        savedInstanceState.putInt(PLAY_KEY_DIFFICULTY_LEVEL, difficultyLevel);
        // The grid values exist only for levels 1 and 2, so they are saved only then.
        if ((difficultyLevel == 1) || (difficultyLevel == 2)) {
            savedInstanceState.putInt(PLAY_NORMAL_OR_HARD_DIFFICULTY_LEVEL_START_NUMBER, gridStartNumber);
            savedInstanceState.putInt(PLAY_NORMAL_OR_HARD_DIFFICULTY_LEVEL_DIRECTION_NUMBER, gridDirectionNumber);
        }

        savedInstanceState.putBoolean(PLAY_KEY_VOLLEY_IS_ENABLED, volleyIsEnabled);
        if (volleyIsEnabled) {
            savedInstanceState.putInt(PLAY_KEY_NUMBER_OF_VOLLEYS, numberOfVolleys);
            savedInstanceState.putIntArray(PLAY_KEY_PLAYER_VOLLEY_DATA, playerVolleyData);
            savedInstanceState.putInt(PLAY_KEY_COMPUTER_NUMBER_OF_MOVE_FOR_STARTING_VOLLEY, computerNumberOfMoveForStartingVolley);
            savedInstanceState.putInt(PLAY_KEY_COMPUTER_VOLLEY_MOVES_DATA, computerVolleyMovesData);
        }

        savedInstanceState.putBoolean(PLAY_KEY_SOUND_EFFECTS_IS_ENABLED, soundEffectsIsEnabled);

        savedInstanceState.putInt(PLAY_KEY_TOTAL_NUMBER_OF_PLAYER_MOVES, totalNumberOfPlayerMoves);

        savedInstanceState.putIntArray(PLAY_KEY_MY_LOCATION, myLocation);
        savedInstanceState.putIntArray(PLAY_KEY_ENEMY_LOCATION, enemyLocation);
        savedInstanceState.putIntArray(PLAY_KEY_VIEW_ENEMY_LOCATION, viewEnemyLocation);

        savedInstanceState.putInt(PLAY_KEY_CURRENT_GAME_EVENT, currentGameEvent);

        savedInstanceState.putInt(PLAY_KEY_NUMBER_OF_COMPUTER_MOVES, numberOfComputerMoves);

        savedInstanceState.putBoolean(PLAY_KEY_IS_PLAYER_MOVE_RUNNING, isPlayerMoveRunning);
        // When no move is running, nothing is stored, and resumeGame keeps the zeroed two-element
        // array from onCreate.
        if (isPlayerMoveRunning) {
            savedInstanceState.putIntArray(PLAY_KEY_PLAYER_MOVE_DATA, playerMoveData);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    private void startNewGame() {
        colorSchemeIsLight = repository.getColorSchemePreferences();
        difficultyLevel = repository.getDifficultyLevelPreferences();
        if ((difficultyLevel == 1) || (difficultyLevel == 2)) {
            // For example a draw of 2 and 1 gives gridStartNumber 2 and gridDirectionNumber 1.
            gridStartNumber = getRandomNumber(4);
            gridDirectionNumber = getRandomNumber(2);
        }

        volleyIsEnabled = repository.getGameModeVolleyPreferences();
        if (volleyIsEnabled) {
            numberOfVolleys = repository.getNumberOfVolleys();
            // Six 101 values mark three empty target slots; the value slots are overwritten when a
            // target is chosen.
            playerVolleyData = new int[]{
                    101, 101,
                    101, 101,
                    101, 101};
            computerNumberOfMoveForStartingVolley = getRandomNumber(20);
            computerVolleyMovesData = 3;
        }

        soundEffectsIsEnabled = repository.getSoundEffectsPreferences();

        currentGameEvent = 0;

        totalNumberOfPlayerMoves = 0;

        // Comes from Repository, where endOfGame stores it for the next game based on the winner.
        numberOfComputerMoves = repository.getNumberOfComputerMovesForStartingNewGame();

        isPlayerMoveRunning = false;
    }

    /**
     * Restores the game written by saveGame; colour scheme, sound flag and volley count come from
     * the current preferences, because saveGame does not store them.
     */
    private void startResumeGame() {
        colorSchemeIsLight = repository.getColorSchemePreferences();
        difficultyLevel = repository.getSavedGameDifficultyLevelPreferences();
        if ((difficultyLevel == 1) || (difficultyLevel == 2)) {
            gridStartNumber = repository.getSavedGameNormalDifficultyLevelStartNumber();
            gridDirectionNumber = repository.getSavedGameNormalDifficultyLevelDirectionNumber();
        }
        volleyIsEnabled = repository.getSavedGameGameModeVolleyPreferences();
        if (volleyIsEnabled) {
            // The volley count is kept across games in Repository, not inside the saved game.
            numberOfVolleys = repository.getNumberOfVolleys();
            // Arrays.copyOf forces the expected length, truncating or padding with zeros, so later
            // fixed-index access stays in range.
            playerVolleyData = Arrays.copyOf(repository.getSavedGamePlayerVolleyData(), 6);
            computerNumberOfMoveForStartingVolley = repository.getSavedGameComputerNumberOfMoveForStartingVolley();
            computerVolleyMovesData = repository.getSavedGameComputerVolleyMovesData();
        }
        soundEffectsIsEnabled = repository.getSoundEffectsPreferences();

        // Each board is normalised to exactly 100 cells, matching the child count of the grids
        // built later.
        myLocation = Arrays.copyOf(repository.getSavedGameMyLocation(), 100);
        enemyLocation = Arrays.copyOf(repository.getSavedGameEnemyLocation(), 100);
        viewEnemyLocation = Arrays.copyOf(repository.getSavedGameViewEnemyLocation(), 100);

        currentGameEvent = repository.getSavedGameCurrentGameEvent();
        totalNumberOfPlayerMoves = repository.getSavedGameTotalNumberOfPlayerMoves();
        numberOfComputerMoves = repository.getSavedGameNumberOfComputerMoves();

        isPlayerMoveRunning = repository.getSavedGameIsPlayerMoveRunning();
        if (isPlayerMoveRunning) {
            playerMoveData = Arrays.copyOf(repository.getSavedGamePlayerMoveData(), 2);
        }
    }

    /**
     * Mirrors onSaveInstanceState key by key; unlike startResumeGame, the arrays are taken as
     * stored, without length normalisation.
     */
    private void resumeGame(Bundle savedInstanceState) {
        colorSchemeIsLight = savedInstanceState.getBoolean(PLAY_KEY_COLOR_SCHEME_IS_LIGHT);
        difficultyLevel = savedInstanceState.getInt(PLAY_KEY_DIFFICULTY_LEVEL);
        if ((difficultyLevel == 1) || (difficultyLevel == 2)) {
            gridStartNumber = savedInstanceState.getInt(PLAY_NORMAL_OR_HARD_DIFFICULTY_LEVEL_START_NUMBER);
            gridDirectionNumber = savedInstanceState.getInt(PLAY_NORMAL_OR_HARD_DIFFICULTY_LEVEL_DIRECTION_NUMBER);
        }
        volleyIsEnabled = savedInstanceState.getBoolean(PLAY_KEY_VOLLEY_IS_ENABLED);
        if (volleyIsEnabled) {
            numberOfVolleys = savedInstanceState.getInt(PLAY_KEY_NUMBER_OF_VOLLEYS);
            playerVolleyData = savedInstanceState.getIntArray(PLAY_KEY_PLAYER_VOLLEY_DATA);
            computerNumberOfMoveForStartingVolley = savedInstanceState.getInt(PLAY_KEY_COMPUTER_NUMBER_OF_MOVE_FOR_STARTING_VOLLEY);
            computerVolleyMovesData = savedInstanceState.getInt(PLAY_KEY_COMPUTER_VOLLEY_MOVES_DATA);
        }
        soundEffectsIsEnabled = savedInstanceState.getBoolean(PLAY_KEY_SOUND_EFFECTS_IS_ENABLED);

        myLocation = savedInstanceState.getIntArray(PLAY_KEY_MY_LOCATION);
        enemyLocation = savedInstanceState.getIntArray(PLAY_KEY_ENEMY_LOCATION);
        viewEnemyLocation = savedInstanceState.getIntArray(PLAY_KEY_VIEW_ENEMY_LOCATION);

        currentGameEvent = savedInstanceState.getInt(PLAY_KEY_CURRENT_GAME_EVENT);
        totalNumberOfPlayerMoves = savedInstanceState.getInt(PLAY_KEY_TOTAL_NUMBER_OF_PLAYER_MOVES);
        numberOfComputerMoves = savedInstanceState.getInt(PLAY_KEY_NUMBER_OF_COMPUTER_MOVES);

        isPlayerMoveRunning = savedInstanceState.getBoolean(PLAY_KEY_IS_PLAYER_MOVE_RUNNING);
        if (isPlayerMoveRunning) {
            playerMoveData = savedInstanceState.getIntArray(PLAY_KEY_PLAYER_MOVE_DATA);
        }
    }

    /**
     * Returns 0..range-1, for example 0..3 for range 4.
     */
    private int getRandomNumber(int range) {
        return new Random().nextInt(range);
    }

    private void initViewComponents() {
        gridLayoutMy = findViewById(R.id.play_gl_me);
        gridLayoutEnemy = findViewById(R.id.play_gl_enemy);
        btnMiddle = findViewById(R.id.play_btn_middle);

        tvNum1 = findViewById(R.id.play_tv_num_1);
        tvNum2 = findViewById(R.id.play_tv_num_2);
        tvNum3 = findViewById(R.id.play_tv_num_3);
        tvNum4 = findViewById(R.id.play_tv_num_4);
        tvNum5 = findViewById(R.id.play_tv_num_5);
        tvNum6 = findViewById(R.id.play_tv_num_6);
        tvNum7 = findViewById(R.id.play_tv_num_7);
        tvNum8 = findViewById(R.id.play_tv_num_8);
        tvNum9 = findViewById(R.id.play_tv_num_9);
        tvNum10 = findViewById(R.id.play_tv_num_10);

        tvLet1 = findViewById(R.id.play_tv_let_1);
        tvLet2 = findViewById(R.id.play_tv_let_2);
        tvLet3 = findViewById(R.id.play_tv_let_3);
        tvLet4 = findViewById(R.id.play_tv_let_4);
        tvLet5 = findViewById(R.id.play_tv_let_5);
        tvLet6 = findViewById(R.id.play_tv_let_6);
        tvLet7 = findViewById(R.id.play_tv_let_7);
        tvLet8 = findViewById(R.id.play_tv_let_8);
        tvLet9 = findViewById(R.id.play_tv_let_9);
        tvLet10 = findViewById(R.id.play_tv_let_10);

        tvLet11 = findViewById(R.id.play_tv_let_11);
        tvLet12 = findViewById(R.id.play_tv_let_12);
        tvLet13 = findViewById(R.id.play_tv_let_13);
        tvLet14 = findViewById(R.id.play_tv_let_14);
        tvLet15 = findViewById(R.id.play_tv_let_15);
        tvLet16 = findViewById(R.id.play_tv_let_16);
        tvLet17 = findViewById(R.id.play_tv_let_17);
        tvLet18 = findViewById(R.id.play_tv_let_18);
        tvLet19 = findViewById(R.id.play_tv_let_19);
        tvLet20 = findViewById(R.id.play_tv_let_20);
    }

    private int getCellSize() {
        // getRealSize reports the full display size, so the layout fits the whole screen rather
        // than only the app window.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getRealSize(size);

        int screenX = size.x;
        int screenY = size.y;

        // The long side of the screen holds 22 cells, the short side 12
        if (screenY > screenX) {
            // Example: a 1080x2340 portrait screen gives min(2340/22, 1080/12) = min(106, 90) = 90
            // pixels per cell.
            return Math.min(screenY / 22, screenX / 12);
        } else {
            return Math.min(screenX / 22, screenY / 12);
        }
    }

    /**
     * The labels and the middle button get the same square size as grid cells, so the rows and
     * columns line up.
     */
    private void setTextViewsSize(int cellSize) {
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(cellSize, cellSize);

        btnMiddle.setLayoutParams(layoutParams);

        tvNum1.setWidth(cellSize);
        tvNum1.setHeight(cellSize);
        tvNum2.setWidth(cellSize);
        tvNum2.setHeight(cellSize);
        tvNum3.setWidth(cellSize);
        tvNum3.setHeight(cellSize);
        tvNum4.setWidth(cellSize);
        tvNum4.setHeight(cellSize);
        tvNum5.setWidth(cellSize);
        tvNum5.setHeight(cellSize);

        tvNum6.setWidth(cellSize);
        tvNum6.setHeight(cellSize);
        tvNum7.setWidth(cellSize);
        tvNum7.setHeight(cellSize);
        tvNum8.setWidth(cellSize);
        tvNum8.setHeight(cellSize);
        tvNum9.setWidth(cellSize);
        tvNum9.setHeight(cellSize);
        tvNum10.setWidth(cellSize);
        tvNum10.setHeight(cellSize);

        tvLet1.setWidth(cellSize);
        tvLet1.setHeight(cellSize);
        tvLet2.setWidth(cellSize);
        tvLet2.setHeight(cellSize);
        tvLet3.setWidth(cellSize);
        tvLet3.setHeight(cellSize);
        tvLet4.setWidth(cellSize);
        tvLet4.setHeight(cellSize);
        tvLet5.setWidth(cellSize);
        tvLet5.setHeight(cellSize);

        tvLet6.setWidth(cellSize);
        tvLet6.setHeight(cellSize);
        tvLet7.setWidth(cellSize);
        tvLet7.setHeight(cellSize);
        tvLet8.setWidth(cellSize);
        tvLet8.setHeight(cellSize);
        tvLet9.setWidth(cellSize);
        tvLet9.setHeight(cellSize);
        tvLet10.setWidth(cellSize);
        tvLet10.setHeight(cellSize);

        tvLet11.setWidth(cellSize);
        tvLet11.setHeight(cellSize);
        tvLet12.setWidth(cellSize);
        tvLet12.setHeight(cellSize);
        tvLet13.setWidth(cellSize);
        tvLet13.setHeight(cellSize);
        tvLet14.setWidth(cellSize);
        tvLet14.setHeight(cellSize);
        tvLet15.setWidth(cellSize);
        tvLet15.setHeight(cellSize);

        tvLet16.setWidth(cellSize);
        tvLet16.setHeight(cellSize);
        tvLet17.setWidth(cellSize);
        tvLet17.setHeight(cellSize);
        tvLet18.setWidth(cellSize);
        tvLet18.setHeight(cellSize);
        tvLet19.setWidth(cellSize);
        tvLet19.setHeight(cellSize);
        tvLet20.setWidth(cellSize);
        tvLet20.setHeight(cellSize);
    }

    /**
     * Both colours come from ColorScheme for the current light or dark setting.
     */
    private void setColorScheme() {
        setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
        setTextViewsTextColor(ColorScheme.getTextViewsTextColor(colorSchemeIsLight, this));
    }

    private void setBackgroundColor(int color) {
        FrameLayout frameLayout = findViewById(R.id.play_fl_main);
        frameLayout.setBackgroundColor(color);
    }

    private void setTextViewsTextColor(int color) {
        tvNum1.setTextColor(color);
        tvNum6.setTextColor(color);
        tvNum2.setTextColor(color);
        tvNum7.setTextColor(color);
        tvNum3.setTextColor(color);
        tvNum8.setTextColor(color);
        tvNum4.setTextColor(color);
        tvNum9.setTextColor(color);
        tvNum5.setTextColor(color);
        tvNum10.setTextColor(color);

        tvLet1.setTextColor(color);
        tvLet2.setTextColor(color);
        tvLet3.setTextColor(color);
        tvLet4.setTextColor(color);
        tvLet5.setTextColor(color);
        tvLet6.setTextColor(color);
        tvLet7.setTextColor(color);
        tvLet8.setTextColor(color);
        tvLet9.setTextColor(color);
        tvLet10.setTextColor(color);

        tvLet11.setTextColor(color);
        tvLet12.setTextColor(color);
        tvLet13.setTextColor(color);
        tvLet14.setTextColor(color);
        tvLet15.setTextColor(color);
        tvLet16.setTextColor(color);
        tvLet17.setTextColor(color);
        tvLet18.setTextColor(color);
        tvLet19.setTextColor(color);
        tvLet20.setTextColor(color);
    }

    /**
     * Draws the middle button according to the volley state; when volley mode is off the button
     * gets no image and no listener.
     */
    void showButtonMiddleIfEnabled() {
        if (volleyIsEnabled) {
            int[] buttonMiddleStatus = getButtonMiddleStatus();

            switch (currentGameEvent) {
                case 1:
                    // Shows how many targets are chosen; for example, two chosen leaves one 101
                    // slot, so 3 - 1 = 2.
                    setButtonMiddleBackground(3 - buttonMiddleStatus[0]);
                    break;
                case 2:
                    // Shows targets chosen but not yet marked 102; for example, three chosen with
                    // one marked gives 3 - 0 - 1 = 2.
                    setButtonMiddleBackground(3 - buttonMiddleStatus[0] - buttonMiddleStatus[1]);
                    break;
                default:
                    // The full volley icon appears only when no target is chosen, and this is the
                    // only place btnMiddle gets its click listener.
                    if (buttonMiddleStatus[0] == 3) {
                        setButtonMiddleBackground(4);
                        btnMiddle.setOnClickListener(this);
                    } else {
                        setButtonMiddleBackground(0);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the count of empty slots (101) in element 0 and of marked slots (102) in element 1,
     * over the three target slots only.
     */
    private int[] getButtonMiddleStatus() {
        int[] data = {0, 0};

        for (int i = 0; i < 3; i++) {
            if (playerVolleyData[i] == 101) {
                data[0]++;
            } else if (playerVolleyData[i] == 102) {
                data[1]++;
            }
        }

        return data;
    }

    /**
     * 0 clears the background; values outside 0-4 leave it unchanged.
     */
    private void setButtonMiddleBackground(int caseValue) {
        switch (caseValue) {
            case 0:
                btnMiddle.setBackgroundResource(0);
                break;
            case 1:
                btnMiddle.setBackgroundResource(R.mipmap.view_volley_1);
                break;
            case 2:
                btnMiddle.setBackgroundResource(R.mipmap.view_volley_2);
                break;
            case 3:
                btnMiddle.setBackgroundResource(R.mipmap.view_volley_3);
                break;
            case 4:
                btnMiddle.setBackgroundResource(R.mipmap.view_volley);
                break;
        }
    }

    /**
     * Updates only the array; callers redraw the view themselves.
     */
    void changeViewEnemyLocation(int index, int value) {
        viewEnemyLocation[index] = value;
    }

    /**
     * Views are added in array order, so child i of the grid is cell i; every getChildAt(index)
     * call in this class relies on that.
     */
    private void fillMyGridLayout(int cellSize) {
        for (int cellValue : myLocation) {
            View view = new View(this);
            fillOneCell(cellValue, view);
            gridLayoutMy.addView(view, cellSize, cellSize);
        }
    }

    private void fillEnemyGridLayout(int cellSize) {
        for (int i = 0; i < enemyLocation.length; i++) {
            View view = new View(this);

            // Only hidden cells get a listener, so revealed or targeted cells cannot be clicked
            // after a rebuild.
            if (viewEnemyLocation[i] == 0) {
                fillOneCell(0, view);
                view.setOnClickListener(this);
            } else if (viewEnemyLocation[i] == 2) {
                fillOneCell(7, view);
            } else {
                fillOneCell(enemyLocation[i], view);
            }

            gridLayoutEnemy.addView(view, cellSize, cellSize);
        }
    }

    /**
     * Codes 10 and 15 share the images of 0 and 5, so margin marking never changes the picture;
     * unlisted codes leave the background unchanged.
     */
    private void fillOneCell(int cellValue, View view) {
        switch (cellValue) {
            case 0:
            case 10:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.cell);
                } else {
                    view.setBackgroundResource(R.mipmap.cell_dark);
                }
                break;
            case 7:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.cell_wait);
                } else {
                    view.setBackgroundResource(R.mipmap.cell_wait_dark);
                }
                break;
            case 1:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.cell_hit);
                } else {
                    view.setBackgroundResource(R.mipmap.cell_hit_dark);
                }
                break;
            case 2:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.deck);
                } else {
                    view.setBackgroundResource(R.mipmap.deck_dark);
                }
                break;
            case 5:
            case 15:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.cell_mine);
                } else {
                    view.setBackgroundResource(R.mipmap.cell_mine_dark);
                }
                break;
            case 3:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.deck_hit);
                } else {
                    view.setBackgroundResource(R.mipmap.deck_hit_dark);
                }
                break;
            case 4:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.deck_destr);
                } else {
                    view.setBackgroundResource(R.mipmap.deck_destr_dark);
                }
                break;
            case 6:
                if (colorSchemeIsLight) {
                    view.setBackgroundResource(R.mipmap.cell_mine_expl);
                } else {
                    view.setBackgroundResource(R.mipmap.cell_mine_expl_dark);
                }
                break;
        }
    }

    /**
     * Resumes the current event: volleys restart from their stored data, and target selection only
     * shows its hint because targets come from clicks.
     */
    void startGameEvent() {
        switch (currentGameEvent) {
            case 1:
                Toast.makeText(this, getString(R.string.play_select_targets_to_fire_a_volley), Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.play_volley), Toast.LENGTH_LONG).show();
                startPlayerVolley();
                break;
            case 3:
                Toast.makeText(this, getString(R.string.play_enemy_volley), Toast.LENGTH_LONG).show();
                startComputerVolley();
                break;
            case 10:
                break;
            default:
                // A replayed player move takes priority; otherwise the computer moves only if it
                // still has moves left, else the game waits for a click.
                if (isPlayerMoveRunning) {
                    playerMove(playerMoveData[0], playerMoveData[1]);
                } else {
                    if (numberOfComputerMoves > 0) {
                        computerMove();
                    }
                }
                break;
        }
    }

    /**
     * Sets the value only; the callers start the matching work.
     */
    void changeCurrentGameEvent(int value) {
        currentGameEvent = value;
    }

    @Override
    public void onClick(View v) {
        switch (currentGameEvent) {
            case 1:
                // A click on btnMiddle during selection is ignored, because its parent is not the
                // enemy grid.
                if (v.getParent().equals(gridLayoutEnemy)) {
                    // Disabling the view stops the same cell from being chosen twice.
                    v.setClickable(false);
                    playSoundEffect(soundIdMissileLaunch);
                    int index = gridLayoutEnemy.indexOfChild(v);
                    // The real cell value is read before the view is marked, so the slot stores
                    // the enemy's actual contents.
                    int value = getStatusOfSelectedEnemyCell(index);
                    changeViewEnemyLocation(index, 2);
                    fillOneCell(7, v);
                    setPlayerVolleyTargets(index, value);
                }
                break;
            case 2:
            case 3:
            case 10:
                break;   //Player can not click On Screen on these events
            default:
                // Ordinary play accepts a click only when no player move is running and the
                // computer has no moves left.
                if (!isPlayerMoveRunning) {
                    if (numberOfComputerMoves <= 0) {
                        if (v.getParent().equals(gridLayoutEnemy)) {   //Clicked cell belongs to enemy grid
                            changeViewEnemyLocation(gridLayoutEnemy.indexOfChild(v), 2);
                            fillOneCell(7, v);
                            playerMove(v);
                        } else if (v.equals(btnMiddle)) {
                            onClickButtonMiddle();
                        }
                    }
                }
                break;
        }
    }

    /**
     * In volley mode the volley threshold decides between a volley and a single shot.
     */
    void computerMove() {
        if (volleyIsEnabled) {
            if (checkIsComputerVolleyMove()) {
                preStartComputerVolley();
            } else {
                startComputerMove();
            }
        } else {
            startComputerMove();
        }
    }

    /**
     * Levels 1, 2 and 3 pass 1, 8 and 4 as the last task argument; any other level uses the
     * constructor without grid data.
     */
    private void startComputerMove() {
        if (difficultyLevel == 1) {
            new ComputerMoveTask(this, gridStartNumber, gridDirectionNumber,
                    myLocation, numberOfComputerMoves, 1).execute();
        } else if (difficultyLevel == 2) {
            new ComputerMoveTask(this, gridStartNumber, gridDirectionNumber,
                    myLocation, numberOfComputerMoves, 8).execute();
        } else if (difficultyLevel == 3) {
            new ComputerMoveTask(this, gridStartNumber, gridDirectionNumber,
                    myLocation, numberOfComputerMoves, 4).execute();
        } else {
            new ComputerMoveTask(this, myLocation, numberOfComputerMoves).execute();
        }
    }

    int getStatusOfSelectedMyCell(int index) {
        return myLocation[index];
    }

    /**
     * Applies a computer shot to the player's grid; statuses other than 0, 2 and 5 change nothing.
     */
    void computerMoveProcessing(int index, int statusOfSelectedMyCell) {
        if (statusOfSelectedMyCell == 0) {   //Computer missed
            playSoundEffect(soundIdExplosionSplash);
            myLocation[index] = 1;
            fillOneCell(1, gridLayoutMy.getChildAt(index));
        } else if (statusOfSelectedMyCell == 2) {   //Computer hit a player ship or destroyed it
            // A single-deck ship is destroyed at once, and its surrounding cells are marked.
            if (checkShipIntegrity.checkShipHasOneDeck(index, myLocation)) {   //Ship has only one deck
                playSoundEffect(soundIdExplosionShipDestroyed);
                myLocation[index] = 4;
                fillOneCell(4, gridLayoutMy.getChildAt(index));
                setDestroyedShipMargins(checkShipMargins.getSurroundingShipCells(index, myLocation));
            } else {   //Ship has more than one deck
                // A null result means some deck of the ship is still intact, so only this deck
                // becomes a hit; otherwise the list holds every deck of the ship.
                ArrayList<Integer> allDestroyedShipDecks = checkShipIntegrity.checkShipAllDecksDestroyed(index, myLocation);

                if (allDestroyedShipDecks == null) {   //Hit only one deck
                    playSoundEffect(soundIdExplosionShipHit);
                    myLocation[index] = 3;
                    fillOneCell(3, gridLayoutMy.getChildAt(index));
                } else {   //Ship has been destroyed
                    playSoundEffect(soundIdExplosionShipDestroyed);
                    for (int i = 0; i < allDestroyedShipDecks.size(); i++) {
                        int indexOfDestroyedShipDeck = allDestroyedShipDecks.get(i);
                        myLocation[indexOfDestroyedShipDeck] = 4;
                        fillOneCell(4, gridLayoutMy.getChildAt(indexOfDestroyedShipDeck));
                    }
                    setDestroyedShipMargins(checkShipMargins.getSurroundingShipCells(allDestroyedShipDecks, myLocation));
                }
            }
        } else if (statusOfSelectedMyCell == 5) {   //Computer hit a mine
            playSoundEffect(soundIdExplosionMine);
            myLocation[index] = 6;
            fillOneCell(6, gridLayoutMy.getChildAt(index));
        }
    }

    /**
     * Only the player's grid gets margins; values change from 0 to 10 and 5 to 15, and no view is
     * redrawn because fillOneCell draws them alike.
     */
    private void setDestroyedShipMargins(ArrayList<Integer> marginCellsIndexes) {
        for (int i = 0; i < marginCellsIndexes.size(); i++) {
            if (myLocation[marginCellsIndexes.get(i)] == 0) {
                myLocation[marginCellsIndexes.get(i)] = 10;
            } else if (myLocation[marginCellsIndexes.get(i)] == 5) {
                myLocation[marginCellsIndexes.get(i)] = 15;
            }
        }
    }

    /**
     * True once no cell holds 2; hit decks (3) no longer count.
     */
    boolean checkMyDecksIsEnded() {
        return getNumberOfIntactDecks(myLocation) == 0;
    }

    void changeNumberOfComputerMoves(int newValue) {
        numberOfComputerMoves = newValue;
    }

    /**
     * onClick calls this only while isPlayerMoveRunning is false, so the toggle sets it to true
     * before the task starts.
     */
    private void playerMove(View v) {
        changeIsPlayerMoveRunning();

        v.setClickable(false);

        // The move is stored before the task runs, so a save or rotation during the task can
        // replay it.
        playerMoveData[0] = gridLayoutEnemy.indexOfChild(v);
        playerMoveData[1] = getStatusOfSelectedEnemyCell(playerMoveData[0]);

        new PlayerMoveTask(this, playerMoveData[0], playerMoveData[1], numberOfComputerMoves).execute();
    }

    /**
     * Replays a stored move; the rebuilt view is disabled again before the task restarts.
     */
    private void playerMove(int playerMoveIndex, int playerMoveValue) {
        gridLayoutEnemy.getChildAt(playerMoveIndex).setClickable(false);

        new PlayerMoveTask(this, playerMoveIndex, playerMoveValue, numberOfComputerMoves).execute();
    }

    /**
     * Flips rather than sets, so each start of a move must be matched by exactly one flip back.
     */
    void changeIsPlayerMoveRunning() {
        isPlayerMoveRunning = !isPlayerMoveRunning;
    }

    private int getStatusOfSelectedEnemyCell(int index) {
        return enemyLocation[index];
    }

    /**
     * Same outcomes as computerMoveProcessing, except that no margins are marked on the enemy
     * grid.
     */
    void playerMoveProcessing(int index, int statusOfSelectedEnemyCell) {
        if (statusOfSelectedEnemyCell == 0) {   //Player missed
            playSoundEffect(soundIdExplosionSplash);
            enemyLocation[index] = 1;
            fillOneCell(1, gridLayoutEnemy.getChildAt(index));
        } else if (statusOfSelectedEnemyCell == 2) {   //Player hit an enemy ship or destroyed
            if (checkShipIntegrity.checkShipHasOneDeck(index, enemyLocation)) {   //Ship has only one deck
                playSoundEffect(soundIdExplosionShipDestroyed);
                enemyLocation[index] = 4;
                fillOneCell(4, gridLayoutEnemy.getChildAt(index));
            } else {   //Ship has more than one deck
                ArrayList<Integer> allDestroyedShipDecks = checkShipIntegrity.checkShipAllDecksDestroyed(index, enemyLocation);

                if (allDestroyedShipDecks == null) {   //Hit only one deck
                    playSoundEffect(soundIdExplosionShipHit);
                    enemyLocation[index] = 3;
                    fillOneCell(3, gridLayoutEnemy.getChildAt(index));
                } else {   //Ship has been destroyed
                    playSoundEffect(soundIdExplosionShipDestroyed);
                    for (int i = 0; i < allDestroyedShipDecks.size(); i++) {
                        int indexOfDestroyedShipDeck = allDestroyedShipDecks.get(i);
                        enemyLocation[indexOfDestroyedShipDeck] = 4;
                        fillOneCell(4, gridLayoutEnemy.getChildAt(indexOfDestroyedShipDeck));
                    }
                }
            }
        } else if (statusOfSelectedEnemyCell == 5) {   //Player hit a mine
            playSoundEffect(soundIdExplosionMine);
            enemyLocation[index] = 6;
            fillOneCell(6, gridLayoutEnemy.getChildAt(index));
        }
    }

    void changeTotalNumberOfPlayerMoves() {
        totalNumberOfPlayerMoves++;
    }

    boolean checkEnemyDecksIsEnded() {
        return getNumberOfIntactDecks(enemyLocation) == 0;
    }

    /**
     * Counts cells equal to 2; an empty array returns 0, which both callers read as all decks
     * gone.
     */
    private int getNumberOfIntactDecks(int[] location) {
        int numberOfIntactDecks = 0;
        for (int cellValue : location) {
            if (cellValue == 2) {
                numberOfIntactDecks++;
            }
        }
        return numberOfIntactDecks;
    }

    /**
     * For example, with a threshold of 7 the computer's turns become volleys once the player has
     * made 7 moves.
     */
    private boolean checkIsComputerVolleyMove() {
        if (computerNumberOfMoveForStartingVolley <= totalNumberOfPlayerMoves) {
            return true;
        }
        return false;
    }

    /**
     * Event 3 is set before the task starts, so a save during the volley resumes it through
     * startGameEvent.
     */
    private void preStartComputerVolley() {
        changeCurrentGameEvent(3);
        new SoundLaunchTask(this).execute();
        Toast.makeText(this, getString(R.string.play_enemy_volley), Toast.LENGTH_LONG).show();
        startComputerVolley();
    }

    void startComputerVolley() {
        if (difficultyLevel == 1) {
            new ComputerVolleyTask(this, gridStartNumber, gridDirectionNumber, myLocation,
                    numberOfComputerMoves, computerVolleyMovesData, 1).execute();
        } else if (difficultyLevel == 2) {
            new ComputerVolleyTask(this, gridStartNumber, gridDirectionNumber, myLocation,
                    numberOfComputerMoves, computerVolleyMovesData, 8).execute();
        } else if (difficultyLevel == 3) {
            new ComputerVolleyTask(this, gridStartNumber, gridDirectionNumber, myLocation,
                    numberOfComputerMoves, computerVolleyMovesData, 4).execute();
        } else {
            new ComputerVolleyTask(this, myLocation, numberOfComputerMoves, computerVolleyMovesData).execute();
        }
    }

    void changeComputerVolleyData(int value) {
        computerVolleyMovesData = value;
    }

    /**
     * Raises the threshold to 101, so checkIsComputerVolleyMove stays false until the player has
     * made 101 moves.
     */
    void changeComputerVolleyStartNumberOfMove() {
        computerNumberOfMoveForStartingVolley = 101;
    }

    private void onClickButtonMiddle() {
        // The flag is set before the activity starts and cleared in onActivityResult.
        if (!isShowVolleyDialog) {
            if (numberOfVolleys > 0) {
                isShowVolleyDialog = true;

                Intent intent = new Intent(this, VolleyLaunchActivity.class);
                // Integer division comes first: a grid 903 pixels wide gives 903 / 5 = 180, times
                // 4 = 720.
                intent.putExtra(PLAY_KEY_VOLLEY_DIALOG_WIDTH, (gridLayoutMy.getWidth() / 5) * 4);
                startActivityForResult(intent, AppKeys.MSB_LAUNCH_VOLLEY_REQUEST_CODE);
            } else {
                Toast.makeText(this, getString(R.string.play_you_have_no_volleys_left), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static final String PLAY_KEY_VOLLEY_DIALOG_WIDTH = "key_volley_dialog_width";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppKeys.MSB_LAUNCH_VOLLEY_REQUEST_CODE) {
            // The flag is cleared for any result, so a cancelled dialog can be opened again.
            isShowVolleyDialog = false;

            if (resultCode == RESULT_OK) {
                prepareVolley();
            }
        } else if (requestCode == AppKeys.MSB_END_OF_GAMES_REQUEST_CODE) {
            // Returning from EndActivity closes this activity.
            finish();
        }
    }

    /**
     * Switches to target selection; the volley count is decremented and persisted here at once,
     * independent of saveGame.
     */
    private void prepareVolley() {
        btnMiddle.setClickable(false);
        changeCurrentGameEvent(1);
        Toast.makeText(this, getString(R.string.play_select_targets_to_fire_a_volley), Toast.LENGTH_LONG).show();

        numberOfVolleys--;
        repository.saveNumberOfVolleys(numberOfVolleys);
    }

    /**
     * Fills the first empty slot; for example, a first click on cell 37 holding 2 sets slot 0 to
     * 37 and slot 3 to 2.
     */
    private void setPlayerVolleyTargets(int index, int value) {
        for (int i = 0; i < 3; i++) {
            if (playerVolleyData[i] == 101) {
                playerVolleyData[i] = index;
                playerVolleyData[i + 3] = value;

                showButtonMiddleIfEnabled();

                // The volley fires after the third target, or earlier when no unrevealed cell
                // remains, leaving the unused slots at 101.
                if (!(checkHasNextCellToMakeMove()) || i == 2) {
                    preStartPlayerVolley();
                }
                return;
            }
        }
    }

    /**
     * Looks for a hidden cell (view code 0) whose real code is 0, 2 or 5; false means nothing is
     * left to target.
     */
    private boolean checkHasNextCellToMakeMove() {
        for (int i = 0; i < enemyLocation.length; i++) {
            if (((enemyLocation[i] == 0) || (enemyLocation[i] == 2) || (enemyLocation[i] == 5)) && viewEnemyLocation[i] == 0) {
                return true;
            }
        }
        return false;
    }

    private void preStartPlayerVolley() {
        changeCurrentGameEvent(2);
        startPlayerVolley();
    }

    void startPlayerVolley() {
        // The task receives the live array, not a copy.
        new PlayerVolleyTask(this, playerVolleyData, numberOfComputerMoves).execute();
    }

    /**
     * Bundle keys for the grid values, used only for levels 1 and 2.
     */
    private final String PLAY_NORMAL_OR_HARD_DIFFICULTY_LEVEL_START_NUMBER = "play_normal_or_hard_difficulty_level_start_number";
    private final String PLAY_NORMAL_OR_HARD_DIFFICULTY_LEVEL_DIRECTION_NUMBER = "play_normal_or_hard_difficulty_level_direction_number";

    void changePlayerVolleyData(int index) {
        // 102 marks a slot; getButtonMiddleStatus counts these in element 1.
        playerVolleyData[index] = 102;
    }

    private void setSoundEffects() {
        if (soundEffectsIsEnabled) {
            // SoundPool.Builder exists from API 21; older versions use the deprecated constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createNewSoundPool();
            } else {
                createOldSoundPool();
            }

            // Load failures are swallowed, so missing sounds never stop the game; the ids stay 0.
            try {
                soundIdMissileLaunch = soundPool.load(this, R.raw.missile_launch, 1);
                soundIdExplosionSplash = soundPool.load(this, R.raw.expl_splash, 1);
                soundIdExplosionShipHit = soundPool.load(this, R.raw.expl_hit, 1);
                soundIdExplosionShipDestroyed = soundPool.load(this, R.raw.expl_destr, 1);
                soundIdExplosionMine = soundPool.load(this, R.raw.expl_mine, 1);
            } catch (Throwable ignored) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        try {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            // Allows at most three effects to play at the same time.
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(3)
                    .build();
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        try {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
        } catch (Throwable ignored) {
        }
    }

    private void playSoundEffect(int id) {
        if (soundEffectsIsEnabled) {
            try {
                // Full volume on both channels, priority 0, no loop, normal rate.
                soundPool.play(id, 1, 1, 0, 0, 1);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Has no enabled check: with sound effects off, soundPool is null and the call throws, the
     * catch swallows it and nothing plays.
     */
    void playLaunchSoundEffect() {
        try {
            soundPool.play(soundIdMissileLaunch, 1, 1, 0, 0, 1);
        } catch (Throwable ignored) {
        }
    }

    void endOfGame(int winner) {
        // Blocks further clicks, sets the game-over event and stops onDestroy from saving a
        // finished game.
        isPlayerMoveRunning = true;
        currentGameEvent = 10;
        toSaveGame = false;

        showEnemyLocation();

        // Stores the computer's head start for the next game and drops the saved game before
        // recording results.
        repository.saveNumberOfComputerMovesForNextGame(winner);
        repository.deleteSavedGame();
        saveGameResults(winner);

        Intent intent = new Intent(this, EndActivity.class);
        intent.putExtra("msb_end_of_game_color_scheme_is_light", colorSchemeIsLight);
        intent.putExtra("msb_end_sound_effects_is_enabled", soundEffectsIsEnabled);
        if (winner == AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER) {
            intent.putExtra("msb_end_of_game_winner_value", AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER);
        } else {
            intent.putExtra("msb_end_of_game_winner_value", AppKeys.MSB_END_OF_GAME_COMPUTER_IS_WINNER);
        }
        startActivityForResult(intent, AppKeys.MSB_END_OF_GAMES_REQUEST_CODE);
    }

    /**
     * Marks every cell as revealed, so the rebuild shows the real contents and attaches no
     * listeners.
     */
    private void showEnemyLocation() {
        for (int i = 0; i < viewEnemyLocation.length; i++) {
            if (viewEnemyLocation[i] != 1) {
                viewEnemyLocation[i] = 1;
            }
        }

        // Old views must be removed first, or the rebuild would append 100 more cells.
        gridLayoutEnemy.removeAllViews();
        fillEnemyGridLayout(getCellSize());
    }

    private void saveGameResults(int winner) {
        new ResultSaving(this, difficultyLevel, totalNumberOfPlayerMoves, winner).saveResult();
    }

    @Override
    protected void onDestroy() {
        // Saves only while the game is unfinished; the sound pool is released in either case.
        if (toSaveGame) {
            saveGame();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Writes the fields that startResumeGame reads back, under the same difficulty, volley and
     * running-move conditions.
     */
    private void saveGame() {
        GameSaving gameSaving = new GameSaving(this);

        gameSaving.savedGameStatus();

        gameSaving.savedGameDifficultyLevel(difficultyLevel);
        if ((difficultyLevel == 1) || (difficultyLevel == 2)) {
            gameSaving.savedGameNormalDifficultyLevelStartNumber(gridStartNumber);
            gameSaving.savedGameNormalDifficultyLevelDirectionNumber(gridDirectionNumber);
        }

        gameSaving.savedGameGameModeVolleyPreferences(volleyIsEnabled);
        if (volleyIsEnabled) {
            gameSaving.savedGamePlayerVolleyData(playerVolleyData);
            gameSaving.savedGameComputerNumberOfMoveForStartingVolley(computerNumberOfMoveForStartingVolley);
            gameSaving.savedGameComputerVolleyMovesData(computerVolleyMovesData);
        }

        gameSaving.savedGameMyLocation(myLocation);
        gameSaving.savedGameEnemyLocation(enemyLocation);
        gameSaving.savedGameViewEnemyLocation(viewEnemyLocation);

        gameSaving.savedGameCurrentGameEvent(currentGameEvent);
        gameSaving.savedGameTotalNumberOfPlayerMoves(totalNumberOfPlayerMoves);
        gameSaving.savedGameNumberOfComputerMoves(numberOfComputerMoves);

        gameSaving.savedGameIsPlayerMoveRunning(isPlayerMoveRunning);
        if (isPlayerMoveRunning) {
            gameSaving.savedGamePlayerMoveData(playerMoveData);
        }
    }
}
