package com.altarix.mobile.recordincome.modules.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.TimeUtility;
import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.MainActivity;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A new install started with day work (记工) chosen, its settings tab selected; the screens its
 * rows open are started as Android would start them, and destroyed by close().
 */
public class SettingsTab {

    public final MainActivity main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public SettingsTab() throws Exception {
        main = AppRunner.start();
        AppRunner.runFor(5000);
        main.getSupportFragmentManager().findFragmentByTag("welcome_page").getView()
                .findViewById(R.id.welcomepage_end_btn_2).performClick();
        AppRunner.runFor(5000);
        ((ViewGroup) main.findViewById(R.id.mainpage_tab_bar)).getChildAt(MainPageFragmentsController.INDEX_SETTING).performClick();
    }

    public View row(int aId) {
        return main.getSupportFragmentManager().findFragmentByTag("mainpage_fragment_" + MainPageFragmentsController.INDEX_SETTING)
                .getView().findViewById(aId);
    }

    /** Taps the row and starts the screen it asks for. */
    public <T extends Activity> T open(int aRowId) throws Exception {
        row(aRowId).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** Starts the screen the intent asks for, as Android would; close() destroys it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the opened screens, so they leave the event bus, and closes the database. */
    public void close() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        DataManager.db.close();
    }

    /** The view under aRoot showing exactly aText. */
    public static View text(View aRoot, String aText) {
        if (aRoot instanceof TextView && aText.equals(((TextView) aRoot).getText().toString())) {
            return aRoot;
        }
        if (aRoot instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aRoot).getChildCount(); i++) {
                View found = text(((ViewGroup) aRoot).getChildAt(i), aText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void edits(View aRoot, List<EditText> aOut) {
        if (aRoot instanceof EditText) {
            aOut.add((EditText) aRoot);
        } else if (aRoot instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aRoot).getChildCount(); i++) {
                edits(((ViewGroup) aRoot).getChildAt(i), aOut);
            }
        }
    }

    /** The input fields of the latest dialog, in order. */
    public static List<EditText> fields() {
        List<EditText> list = new ArrayList<>();
        edits(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list);
        return list;
    }

    /** Fills the latest dialog's fields with aValues (null keeps a field) and taps aButton. */
    public static void answer(String aButton, String... aValues) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> list = fields();
        for (int i = 0; i < aValues.length; i++) {
            if (aValues[i] != null) {
                list.get(i).setText(aValues[i]);
            }
        }
        text(dialog.getWindow().getDecorView(), aButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps aButton ("确定" or the cancel text) of the latest popup (the date picker). */
    public static void picker(String aButton) {
        text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), aButton).performClick();
    }

    /** Turns the latest date picker's wheels to aDate and confirms. */
    public static void pickDate(Calendar aDate) {
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(aDate.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(aDate.get(Calendar.MONTH) + 1);
        ((NumberPicker) wheels.getChildAt(2)).setMaxValue(31);
        ((NumberPicker) wheels.getChildAt(2)).setValue(aDate.get(Calendar.DAY_OF_MONTH));
        picker("确定");
    }

    /** Presses keys on the latest number input dialog. */
    public static void keys(String... aKeys) {
        View keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.number_float_input_keyboard);
        for (String key : aKeys) {
            keyboard.findViewWithTag(key).performClick();
        }
    }

    /** The latest alert's message. */
    public static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the latest alert's button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public static void alert(int aButton) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(aButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a record of aHours on price aPriceUuid at aRtime, worth aMoney. */
    public static HourValueModel record(String aHvType, String aPriceUuid, long aRtime, double aHours, double aMoney) throws Exception {
        HourValueModel model = new HourValueModel();
        model.setUuid(AsdUtility.getUuidNew());
        model.setHv_type_uuid(aHvType);
        model.setPrice_uuid(aPriceUuid);
        model.setRtime(aRtime);
        model.setHour(aHours);
        model.setMoney(aMoney);
        DataCenter.insert_im(model);
        return model;
    }

    /** The stored money of a record. */
    public static double money(HourValueModel aRecord) {
        return DataCenter.findFirstByUuid_db(HourValueModel.class, aRecord.getUuid()).getMoney();
    }

    /** Today at 00:00 moved by aDays days and aHours hours. */
    public static Calendar day(int aDays, int aHours) {
        Calendar cal = Calendar.getInstance();
        TimeUtility.resetCalendarHour(cal);
        cal.add(Calendar.DAY_OF_MONTH, aDays);
        cal.add(Calendar.HOUR_OF_DAY, aHours);
        return cal;
    }

    /** Taps row aPosition of a type list. */
    public static void tap(ListView aList, int aPosition) {
        aList.performItemClick(aList.getChildAt(aPosition), aPosition, aPosition);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
