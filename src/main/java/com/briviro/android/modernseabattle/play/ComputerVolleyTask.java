package com.briviro.android.modernseabattle.play;

import android.os.AsyncTask;

import com.briviro.android.modernseabattle.utils.AppKeys;

import java.lang.ref.WeakReference;

/**
 * Fires one shot of a volley per task. The volley counter is decremented in the background and
 * passed on as values[1].
 */
class ComputerVolleyTask extends AsyncTask<Void, Integer, Void> {

    private WeakReference<PlayActivity> weakReference;

    // COMPUTER MOVE HELPERS
    private int gridStartNumber , gridDirection, perfectChance, numberOfComputerMoves, numberOfVolleyMoves;
    private int[] location;


    // Easy Difficulty Level
    ComputerVolleyTask(PlayActivity activity, int[] location, int numberOfComputerMoves, int numberOfVolleyMoves) {

        this.weakReference = new WeakReference<>(activity);

        this.gridStartNumber = 4;
        this.location = location;

        this.numberOfComputerMoves = numberOfComputerMoves;
        this.numberOfVolleyMoves = numberOfVolleyMoves;
    }


    // Higher levels
    ComputerVolleyTask(PlayActivity activity, int gridStartNumber, int gridDirection, int[] location, int numberOfComputerMoves, int numberOfVolleyMoves, int perfectChance) {

        this.weakReference = new WeakReference<>(activity);

        this.gridStartNumber = gridStartNumber;
        this.gridDirection = gridDirection;
        this.location = location;

        this.numberOfComputerMoves = numberOfComputerMoves;
        this.numberOfVolleyMoves = numberOfVolleyMoves;
        this.perfectChance = perfectChance;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Pause process for a while
        try {
            Thread.sleep(2500L);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // Get next index
        int nextIndex = gridStartNumber == 4 ? new EasyDifficultyLevel(location).getIndex() :
        new HigherDifficultyLevel(gridStartNumber, gridDirection, location, perfectChance).getIndex();

        // Decremented before publishing, so values[1] is the number of shots left after this one.
        // A value of 0 marks the last shot.
        numberOfVolleyMoves--;

        // Publish progress
        publishProgress(nextIndex, numberOfVolleyMoves);

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate();

        PlayActivity playActivity = weakReference.get();
        // If the activity is gone, neither the shot nor the rest of the volley is applied.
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

            // The next computer move in exist volley
            playActivity.changeComputerVolleyData(values[1]);

            // Moves are charged only after the last shot of the volley, and only for that shot's
            // status: a miss costs 1 and a 5 costs 2. Earlier shots never change
            // numberOfComputerMoves.
            if (values[1] == 0) {

                // Volley is ended
                if (missOrHit == 0) {
                    // Miss hit
                    numberOfComputerMoves--;

                } else if (missOrHit == 5) {
                    // This cell status costs two moves
                    numberOfComputerMoves -= 2;
                }

                // Change number of moves
                playActivity.changeNumberOfComputerMoves(numberOfComputerMoves);

                // Update volley start move
                playActivity.changeComputerVolleyStartNumberOfMove();

                // Start main game event
                playActivity.changeCurrentGameEvent(0);
                playActivity.startGameEvent();

            } else {

                // Next move in exist volley
                playActivity.startComputerVolley();
            }
        }
    }
}
