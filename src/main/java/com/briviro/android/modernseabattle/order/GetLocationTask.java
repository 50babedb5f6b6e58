/*
 * Builds the enemy board on a background thread and hands it to OrderActivity on the main thread.
 * doInBackground uses EnemyHardLocation for difficulty 2 or 3 and EnemyLocation otherwise, then
 * sends the array through publishProgress, so delivery happens in onProgressUpdate rather than
 * onPostExecute. The activity is held only weakly and is skipped if it is gone, destroyed or
 * finishing.
 */
package com.briviro.android.modernseabattle.order;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class GetLocationTask extends AsyncTask<Void, int[], Void> {

    private WeakReference<OrderActivity> weakReference;
    private int difficultyLevel;
    private int numberOfMines;

    /**
     * Without a mine count the board gets ships only.
     */
    GetLocationTask(OrderActivity activity, int difficultyLevel) {
        weakReference = new WeakReference<>(activity);
        this.difficultyLevel = difficultyLevel;
        this.numberOfMines = 0;
    }

    GetLocationTask(OrderActivity activity, int difficultyLevel, int numberOfMines) {
        weakReference = new WeakReference<>(activity);
        this.difficultyLevel = difficultyLevel;
        this.numberOfMines = numberOfMines;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int[] enemyLocation;
        if (difficultyLevel == 2 || difficultyLevel == 3) {
            enemyLocation = new EnemyHardLocation().getEnemyLocation(numberOfMines);
        } else {
            enemyLocation = new EnemyLocation().getEnemyLocation(numberOfMines);
        }
        publishProgress(enemyLocation);
        return null;
    }

    @Override
    protected void onProgressUpdate(int[]... values) {
        super.onProgressUpdate();
        OrderActivity orderActivity = weakReference.get();
        if (orderActivity != null && !orderActivity.isDestroyed() && !orderActivity.isFinishing()) {
            orderActivity.finishCurrentEvent(values[0]);
        }
    }

}
