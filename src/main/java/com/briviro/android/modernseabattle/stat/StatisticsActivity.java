/*
 * Statistics screen that lists past games newest first and shows the winning percentage as a menu
 * item title. onCreate loads all rows through StatisticsRepository before building the
 * RecyclerView. It then sets the background from the saved state or from "msb_pref" preferences.
 * The repository stays open until onDestroy so that onCreateOptionsMenu can query it again.
 */
package com.briviro.android.modernseabattle.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.utils.ColorScheme;

import java.util.ArrayList;

public class StatisticsActivity extends AppCompatActivity {

    private String STATISTICS_KEY_COLOR_SCHEME = "statistics_color_scheme";
    private ArrayList<String> arrayList;
    private boolean colorSchemeIsLight;

    private StatisticsRepository statisticsRepository;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        // Must run before initViewComponents, which passes arrayList to the adapter; reversing the
        // order would give the adapter null.
        getData();
        initViewComponents();

        if (savedInstanceState != null) {
            colorSchemeIsLight = savedInstanceState.getBoolean(STATISTICS_KEY_COLOR_SCHEME);
        } else {
            colorSchemeIsLight = getColorSchemePreferences();
        }

        setColorScheme();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATISTICS_KEY_COLOR_SCHEME, colorSchemeIsLight);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        menu.findItem(R.id.menu_statistics_item_winning_percentage).
                setTitle(statisticsRepository.getWinningPercentage());
        return true;
    }

    private void getData() {
        statisticsRepository = new StatisticsRepository(this);
        arrayList = statisticsRepository.getData();
    }

    private void initViewComponents() {

        rv = findViewById(R.id.statistics_rv);
        // Fixed size tells RecyclerView that changes to the content don't change its own size, so
        // it can skip relayout.
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(rvLayoutManager);
        RVAdapter rvAdapter = new RVAdapter(arrayList, this);
        rv.setAdapter(rvAdapter);
    }

    /**
     * Reads the same file and key as Repository.getColorSchemePreferences, with true as the
     * default.
     */
    private boolean getColorSchemePreferences() {
        SharedPreferences sharedPreferences =
                getSharedPreferences("msb_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("msb_pref_color_scheme", true);
    }

    /**
     * Must run after initViewComponents because it uses rv.
     */
    private void setColorScheme() {
        setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
    }

    private void setBackgroundColor(int backgroundColor) {
        rv.setBackgroundColor(backgroundColor);
    }

    @Override
    protected void onDestroy() {
        // Releases the last cursor and the database helper before the activity is destroyed.
        statisticsRepository.close();
        super.onDestroy();
    }

}
