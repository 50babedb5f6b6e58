/*
 * Plays games on the battle screen through Robolectric. A game is either started with an intent
 * carrying both boards or resumed from the menu after being stored through GameSaving. Boards are
 * 100-cell int arrays where 2 marks a deck and 5 a mine. The player fires by clicking enemy grid
 * cells, and outcomes are read from each cell's picture, while the computer's replies are counted
 * on the player's grid. AsyncTask work runs synchronously in every test and the main looper is
 * idled after shots, so the computer's moves complete before assertions. Game ends are checked
 * through the Results table, the end screen and the preference that sets who moves first next
 * time.
 */
package com.briviro.android.modernseabattle.play;

import static com.briviro.android.modernseabattle.order.OrderActivityTest.FLEET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.data.DbHelper;
import com.briviro.android.modernseabattle.menu.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Same preferences file the play screen reads volleys, difficulty and saved-game data from.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("msb_pref", 0);

    @Before
    public void runTasksAtOnce() {
        // Every AsyncTask runs synchronously, so a shot's consequences are finished once fire has
        // idled the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Puts one code at each listed cell and leaves 0 elsewhere.
     */
    static int[] board(int value, int... cells) {
        int[] board = new int[100];
        for (int cell : cells) board[cell] = value;
        return board;
    }

    /** An enemy board of a 2-deck ship at 0-1, a 1-deck ship at 9, a mine at 50 and a deck at 99. */
    static int[] enemyBoard() {
        int[] enemy = board(2, 0, 1, 9, 99);
        enemy[50] = 5;
        return enemy;
    }

    static ActivityController<PlayActivity> startGame(int[] my, int[] enemy) {
        // msb_start_value true marks a new game; resume intents from the menu carry false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("msb_start_value", true)
                .putExtra("msb_new_game_my_location_array", my)
                .putExtra("msb_new_game_enemy_location_array", enemy);
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    static void fire(Activity play, int cell) {
        ((GridLayout) play.findViewById(R.id.play_gl_enemy)).getChildAt(cell).performClick();
        // Idling after the click lets the computer's reply and posted UI updates finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int picture(Activity play, int grid, int cell) {
        return shadowOf(((GridLayout) play.findViewById(grid)).getChildAt(cell).getBackground()).getCreatedFromResId();
    }

    /** Cells of the player's board that the computer has fired at. */
    static int shotsAtPlayer(Activity play) {
        int shots = 0;
        for (int cell = 0; cell < 100; cell++) {
            int picture = picture(play, R.id.play_gl_me, cell);
            // Any picture other than untouched water or an intact deck counts as a cell the
            // computer has shot.
            if (picture != R.mipmap.cell && picture != R.mipmap.deck) shots++;
        }
        return shots;
    }

    @Test
    public void playerShotsHitSinkAndHitMinesAndPassTheTurn() {
        // Volley mode is switched off for this game.
        prefs.edit().putBoolean("msb_pref_game_mode_volley", false).commit();
        PlayActivity play = startGame(board(2, FLEET), enemyBoard()).get();

        // Cell 0 is one deck of the 2-deck ship: a hit, and the player keeps the turn.
        fire(play, 0);
        assertEquals(R.mipmap.deck_hit, picture(play, R.id.play_gl_enemy, 0));
        assertEquals("a hit keeps the turn", 0, shotsAtPlayer(play));
        // Cell 1 sinks the ship, so both decks switch to the destroyed picture.
        fire(play, 1);
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_enemy, 0));
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_enemy, 1));
        // Cell 9 is a one-deck ship, so a single hit sinks it and the turn still stays.
        fire(play, 9);
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_enemy, 9));
        assertEquals(0, shotsAtPlayer(play));

        // Hitting the enemy's mine at 50 gives the computer at least two moves on the player's
        // grid.
        fire(play, 50);
        assertEquals(R.mipmap.cell_mine_expl, picture(play, R.id.play_gl_enemy, 50));
        int afterMine = shotsAtPlayer(play);
        assertTrue("a mine gives the computer two moves", afterMine >= 2);

        // Cell 98 is empty water, so the miss gives the computer at least one more move.
        fire(play, 98);
        assertEquals(R.mipmap.cell_hit, picture(play, R.id.play_gl_enemy, 98));
        assertTrue("a miss gives the computer a move", shotsAtPlayer(play) > afterMine);
    }

    /** Opens the volley dialog from the middle button and confirms it. */
    private static void orderVolley(PlayActivity play) {
        // With a volley owned, the middle button opens the volley dialog for a result.
        play.findViewById(R.id.play_btn_middle).performClick();
        ShadowActivity.IntentForResult request = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(VolleyLaunchActivity.class.getName(), request.intent.getComponent().getClassName());
        VolleyLaunchActivity dialog = Robolectric.buildActivity(VolleyLaunchActivity.class, request.intent).setup().get();
        dialog.findViewById(R.id.launch_volley_button_ok).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's result code is handed back to the play screen as if the dialog had closed.
        shadowOf(play).receiveResult(request.intent, shadowOf(dialog).getResultCode(), null);
    }

    @Test
    public void volleyFiresThreeChosenShots() {
        // One volley owned before the game starts.
        prefs.edit().putInt("msb_pref_number_of_volley", 1).commit();
        PlayActivity play = startGame(board(2, FLEET), enemyBoard()).get();

        orderVolley(play);
        assertEquals("Select 3 targets to fire a volley", ShadowToast.getTextOfLatestToast());
        // Confirming spends the volley straight away: 1 -> 0.
        assertEquals(0, prefs.getInt("msb_pref_number_of_volley", -1));

        // The three targets are picked without idling in between, and the single idle afterwards
        // resolves the volley.
        for (int cell : new int[]{0, 1, 9}) {
            ((GridLayout) play.findViewById(R.id.play_gl_enemy)).getChildAt(cell).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int cell : new int[]{0, 1, 9}) {
            assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_enemy, cell));
        }
        // All three shots hit, so the computer gets no move.
        assertEquals("no miss, so the turn stays", 0, shotsAtPlayer(play));
        // With no volleys left, the middle button has no background.
        assertNull(play.findViewById(R.id.play_btn_middle).getBackground());
    }

    @Test
    public void volleyAtTheLastTwoLiveCellsFiresEachOnce() {
        prefs.edit().putInt("msb_pref_number_of_volley", 1).commit();
        // All of the enemy's board is shot but the one-deck ships at 0 and 9.
        int[] enemy = new int[100];
        int[] view = new int[100];
        // Every enemy cell is stored as 1 and shown as 1, except the one-deck ships at 0 and 9,
        // which stay 2 on the board and 0 in the view.
        Arrays.fill(enemy, 1);
        Arrays.fill(view, 1);
        enemy[0] = enemy[9] = 2;
        view[0] = view[9] = 0;
        // A base game with volley mode on; the enemy boards and a zero computer-move count then
        // overwrite its stored values, so the player moves first.
        storeGame(board(2, FLEET), true);
        GameSaving saving = new GameSaving(RuntimeEnvironment.getApplication());
        saving.savedGameEnemyLocation(enemy);
        saving.savedGameViewEnemyLocation(view);
        saving.savedGameNumberOfComputerMoves(0);

        PlayActivity play = resumeFromMenu();
        orderVolley(play);
        // Two plain shots pick the only live cells, and the game ends on the second.
        fire(play, 0);
        fire(play, 9);
        // Exactly one row holding 2 moves shows the end was recorded once, not once per shot.
        try (Cursor rows = new DbHelper(play).getReadableDatabase().rawQuery("select moves from Results", null)) {
            assertEquals("one game end", 1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("two shots", 2, rows.getInt(0));
        }
    }

    @Test
    public void noVolleyLeftIsToldAndOpensNothing() {
        // No volley count is stored, so none is owned.
        PlayActivity play = startGame(board(2, FLEET), enemyBoard()).get();
        play.findViewById(R.id.play_btn_middle).performClick();
        assertEquals("You have no volleys left", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void winningStoresTheResultAndShowsTheEndScreen() {
        // The enemy has a single deck at 5, so one shot wins.
        ActivityController<PlayActivity> controller = startGame(board(2, FLEET), board(2, 5));
        PlayActivity play = controller.get();
        fire(play, 5);

        // On the win the enemy grid is drawn as it is, so cell 0 shows water, and its cells take
        // no more clicks.
        assertEquals("the enemy board is revealed", R.mipmap.cell, picture(play, R.id.play_gl_enemy, 0));
        assertFalse(((GridLayout) play.findViewById(R.id.play_gl_enemy)).getChildAt(0).hasOnClickListeners());
        try (Cursor row = new DbHelper(play).getReadableDatabase()
                .rawQuery("select level, moves, result from Results", null)) {
            assertTrue(row.moveToFirst());
            // Results row: level 0, 1 move and result 0 for the player's win.
            assertEquals(0, row.getInt(0));
            assertEquals(1, row.getInt(1));
            assertEquals(0, row.getInt(2));
        }
        // The next game starts with 0 computer moves, so the player, who won, opens it.
        assertEquals(0, prefs.getInt("msb_pref_number_of_computer_moves_for_next_game", -1));

        ShadowActivity.IntentForResult end = shadowOf(play).getNextStartedActivityForResult();
        // The end screen is started for a result with request code 21.
        assertEquals(21, end.requestCode);
        EndActivity endScreen = Robolectric.buildActivity(EndActivity.class, end.intent).setup().get();
        assertEquals("You win!", ((TextView) endScreen.findViewById(R.id.end_tv_text)).getText().toString());
        // Idling runs the close the end screen posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the end screen closes itself", endScreen.isFinishing());
        // Handing its result back makes the play screen finish too.
        shadowOf(play).receiveResult(end.intent, Activity.RESULT_CANCELED, null);
        assertTrue(play.isFinishing());
        controller.pause().stop().destroy();

        // After a finished game the menu reports no saved game.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_resume_game).performClick();
        assertEquals("a finished game is not offered again", "There is no saved game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void computerOnEveryLevelSinksTheLastDeckAndWins() {
        prefs.edit().putBoolean("msb_pref_game_mode_volley", false).commit();
        // The computer may only fire at 55, the player's last deck.
        int[] my = new int[100];
        // Every cell except 55 is stored as 1, leaving 55 as the only cell the computer may shoot.
        Arrays.fill(my, 1);
        my[55] = 2;
        for (int level = 0; level < 4; level++) {
            prefs.edit().putInt("msb_pref_difficulty_level_", level).commit();
            PlayActivity play = startGame(my.clone(), board(2, 5)).get();
            // Firing at 0 misses the enemy's only deck at 5, which hands the computer its move.
            fire(play, 0);

            assertEquals("level " + level, R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 55));
            Intent end = shadowOf(play).getNextStartedActivity();
            // Winner value 1 marks the computer.
            assertEquals(1, end.getIntExtra("msb_end_of_game_winner_value", 0));
            // The end text is checked once, on the last level.
            if (level == 3) {
                EndActivity endScreen = Robolectric.buildActivity(EndActivity.class, end).setup().get();
                assertEquals("You lose", ((TextView) endScreen.findViewById(R.id.end_tv_text)).getText().toString());
            }
        }
        // After the computer's win, the next game opens with one computer move.
        assertEquals("the winner moves first next time", 1,
                prefs.getInt("msb_pref_number_of_computer_moves_for_next_game", -1));
    }

    private static PlayActivity resumeFromMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_resume_game).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // A resumed game must not be flagged as new.
        assertFalse(intent.getBooleanExtra("msb_start_value", true));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Idling lets any computer move pending in the stored game run.
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    /** A stored game in which the computer has one move to make, as PlayActivity stores one. */
    private static void storeGame(int[] my, boolean volley) {
        GameSaving saving = new GameSaving(RuntimeEnvironment.getApplication());
        // Stores each field a resumed game reads, with one computer move pending and the player's
        // turn not running, so the computer shoots as soon as the game resumes.
        saving.savedGameStatus();
        saving.savedGameDifficultyLevel(0);
        saving.savedGameGameModeVolleyPreferences(volley);
        saving.savedGamePlayerVolleyData(new int[]{101, 101, 101, 101, 101, 101});
        saving.savedGameComputerNumberOfMoveForStartingVolley(0);
        saving.savedGameComputerVolleyMovesData(3);
        saving.savedGameMyLocation(my);
        saving.savedGameEnemyLocation(board(2, 5));
        // An enemy view of all 0 means the player has shot nothing yet.
        saving.savedGameViewEnemyLocation(new int[100]);
        saving.savedGameCurrentGameEvent(0);
        saving.savedGameTotalNumberOfPlayerMoves(0);
        saving.savedGameNumberOfComputerMoves(1);
        saving.savedGameIsPlayerMoveRunning(false);
    }

    @Test
    public void leftGameResumesFromTheMenuAsItWas() {
        prefs.edit().putInt("msb_pref_number_of_volley", 1).commit();
        // A volley is owned, so the middle button must show the volley picture after resuming.
        ActivityController<PlayActivity> controller = startGame(board(2, FLEET), enemyBoard());
        fire(controller.get(), 0);
        // Full teardown must store the game and set the saved-game flag.
        controller.pause().stop().destroy();
        assertTrue(prefs.getBoolean("msb_pref_there_is_saved_game", false));

        PlayActivity play = resumeFromMenu();
        assertEquals(R.mipmap.deck_hit, picture(play, R.id.play_gl_enemy, 0));
        assertEquals(R.mipmap.cell, picture(play, R.id.play_gl_enemy, 1));
        // The player's ships come back intact.
        assertEquals(R.mipmap.deck, picture(play, R.id.play_gl_me, FLEET[5]));
        assertEquals(R.mipmap.view_volley,
                shadowOf(play.findViewById(R.id.play_btn_middle).getBackground()).getCreatedFromResId());
        fire(play, 1);
        // The stored hit is kept, so the shot at 1 sinks the 2-deck ship.
        assertEquals("the ship hit before leaving sinks now", R.mipmap.deck_destr, picture(play, R.id.play_gl_enemy, 0));
    }

    @Test
    public void resumeWithNoStoredGameIsRefused() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_resume_game).performClick();
        assertEquals("There is no saved game", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void computerFinishesAHitShipAndSparesTheWaterAroundIt() {
        // A 2-deck ship at 44-45, hit at 44; of the water around it only 34, 43 and 54 are shot.
        int[] my = new int[100];
        // Cells stored as 1 count as shot, 44 is a hit deck (3), and 45 and 99 are unhit decks;
        // 33, 35, 36, 46, 53, 55 and 56 are water left unshot.
        Arrays.fill(my, 1);
        my[44] = 3;
        my[45] = 2;
        for (int cell : new int[]{33, 35, 36, 46, 53, 55, 56}) my[cell] = 0;
        my[99] = 2;
        storeGame(my, false);

        PlayActivity play = resumeFromMenu();
        // From one pending move, the computer keeps shooting until all three decks are destroyed.
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 44));
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 45));
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 99));
        // The unshot water next to the sunk ship must still show plain water afterwards.
        for (int cell : new int[]{33, 35, 36, 46, 53, 55, 56}) {
            assertEquals("cell " + cell, R.mipmap.cell, picture(play, R.id.play_gl_me, cell));
        }
    }

    @Test
    public void computerFiresItsVolleyOfThreeShots() {
        // A stored game with volley mode on; on resume the computer fires at least three shots and
        // announces the volley with a toast.
        storeGame(board(2, FLEET), true);
        PlayActivity play = resumeFromMenu();
        assertTrue(shotsAtPlayer(play) >= 3);
        assertEquals("Enemy volley!", ShadowToast.getTextOfLatestToast());
    }
}
