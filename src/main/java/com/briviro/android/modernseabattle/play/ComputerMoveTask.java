package com.briviro.android.modernseabattle.play;

import android.os.AsyncTask;

import com.briviro.android.modernseabattle.utils.AppKeys;

import java.lang.ref.WeakReference;

/**
 * Waits, picks the computer's target in the background, then applies it on the UI thread through
 * onProgressUpdate. The activity is held weakly, so a pending task does not keep it alive.
 */
class ComputerMoveTask extends AsyncTask<Void, Integer, Void> {

    private WeakReference<PlayActivity> weakReference;

    // COMPUTER MOVE HELPERS
    private int gridStartNumber, gridDirection, perfectChance, numberOfMoves;
    private int[] location;


    // Easy Difficulty Level
    ComputerMoveTask(PlayActivity activity, int[] location, int numberOfMoves) {

        this.weakReference = new WeakReference<>(activity);

        // The value 4 makes doInBackground use EasyDifficultyLevel. The other constructor given 4
        // behaves the same way.
        this.gridStartNumber = 4;
        this.location = location;

        this.numberOfMoves = numberOfMoves;
    }


    // Higher levels
    ComputerMoveTask(PlayActivity activity, int gridStartNumber, int gridDirection, int[] location, int numberOfMoves, int perfectChance) {

        this.weakReference = new WeakReference<>(activity);

        this.gridStartNumber = gridStartNumber;
        this.gridDirection = gridDirection;
        this.location = location;

        this.numberOfMoves = numberOfMoves;
        this.perfectChance = perfectChance;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Pause process for a while
        try {
            // A 2.5 second pause before the move. If the sleep is interrupted, the trace is
            // printed and the move still goes ahead.
            Thread.sleep(2500L);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // Publish progress
        publishProgress(gridStartNumber == 4 ? new EasyDifficultyLevel(location).getIndex() :
        new HigherDifficultyLevel(gridStartNumber, gridDirection, location, perfectChance).getIndex());

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate();

        PlayActivity playActivity = weakReference.get();
        // If the activity is gone, nothing is applied and no further move is started.
        if (playActivity == null || playActivity.isDestroyed() || playActivity.isFinishing()) return;

        // Move caused to hit the cell or not
        int missOrHit = playActivity.getStatusOfSelectedMyCell(values[0]);

        // Processing the computer move
        playActivity.computerMoveProcessing(values[0], missOrHit);

        // Check status of the game player's ships
        if (playActivity.checkMyDecksIsEnded()) {

            // OK, it's over
            playActivity.endOfGame(AppKeys.MSB_END_OF_GAME_COMPUTER_IS_WINNER);

        } else {

            // Computer move status
            if (missOrHit == 0) {
                // Miss hit
                numberOfMoves--;

            } else if (missOrHit == 5) {
                // This cell status costs two moves
                numberOfMoves -= 2;
            }

            // Change number of moves
            playActivity.changeNumberOfComputerMoves(numberOfMoves);

            // Create next move
            if (numberOfMoves > 0) playActivity.computerMove();
        }
    }
}
