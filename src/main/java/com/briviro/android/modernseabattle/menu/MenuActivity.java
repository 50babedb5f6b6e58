/*
 * Runs the main menu. It reads the shared msb_pref preferences for the color scheme, for the
 * game-mode flags that show or hide the two reward buttons, and for whether a saved game exists.
 * Button taps open a new game, resume, settings, statistics, rules or one of the two reward
 * dialogs. The settings screen and the reward dialogs are started for a result. A successful
 * settings result refreshes the buttons and the background, and any reward-dialog result clears
 * the flag that blocks opening a second dialog.
 */
package com.briviro.android.modernseabattle.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.RulesActivity;
import com.briviro.android.modernseabattle.SettingsActivity;
import com.briviro.android.modernseabattle.order.OrderActivity;
import com.briviro.android.modernseabattle.play.PlayActivity;
import com.briviro.android.modernseabattle.stat.StatisticsActivity;
import com.briviro.android.modernseabattle.utils.AppKeys;
import com.briviro.android.modernseabattle.utils.ColorScheme;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key that GetNewMineActivity and GetNewVolleyActivity read for the dialog width in
     * pixels.
     */
    public static final String MENU_KEY_AD_DIALOG_WIDTH = "menu_ad_dialog_width";

    private SharedPreferences sharedPreferences;
    private FrameLayout frameLayout;

    private AppCompatImageButton getMineButton;
    private AppCompatImageButton getVolleyButton;
    /**
     * Set when a reward dialog is launched and cleared in onActivityResult, so rapid taps start
     * only one dialog at a time.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        sharedPreferences = getSharedPreferences("msb_pref", MODE_PRIVATE);

        // Views must be found before setColorScheme and showPromoButton run, because those use
        // frameLayout and the two reward buttons.
        initViewComponents();
        setColorScheme(getCurrentColorScheme());
        showPromoButton();
    }

    private void initViewComponents() {
        frameLayout = findViewById(R.id.menu_fl_main);
        AppCompatButton buttonNewGame = findViewById(R.id.menu_button_new_game);
        AppCompatButton buttonResumeGame = findViewById(R.id.menu_button_resume_game);
        AppCompatButton buttonSettings = findViewById(R.id.menu_button_settings);
        AppCompatButton buttonStatistics = findViewById(R.id.menu_button_statistics);
        AppCompatButton buttonRules = findViewById(R.id.menu_button_rules);
        buttonNewGame.setOnClickListener(this);
        buttonResumeGame.setOnClickListener(this);
        buttonSettings.setOnClickListener(this);
        buttonStatistics.setOnClickListener(this);
        buttonRules.setOnClickListener(this);

        getMineButton = findViewById(R.id.menu_button_get_new_mine);
        getVolleyButton = findViewById(R.id.menu_button_get_new_volley);
        getMineButton.setOnClickListener(this);
        getVolleyButton.setOnClickListener(this);
    }

    private void setColorScheme(boolean colorSchemeIsLight) {
        int backgroundColor = ColorScheme.getBackgroundColor(colorSchemeIsLight, this);
        setBackgroundColor(backgroundColor);
    }

    private void setBackgroundColor(int color) {
        frameLayout.setBackgroundColor(color);
    }

    private boolean getCurrentColorScheme() {
        return sharedPreferences.getBoolean("msb_pref_color_scheme", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 - настройки, 2 - новый залп, 3 - новые мины
        if (requestCode == AppKeys.MSB_SETTINGS_REQUEST_CODE) {
            // Only RESULT_OK refreshes; any other result leaves the previous visibility and colors
            // in place.
            if (resultCode == RESULT_OK) {
                showPromoButton();
                setColorScheme(getCurrentColorScheme());
            }
        } else if (requestCode == AppKeys.MSB_GET_NEW_VOLLEY_REQUEST_CODE ||
                requestCode == AppKeys.MSB_GET_NEW_MINE_REQUEST_CODE) {
            // Cleared for any result code, including a cancel, since the dialog has closed either
            // way.
            isShowDialog = false;
        }
    }

    private void showPromoButton() {

        // Index 0 controls the mine button and index 1 the volley button. GONE removes a hidden
        // button from the layout, so it takes no space.
        boolean[] showButton = getPreferencesShowPromoButton();

        if (showButton[0]) getMineButton.setVisibility(View.VISIBLE);
        else getMineButton.setVisibility(View.GONE);

        if (showButton[1]) getVolleyButton.setVisibility(View.VISIBLE);
        else getVolleyButton.setVisibility(View.GONE);

    }


    private boolean[] getPreferencesShowPromoButton() {
        // Both default to true, so each reward button shows until its mode is turned off in the
        // stored preferences.
        boolean showButtonGetMine = sharedPreferences.getBoolean("msb_pref_game_mode_mines", true);
        boolean showButtonGetVolley = sharedPreferences.getBoolean("msb_pref_game_mode_volley", true);
        return new boolean[]{showButtonGetMine, showButtonGetVolley};
    }


    private boolean checkThereIsSavedGameForResume() {
        // Defaults to false, so with no stored flag the resume button only shows a toast.
        return sharedPreferences.getBoolean("msb_pref_there_is_saved_game", false);
    }

    private int getCentralElementWidth() {
        ConstraintLayout constraintLayout = findViewById(R.id.menu_cl_central);
        // Returns pixels, or 0 if the layout has not been measured yet; the dialogs treat 0 as
        // keeping their own width.
        return constraintLayout.getWidth();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_get_new_mine:
                if (!isShowDialog) {
                    isShowDialog = true;
                    Intent intent = new Intent(MenuActivity.this, GetNewMineActivity.class);
                    // Sends the central block's current width so the dialog can match it.
                    intent.putExtra(MENU_KEY_AD_DIALOG_WIDTH, getCentralElementWidth());
                    startActivityForResult(intent, AppKeys.MSB_GET_NEW_MINE_REQUEST_CODE);
                }
                break;
            case R.id.menu_button_get_new_volley:
                if (!isShowDialog) {
                    isShowDialog = true;
                    Intent intent = new Intent(MenuActivity.this, GetNewVolleyActivity.class);
                    intent.putExtra(MENU_KEY_AD_DIALOG_WIDTH, getCentralElementWidth());
                    startActivityForResult(intent, AppKeys.MSB_GET_NEW_VOLLEY_REQUEST_CODE);
                }
                break;
            case R.id.menu_button_settings:
                // Started for a result so onActivityResult can apply changed settings when the
                // user returns.
                startActivityForResult(new Intent(this, SettingsActivity.class), AppKeys.MSB_SETTINGS_REQUEST_CODE);
                break;
            case R.id.menu_button_new_game:
                // A new game goes through OrderActivity first rather than straight to
                // PlayActivity.
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.menu_button_resume_game:
                if (checkThereIsSavedGameForResume()) {
                    Intent intent = new Intent(MenuActivity.this, PlayActivity.class);
                    // Sets msb_start_value to false; in this class only the resume path adds this
                    // extra.
                    intent.putExtra("msb_start_value", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.menu_there_is_no_saved_game, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.menu_button_statistics:
                startActivity(new Intent(this, StatisticsActivity.class));
                break;
            case R.id.menu_button_rules:
                startActivity(new Intent(this, RulesActivity.class));
                break;
        }
    }
}
