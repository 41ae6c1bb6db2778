/*
 * Shows TrackCmdPst's mode popup anchored to a lone TextView in a bare activity, then inspects the
 * most recent popup Robolectric recorded for the application. It checks that the popup's list
 * holds two rows with the two mode names and has been laid out, and that clicking a row closes the
 * popup.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gg.weinstalled.common.presenter.TrackCmdPst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** TrackCmdPst's mode popup: shown under the view with both modes, dismissed by a tap on one. */
@RunWith(RobolectricTestRunner.class)
public class TrackCmdPstTest {
    @Test
    public void showPopWindowListsBothModesAndATapOnOneDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        TrackCmdPst pst = new TrackCmdPst(activity, new Handler(Looper.getMainLooper()));
        pst.showPopWindow(anchor);
        // Runs the work queued on the main looper, so the popup and its list have been laid out
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.pop_device_type_list);
        // getChildCount counts the row views actually laid out, not the adapter's items, so this
        // only passes once layout has happened.
        assertEquals(2, list.getChildCount());
        assertEquals("正常模式", ((TextView) list.getChildAt(0).findViewById(R.id.popwind_name)).getText().toString());
        assertEquals("追踪模式", ((TextView) list.getChildAt(1).findViewById(R.id.popwind_name)).getText().toString());
        assertTrue(list.getHeight() > 0);
        // Position 1 is the second row, "追踪模式"; the test only checks that the popup closes, not
        // which mode was chosen.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertFalse(popup.isShowing());
    }
}
