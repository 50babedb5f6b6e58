/*
 * Plays the launch sound three times, one second apart. doInBackground sleeps on a worker thread
 * and publishes progress after each pause, and onProgressUpdate calls the activity on the main
 * thread. The activity is held weakly so the task does not keep a closed screen alive.
 */
package com.briviro.android.modernseabattle.play;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class SoundLaunchTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<PlayActivity> weakReference;

    SoundLaunchTask(PlayActivity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    protected Void doInBackground(Void... params) {
        int i = 0;
        while (i < 3) {
            try {
                // If the sleep is interrupted, the exception is printed and the loop goes on, so
                // the sound still fires on that pass.
                Thread.sleep(1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            publishProgress();
            i++;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate();
        PlayActivity activity = weakReference.get();
        // Skips the sound if the activity has been garbage-collected, destroyed or is finishing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.playLaunchSoundEffect();
    }
}
