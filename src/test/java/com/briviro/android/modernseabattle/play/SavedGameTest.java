package com.briviro.android.modernseabattle.play;

import static com.briviro.android.modernseabattle.order.OrderActivityTest.FLEET;
import static com.briviro.android.modernseabattle.play.PlayActivityTest.board;
import static com.briviro.android.modernseabattle.play.PlayActivityTest.enemyBoard;
import static com.briviro.android.modernseabattle.play.PlayActivityTest.fire;
import static com.briviro.android.modernseabattle.play.PlayActivityTest.picture;
import static com.briviro.android.modernseabattle.play.PlayActivityTest.shotsAtPlayer;
import static com.briviro.android.modernseabattle.play.PlayActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridLayout;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.menu.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("msb_pref", 0);

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    private static PlayActivity resumeFromMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_resume_game).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("msb_start_value", true));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    /** A stored game in which the computer has one move to make, as PlayActivity stores one. */
    private static void storeGame(int[] my, boolean volley) {
        GameSaving saving = new GameSaving(RuntimeEnvironment.getApplication());
        saving.savedGameStatus();
        saving.savedGameDifficultyLevel(0);
        saving.savedGameGameModeVolleyPreferences(volley);
        saving.savedGamePlayerVolleyData(new int[]{101, 101, 101, 101, 101, 101});
        saving.savedGameComputerNumberOfMoveForStartingVolley(0);
        saving.savedGameComputerVolleyMovesData(3);
        saving.savedGameMyLocation(my);
        saving.savedGameEnemyLocation(board(2, 5));
        saving.savedGameViewEnemyLocation(new int[100]);
        saving.savedGameCurrentGameEvent(0);
        saving.savedGameTotalNumberOfPlayerMoves(0);
        saving.savedGameNumberOfComputerMoves(1);
        saving.savedGameIsPlayerMoveRunning(false);
    }

    @Test
    public void leftGameResumesFromTheMenuAsItWas() {
        prefs.edit().putInt("msb_pref_number_of_volley", 1).commit();
        ActivityController<PlayActivity> controller = startGame(board(2, FLEET), enemyBoard());
        fire(controller.get(), 0);
        controller.pause().stop().destroy();
        assertTrue(prefs.getBoolean("msb_pref_there_is_saved_game", false));

        PlayActivity play = resumeFromMenu();
        assertEquals(R.mipmap.deck_hit, picture(play, R.id.play_gl_enemy, 0));
        assertEquals(R.mipmap.cell, picture(play, R.id.play_gl_enemy, 1));
        assertEquals(R.mipmap.deck, picture(play, R.id.play_gl_me, FLEET[5]));
        assertEquals(R.mipmap.view_volley,
                shadowOf(play.findViewById(R.id.play_btn_middle).getBackground()).getCreatedFromResId());
        fire(play, 1);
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
        Arrays.fill(my, 1);
        my[44] = 3;
        my[45] = 2;
        for (int cell : new int[]{33, 35, 36, 46, 53, 55, 56}) my[cell] = 0;
        my[99] = 2;
        storeGame(my, false);

        PlayActivity play = resumeFromMenu();
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 44));
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 45));
        assertEquals(R.mipmap.deck_destr, picture(play, R.id.play_gl_me, 99));
        for (int cell : new int[]{33, 35, 36, 46, 53, 55, 56}) {
            assertEquals("cell " + cell, R.mipmap.cell, picture(play, R.id.play_gl_me, cell));
        }
    }

    @Test
    public void computerFiresItsVolleyOfThreeShots() {
        storeGame(board(2, FLEET), true);
        PlayActivity play = resumeFromMenu();
        assertTrue(shotsAtPlayer(play) >= 3);
        assertEquals("Enemy volley!", ShadowToast.getTextOfLatestToast());
    }
}
