/*
 * Closes the end screen after five seconds: the background thread sleeps, then publishProgress
 * moves the finish call onto the UI thread.
 */
package com.briviro.android.modernseabattle.play;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class EndTimerTask extends AsyncTask<Void,Void,Void> {
    private WeakReference<EndActivity> weakReference;

    EndTimerTask(EndActivity activity){
        weakReference=new WeakReference<>(activity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Thread.sleep(5000);
        }catch(Throwable e){
            e.printStackTrace();
        }
        publishProgress();
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... v){
        super.onProgressUpdate();
        // The weak reference lets a destroyed activity be collected; finish is skipped if it is
        // gone, destroyed or already finishing.
        EndActivity activity=weakReference.get();
        if(activity!=null && !activity.isDestroyed() && !activity.isFinishing()){
            activity.finish();
        }
    }
}
