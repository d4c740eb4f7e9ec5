package com.altarix.mobile.commonlib.support.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageUtility {

    /**
     * Loads a large picture into the view with xUtils, decoded at the size the options give.
     * The uri may be a file path, a url or "assets://…".
     */
    public static void displayBigImage(ImageView aView, String aUri, ImageOptions anOptions) {
        x.image().bind(aView, aUri, anOptions);
    }
}
