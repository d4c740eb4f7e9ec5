package com.altarix.mobile.commonlib.support.utils.threadmanager;

import android.os.AsyncTask;

import com.altarix.mobile.commonlib.support.log.Logger;

/**
 * Work that may run at the same time as other multi tasks: doInThread runs on a worker thread,
 * then onThreadEndCall runs on the main thread with the exception it threw, or null.
 */
public abstract class MultiTask extends AsyncTask<Void, Void, Exception> {

    public abstract void doInThread() throws Exception;

    public abstract void onThreadEndCall(Exception anEx);

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            doInThread();
        } catch (Exception e) {
            Logger.e(e);
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Exception anEx) {
        onThreadEndCall(anEx);
    }
}
