package com.altarix.mobile.commonlib.support.utils;

import android.os.AsyncTask;

/**
 * The library's async task type; its status is AsyncTask's.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
