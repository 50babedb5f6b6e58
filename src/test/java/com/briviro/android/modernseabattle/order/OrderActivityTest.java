/*
 * Drives the fleet-placement screen opened from the menu's New game button. Taps on the player's
 * grid cycle a cell from empty to deck and, while Set mines is pressed, on to a mine, with the
 * remaining mines shown on the Set mines button. The start button either refuses the layout with a
 * toast or starts the play screen with both boards. Owned mines and the pressed state are written
 * to preferences before the screen opens. AsyncTask work is made synchronous where a test needs
 * its outcome, and the executor is reset after each test.
 */
package com.briviro.android.modernseabattle.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridLayout;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.menu.MenuActivity;
import com.briviro.android.modernseabattle.play.PlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /** A valid fleet: 4, 3, 3, 2, 2, 2, 1, 1, 1, 1 decks, no two ships touching. */
    public static final int[] FLEET = {0, 1, 2, 3, 5, 6, 7, 9, 19, 29, 20, 21, 23, 24, 26, 27, 40, 42, 44, 46};

    /**
     * Same preferences file the placement screen reads owned mines and the Set mines state from.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("msb_pref", 0);

    @After
    public void resetExecutor() {
        // Restores Robolectric's AsyncTask executor so a direct executor set by one test does not
        // leak into the next.
        ShadowPausedAsyncTask.reset();
    }

    private static ActivityController<OrderActivity> openFromMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_new_game).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The controller is returned so a test can later drive pause, stop and destroy itself.
        return Robolectric.buildActivity(OrderActivity.class, intent).setup();
    }

    /**
     * Grid children are in cell order, so child n is board cell n.
     */
    private static void tap(OrderActivity order, int cell) {
        ((GridLayout) order.findViewById(R.id.order_gl_me)).getChildAt(cell).performClick();
    }

    /**
     * Reads which mipmap drew a cell, showing its state as the user sees it.
     */
    private static int picture(OrderActivity order, int cell) {
        return shadowOf(((GridLayout) order.findViewById(R.id.order_gl_me)).getChildAt(cell).getBackground())
                .getCreatedFromResId();
    }

    private static String minesButton(OrderActivity order) {
        return ((Button) order.findViewById(R.id.order_btn_set_mines)).getText().toString();
    }

    @Test
    public void tapsCycleCellsAndWrongFleetIsRefused() {
        // Two owned mines, with Set mines not pressed.
        prefs.edit().putInt("msb_pref_number_of_mines", 2).commit();
        OrderActivity order = openFromMenu().get();

        tap(order, 0);
        assertEquals(R.mipmap.deck, picture(order, 0));
        tap(order, 0);
        // Without Set mines, a second tap turns a deck back into water.
        assertEquals("no mine while Set mines is not pressed", R.mipmap.cell, picture(order, 0));

        order.findViewById(R.id.order_btn_set_mines).performClick();
        // Pressing Set mines shows the owned count on the button.
        assertEquals("Mines left: 2", minesButton(order));
        tap(order, 0);
        // With Set mines pressed, deck turns into mine and uses one mine (2 -> 1); the third tap
        // clears the cell and returns the mine (back to 2).
        tap(order, 0);
        assertEquals(R.mipmap.cell_mine, picture(order, 0));
        assertEquals("Mines left: 1", minesButton(order));
        tap(order, 0);
        assertEquals(R.mipmap.cell, picture(order, 0));
        assertEquals("Mines left: 2", minesButton(order));

        // A single deck at 50 is not a fleet, so start must refuse it with a toast and keep the
        // screen open.
        tap(order, 50);
        order.findViewById(R.id.order_btn_start_game).performClick();
        assertEquals("The ships are deployed incorrectly", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    @Test
    public void decksStopAtTwentyAndMinesAtThree() {
        // Five mines are owned but placement stops at three, and Set mines starts pressed.
        prefs.edit().putInt("msb_pref_number_of_mines", 5).putBoolean("msb_pref_button_set_mines_is_pressed", true).commit();
        OrderActivity order = openFromMenu().get();
        for (int cell : FLEET) tap(order, cell);
        // With all 20 decks placed by FLEET, taps on 99, 97 and 95 become mines; 93 is refused
        // because the cap of three is reached.
        for (int cell : new int[]{99, 97, 95, 93}) tap(order, cell);

        assertEquals(3, FleetTest.count(order.myLocation, 5));
        assertEquals(0, order.myLocation[93]);
        // The button shows owned minus placed: 5 - 3 = 2.
        assertEquals("Mines left: 2", minesButton(order));
    }

    @Test
    public void validFleetStartsTheGame() {
        // Two owned mines; one is placed at 99 after the fleet.
        prefs.edit().putInt("msb_pref_number_of_mines", 2).putBoolean("msb_pref_button_set_mines_is_pressed", true).commit();
        ActivityController<OrderActivity> controller = openFromMenu();
        OrderActivity order = controller.get();
        for (int cell : FLEET) tap(order, cell);
        tap(order, 99);

        // AsyncTask work runs on the calling thread, and idling then delivers whatever it posted
        // to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        order.findViewById(R.id.order_btn_start_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent play = shadowOf(order).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("msb_start_value", false));
        int[] mine = play.getIntArrayExtra("msb_new_game_my_location_array");
        // Expected board: 2 at each deck, 5 at the mine and 0 elsewhere.
        int[] expected = new int[100];
        for (int cell : FLEET) expected[cell] = 2;
        expected[99] = 5;
        assertArrayEquals(expected, mine);
        int[] enemy = play.getIntArrayExtra("msb_new_game_enemy_location_array");
        assertTrue(new CheckMyLocation(enemy).checkAllShips());
        // The generated enemy gets as many mines as the player placed, here one.
        assertEquals("as many mines as the player placed", 1, FleetTest.count(enemy, 5));
        assertEquals("Your move first", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());

        // The spent mine is checked after full teardown: 2 owned minus 1 placed leaves 1 stored.
        controller.pause().stop().destroy();
        assertEquals(1, prefs.getInt("msb_pref_number_of_mines", 0));
    }

    @Test
    public void autoLayoutLaysAValidFleetWithTheOwnedMines() {
        // Four owned mines, Set mines pressed and difficulty 2.
        prefs.edit().putInt("msb_pref_number_of_mines", 4).putBoolean("msb_pref_button_set_mines_is_pressed", true)
                .putInt("msb_pref_difficulty_level_", 2).commit();
        OrderActivity order = openFromMenu().get();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        order.findViewById(R.id.order_btn_auto_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new CheckMyLocation(order.myLocation).checkAllShips());
        int mines = 0;
        for (int i = 0; i < 100; i++) {
            if (order.myLocation[i] == 5) {
                mines++;
                assertEquals(R.mipmap.cell_mine, picture(order, i));
            }
        }
        // Auto layout places 3 of the 4 owned mines, each drawn with the mine picture, leaving 4 -
        // 3 = 1.
        assertEquals(3, mines);
        // The grid still holds exactly 100 cells after auto layout redraws it.
        assertEquals(100, ((GridLayout) order.findViewById(R.id.order_gl_me)).getChildCount());
        assertEquals("Mines left: 1", minesButton(order));
    }
}
