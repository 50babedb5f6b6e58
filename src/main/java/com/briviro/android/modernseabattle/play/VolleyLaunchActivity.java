/*
 * Dialog-style confirmation screen for launching a volley: OK finishes with RESULT_OK, and Cancel
 * finishes without a result, which the caller receives as cancelled. The color scheme comes from
 * the saved instance state after recreation, and otherwise from Repository preferences. It is
 * applied to the root layout's background. If the launching intent passes a nonzero
 * "key_volley_dialog_width", the root layout is also resized to that width.
 */
package com.briviro.android.modernseabattle.play;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.utils.ColorScheme;

public class VolleyLaunchActivity extends AppCompatActivity implements View.OnClickListener {

    private final String LAUNCH_VOLLEY_KEY_COLOR_SCHEME = "launch_volley_color_scheme";
    private boolean colorSchemeIsLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launch_volley);
        initViewComponents();

        // After a rotation, the scheme comes from the bundle instead of being read from
        // preferences again.
        if (savedInstanceState != null) {
            colorSchemeIsLight = savedInstanceState.getBoolean(LAUNCH_VOLLEY_KEY_COLOR_SCHEME);
        } else {
            colorSchemeIsLight = new Repository(this).getColorSchemePreferences();
        }

        // 0 is the default when the extra is absent, and it means the layout keeps its own width.
        int dialogWidth = getIntent().getIntExtra("key_volley_dialog_width", 0);
        if (dialogWidth != 0) {
            setBackgroundColor(dialogWidth);
        } else {
            setBackgroundColor();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LAUNCH_VOLLEY_KEY_COLOR_SCHEME, colorSchemeIsLight);
    }

    private void initViewComponents() {
        AppCompatTextView tvLaunchVolley = findViewById(R.id.launch_volley_tv_text);
        // Marks the text view selected, which marquee-ellipsized text needs before it will scroll.
        tvLaunchVolley.setSelected(true);
        AppCompatButton btnLaunchVolleyOk = findViewById(R.id.launch_volley_button_ok);
        AppCompatButton btnLaunchVolleyCancel = findViewById(R.id.launch_volley_button_cancel);
        btnLaunchVolleyOk.setOnClickListener(this);
        btnLaunchVolleyCancel.setOnClickListener(this);
    }

    private void setBackgroundColor() {
        ConstraintLayout clMain = findViewById(R.id.launch_volley_cl_main);
        clMain.setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
    }

    /**
     * Writes the width into the existing layout params and sets them again so a new layout is
     * requested; for example, 600 makes the root 600 px wide.
     */
    private void setBackgroundColor(int width) {
        ConstraintLayout cl = findViewById(R.id.launch_volley_cl_main);
        ViewGroup.LayoutParams params = cl.getLayoutParams();
        params.width = width;
        cl.setLayoutParams(params);
        cl.setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.launch_volley_button_ok:
                // Without setResult, the caller gets RESULT_CANCELED, the same as for Cancel or
                // Back.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.launch_volley_button_cancel:
                finish();
                break;
        }
    }
}
