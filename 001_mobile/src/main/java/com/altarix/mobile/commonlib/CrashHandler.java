package com.altarix.mobile.commonlib;

import android.content.Context;

import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records every uncaught crash as a text file in the app's "crash" folder, then hands the crash
 * to the handler that was installed before, so the process still ends the usual way.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context mCtx;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context aCtx) {
        mCtx = aCtx.getApplicationContext();
        // A second init must not chain the handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes "crash-yyyyMMdd-HHmmss.log" with the app version, the thread and the stack trace.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        FileOutputStream out = null;
        try {
            Logger.e(ex);
            File dir = new File(mCtx.getFilesDir(), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
            String text = "version:" + AsdUtility.getVersion(mCtx) + "\nthread:" + thread.getName()
                    + "\n" + AsdUtility.throwableToString(ex);
            out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AsdUtility.closeQuietly(out);
        }
    }
}
