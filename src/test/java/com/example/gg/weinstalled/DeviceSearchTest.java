/*
 * Drives the main screen's IMEI search under Robolectric and checks the popup that the search
 * fills. search types a value and taps the query icon. drag and pullTo move the popup's list to
 * one end and pull its refresh layout. frame and showFrame feed a synthetic camera image to the
 * barcode scanner. The tests cover the paged search, the scan-then-search path, the scanner's own
 * finish and cancel, empty and unmatched queries, and a refresh after paging.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gg.weinstalled.common.widget.DevicePopupWindow;
import com.example.gg.weinstalled.device.DetailsDeviceAct;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import zxing.activity.CaptureActivity;

/** The main screen's device search by IMEI, typed or scanned, and its popup of results. */
public class DeviceSearchTest extends AppTestBase {

    /**
     * Reads the private devicePopupWindow field by name, so renaming that field breaks every test
     * here.
     */
    private static DevicePopupWindow popup(MainActivity main) {
        return ReflectionHelpers.getField(main, "devicePopupWindow");
    }

    /** Types the text, taps the search icon and waits for the popup or a toast. */
    private static DevicePopupWindow search(MainActivity main, String imei) {
        ((EditText) main.findViewById(R.id.main_edt_imei)).setText(imei);
        click(main.findViewById(R.id.query_imei_img));
        // Returns only after the popup shows, so callers can read its list at once.
        waitFor(() -> popup(main).isShowing());
        return popup(main);
    }

    /** Scrolls the popup's list to its top and drags it down (dy > 0), or to its end and up (dy < 0). */
    private static void drag(DevicePopupWindow popup, int dy) {
        ListView list = popup.getListView();
        // Selecting row 0 puts the list at its top so a downward drag refreshes. Selecting the
        // last row (count - 1) puts it at its end so an upward drag loads more.
        list.setSelection(dy > 0 ? 0 : list.getAdapter().getCount() - 1);
        // Lets the selection settle before the drag, so the refresh layout sees the list at the
        // chosen end.
        idle();
        pull(popup.getRefreshLayout(), dy);
    }

    /** Drags the popup's list and waits until it holds count rows. */
    private static void pullTo(DevicePopupWindow popup, int dy, int count) {
        drag(popup, dy);
        // Waits for an exact count rather than any change, so a page that arrives late is not
        // missed. With 10 rows a page, the counts go 10, 20, then 26.
        waitFor(() -> popup.getListView().getAdapter().getCount() == count);
    }

    /** A 640x480 NV21 preview frame showing a CODE_128 barcode of the text, centred. */
    private static byte[] frame(String text) throws Exception {
        int w = 640, h = 480;
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane: 640
        // × 480 = 307200 luma bytes plus 153600 chroma bytes gives 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Luma 0xFF makes the whole frame white. Chroma 128 is the neutral value, so the picture
        // has no colour.
        Arrays.fill(nv21, 0, w * h, (byte) 0xFF);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        // A null text leaves the plain white frame, with no barcode to find.
        if (text != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 120);
            // Centres the barcode using the matrix's own size. A 400 × 120 matrix lands at left =
            // (640 − 400) / 2 = 120 and top = (480 − 120) / 2 = 180.
            int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Only luma bytes are darkened. The index is row (top + y) times the
                        // width, plus column (left + x).
                        nv21[(top + y) * w + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    private static void showFrame(Activity capture, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Hands the frame to the preview callback registered on the scanner's private camera
        // field, through the Robolectric camera shadow, as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frame(text));
    }

    @Test
    public void searchListsTheUsersDevicesTenToAPageAndOpensOne() {
        MainActivity main = login("13800000001", "123456");
        DevicePopupWindow popup = search(main, "86904000");
        ListView list = popup.getListView();
        // The first page holds ten rows even though more devices match the partial IMEI.
        assertEquals(10, list.getAdapter().getCount());
        // Newest first: 869040001000005, a smoke alarm of project 1, online.
        assertEquals("869040001000005烟感", rowText(list, 0, R.id.device_name));
        assertEquals("在线", rowText(list, 0, R.id.device_status));
        assertEquals("离线", rowText(list, 2, R.id.device_status));
        // Leaves only the day digit free, and matches the time only by its HH:mm:ss shape, so the
        // check does not depend on the exact install moment.
        assertTrue(rowText(list, 0, R.id.device_time).matches("安装时间:2024-03-0\\d"));
        assertTrue(rowText(list, 0, R.id.device_timeminute).matches("\\d\\d:\\d\\d:\\d\\d"));

        // 26 devices in the user's projects 1 and 2; none of project 3.
        pullTo(popup, -300, 20);
        pullTo(popup, -300, 26);
        for (int i = 0; i < 26; i++) {
            // Checks all 26 rows, so a device of the other project on any page would fail the
            // test.
            assertFalse(rowText(list, i, R.id.device_name).startsWith("8690400030"));
        }
        // One more upward drag past the last page must only toast and leave the count at 26.
        drag(popup, -300);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(26, list.getAdapter().getCount());

        // Reads the IMEI from the popup's backing list before the click, so the details screen is
        // compared against the clicked row.
        String imei = popup.list().get(25).getImei();
        // performItemClick needs a row view. getView with a null convert view builds one for
        // position 25, and the id argument is just the position.
        list.performItemClick(list.getAdapter().getView(25, null, list), 25, 25);
        DetailsDeviceAct details = next(main, DetailsDeviceAct.class);
        assertEquals(imei, ((TextView) details.findViewById(R.id.details_imei)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.details_project)).getText().toString()
                .endsWith(popup.list().get(25).getPname()));
    }

    @Test
    public void aScannedBarcodeFillsTheFieldAndSearches() throws Exception {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.query_imei_scan));
        // The intent is kept so that the same request can be answered later through receiveResult.
        Intent scan = nextIntent(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = start(CaptureActivity.class, scan);

        showFrame(capture, "869040002000022");
        // One readable frame is enough for the scanner to finish, with the exact result code
        // checked next.
        assertTrue(capture.isFinishing());
        assertEquals(100002, shadowOf(capture).getResultCode());
        // Robolectric does not deliver the result by itself, so the test passes the scanner's code
        // and intent back to the main screen as the answer to the scan intent.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        // The scanned text fills the field, and the popup then shows the single matching device
        // without a tap on the query icon.
        assertEquals("869040002000022", ((EditText) main.findViewById(R.id.main_edt_imei)).getText().toString());
        DevicePopupWindow popup = popup(main);
        waitFor(popup::isShowing);
        assertEquals(1, popup.getListView().getAdapter().getCount());
        assertEquals("杭州西湖安防", popup.list().get(0).getPname());
        assertEquals("869040002000022烟感", rowText(popup.getListView(), 0, R.id.device_name));
    }

