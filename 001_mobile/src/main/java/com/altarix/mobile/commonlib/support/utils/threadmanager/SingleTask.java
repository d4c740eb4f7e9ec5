package com.altarix.mobile.commonlib.support.utils.threadmanager;

import android.os.AsyncTask;

import com.altarix.mobile.commonlib.support.log.Logger;

/**
 * Work that runs one at a time: runOperate runs on a worker thread, then, on the main thread,
 * onOperatedEnd gets the exception it threw (or null) and the end listener is told, so the next
 * waiting task can start.
 */
public abstract class SingleTask<T extends Exception> extends AsyncTask<Object, Void, Exception> {

    public interface onOperatetionEnd {
        void onEnd(SingleTask aThread);
    }

    private onOperatetionEnd endListener;

    public abstract void runOperate() throws Exception;

    public abstract void onOperatedEnd(T anEx);

    public void setOnOperatetionEndListener(onOperatetionEnd aListener) {
        endListener = aListener;
    }

    @Override
    protected Exception doInBackground(Object... params) {
        try {
            runOperate();
        } catch (Exception e) {
            Logger.e(e);
            return e;
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Exception anEx) {
        try {
            onOperatedEnd((T) anEx);
        } finally {
            if (endListener != null) {
                endListener.onEnd(this);
            }
        }
    }
}
