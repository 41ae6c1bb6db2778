/*
 * Exercises the screens reached from a project row: the project's device types, one type's device
 * list, and its Excel export. openProject and openType click a row and wait for the next screen's
 * data. loadMore scrolls to the end and pulls, and chosen pulls the wrapped intent out of a
 * chooser. Several tests first change the server through a JSONComponent built with another
 * login's token, then check what the screen shows after a refresh or a fresh open. Export tests
 * read the written workbook with jxl and follow the copy, share and open buttons of the result
 * dialog.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gg.weinstalled.common.bean.DeviceBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.device.DetailsDeviceAct;
import com.example.gg.weinstalled.pro.ProHomeAct;
import com.example.gg.weinstalled.pro.ProHomeTypeAct;

import org.jalnovik.datepicker.date.DatePickerDialog;
import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.JSONComponent2;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import android.support.v4.content.FileProvider;
import jxl.Sheet;
import jxl.Workbook;

/** A project's device types, a type's device list with its filters and paging, and the Excel export. */
public class ProjectDevicesTest extends AppTestBase {

    @Test
    public void theTypesOfAProjectShowTheirCountAndInstallDatesAndAPullAsksAgain() throws Exception {
        ProHomeTypeAct types = openProject(login("13800000001", "123456"), 0);
        ListView list = types.findViewById(R.id.pro_type_list);
        assertEquals("13800000001(张伟)", text(types, R.id.reg_imei_no));
        assertEquals("南京玄武智慧消防", text(types, R.id.man_title_str));
        // Five type rows, each with a device count and the earliest and latest install dates of
        // that type.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("烟感", rowText(list, 0, R.id.pro_type_name));
        assertEquals("12台", rowText(list, 0, R.id.pro_type_number));
        // date() builds the expected text from epoch seconds in the JVM's default time zone.
        assertEquals(date("yyyy-MM-dd", 1709254800), rowText(list, 0, R.id.pro_type_earliest));
        assertEquals(date("yyyy-MM-dd", 1709612880), rowText(list, 0, R.id.pro_type_lately));

        // 李娜 registers a device of a type the project did not hold yet.
        JSONComponent2 other = JSONComponent2.builder(RuntimeEnvironment.getApplication())
                .addToKen(token("13800000002", "123456")).build();
        // The registration must answer status 10000 before the screen is refreshed, so a failed
        // server call is not mistaken for a screen that did not update.
        assertEquals(10000, await(cb -> other.regDevice(2, 1, "MagneticSensor", "江苏省南京市玄武区中山路1号",
                "869040001000099", "南京市", "118.8", "32.0", "telcom", "13900000099", "", "", "江苏省",
                "南京市", "玄武区", "中山路1号", "", "", cb)).getInt("status"));
        // A downward pull asks for the types again. The new type becomes a sixth row at the end
        // with one device.
        pull(types.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("地磁", rowText(list, 5, R.id.pro_type_name));
        assertEquals("1台", rowText(list, 5, R.id.pro_type_number));
    }

    @Test
    public void typesTheServerAnswersWithAnHttpErrorSaySoAndCloseTheDialog() throws Exception {
        // otherServer answers HTTP 502 here. The finally block stops it whichever way the test
        // ends.
        HttpServer failing = otherServer(502, new CountDownLatch(0));
        try {
            // Starts the types screen directly with a hand-built project bean instead of going
            // through login and the main list.
            ProHomeTypeAct types = start(ProHomeTypeAct.class, new Intent().putExtra("EXTRA_PROJECT",
                    new ProjectListBean("t", "13800000001", 1, 1, "张伟", "南京玄武智慧消防", 1, 0)));
            waitFor(() -> types.getString(R.string.fail_que_device).equals(toast()));
            // The loading dialog, read from the private loadDialog field, must be closed after the
            // failure, not left open.
            assertFalse(((Dialog) ReflectionHelpers.getField(types, "loadDialog")).isShowing());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aProjectWithoutDevicesShowsThePrompt() throws Exception {
        JSONComponent lina = JSONComponent.builder(RuntimeEnvironment.getApplication())
                .addToKen(token("13800000002", "123456")).build();
        for (String id : new String[]{"00000003-0000-4000-8000-00000000001b", "00000003-0000-4000-8000-00000000001c"}) {
            // Deletes two devices by id with the second user's token, so the project opened below
            // holds none.
            assertEquals(10000, await(cb -> lina.deleteDevice(2, 3, id, cb)).getInt("status"));
        }
        ProHomeTypeAct types = openProject(login("13800000002", "123456"), 1);
        assertEquals("苏州园区社区", text(types, R.id.man_title_str));
        // The prompt shows and the list is hidden. openProject returns on this prompt as well as
        // on rows.
        assertEquals(View.VISIBLE, types.findViewById(R.id.pro_tv_ts).getVisibility());
        assertEquals(View.GONE, types.findViewById(R.id.pro_type_list).getVisibility());
    }

    @Test
    public void theDeviceListPagesFiltersByDatesAndStatusAndOpensADevice() {
        ProHomeAct home = openType(openProject(login("13800000001", "123456"), 0), 0);
        ListView list = home.pro_home_list;
        // The first type of the first project opens with one page of 10 of its 12 devices.
        assertEquals(10, list.getAdapter().getCount());
        // The header counts cover all 12 devices, not just the 10 rows on screen: 8 online plus 4
        // offline.
        assertEquals("设备串号(12台)", home.pro_home_imei.getText().toString());
        assertEquals("在线：8台", home.pro_home_online.getText().toString());
        assertEquals("离线：4台", home.pro_home_offline.getText().toString());
        assertEquals("全部：12台", home.pro_home_all.getText().toString());
        assertEquals(date("yyyy-M-dd", 1709254800), home.pro_home_riqi_left.getText().toString());
        assertEquals(date("yyyy-M-dd", 1709612880), home.pro_home_riqi_right.getText().toString());

        // The first load adds the last 2 rows to reach 12. The second finds nothing and only
        // toasts.
        loadMore(home);
        waitFor(() -> list.getAdapter().getCount() == 12);
        loadMore(home);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(12, list.getAdapter().getCount());

        // 2024-03-03 to 2024-03-04 holds devices 3, 4, 8 and 9: two online, two offline.
        click(home.pro_home_riqi_left);
        // The date picker is a fragment found by its tag, and its dialog sets both ends of the
        // range.
        DatePickerDialog picker = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Dialog dialog = picker.getDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 2, 3);
        click(dialog.findViewById(R.id.date_picker_end_tab));
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 2, 4);
        click(dialog.findViewById(R.id.date_picker_ok));
        // The labels show the month unpadded and the day padded, matching the yyyy-M-dd pattern
        // used earlier.
        assertEquals("2024-3-03", home.pro_home_riqi_left.getText().toString());
        assertEquals("2024-3-04", home.pro_home_riqi_right.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The range filter drives the all count too: 4 devices, 2 online and 2 offline.
        assertEquals("全部：4台", home.pro_home_all.getText().toString());

        click(home.findViewById(R.id.rb_online));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // With the online filter, the list and the IMEI header drop to 2, while the online and
        // offline counts still describe the whole range.
        assertEquals("设备串号(2台)", home.pro_home_imei.getText().toString());
        assertEquals("在线：2台", home.pro_home_online.getText().toString());
        assertEquals("离线：2台", home.pro_home_offline.getText().toString());
        assertEquals("在线", rowText(list, 0, R.id.pro_home_status));
        assertEquals("在线", rowText(list, 1, R.id.pro_home_status));
        click(home.findViewById(R.id.rb_offline));
        // Waits on the first row's status as well as the count, because the offline filter also
        // gives 2 rows and the count alone would already match.
        waitFor(() -> list.getAdapter().getCount() == 2 && "离线".equals(rowText(list, 0, R.id.pro_home_status)));
        click(home.findViewById(R.id.rb_all));
        waitFor(() -> list.getAdapter().getCount() == 4);

        // Read from row 1's view so it can be compared with the DeviceBean sent under
        // EXTRA_DEVICE.
        String imei = rowText(list, 1, R.id.pro_home_imei);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = nextIntent(home);
        assertEquals(DetailsDeviceAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(imei, ((DeviceBean) intent.getSerializableExtra("EXTRA_DEVICE")).getImei());
    }

    @Test
    public void theExportWritesEveryMatchingDeviceAndCopiesSharesAndOpensTheFile() throws Exception {
        ProHomeAct home = openType(openProject(login("13800000001", "123456"), 0), 0);
        click(home.pro_home_comm);
        // The command button opens a popup window, taken as the application's latest, whose bottom
        // entry starts the export.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("命令模式", ((TextView) popup.getContentView().findViewById(R.id.pop_more_top)).getText().toString());
        TextView export = popup.getContentView().findViewById(R.id.pop_more_bottom);
        assertEquals("导出EXCEL", export.getText().toString());
        click(export);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Each pass advances the main looper by 200 ms so the export's posted steps can run. It
        // stops once a dialog other than the progress one is showing.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing();
        });
        // The progress dialog ends at 12 of 12, and the list has grown from 10 to all 12 devices
        // during the export.
        assertEquals("12/12", ((TextView) progress.findViewById(R.id.cmd_number)).getText().toString());
        assertEquals(12, home.pro_home_list.getAdapter().getCount());

        Dialog excel = ShadowDialog.getLatestDialog();
        // The path text carries a label prefix, which is stripped to leave the file path.
        String path = ((TextView) excel.findViewById(R.id.excel_lj)).getText().toString().replace("文件路径：", "");
        File file = new File(path);
        // The file must sit in the acme folder of external storage. Canonical paths make the
        // comparison ignore links and relative segments.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "acme").getCanonicalPath(),
                file.getParentFile().getCanonicalPath());
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // 13 rows: a header plus one per device.
        assertEquals(13, sheet.getRows());
        assertEquals("imei", sheet.getCell(0, 0).getContents());
        // A set catches duplicates: 12 distinct IMEIs over rows 1 to 12 means no device was
        // written twice.
        Set<String> imeis = new HashSet<>();
        for (int row = 1; row < 13; row++) {
            imeis.add(sheet.getCell(0, row).getContents());
        }
        assertEquals(12, imeis.size());
        assertTrue(imeis.contains("869040001000012"));
        // Column 0 is the IMEI, 1 the address, 2 the longitude and 3 the latitude, with
        // coordinates written to six decimals.
        assertEquals("118.806200", sheet.getCell(2, rowOf(sheet, "869040001000012")).getContents());
        assertEquals("32.054600", sheet.getCell(3, rowOf(sheet, "869040001000012")).getContents());
        assertEquals("江苏省南京市玄武区中山路22号", sheet.getCell(1, rowOf(sheet, "869040001000012")).getContents());

        click(excel.findViewById(R.id.excel_fz));
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare path, without the label, on the clipboard.
        assertEquals(path, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The share and open intents must both carry this FileProvider content URI for the file.
        Uri uri = FileProvider.getUriForFile(home, "com.example.gg.weinstalled.fileprovider", file);
        assertEquals("content://com.example.gg.weinstalled.fileprovider/acme/" + file.getName(), uri.toString());
        click(excel.findViewById(R.id.excel_fx));
        Intent send = chosen(home);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        click(excel.findViewById(R.id.excel_wj));
        Intent view = chosen(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
    }

    @Test
    public void anExportEndsWithTheDevicesLeftWhenSomeWereUnboundMeanwhile() throws Exception {
        ProHomeAct home = openType(openProject(login("13800000001", "123456"), 0), 0);   // 10 of 12 shown
        JSONComponent other = JSONComponent.builder(RuntimeEnvironment.getApplication())
                .addToKen(token("13800000001", "123456")).build();
        // Unbinds two devices on the server after the first page is on screen. Their ids are
        // looked up through server.device.
        for (String imei : new String[]{"869040001000001", "869040001000002"}) {
            String id = server.device(imei).getString("deviceId");
            assertEquals(10000, await(cb -> other.deleteDevice(1, 1, id, cb)).getInt("status"));
        }
        click(home.pro_home_comm);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_more_bottom));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing();
        });
        String path = text(ShadowDialog.getLatestDialog(), R.id.excel_lj).replace("文件路径：", "");
        // 11 rows: the header plus the 10 devices left. The export follows the server's current
        // list rather than the 12 the screen started with.
        assertEquals(11, Workbook.getWorkbook(new File(path)).getSheet(0).getRows());
    }

    @Test
    public void nothingLoadedMeansNothingToExport() {
        // Project 1's only tracker is online: the offline filter leaves nothing.
        ProHomeAct home = openType(openProject(login("13800000001", "123456"), 0), 4);
        click(home.findViewById(R.id.rb_offline));
        waitFor(() -> home.pro_home_list.getAdapter().getCount() == 0);
        click(home.pro_home_comm);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_more_bottom));
        // With no rows loaded, the export stops at a toast.
        assertEquals("没有可导出的设备", toast());
    }

    @Test
    public void aUserTakenOffTheProjectIsToldSoOnRefreshAndOnOpeningAType() throws Exception {
        ProHomeTypeAct types = openProject(login("13800000001", "123456"), 0);
        JSONComponent lina = JSONComponent.builder(RuntimeEnvironment.getApplication())
                .addToKen(token("13800000002", "123456")).build();
        // The second user removes the first from project 1 while the types screen is open.
        assertEquals(10000, await(cb -> lina.deletePerson(2, 1, cb)).getInt("status"));

        pull(types.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> "没有该项目的权限".equals(toast()));
        ListView list = types.findViewById(R.id.pro_type_list);
        // The refresh is refused with a toast, and the five rows already shown stay.
        assertEquals(5, list.getAdapter().getCount());

        // Clears toasts so the wait below sees the device screen's toast, not the one from the
        // refresh.
        ShadowToast.reset();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ProHomeAct home = next(types, ProHomeAct.class);
        waitFor(() -> "没有该项目的权限".equals(toast()));
        // The device screen shows the same refusal and lists nothing.
        assertEquals(0, home.pro_home_list.getAdapter().getCount());
    }

    /**
     * Waits for either type rows or the no-devices prompt, because an empty project shows only the
     * prompt.
     */
    private static ProHomeTypeAct openProject(MainActivity main, int position) {
        ListView projects = main.findViewById(R.id.main_listview);
        projects.performItemClick(projects.getAdapter().getView(position, null, projects), position, position);
        ProHomeTypeAct types = next(main, ProHomeTypeAct.class);
        waitFor(() -> ((ListView) types.findViewById(R.id.pro_type_list)).getAdapter().getCount() > 0
                || types.findViewById(R.id.pro_tv_ts).getVisibility() == View.VISIBLE);
        return types;
    }

    private static ProHomeAct openType(ProHomeTypeAct types, int position) {
        ListView list = types.findViewById(R.id.pro_type_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ProHomeAct home = next(types, ProHomeAct.class);
        // Waits for at least one row, so it only suits types that hold devices.
        waitFor(() -> home.pro_home_list.getAdapter().getCount() > 0);
        return home;
    }

    /** Scrolls the list to its end and pulls past it. */
    private static void loadMore(ProHomeAct home) {
        // Selecting the last row puts the list at its end, so the upward pull loads the next page
        // instead of refreshing.
        home.pro_home_list.setSelection(home.pro_home_list.getAdapter().getCount() - 1);
        idle();
        pull(home.refreshLayout, -300);
    }

    /** The intent offered in the next chooser the activity starts. */
    private static Intent chosen(Activity from) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Consumes any started intent that is not a chooser and keeps waiting, so an earlier
            // activity start does not hide the chooser.
            if (next != null && !Intent.ACTION_CHOOSER.equals(next.getAction())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Takes the chooser off the queue. Its EXTRA_INTENT is the intent the button built.
        return shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int rowOf(Sheet sheet, String imei) {
        // Returns the row of the first cell with that text. The IMEIs were shown to be distinct
        // above.
        return sheet.findCell(imei).getRow();
    }

    private static String date(String pattern, long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. The format uses the
        // JVM's default zone.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
