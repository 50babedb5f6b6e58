/*
 * Resolves one player shot after a 1.5-second pause. On the UI thread it applies the shot at index
 * with its status, counts the move and marks the enemy view cell. It then either ends the game as
 * a player win or updates the computer-move count in PlayActivity.
 */
package com.briviro.android.modernseabattle.play;

import android.os.AsyncTask;

import com.briviro.android.modernseabattle.utils.AppKeys;

import java.lang.ref.WeakReference;

class PlayerMoveTask extends AsyncTask<Void,Void,Void> {
    private WeakReference<PlayActivity> weakReference;
    private int index,status,numberOfComputerMoves;

    PlayerMoveTask(PlayActivity activity,int index,int status,int numberOfComputerMoves){
        weakReference=new WeakReference<>(activity);
        this.index=index;
        this.status=status;
        this.numberOfComputerMoves=numberOfComputerMoves;
    }

    @Override
    protected Void doInBackground(Void... voids){
    	try{
    		Thread.sleep(1500);
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
    	publishProgress();
    	return null;
    }
    
    @Override
    protected void onProgressUpdate(Void... v){
    	super.onProgressUpdate();
    	PlayActivity activity=weakReference.get();
    	if(activity!=null && !activity.isDestroyed() && !activity.isFinishing()){
    		activity.playerMoveProcessing(index,status);
            activity.changeTotalNumberOfPlayerMoves();
            activity.changeViewEnemyLocation(index,1);
            if(activity.checkEnemyDecksIsEnded())
                activity.endOfGame(AppKeys.MSB_END_OF_GAME_PLAYER_IS_WINNER);
            else{
                // Status 0 adds one computer move, status 5 adds two, and any other status keeps
                // the count passed in. For example, a count of 0 with status 0 becomes 1, so
                // computerMove runs; with another status it stays 0 and computerMove is not
                // called.
                if(status==0)
                    ++numberOfComputerMoves;
                else if(status==5)
                    numberOfComputerMoves+=2;
                activity.changeNumberOfComputerMoves(numberOfComputerMoves);
                activity.changeIsPlayerMoveRunning();
                if(numberOfComputerMoves>0)
                    activity.computerMove();
            }
    	}
    }
}
