/*
 * Displays one image file full screen. onCreate builds a black FrameLayout holding a fit-centred
 * ImageView. It then decodes the file named by the "path" extra, downsampled against the display
 * size, and finishes the activity on any tap of the page.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;

/**
 * Shows a record's photo (extra "path", a file path) on a black page; a tap closes it.
 */
public class PhotoCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout page = new FrameLayout(this);
        page.setBackgroundColor(Color.BLACK);
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(page);

        String path = getIntent().getStringExtra("path");
        // A missing extra or an unreadable file leaves the image empty, and the black page still
        // closes on tap.
        Bitmap bitmap = path == null ? null : decode(path, AsdUtility.getDisplayWidth(), AsdUtility.getDisplayHeight());
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Decodes the file at no more than about twice the screen size.
     */
    private static Bitmap decode(String aPath, int aMaxW, int aMaxH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(aPath, opts);
        int sample = 1;
        // Doubles the sample while both dimensions would still be at least the screen size after
        // another halving, so the sample stays a power of two. Example: a 3000x4000 file on a
        // 1080x1920 screen gives sample 2 and decodes at 1500x2000; sample 4 would give a width of
        // 750, which is below 1080. If the bounds cannot be read, the sizes are not positive, the
        // loop does not run and the sample stays 1.
        while (opts.outWidth / (sample * 2) >= aMaxW && opts.outHeight / (sample * 2) >= aMaxH) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(aPath, opts);
    }
}
