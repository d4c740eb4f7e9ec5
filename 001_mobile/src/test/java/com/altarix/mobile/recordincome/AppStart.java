package com.altarix.mobile.recordincome;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start command (not part of the normal test run; its name does not end in Test):
 *
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * starts the app on a new install, lets the start steps and their delays run, and writes the
 * window as 001_mobile/target/app-start.png and its visible texts as app-start.txt. With
 * -Dstart.choose=N (1 to 4) it then taps the N-th record kind on the last welcome page and shows
 * the main page it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final int[] CHOICES = {R.id.welcomepage_end_btn_1, R.id.welcomepage_end_btn_2,
            R.id.welcomepage_end_btn_3, R.id.welcomepage_end_btn_4};

    @Test
    public void start() throws Exception {
        MainActivity aty = AppRunner.start();
        AppRunner.runFor(5000);
        String choose = System.getProperty("start.choose", "");
        if (!choose.isEmpty()) {
            Fragment welcome = aty.getSupportFragmentManager().findFragmentByTag("welcome_page");
            if (welcome != null) {
                welcome.getView().findViewById(CHOICES[Integer.parseInt(choose) - 1]).performClick();
                AppRunner.runFor(5000);
            }
        }
        View root = aty.getWindow().getDecorView();
        File dir = new File("target");
        dir.mkdirs();
        File png = new File(dir, "app-start.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File txt = new File(dir, "app-start.txt");
        try (PrintWriter w = new PrintWriter(txt, "UTF-8")) {
            writeTexts(root, w);
        }
        System.out.println("App start: screen written to " + png.getAbsolutePath()
                + ", visible texts to " + txt.getAbsolutePath());
    }

    /** The text of each TextView on the screen with its place, in drawing order. */
    private static void writeTexts(View v, PrintWriter w) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                && v.getGlobalVisibleRect(new Rect())) {
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            w.println("(" + loc[0] + "," + loc[1] + ") " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // children drawn under a later child that covers them all are not on the screen
            int first = 0;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (covers(g.getChildAt(i), g)) {
                    first = i;
                }
            }
            for (int i = first; i < g.getChildCount(); i++) {
                writeTexts(g.getChildAt(i), w);
            }
        }
    }

    /** A shown child as big as its parent with a background or content of its own. */
    private static boolean covers(View child, ViewGroup parent) {
        return child.isShown() && child.getWidth() >= parent.getWidth() && child.getHeight() >= parent.getHeight()
                && (child.getBackground() != null
                || (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0));
    }
}
