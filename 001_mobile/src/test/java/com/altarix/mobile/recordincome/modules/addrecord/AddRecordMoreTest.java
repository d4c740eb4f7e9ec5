/*
 * Covers the extra inputs behind AddRecordActivity's 更多 button. The date, note and photo are set
 * through their dialogs and the picker result, and then one save must write all three into a
 * single HourValueModel row. setUp deletes and re-creates the database with default data for each
 * test. The main looper is idled after each dialog button so that its callback has run before the
 * next step.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.DataMocker;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewMoreButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xutils.x;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRecordMoreTest {

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Database work runs inline, and any database file an earlier test left under the shared
        // application is deleted before DataManager.init.
        x.Ext.init(RuntimeEnvironment.getApplication());
        x.app().deleteDatabase(DataManager.DB_NAME);
        DataManager.init();
        DataMocker.getInstance().initDefaultData();
        DataCenter.getInstance().init();
    }

    @After
    public void tearDown() throws Exception {
        DataManager.db.close();
    }

    /** Opens the popup of the "更多" button and returns its list of buttons. */
    private static ViewGroup openMore(ViewMoreButton more) {
        // The last child of the button row is the more toggle; clicking it shows a PopupWindow,
        // which Robolectric returns as the latest one.
        more.getChildAt(more.getChildCount() - 1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ViewGroup) popup.getContentView();
    }

    @Test
    public void dateNoteAndPhotoFromTheMoreButton() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(2017, 2, 8, 9, 30);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class);
        i.putExtra("time", new long[]{cal.getTimeInMillis()});
        AddRecordActivity aty = Robolectric.buildActivity(AddRecordActivity.class, i).setup().get();
        ViewMoreButton more = (ViewMoreButton) aty.getCurrentPage().getView().findViewById(R.id.add_record_page_more);
        // Types 2 so the page has an amount to save.
        aty.getCurrentPage().getView().findViewById(R.id.rebuild_keybord_number_txt2).performClick();

        // The opened day is not today, so the date button sits inline.
        more.getChildAt(0).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // March 5, 2017; the month is 0-based.
        picker.updateDate(2017, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The popup lists the photo and the note buttons.
        openMore(more).getChildAt(1).performClick();
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(noteDialog).getView()).setText("加班到十点");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 is the photo button, which starts a pick for result with ACTION_GET_CONTENT.
        openMore(more).getChildAt(0).performClick();
        Intent pick = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Three bytes are served for the picked content URI, so the activity has data to read when
        // it handles the result.
        shadowOf(aty.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Delivers RESULT_OK with the picked URI as the result data.
        shadowOf(aty).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        aty.findViewById(R.id.add_record_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<HourValueModel> list = DataCenter.getInstance().selector(HourValueModel.class).findAll();
        assertEquals(1, list.size());
        HourValueModel hv = list.get(0);
        assertEquals(20170205, hv.getTheDate()); // theDate keeps the 0-based month
        assertEquals("加班到十点", hv.getContent());
        // getPhoto holds a file path whose content equals the picked bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(hv.getPhoto())));
    }
}
