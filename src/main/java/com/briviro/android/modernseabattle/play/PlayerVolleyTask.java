/*
 * Resolves one shot of a three-shot player volley after a 1.5-second pause, then advances the game
 * through PlayActivity. The data array holds three cells followed by their three statuses, so slot
 * i pairs data[i] with data[i+3].
 */
package com.briviro.android.modernseabattle.play;

import android.os.AsyncTask;

import com.briviro.android.modernseabattle.utils.AppKeys;

import java.lang.ref.WeakReference;
import java.util.Arrays;

class PlayerVolleyTask extends AsyncTask<Void,Integer,Void> {
    private WeakReference<PlayActivity> weakReference;
    private int[] playerVolleyData;
    private int numberOfComputerMoves;

    PlayerVolleyTask(PlayActivity activity,int[]data,int numberOfComputerMoves){
        weakReference=new WeakReference<>(activity);
        // copyOf pads with zeros or truncates to exactly six entries, so the loop can read i+3 for
        // i up to 2 without going out of bounds.
        playerVolleyData= Arrays.copyOf(data,6);
        this.numberOfComputerMoves=numberOfComputerMoves;
    }

    @Override
    protected Void doInBackground(Void... voids){
        doPause();
        // Publishes the first volley shot not marked with 102, if any
        for(int i=0;i<3;++i){
            if(playerVolleyData[i]!=102){
                // If all three slots hold 102, nothing is published and the task ends without
                // touching the activity.
                publishProgress(playerVolleyData[i],playerVolleyData[i+3],i);
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... data){
        super.onProgressUpdate();
        PlayActivity activity=weakReference.get();
        if(activity!=null && !activity.isDestroyed() && !activity.isFinishing()){
            activity.playerMoveProcessing(data[0],data[1]);
            activity.changeTotalNumberOfPlayerMoves();
            activity.changeViewEnemyLocation(data[0],1);
            activity.changePlayerVolleyData(data[2]);
            activity.showButtonMiddleIfEnabled();
            if(activity.checkEnemyDecksIsEnded())
                activity.endOfGame(AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER);
            else if(data[2]<2)
                activity.startGameEvent();
            else{
                if(data[1]==0)
                    ++numberOfComputerMoves;
                else if(data[1]==5)
                    numberOfComputerMoves+=2;
                activity.changeNumberOfComputerMoves(numberOfComputerMoves);
                activity.changeCurrentGameEvent(0);
                activity.startGameEvent();
            }
        }
    }

    private void doPause(){
        try {
            Thread.sleep(1500);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }
}
