/*
 * Shows the game's rules as one scrolling screen of text sections with picture samples of ships,
 * mines and hit markers, and paints it in a light or dark scheme. onCreate looks up every view,
 * decides the scheme (from the saved instance state after recreation, otherwise from the shared
 * "msb_pref" preferences), then applies it. Applying the scheme colors the scroll view's
 * background and every text view, then gives each sample image the light or dark variant of its
 * picture. The chosen scheme is kept in one boolean field and written back to the instance state
 * so recreation keeps the same look.
 */
package com.briviro.android.modernseabattle;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.briviro.android.modernseabattle.utils.ColorScheme;

public class RulesActivity extends AppCompatActivity {

    /**
     * Key under which the scheme flag is stored in the instance-state Bundle; the same constant is
     * used for writing in onSaveInstanceState and reading in onCreate, so the two always match.
     */
    private final String RULES_KEY_COLOR_SCHEME = "rules_color_scheme";

    /**
     * Text views for the section headings and their numbered body paragraphs; all of them receive
     * the same text color in setTextViewsTextColor.
     */
    private AppCompatTextView tvGeneral;
    private AppCompatTextView tvGeneral1;
    private AppCompatTextView tvGeneral2;
    private AppCompatTextView tvAdditionally;
    private AppCompatTextView tvAdditionally1;
    private AppCompatTextView tvSettings;
    private AppCompatTextView tvSettings1;
    private AppCompatTextView tvSettings2;
    private AppCompatTextView tvSettings3;
    private AppCompatTextView tvSettings4;
    private AppCompatTextView tvSettings5;
    private AppCompatTextView tvSettings6;
    private AppCompatTextView tvPlacingShips;
    private AppCompatTextView tvPlacingShips1;
    private AppCompatTextView tvPlacingShips1_1;
    private AppCompatTextView tvPlacingShips2;
    private AppCompatTextView tvPlacingShips3;
    private AppCompatTextView tvPlacingShips4;
    private AppCompatTextView tvPlacingShips5;
    private AppCompatTextView tvPlacingShips6;
    private AppCompatTextView tvPlacingShips7;
    private AppCompatTextView tvPlacingShips8;
    private AppCompatTextView tvGame;
    private AppCompatTextView tvGame1;
    private AppCompatTextView tvGame2;
    private AppCompatTextView tvGame3;
    private AppCompatTextView tvGame4;
    private AppCompatTextView tvGame5;
    private AppCompatTextView tvGame6;
    private AppCompatTextView tvGame7;
    private AppCompatTextView tvGame8;
    private AppCompatTextView tvSavingGame;
    private AppCompatTextView tvSavingGame1;

    /**
     * Sample pictures shown beside the rules; their backgrounds are swapped between light and dark
     * artwork rather than tinted.
     */
    private AppCompatImageView view4DeckShip;
    private AppCompatImageView view3DeckShip;
    private AppCompatImageView view2DeckShip;
    private AppCompatImageView view1DeckShip;
    private AppCompatImageView viewMine;
    private AppCompatImageView viewCellHit;
    private AppCompatImageView viewDeckHit;
    private AppCompatImageView viewDeckDestroyed;
    private AppCompatImageView viewMineExploded;

    /**
     * True means the light scheme, false the dark one; it selects both the colors from ColorScheme
     * and which image set setViewComponents uses.
     */
    private boolean colorSchemeIsLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        // Must run before setColorScheme, which dereferences every view field and would fail on
        // nulls if the lookups had not happened yet.
        initViewComponents();

        // After a recreation such as a rotation the saved flag wins over the preference. A Bundle
        // returns false for a missing key, so a Bundle lacking this key would give the dark
        // scheme.
        colorSchemeIsLight =
                savedInstanceState != null ?
                        savedInstanceState.getBoolean(RULES_KEY_COLOR_SCHEME) :
                        getColorSchemePreferences();

