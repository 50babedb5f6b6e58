/*
 * Shows the end-of-game screen: a win or lose message with a matching icon in the chosen light or
 * dark colors, an optional result sound, and a five-second timer that closes the screen. onCreate
 * reads the winner and color scheme from the saved bundle on recreation, or otherwise from the
 * launching intent, then applies colors, icon and text to the one result TextView. The sound loads
 * asynchronously into a SoundPool and plays from onLoadComplete once loading succeeds; onDestroy
 * releases the pool.
 */
package com.briviro.android.modernseabattle.play;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.utils.AppKeys;
import com.briviro.android.modernseabattle.utils.ColorScheme;

public class EndActivity extends AppCompatActivity implements SoundPool.OnLoadCompleteListener {
    /**
     * Bundle keys for this activity's own saved state, separate from the intent extra names read
     * in onCreate.
     */
    private final String END_KEY_WINNER="end_winner";
    private final String END_KEY_COLOR_SCHEME="end_color_scheme";
    private boolean colorSchemeIsLight;
    private int winner,soundId;
    private SoundPool soundPool;
    private AppCompatTextView tvGameResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_end);
        // Has to come before the setters below, which all write to tvGameResultText.
        initViewComponents();
        // Stays false when restoring from a bundle, so a recreated screen does not load or replay
        // the sound.
        boolean soundEffects=false;
        if(savedInstanceState!=null){
            colorSchemeIsLight=savedInstanceState.getBoolean(END_KEY_COLOR_SCHEME);
            winner=savedInstanceState.getInt(END_KEY_WINNER);
        }else{
            Intent intent=getIntent();
            colorSchemeIsLight=intent.getBooleanExtra("msb_end_of_game_color_scheme_is_light",true);
            soundEffects=intent.getBooleanExtra("msb_end_sound_effects_is_enabled",false);
            // A missing winner extra defaults to the player-is-winner value, and a missing scheme
            // extra defaults to light.
            winner=intent.getIntExtra("msb_end_of_game_winner_value",AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER);
        }
        if(soundEffects)
            setSoundEffects();
        setColorScheme();
        setImage();
        setFinalText();
        startTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putBoolean(END_KEY_COLOR_SCHEME,colorSchemeIsLight);
        outState.putInt(END_KEY_WINNER,winner);
    }

    private void initViewComponents(){
        tvGameResultText=findViewById(R.id.end_tv_text);
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        tvGameResultText.setSelected(true);
    }

    private void setColorScheme(){
        setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight,this));
        setTextViewsTextColor(ColorScheme.getTextViewsTextColor(colorSchemeIsLight,this));
    }

    private void setBackgroundColor(int color){
        findViewById(R.id.end_ll_main).setBackgroundColor(color);
    }

    private void setTextViewsTextColor(int color){
        tvGameResultText.setTextColor(color);
    }

    private void setImage(){
        // Any winner value other than the player constant gets the losing icon, and setFinalText
        // applies the same rule to the text.
        if(winner==AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER)
            tvGameResultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.laurel_wreath_gold_dark,0,0,0);
        else
            tvGameResultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lifebuoy,0,0,0);
    }

    private void setFinalText(){
        if(winner==AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER)
            tvGameResultText.setText(R.string.end_you_win);
        else
            tvGameResultText.setText(R.string.end_you_lose);
    }

    private void startTimer(){
        new EndTimerTask(this).execute();
    }

    private void setSoundEffects(){
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices use
        // the deprecated constructor.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            createOldSoundPool();
        else
            createNewSoundPool();
        try{
            // The listener is registered before load, so the completion callback cannot be missed.
            // If pool creation threw, soundPool is null here and the catch swallows the resulting
            // exception.
            soundPool.setOnLoadCompleteListener(this);
            if(winner==AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER)
                soundId=soundPool.load(this,R.raw.msb_you_win,1);
            else
                soundId=soundPool.load(this,R.raw.msb_you_lose,1);
        }catch(Throwable ignored){}
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool(){
        try {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .build();
        }catch(Throwable ignored){}
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        try {
            // Allows at most two simultaneous streams on the music audio stream.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 1);
        }catch(Throwable ignored){}
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A status of 0 means the sample loaded successfully; any other status leaves the screen
        // silent.
        if(status==0)
            playSoundEffects();
    }

    @Override
    protected void onDestroy(){
        if(soundPool!=null)
            soundPool.release();
        super.onDestroy();
    }

    private void playSoundEffects(){
        try{
            // Plays at full volume on both channels, with priority 0, no looping (loop 0) and
            // normal playback rate.
            soundPool.play(soundId,1.0f,1.0f,0,0,1.0f);
        }catch(Throwable ignored){}
    }
}
