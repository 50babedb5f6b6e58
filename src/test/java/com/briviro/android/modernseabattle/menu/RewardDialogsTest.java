/*
 * Checks the two reward dialogs the menu opens, which grant mines or volleys after a video.
 * openFromMenu clicks a promo button and checks that the menu starts one request at a time until a
 * result returns. watchVideo idles the main looper so the dialog's posted loading work runs,
 * presses OK, then idles again so the reward lands. Rewards are read back from the shared
 * preferences and the latest toast.
 */
package com.briviro.android.modernseabattle.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.briviro.android.modernseabattle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    /**
     * Same preferences file the dialogs write their reward counts to.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("msb_pref", 0);

    /** Opens the dialog from its menu promo button, as the user does. */
    private static <T extends Activity> T openFromMenu(int promoButton, Class<T> dialog, int requestCode) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Two quick clicks must still start only one dialog request.
        menu.findViewById(promoButton).performClick();
        menu.findViewById(promoButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertNull("one dialog at a time", shadowOf(menu).getNextStartedActivityForResult());
        // A cancelled result returns control to the menu, which must then accept the button again.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        menu.findViewById(promoButton).performClick();
        assertEquals("the guard clears when the dialog returns", requestCode,
                shadowOf(menu).getNextStartedActivityForResult().requestCode);
        // The dialog is built from the first request's intent; the later request is not consumed.
        return Robolectric.buildActivity(dialog, request.intent).setup().get();
    }

    private void watchVideo(Activity dialog, int okButton) {
        View ok = dialog.findViewById(okButton);
        // Runs whatever the dialog has posted to load its video; OK must be enabled afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("OK is enabled once the video has loaded", ok.isEnabled());
        ok.performClick();
        // OK disables itself after a click until the next video has loaded.
        assertFalse("OK waits for the next video", ok.isEnabled());
        // A second idle lets the reward and its toast be delivered before the caller checks
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getNewMineGivesThreeMinesPerVideo() {
        GetNewMineActivity dialog = openFromMenu(R.id.menu_button_get_new_mine, GetNewMineActivity.class, 3);
        // The width extra is whatever the menu passed, and 0 means the layout keeps WRAP_CONTENT.
        int width = dialog.getIntent().getIntExtra(MenuActivity.MENU_KEY_AD_DIALOG_WIDTH, 0);
        assertEquals("the dialog takes the menu's width, or its own when 0",
                width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                dialog.findViewById(R.id.get_new_mine_cl_main).getLayoutParams().width);

        watchVideo(dialog, R.id.get_new_mine_button_ok);
        // Each video adds 3 to the stored count (0 -> 3 -> 6), so rewards accumulate rather than
        // overwrite.
        assertEquals(3, prefs.getInt("msb_pref_number_of_mines", 0));
        assertEquals("You got 3 mines", ShadowToast.getTextOfLatestToast());
        watchVideo(dialog, R.id.get_new_mine_button_ok);
        assertEquals(6, prefs.getInt("msb_pref_number_of_mines", 0));
    }

    @Test
    public void getNewVolleyGivesOneVolleyPerVideo() {
        GetNewVolleyActivity dialog = openFromMenu(R.id.menu_button_get_new_volley, GetNewVolleyActivity.class, 2);

        watchVideo(dialog, R.id.get_new_volley_button_ok);
        // One volley per video, stored under its own key.
        assertEquals(1, prefs.getInt("msb_pref_number_of_volley", 0));
        assertEquals("You got a volley", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesWithoutReward() {
        // Opened directly, without a menu intent.
        GetNewMineActivity dialog = Robolectric.buildActivity(GetNewMineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.get_new_mine_button_cancel).performClick();
        // Cancel finishes the dialog without writing the mines key at all, not even a zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        assertFalse(prefs.contains("msb_pref_number_of_mines"));
    }
}