    @Test
    public void theScannerWaitsForABarcodeAndBackReturnsNothing() throws Exception {
        // Built directly with an empty intent, so no screen is waiting for its result.
        ActivityController<CaptureActivity> controller =
                Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup();
        CaptureActivity capture = controller.get();
        showFrame(capture, null);
        // A frame without a barcode must not end the scan.
        assertFalse(capture.isFinishing());
        // The blank frame asked for the next one, which is read.
        showFrame(capture, "869040001000001");
        assertEquals("869040001000001", shadowOf(capture).getResultIntent().getStringExtra("imei"));

        CaptureActivity other = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
        // A second, fresh scanner is used, so the back press is checked on one that has read
        // nothing.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        // Back finishes with RESULT_CANCELED and no result intent, so the caller gets nothing to
        // fill in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void anEmptyFieldAsksForAnImeiAndNoMatchShowsThePrompt() {
        MainActivity main = login("13800000001", "123456");
        ((EditText) main.findViewById(R.id.main_edt_imei)).setText("");
        click(main.findViewById(R.id.query_imei_img));
        // An empty field is refused with a toast before any query.
        assertEquals(main.getString(R.string.imei_is_null), toast());
        // A null queryDevInfoCall field on the presenter stands for no query having been sent.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mainPresenter"), "queryDevInfoCall"));
        assertFalse(popup(main).isShowing());

        // 869040003000027 exists, but in project 3, which is not the user's.
        DevicePopupWindow popup = search(main, "869040003000027");
        // A search with no match visible to this user shows the popup with its prompt in place of
        // the list.
        assertEquals(View.VISIBLE, popup.no_query_device.getVisibility());
        assertEquals(View.GONE, popup.getListView().getVisibility());
    }

    @Test
    public void aRefreshOfThePopupStartsAgainAtTheFirstPageAndStillLoadsMore() {
        MainActivity main = login("13800000001", "123456");
        DevicePopupWindow popup = search(main, "86904000");
        pullTo(popup, -300, 20);
        // Records the IMEIs of the first two pages, in order, as one space-separated string.
        String pages = imeis(popup);
        // A downward drag at the top refreshes back to one page of 10. Loading more again must
        // give the same 20 IMEIs in the same order, which shows the refresh restarted at page one.
        pullTo(popup, 300, 10);
        pullTo(popup, -300, 20);
        assertEquals(pages, imeis(popup));
    }

    private static String imeis(DevicePopupWindow popup) {
        StringBuilder s = new StringBuilder();
        // Walks the popup's backing list rather than the adapter's views, so rows not yet drawn
        // are included.
        for (int i = 0; i < popup.list().size(); i++) {
            s.append(popup.list().get(i).getImei()).append(' ');
        }
        return s.toString();
    }
}
