package com.altarix.mobile.commonlib.support.utils;

import android.content.Context;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders and file copies.
 */
public class FileOperateUtil {

    /** Folder type of the installed skin files (themeN.qnt). */
    public static final int FOLDER_TYPE_SKIN = 4;

    /**
     * Where downloaded pictures are kept, e.g. the QR code that is shared: on shared storage so the
     * app a picture is shared to can read it, or in the private files when there is none.
     */
    public static String getAppImageFolder() {
        Context ctx = ContextGlobal.getInstance();
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        File folder = new File(base, "image");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The folder of the given type inside the app's private files, made if missing. */
    public static String getFolderPath(Context aCtx, int aFolderType) {
        String name;
        switch (aFolderType) {
            case FOLDER_TYPE_SKIN:
                name = "skin";
                break;
            default:
                throw new IllegalArgumentException("unknown folder type " + aFolderType);
        }
        File folder = new File(aCtx.getFilesDir(), name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The installed copy of a skin file. */
    public static String getThemePath(Context aCtx, String aFileName) {
        return getFolderPath(aCtx, FOLDER_TYPE_SKIN) + File.separator + aFileName;
    }

    /** Copies assets/aAssetDir/aAssetFileName into aDestDir under the same name, replacing it. */
    public static void copySknAssetsToDir(Context aCtx, String aAssetDir, String aAssetFileName, String aDestDir)
            throws IOException {
        File dest = new File(aDestDir, aAssetFileName);
        dest.getParentFile().mkdirs();
        InputStream in = aCtx.getAssets().open(aAssetDir + "/" + aAssetFileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            AsdUtility.closeQuietly(in);
            AsdUtility.closeQuietly(out);
        }
    }
}
