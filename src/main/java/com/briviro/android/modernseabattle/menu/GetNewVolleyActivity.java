/*
 * Shows a dialog-style screen that offers a rewarded video and adds one volley when the reward is
 * earned. onCreate gets the ad instance, starts loading and wires the buttons. OK stays disabled
 * until a video has loaded. A tap on OK disables it again and shows the video. onRewarded raises
 * the volley count in the shared msb_pref preferences, and closing the video starts the next load,
 * which enables OK again once it is ready. The background scheme is restored from the instance
 * state or read from preferences, and MenuActivity's width extra, when nonzero, sets the root
 * layout width.
 */
package com.briviro.android.modernseabattle.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.utils.ColorScheme;

public class GetNewVolleyActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Bundle key that keeps the scheme across recreation, so preferences are read only on a fresh
     * start.
     */
    private final String GET_NEW_VOLLEY_KEY_COLOR_SCHEME = "get_new_volley_color_scheme";

    private RewardedVideoAd rewardedVideoAd; // реварды

    /**
     * Kept as a field because the ad callbacks and onClick enable and disable it after setup.
     */
    private AppCompatButton buttonOk;
    private boolean colorSchemeIsLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_new_volley);

        MobileAds.initialize(this); // инициализация рерварда
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        initViewComponents();

        if (savedInstanceState != null) {
            colorSchemeIsLight = savedInstanceState.getBoolean(GET_NEW_VOLLEY_KEY_COLOR_SCHEME);
        } else {
            colorSchemeIsLight = getColorSchemePreferences();
        }

        // A missing extra gives 0. MenuActivity also sends 0 when its central layout has not been
        // measured, because View.getWidth is 0 before layout; then only the color is applied and
        // the XML width stays.
        int dialogWidth = getIntent().getIntExtra(MenuActivity.MENU_KEY_AD_DIALOG_WIDTH, 0);

        if (dialogWidth == 0) setBackgroundColor();
        else setBackgroundColor(dialogWidth);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(GET_NEW_VOLLEY_KEY_COLOR_SCHEME, colorSchemeIsLight);
    }


    private void initViewComponents() {
        AppCompatTextView textView = findViewById(R.id.get_new_volley_tv_text);
        textView.setSelected(true);  // для анимации бегущей строки

        buttonOk = findViewById(R.id.get_new_volley_button_ok);
        AppCompatButton buttonCancel = findViewById(R.id.get_new_volley_button_cancel);
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);

        buttonOk.setEnabled(false); // кнопка временно неактивна до загрузки рерварда
    }

    private boolean getColorSchemePreferences() {
        SharedPreferences sp = getSharedPreferences("msb_pref", MODE_PRIVATE);
        // Defaults to true, the light scheme, when the setting was never stored.
        return sp.getBoolean("msb_pref_color_scheme", true);
    }

    private void setBackgroundColor() {
        ConstraintLayout constraintLayout = findViewById(R.id.get_new_volley_cl_main);
        constraintLayout.setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
    }

    /**
     * Sets the pixel width sent by MenuActivity so the dialog lines up with the menu's central
     * block, then applies the background color.
     */
    private void setBackgroundColor(int width) {
        ConstraintLayout constraintLayout = findViewById(R.id.get_new_volley_cl_main);
        ViewGroup.LayoutParams params = constraintLayout.getLayoutParams();
        params.width = width;
        constraintLayout.setLayoutParams(params);
        constraintLayout.setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_new_volley_button_cancel:
                finish();
                break;
            case R.id.get_new_volley_button_ok:
                // Without a loaded video the tap is ignored. The button is disabled before show so
                // a repeated tap cannot show the same ad twice.
                if (rewardedVideoAd.isLoaded()) {  // проверяем если реверд загружен
                    buttonOk.setEnabled(false);
                    rewardedVideoAd.show();  // показываем рерверд
                }
                break;
        }
    }

    private void getNewVolley() {
        SharedPreferences sp = getSharedPreferences("msb_pref", MODE_PRIVATE);
        // A missing count is read as 0, so the first reward stores 1 and a stored 4 becomes 5.
        // apply changes the in-memory values immediately and saves to disk asynchronously.
        int volleys = sp.getInt("msb_pref_number_of_volley", 0);
        volleys++;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("msb_pref_number_of_volley", volleys);
        editor.apply();
    }


    private void loadRewardedVideoAd() {
        // начинаем загружать еще ревард
        rewardedVideoAd.loadAd(
                getResources().getString(R.string.ad_unit_get_volley_code),
                new AdRequest.Builder().build());
    }

/*------------------------------------------
 * Override-методы интерфейса RewardedVideoAdListener
 * для видео с вознаграждением
 *------------------------------------------*/

    @Override
    public void onRewardedVideoAdLoaded() {
        // OK is enabled only here, so it stays off from creation and from each show until the next
        // video finishes loading.
        buttonOk.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd(); // грузим новый ревард
    }

    /**
     * Runs only when the reward is earned, which is separate from the close callback. The volley
     * is granted and the toast shown here.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        getNewVolley();
        Toast.makeText(this, R.string.get_new_volley_you_got_volley, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onResume() {
        // Forwards each lifecycle step to the ad instance; destroy releases it with the activity.
        rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
