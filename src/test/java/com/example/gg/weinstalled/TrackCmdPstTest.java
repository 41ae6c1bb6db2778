package com.example.gg.weinstalled;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gg.weinstalled.common.presenter.TrackCmdPst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** TrackCmdPst's mode popup: shown under the view, dismissed by clickItem. */
@RunWith(RobolectricTestRunner.class)
public class TrackCmdPstTest {
    @Test
    public void showPopWindowShowsThePopupUnderTheViewAndClickItemDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        TrackCmdPst pst = new TrackCmdPst(activity, new Handler(Looper.getMainLooper()));
        pst.showPopWindow(anchor);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.pop_device_type_list));
        pst.clickItem("正常模式");
        assertFalse(popup.isShowing());
    }
}