        setColorScheme();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the flag currently in use so the next onCreate restores it instead of reading the
        // preference again.
        outState.putBoolean(RULES_KEY_COLOR_SCHEME, colorSchemeIsLight);
    }

    private void initViewComponents() {
        tvGeneral = findViewById(R.id.rules_tv_general);
        tvGeneral1 = findViewById(R.id.rules_tv_general_1);
        tvGeneral2 = findViewById(R.id.rules_tv_general_2);
        tvAdditionally = findViewById(R.id.rules_tv_additionally);
        tvAdditionally1 = findViewById(R.id.rules_tv_additionally_1);
        tvSettings = findViewById(R.id.rules_tv_settings);
        tvSettings1 = findViewById(R.id.rules_tv_settings_1);
        tvSettings2 = findViewById(R.id.rules_tv_settings_2);
        tvSettings3 = findViewById(R.id.rules_tv_settings_3);
        tvSettings4 = findViewById(R.id.rules_tv_settings_4);
        tvSettings5 = findViewById(R.id.rules_tv_settings_5);
        tvSettings6 = findViewById(R.id.rules_tv_settings_6);
        tvPlacingShips = findViewById(R.id.rules_tv_placing_ships);
        tvPlacingShips1 = findViewById(R.id.rules_tv_placing_ships_1);
        tvPlacingShips1_1 = findViewById(R.id.rules_tv_placing_ships_1_1);
        tvPlacingShips2 = findViewById(R.id.rules_tv_placing_ships_2);
        tvPlacingShips3 = findViewById(R.id.rules_tv_placing_ships_3);
        tvPlacingShips4 = findViewById(R.id.rules_tv_placing_ships_4);
        tvPlacingShips5 = findViewById(R.id.rules_tv_placing_ships_5);
        tvPlacingShips6 = findViewById(R.id.rules_tv_placing_ships_6);
        tvPlacingShips7 = findViewById(R.id.rules_tv_placing_ships_7);
        tvPlacingShips8 = findViewById(R.id.rules_tv_placing_ships_8);
        tvGame = findViewById(R.id.rules_tv_game);
        tvGame1 = findViewById(R.id.rules_tv_game_1);
        tvGame2 = findViewById(R.id.rules_tv_game_2);
        tvGame3 = findViewById(R.id.rules_tv_game_3);
        tvGame4 = findViewById(R.id.rules_tv_game_4);
        tvGame5 = findViewById(R.id.rules_tv_game_5);
        tvGame6 = findViewById(R.id.rules_tv_game_6);
        tvGame7 = findViewById(R.id.rules_tv_game_7);
        tvGame8 = findViewById(R.id.rules_tv_game_8);
        tvSavingGame = findViewById(R.id.rules_tv_saving_game);
        tvSavingGame1 = findViewById(R.id.rules_tv_saving_game_1);

        view4DeckShip = findViewById(R.id.rules_view_placing_ships_4);
        view3DeckShip = findViewById(R.id.rules_view_placing_ships_3);
        view2DeckShip = findViewById(R.id.rules_view_placing_ships_2);
        view1DeckShip = findViewById(R.id.rules_view_placing_ships_1);
        viewMine = findViewById(R.id.rules_view_placing_ships_mine);
        viewCellHit = findViewById(R.id.rules_view_game_cell_hit);
        viewDeckHit = findViewById(R.id.rules_view_game_deck_hit);
        viewDeckDestroyed = findViewById(R.id.rules_view_game_deck_destroyed);
        viewMineExploded = findViewById(R.id.rules_view_game_mine_exploded);

        // Only the six section headings are put into the selected state; the body texts are not. A
        // TextView's marquee scrolling, where its layout enables it, runs only while the view is
        // selected or focused.
        tvGeneral.setSelected(true);
        tvAdditionally.setSelected(true);
        tvSettings.setSelected(true);
        tvPlacingShips.setSelected(true);
        tvGame.setSelected(true);
        tvSavingGame.setSelected(true);
    }

    private boolean getColorSchemePreferences() {
        // Reads the same file and key that SettingsActivity writes. The default true makes a first
        // run, before any setting is saved, show the light scheme.
        SharedPreferences sharedPreferences = getSharedPreferences("msb_pref", MODE_PRIVATE);
        return sharedPreferences.getBoolean("msb_pref_color_scheme", true);
    }

    private void setColorScheme() {
        // Colors come from ColorScheme for the current flag; the background, the text and then the
        // images are set in turn, each independent of the others.
        setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
        setTextViewsTextColor(ColorScheme.getTextViewsTextColor(colorSchemeIsLight, this));
        setViewComponents();
    }

    private void setBackgroundColor(int color) {
        // The scroll view is looked up on each call instead of being kept in a field, since it is
        // only needed here.
        NestedScrollView nswMain = findViewById(R.id.rules_nsw_main);
        nswMain.setBackgroundColor(color);
    }

    private void setTextViewsTextColor(int color) {
        tvGeneral.setTextColor(color);
        tvGeneral1.setTextColor(color);
        tvGeneral2.setTextColor(color);
        tvAdditionally.setTextColor(color);
        tvAdditionally1.setTextColor(color);
        tvSettings.setTextColor(color);
        tvSettings1.setTextColor(color);
        tvSettings2.setTextColor(color);
        tvSettings3.setTextColor(color);
        tvSettings4.setTextColor(color);
        tvSettings5.setTextColor(color);
        tvSettings6.setTextColor(color);
        tvPlacingShips.setTextColor(color);
        tvPlacingShips1.setTextColor(color);
        tvPlacingShips1_1.setTextColor(color);
        tvPlacingShips2.setTextColor(color);
        tvPlacingShips3.setTextColor(color);
        tvPlacingShips4.setTextColor(color);
        tvPlacingShips5.setTextColor(color);
        tvPlacingShips6.setTextColor(color);
        tvPlacingShips7.setTextColor(color);
        tvPlacingShips8.setTextColor(color);
        tvGame.setTextColor(color);
        tvGame1.setTextColor(color);
        tvGame2.setTextColor(color);
        tvGame3.setTextColor(color);
        tvGame4.setTextColor(color);
        tvGame5.setTextColor(color);
        tvGame6.setTextColor(color);
        tvGame7.setTextColor(color);
        tvGame8.setTextColor(color);
        tvSavingGame.setTextColor(color);
        tvSavingGame1.setTextColor(color);
    }

    private void setViewComponents() {
        // Each of the nine images has a light resource and a matching one with the "_dark" suffix;
        // for example, with the flag false the four-deck ship gets _4decked_dark.
        if (colorSchemeIsLight) {
            view4DeckShip.setBackgroundResource(R.mipmap._4decked);
            view3DeckShip.setBackgroundResource(R.mipmap._3decked);
            view2DeckShip.setBackgroundResource(R.mipmap._2decked);
            view1DeckShip.setBackgroundResource(R.mipmap._1decked);
            viewMine.setBackgroundResource(R.mipmap.cell_mine);
            viewCellHit.setBackgroundResource(R.mipmap.cell_hit);
            viewDeckHit.setBackgroundResource(R.mipmap.deck_hit);
            viewDeckDestroyed.setBackgroundResource(R.mipmap.deck_destr);
            viewMineExploded.setBackgroundResource(R.mipmap.cell_mine_expl);
        } else {
            view4DeckShip.setBackgroundResource(R.mipmap._4decked_dark);
            view3DeckShip.setBackgroundResource(R.mipmap._3decked_dark);
            view2DeckShip.setBackgroundResource(R.mipmap._2decked_dark);
            view1DeckShip.setBackgroundResource(R.mipmap._1decked_dark);
            viewMine.setBackgroundResource(R.mipmap.cell_mine_dark);
            viewCellHit.setBackgroundResource(R.mipmap.cell_hit_dark);
            viewDeckHit.setBackgroundResource(R.mipmap.deck_hit_dark);
            viewDeckDestroyed.setBackgroundResource(R.mipmap.deck_destr_dark);
            viewMineExploded.setBackgroundResource(R.mipmap.cell_mine_expl_dark);
        }
    }
}
