/*
 * Lets the player choose the color scheme, difficulty, mines mode, volley mode and sound effects,
 * each as a radio group backed by a key in the "msb_pref" shared preferences. onCreate reads the
 * stored values to check the matching buttons, and each later user change is written straight back
 * with apply. A flag set by onUserInteraction separates real user changes from the listener calls
 * fired while the buttons are first checked from preferences. Changes to the scheme, mines or
 * volley also set RESULT_OK for the calling activity, and a scheme change recolors this screen at
 * once.
 */
package com.briviro.android.modernseabattle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.briviro.android.modernseabattle.utils.ColorScheme;

public class SettingsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private FrameLayout frameLayout;
    private RadioGroup radioGroupColor;
    private AppCompatRadioButton radioButtonColorLight;
    private AppCompatRadioButton radioButtonColorDark;
    private RadioGroup radioGroupDifficulty;
    private AppCompatRadioButton radioButtonDifficultyEasy;
    private AppCompatRadioButton radioButtonDifficultyNormal;
    private AppCompatRadioButton radioButtonDifficultyHard;
    private AppCompatRadioButton radioButtonDifficultyVeryHard;
    private RadioGroup radioGroupMines;
    private AppCompatRadioButton radioButtonMinesOn;
    private AppCompatRadioButton radioButtonMinesOff;
    private RadioGroup radioGroupVolley;
    private AppCompatRadioButton radioButtonVolleyOn;
    private AppCompatRadioButton radioButtonVolleyOff;
    private RadioGroup radioGroupSoundEffects;
    private AppCompatRadioButton radioButtonSoundEffectsOn;
    private AppCompatRadioButton radioButtonSoundEffectsOff;

    /**
     * The preferences are opened once in onCreate; a new editor is taken from them for every
     * change and stored in the shared field.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Stays false until the first touch or key event reaches this activity, so checks made in code
     * during onCreate are not saved back as if the user had made them.
     */
    private boolean userHasInteracted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must be set before initViewComponents and setRadioButtonsPosition, which rely on it to
        // read stored values.
        sharedPreferences = getSharedPreferences("msb_pref", MODE_PRIVATE);
        userHasInteracted = false;

        // Registers the listeners before setRadioButtonsPosition runs, so checking buttons from
        // code does call onCheckedChanged; the interaction flag is what keeps those calls from
        // writing preferences.
        initViewComponents();

        setColorScheme(getStartColorScheme());
        setRadioButtonsPosition();
    }

    private void initViewComponents() {
        frameLayout = findViewById(R.id.settings_fl_main);
        radioGroupColor = findViewById(R.id.settings_rg_color_scheme);
        radioButtonColorLight = findViewById(R.id.settings_rb_light);
        radioButtonColorDark = findViewById(R.id.settings_rb_dark);
        radioGroupDifficulty = findViewById(R.id.settings_rg_difficulty_level);
        radioButtonDifficultyEasy = findViewById(R.id.settings_rb_easy);
        radioButtonDifficultyNormal = findViewById(R.id.settings_rb_normal);
        radioButtonDifficultyHard = findViewById(R.id.settings_rb_hard);
        radioButtonDifficultyVeryHard = findViewById(R.id.settings_rb_very_hard);
        radioGroupMines = findViewById(R.id.settings_rg_mines);
        radioButtonMinesOn = findViewById(R.id.settings_rb_mines_on);
        radioButtonMinesOff = findViewById(R.id.settings_rb_mines_off);
        radioGroupVolley = findViewById(R.id.settings_rg_volley);
        radioButtonVolleyOn = findViewById(R.id.settings_rb_volley_on);
        radioButtonVolleyOff = findViewById(R.id.settings_rb_volley_off);
        radioGroupSoundEffects = findViewById(R.id.settings_rg_sound_effects);
        radioButtonSoundEffectsOn = findViewById(R.id.settings_rb_sound_effects_on);
        radioButtonSoundEffectsOff = findViewById(R.id.settings_rb_sound_effects_off);

        radioGroupColor.setOnCheckedChangeListener(this);
        radioGroupDifficulty.setOnCheckedChangeListener(this);
        radioGroupMines.setOnCheckedChangeListener(this);
        radioGroupVolley.setOnCheckedChangeListener(this);
        radioGroupSoundEffects.setOnCheckedChangeListener(this);
    }

    private void setColorScheme(boolean prefColorScheme) {
        setBackgroundColor(ColorScheme.getBackgroundColor(prefColorScheme, this));
    }

    private void setBackgroundColor(int color) {
        frameLayout.setBackgroundColor(color);
    }

    private boolean getStartColorScheme() {
        return sharedPreferences.getBoolean("msb_pref_color_scheme", true);
    }

    private void setRadioButtonsPosition() {
        boolean colorScheme = sharedPreferences.getBoolean("msb_pref_color_scheme", true);

        // Checking one button in a RadioGroup already unchecks its siblings; setting both buttons
        // explicitly keeps the pair consistent either way.
        radioButtonColorLight.setChecked(colorScheme);
        radioButtonColorDark.setChecked(!colorScheme);

        // Difficulty is stored as 0 to 3 for easy, normal, hard and very hard; a missing key gives
        // 0, so easy is checked. Any other stored value matches no case and leaves the buttons as
        // the layout set them.
        int difficulty = sharedPreferences.getInt("msb_pref_difficulty_level_", 0);
        switch (difficulty) {
            case 0:
                radioButtonDifficultyEasy.setChecked(true);
                radioButtonDifficultyNormal.setChecked(false);
                radioButtonDifficultyHard.setChecked(false);
                radioButtonDifficultyVeryHard.setChecked(false);
                break;
            case 1:
                radioButtonDifficultyEasy.setChecked(false);
                radioButtonDifficultyNormal.setChecked(true);
                radioButtonDifficultyHard.setChecked(false);
                radioButtonDifficultyVeryHard.setChecked(false);
                break;
            case 2:
                radioButtonDifficultyEasy.setChecked(false);
                radioButtonDifficultyNormal.setChecked(false);
                radioButtonDifficultyHard.setChecked(true);
                radioButtonDifficultyVeryHard.setChecked(false);
                break;
            case 3:
                radioButtonDifficultyEasy.setChecked(false);
                radioButtonDifficultyNormal.setChecked(false);
                radioButtonDifficultyHard.setChecked(false);
                radioButtonDifficultyVeryHard.setChecked(true);
                break;
        }

        boolean gameModeMines = sharedPreferences.getBoolean("msb_pref_game_mode_mines", true);
        radioButtonMinesOn.setChecked(gameModeMines);
        radioButtonMinesOff.setChecked(!gameModeMines);

        boolean gameModeVolley = sharedPreferences.getBoolean("msb_pref_game_mode_volley", true);
        radioButtonVolleyOn.setChecked(gameModeVolley);
        radioButtonVolleyOff.setChecked(!gameModeVolley);

        boolean playSoundEffects = sharedPreferences.getBoolean("msb_pref_sound_effects", true);
        radioButtonSoundEffectsOn.setChecked(playSoundEffects);
        radioButtonSoundEffectsOff.setChecked(!playSoundEffects);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Called by the framework for touch, key and trackball events; once true, it stays true
        // for the life of this instance.
        userHasInteracted = true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skip changes made while restoring the radio buttons from the preferences
        if (userHasInteracted) {
            // Each group reports its own changes, so the group instance decides which preference
            // is written.
            if (group.equals(radioGroupColor)) {
                setColorPref(checkedId);
            } else if (group.equals(radioGroupDifficulty)) {
                setDifficultyPref(checkedId);
            } else if (group.equals(radioGroupMines)) {
                setGameModeMinesPref(checkedId);
            } else if (group.equals(radioGroupVolley)) {
                setGameModeVolleyPref(checkedId);
            } else if (group.equals(radioGroupSoundEffects)) {
                setSoundEffectsPref(checkedId);
            }
        }
    }

    private void setColorPref(int checkedId) {
        boolean selectedColorScheme;

        editor = sharedPreferences.edit();

        // Any id other than the light button stores false, the dark scheme; this includes -1,
        // which a RadioGroup reports when its selection is cleared.
        if (checkedId == R.id.settings_rb_light) {
            selectedColorScheme = true;
        } else {
            selectedColorScheme = false;
        }

        editor.putBoolean("msb_pref_color_scheme", selectedColorScheme);
        editor.apply();

        // Recolors only this screen's background straight away; other screens read the preference
        // again when they are next created.
        setColorScheme(selectedColorScheme);

        // Sets RESULT_OK, which the calling activity receives only if it started this one for a
        // result. Difficulty and sound changes never set it.
        setResult(RESULT_OK);
    }

    private void setDifficultyPref(int checkedId) {
        editor = sharedPreferences.edit();

        // Maps each button to the same 0 to 3 codes that setRadioButtonsPosition reads. An id
        // matching no button adds nothing, and apply then commits an empty edit.
        if (checkedId == R.id.settings_rb_easy) {
            editor.putInt("msb_pref_difficulty_level_", 0);
        } else if (checkedId == R.id.settings_rb_normal) {
            editor.putInt("msb_pref_difficulty_level_", 1);
        } else if (checkedId == R.id.settings_rb_hard) {
            editor.putInt("msb_pref_difficulty_level_", 2);
        } else if (checkedId == R.id.settings_rb_very_hard) {
            editor.putInt("msb_pref_difficulty_level_", 3);
        }

        editor.apply();
    }

    private void setGameModeMinesPref(int checkedId) {
        editor = sharedPreferences.edit();

        if (checkedId == R.id.settings_rb_mines_on) {
            editor.putBoolean("msb_pref_game_mode_mines", true);
        } else {
            editor.putBoolean("msb_pref_game_mode_mines", false);
        }

        editor.apply();

        // Marks the result as changed, as a color scheme change does.
        setResult(RESULT_OK);
    }

    private void setGameModeVolleyPref(int checkedId) {
        editor = sharedPreferences.edit();

        if (checkedId == R.id.settings_rb_volley_on) {
            editor.putBoolean("msb_pref_game_mode_volley", true);
        } else {
            editor.putBoolean("msb_pref_game_mode_volley", false);
        }

        editor.apply();

        setResult(RESULT_OK);
    }

    private void setSoundEffectsPref(int checkedId) {
        editor = sharedPreferences.edit();

        if (checkedId == R.id.settings_rb_sound_effects_on) {
            editor.putBoolean("msb_pref_sound_effects", true);
        } else {
            editor.putBoolean("msb_pref_sound_effects", false);
        }

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a read right after it already sees the new value.
        editor.apply();
    }
}
