/*
 * Drives the menu, settings and rules screens through Robolectric and checks their effect on the
 * shared preferences file "msb_pref". Menu clicks are read back as intents recorded by the shadow
 * activity. The settings screen is built from the intent the menu started, and its result is
 * handed back to the menu to check that the menu repaints and hides buttons. Preferences start
 * empty in each test, which the settings test asserts before any tap.
 */
package com.briviro.android.modernseabattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briviro.android.modernseabattle.menu.MenuActivity;
import com.briviro.android.modernseabattle.order.OrderActivity;
import com.briviro.android.modernseabattle.stat.StatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Same file name and private mode (0) the activities use, so values written here are what they
     * read and values they store can be read back.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("msb_pref", 0);

    /**
     * Resolves a color resource to its ARGB int so it can be compared with a view's background
     * color.
     */
    private static int color(int colorRes) {
        return RuntimeEnvironment.getApplication().getResources().getColor(colorRes);
    }

    /**
     * Casts to ColorDrawable, so a background of any other drawable type fails with
     * ClassCastException rather than an assertion message.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** A tap as the user makes it: the touch reaches the activity first, then the button. */
    private static void tap(Activity activity, int id) {
        // The down event at (0,0) goes through the activity's dispatchTouchEvent, so any touch
        // handling there runs before the click, as it does on a device.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.findViewById(id).performClick();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);

        // Settings is started for a result with request code 1, and that result later drives the
        // menu's refresh.
        menu.findViewById(R.id.menu_button_settings).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1, settings.requestCode);

        // Parallel arrays: the button at each index must open the screen at the same index,
        // matched against the next recorded intent in click order.
        int[] buttons = {R.id.menu_button_new_game, R.id.menu_button_statistics, R.id.menu_button_rules};
        Class<?>[] screens = {OrderActivity.class, StatisticsActivity.class, RulesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // With nothing stored, the menu uses the light scheme background.
        assertEquals(color(R.color.color_background_light_scheme), background(menu.findViewById(R.id.menu_fl_main)));
    }

    @Test
    public void settingsChangesAreStoredAndReachTheMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_settings).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        // Building Settings from the menu's own intent reproduces how the screen is opened.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        assertTrue("opening Settings writes nothing", prefs.getAll().isEmpty());

        // Each tap moves one option away from its default; the four changes must each land in
        // preferences.
        tap(settings, R.id.settings_rb_dark);
        tap(settings, R.id.settings_rb_mines_off);
        tap(settings, R.id.settings_rb_very_hard);
        tap(settings, R.id.settings_rb_sound_effects_off);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assertion.
        assertFalse(prefs.getBoolean("msb_pref_color_scheme", true));
        assertFalse(prefs.getBoolean("msb_pref_game_mode_mines", true));
        // Difficulty is an int; in this file normal is 1, hard 2 and very hard 3.
        assertEquals(3, prefs.getInt("msb_pref_difficulty_level_", 0));
        assertFalse(prefs.getBoolean("msb_pref_sound_effects", true));
        // Difficulty and sound alone leave the result cancelled (see the next test), so RESULT_OK
        // here comes from the scheme or mines change.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // receiveResult delivers the settings result to the menu under the original request, as if
        // Settings had finished.
        shadowOf(menu).receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
        // Mines off hides the get-new-mine promo, while the volley promo stays visible.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_button_get_new_mine).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_button_get_new_volley).getVisibility());
        assertEquals(color(R.color.color_background_dark_scheme), background(menu.findViewById(R.id.menu_fl_main)));
    }

    @Test
    public void difficultyAndSoundChangesReturnNoResult() {
        // Built without a menu intent; the result code is read straight from the shadow.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, R.id.settings_rb_normal);
        tap(settings, R.id.settings_rb_sound_effects_off);
        assertEquals(1, prefs.getInt("msb_pref_difficulty_level_", 0));
        // Neither change sets RESULT_OK, so the menu gets no signal to refresh.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void settingsRestoreTheStoredChoices() {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // during setup.
        prefs.edit().putBoolean("msb_pref_color_scheme", false).putInt("msb_pref_difficulty_level_", 2)
                .putBoolean("msb_pref_game_mode_volley", false).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Mines and sound were not written and must show their on defaults; volley was written
        // false, so volley off must be checked.
        for (int id : new int[]{R.id.settings_rb_dark, R.id.settings_rb_hard, R.id.settings_rb_mines_on,
                R.id.settings_rb_volley_off, R.id.settings_rb_sound_effects_on}) {
            assertTrue(((RadioButton) settings.findViewById(id)).isChecked());
        }
        // The stored level 2 must leave easy unchecked.
        assertFalse(((RadioButton) settings.findViewById(R.id.settings_rb_easy)).isChecked());
        assertEquals(color(R.color.color_background_dark_scheme), background(settings.findViewById(R.id.settings_fl_main)));
    }

    @Test
    public void rulesShowTheirTextsInTheDarkScheme() {
        // Dark scheme stored before the rules screen is created.
        prefs.edit().putBoolean("msb_pref_color_scheme", false).commit();
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();

        assertEquals(color(R.color.color_background_dark_scheme), background(rules.findViewById(R.id.rules_nsw_main)));
        // The first placing-ships text must mention the 4-deck ship and use the dark line color.
        TextView fleet = rules.findViewById(R.id.rules_tv_placing_ships_1);
        assertTrue(fleet.getText().toString().contains("one 4-deck ship"));
        assertEquals(color(R.color.color_line_dark), fleet.getCurrentTextColor());
        // getCreatedFromResId tells which mipmap a drawable came from, here the dark 4-deck
        // picture.
        assertEquals(R.mipmap._4decked_dark, shadowOf(rules.findViewById(R.id.rules_view_placing_ships_4)
                .getBackground()).getCreatedFromResId());
    }
}
