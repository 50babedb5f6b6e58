/*
 * Checks that the app's launcher entry opens a menu screen with its buttons in place. The launch
 * intent is taken from the package manager and the activity class it names is loaded. That
 * activity is built through Robolectric's full lifecycle. The test then reads the New game label
 * and checks that six other menu buttons are visible.
 */
package com.briviro.android.modernseabattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensTheMenuWithItsButtons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is declared as the launcher, and
        // the next assertion catches that case.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The class comes from the intent's component, so the test follows whichever activity the
        // manifest names.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the view visible, so findViewById works
        // on the inflated layout.
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals("New game", ((Button) menu.findViewById(R.id.menu_button_new_game)).getText().toString());
        // Only visibility is checked for these six buttons; the New game button alone has its
        // label compared.
        for (int id : new int[]{R.id.menu_button_resume_game, R.id.menu_button_settings,
                R.id.menu_button_statistics, R.id.menu_button_rules,
                R.id.menu_button_get_new_mine, R.id.menu_button_get_new_volley}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
    }
}
