/*
 * Drives the command flow through the real screens under Robolectric, then checks what the server
 * field recorded for each device. Each test logs in, picks a project and a device type, and
 * switches the device list into command mode. It then checks rows, opens that type's command
 * screen, fills it in and sends. Finally it reopens the screen from the same list to see the saved
 * values come back. The helpers chain these steps: deviceList reaches the list, commandMode checks
 * row 0 and taps the command button, send clicks send and polls for the completion toast, and
 * reopen taps the command button again on the still-selected list.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.gg.weinstalled.common.widget.CmdRepeatDialog;
import com.example.gg.weinstalled.common.widget.DeployDefenceDialog;
import com.example.gg.weinstalled.device.cmdpage.DoorMagnetismCmdAct;
import com.example.gg.weinstalled.device.cmdpage.FuelAct;
import com.example.gg.weinstalled.device.cmdpage.InfraredCmdAct;
import com.example.gg.weinstalled.device.cmdpage.SmokeCmdAct;
import com.example.gg.weinstalled.device.cmdpage.TrackCmdAct;
import com.example.gg.weinstalled.device.cmdpage.riqi.WheelView;
import com.example.gg.weinstalled.pro.ProHomeAct;
import com.example.gg.weinstalled.pro.ProHomeTypeAct;

import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.JSONComponent2;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings commands: command mode on a device list, the five command screens, and sends coming back. */
public class CommandTest extends AppTestBase {
    /**
     * pick matches these by exact row text in the main project list, so they must equal the
     * project names the server returns.
     */
    private static final String P1 = "南京玄武智慧消防";   // platform 0
    private static final String P2 = "杭州西湖安防";       // platform 1

    // ---- one send per screen ----

    @Test
    public void smokeAlarmsOfTheFilterGetTheCommandPageAfterPage() throws Exception {
        // The smoke list shows 10 rows on its first page, yet 12 devices are sent to below, so
        // select-all must reach devices that are not yet loaded.
        ProHomeAct home = deviceList(P1, "烟感");
        ListView rows = home.pro_home_list;
        assertEquals(10, rows.getAdapter().getCount());
        click(home.pro_home_comm);
        // The top entry of the more-popup turns on command mode: row checkboxes become visible,
        // and comm_button stays disabled until at least one row is selected.
        click(popup().findViewById(R.id.pop_more_top));                     // 命令模式
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.pro_home_check).getVisibility());
        assertFalse(home.comm_button.isEnabled());
        click(home.selete_button);                                          // 全选
        assertTrue(home.comm_button.isEnabled());
        click(home.comm_button);
        SmokeCmdAct smoke = next(home, SmokeCmdAct.class);

        // Validation runs before any request. An empty battery field fails first, and then the
        // fractional 20.5 is rejected while 20 passes.
        click(smoke.findViewById(R.id.pro_cmd_comm));
        assertEquals("电量阀值为空", toast());
        fill(smoke, "20.5", "60", "5");
        click(smoke.findViewById(R.id.pro_cmd_comm));
        assertEquals("请输入正确的电量阀值", toast());
        fill(smoke, "20", "60", "5");
        ((EditText) smoke.findViewById(R.id.eg_smoke)).setText("300");
        ((EditText) smoke.findViewById(R.id.eg_wd)).setText("55");
        // cmd_number reads sent/total, so 12/12 means all twelve selected devices, including those
        // on page 2, got the command.
        Dialog loading = send(smoke);
        assertEquals("12/12", text(loading, R.id.cmd_number));
        for (int i = 1; i <= 12; i++) {                                     // page 2 too
            // The IMEIs are built with %02d, so i=7 gives 869040001000007. Each of them must hold
            // exactly one command carrying the typed smokeThreshold 300.
            JSONArray got = server.commands(deviceId(String.format("8690400010000%02d", i)));
            assertEquals(1, got.length());
            assertEquals("300", got.getJSONObject(0).getJSONObject("paras").getJSONObject("RawData").getString("smokeThreshold"));
        }

        // After finish, reopening through the same list shows the saved values: the three common
        // fields, then eg_smoke and eg_wd.
        smoke.finish();
        assertEquals("20 60 5 300 55", fields(reopen(home, SmokeCmdAct.class), R.id.eg_smoke, R.id.eg_wd));
        // Tapping pro_home_comm again while in command mode leaves it, restoring the button text
        // and hiding the checkboxes.
        click(home.pro_home_comm);                                          // 取消
        assertEquals("更多", home.pro_home_comm.getText().toString());
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.pro_home_check).getVisibility());
    }

    @Test
    public void gasDetectorsOnPlatformOneGetTheirCommand() throws Exception {
        // commandMode has already tapped comm_button, so next only has to pick up the FuelAct it
        // started.
        ProHomeAct home = commandMode(P2, "燃气");
        FuelAct fuel = next(home, FuelAct.class);
        fill(fuel, "20", "60", "5");
        send(fuel);
        // For a gas detector, the heartbeat field 60 arrives in RawData as normalReportRate.
        assertEquals("60", rawData("869040002000025").getString("normalReportRate"));
        fuel.finish();
        assertEquals("20 60 5", fields(reopen(home, FuelAct.class)));
    }

    @Test
    public void aTrackerOnPlatformOneGetsItsModeAndShowsItAgain() throws Exception {
        // Registers a tracker on pid 2 so that P2's tracker list has a row to check. register also
        // asserts that the server answered with status 10000.
        register(2, "Tracker", "869040002000099");
        ProHomeAct home = commandMode(P2, "守护宝");
        TrackCmdAct track = next(home, TrackCmdAct.class);
        // cmd_moshi opens a popup whose bottom entry selects the mode that reaches the device as
        // mode 1.
        click(track.findViewById(R.id.cmd_moshi));
        click(popup().findViewById(R.id.pop_more_bottom));                  // 追踪模式
        // A heartbeat of "6 0", with an embedded space, is refused by the check, as the toast
        // shows. The retry uses 60.
        fill(track, "20", "6 0", "5");
        click(track.findViewById(R.id.pro_cmd_comm));
        assertEquals("请输入正确的心跳周期", toast());
        fill(track, "20", "60", "5");
        send(track);
        JSONObject raw = rawData("869040002000099");
        assertEquals(1, raw.getInt("mode"));
        assertEquals("60", raw.getString("normalFrequency"));
        track.finish();
        // The restored mode label is appended after the three common fields.
        assertEquals("20 60 5 追踪模式", fields(reopen(home, TrackCmdAct.class), R.id.cmd_moshi));
    }

    @Test
    public void infraredsGetLedModeAndArmingPeriods() throws Exception {
        ProHomeAct home = commandMode(P1, "红外");
        InfraredCmdAct infrared = next(home, InfraredCmdAct.class);
        // A single tap switches the LED on: RawData ledIndicator becomes 1, and the reopened
        // screen shows open_img.
        click(infrared.findViewById(R.id.cmd_led));                         // on
        click(infrared.findViewById(R.id.cmd_moshi));
        // The top work-mode entry reaches the device as workMode 0.
        click(popup().findViewById(R.id.pop_more_top));                     // 人流统计
        // The period 08:30 to 17:00 on week_one and week_five becomes activePlan entry 0, with
        // monday and friday set to 1 and the other days set to 0.
        addPeriod(infrared, 8, 30, 17, 0, R.id.week_one, R.id.week_five);
        fill(infrared, "20", "60", "5");
        send(infrared);
        JSONObject raw = rawData("869040001000019");
        assertEquals(1, raw.getInt("ledIndicator"));
        assertEquals(0, raw.getInt("workMode"));
        // The whole JSON text is compared, so both the key order and every field of the plan
        // object must match.
        assertEquals("{\"index\":0,\"valid\":1,\"starthour\":8,\"starminute\":30,\"endhour\":17,\"endminute\":0,\"monday\":1,"
                + "\"tuesday\":0,\"wednesday\":0,\"thursday\":0,\"friday\":1,\"saturday\":0,\"sunday\":0}",
                raw.getJSONArray("activePlan").getJSONObject(0).toString());

        infrared.finish();
        InfraredCmdAct again = reopen(home, InfraredCmdAct.class);
        assertEquals("20 60 5 人流统计", fields(again, R.id.cmd_moshi));
        assertEquals(R.mipmap.open_img, shadowOf(((ImageView) again.findViewById(R.id.cmd_led)).getDrawable()).getCreatedFromResId());
        // A restored period renders as the time range followed by its day labels.
        assertEquals("08:30-17:00 周一 周五", period(again, 0));
    }

    @Test
    public void doorMagnetsGetArmingPeriodsThatOpenAgainToEdit() throws Exception {
        ProHomeAct home = commandMode(P1, "门磁");
        DoorMagnetismCmdAct door = next(home, DoorMagnetismCmdAct.class);
        // With all seven day ids toggled, the label collapses to 每天 instead of listing the days.
        // The range 22:00-06:00 crosses midnight and is kept as entered.
        addPeriod(door, 22, 0, 6, 0, R.id.week_one, R.id.week_two, R.id.week_three, R.id.week_four, R.id.week_five,
                R.id.week_sex, R.id.week_seven);
        fill(door, "20", "60", "5");
        send(door);
        // For a door magnet, the battery field 20 arrives as ElectricityThreshold.
        assertEquals("20", rawData("869040001000017").getString("ElectricityThreshold"));

        door.finish();
        DoorMagnetismCmdAct again = reopen(home, DoorMagnetismCmdAct.class);
        assertEquals("20 60 5", fields(again));
        assertEquals("22:00-06:00 每天", period(again, 0));
        // Clicking a restored row opens DeployDefenceDialog preloaded with that period. Unchecking
        // week_seven then leaves six named days.
        ListView periods = again.findViewById(R.id.listview);               // the restored period opens to edit
        periods.performItemClick(periods.getAdapter().getView(0, null, periods), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.week_seven));                        // Sunday off
        click(dialog.findViewById(R.id.confirm));
        assertEquals("22:00-06:00 周一 周二 周三 周四 周五 周六", period(again, 0));
        ((DeployDefenceDialog) dialog).init();                              // built again on the created dialog
        assertTrue(dialog.findViewById(R.id.year) instanceof WheelView);
    }

    // ---- the rules the sends rest on ----

    @Test
    public void devicesThatFailAreListedAndSentAgainAlone() throws Exception {
        // Two gas detectors are checked by hand. A second client then unbinds one of them before
        // the send, so the send must fail for that device alone.
        ProHomeAct home = deviceList(P1, "燃气");
        click(home.pro_home_comm);
        click(popup().findViewById(R.id.pop_more_top));
        check(home, 0);                                                     // 869040001000015
        check(home, 1);                                                     // 869040001000014
        click(home.comm_button);
        FuelAct fuel = next(home, FuelAct.class);
        String unbound = deviceId("869040001000014");                       // unbound meanwhile
        JSONComponent other = JSONComponent.builder(RuntimeEnvironment.getApplication()).addToKen(token("13800000001", "123456")).build();
        assertEquals(10000, await(cb -> other.deleteDevice(1, 1, unbound, cb)).getInt("status"));

        fill(fuel, "20", "60", "5");
        click(fuel.findViewById(R.id.pro_cmd_comm));
        // The loading dialog is read from the screen's cmdLoaddingDiaLog field right after the
        // click, before CmdRepeatDialog replaces it as the latest dialog.
        Dialog loading = ReflectionHelpers.getField(fuel, "cmdLoaddingDiaLog");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CmdRepeatDialog);
        Dialog repeat = ShadowDialog.getLatestDialog();
        // The repeat dialog counts and lists only the unbound device, with its IMEI and type.
        assertEquals("下发失败列表(1台)：", text(repeat, R.id.cmd_repeat_failnumber));
        ListView failed = repeat.findViewById(R.id.cmd_repeat_list);
        assertEquals("869040001000014 燃气", rowText(failed, 0, R.id.cmd_repeat_imei) + " " + rowText(failed, 0, R.id.cmd_repeat_type));

        // save_button resends only the failed device, so cmd_number reads 1/1, while the bound
        // device still holds just its one command from the first send.
        click(repeat.findViewById(R.id.save_button));                       // 重新下发
        waitFor(repeat::isShowing);
        assertEquals("1/1", text(loading, R.id.cmd_number));
        assertEquals(1, server.commands(deviceId("869040001000015")).length());
        fuel.finish();
        // A partial failure saves nothing, so reopen shows three empty fields joined by two
        // spaces.
        assertEquals("  ", fields(reopen(home, FuelAct.class)));            // nothing saved
    }

    @Test
    public void armingPeriodsAreAtMostThreeAndEachEditsAndDeletes() throws Exception {
        InfraredCmdAct infrared = next(commandMode(P1, "红外"), InfraredCmdAct.class);
        addPeriod(infrared, 8, 30, 12, 0, R.id.week_one);
        addPeriod(infrared, 13, 0, 18, 0, R.id.week_two);
        addPeriod(infrared, 20, 15, 23, 45, R.id.week_three);
        // After three periods, a fourth tap on add is refused with a toast and no dialog is added.
        click(infrared.findViewById(R.id.add_contact_submit));
        assertEquals("最多只能添加三个布防时段", toast());

        ListView periods = infrared.findViewById(R.id.listview);
        periods.performItemClick(periods.getAdapter().getView(0, null, periods), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // close_mm, which addPeriod drags for the end hour, moves one row from 12 to 13. The
        // second period is left untouched.
        drag(dialog.findViewById(R.id.close_mm), 1);                        // ends at 13 instead
        click(dialog.findViewById(R.id.confirm));
        assertEquals("08:30-13:00 周一", period(infrared, 0));
        assertEquals("13:00-18:00 周二", period(infrared, 1));

        // Deleting row 1 shifts the third period up into index 1, leaving two rows.
        click(periods.getAdapter().getView(1, null, periods).findViewById(R.id.cmd_delete));
        assertEquals(2, periods.getAdapter().getCount());
        assertEquals("20:15-23:45 周三", period(infrared, 1));
    }

    @Test
    public void savedSendsComeBackOnTheOtherPlatformToo() throws Exception {
        // An infrared and a door magnet are registered on pid 2 so that P2's lists for these types
        // contain them. The final assertion reads the door magnet 869040002000098, so it must be
        // the row commandMode checks.
        register(2, "Infrared", "869040002000097");
        register(2, "DoorMagnetism", "869040002000098");
        sendAndReopen(P1, "守护宝", TrackCmdAct.class);
        sendAndReopen(P1, "燃气", FuelAct.class);
        sendAndReopen(P2, "红外", InfraredCmdAct.class);
        sendAndReopen(P2, "门磁", DoorMagnetismCmdAct.class);
        // The last command to that door magnet, sent with one period added, must carry
        // isClose.isClose equal to 1.
        JSONArray sent = server.commands(deviceId("869040002000098"));     // one period on: not all closed
        assertEquals(1, sent.getJSONObject(sent.length() - 1).getJSONObject("isClose").getInt("isClose"));
    }

    // ---- private helpers ----

    /** Logs in as 张伟 and opens the device list of one type of a project. */
    private static ProHomeAct deviceList(String project, String type) {
        // Each list loads asynchronously. The two waitFor calls keep pick and the tests from
        // reading an empty adapter.
        MainActivity main = login("13800000001", "123456");
        pick(main.findViewById(R.id.main_listview), R.id.main_item_pname, project);
        ProHomeTypeAct types = next(main, ProHomeTypeAct.class);
        ListView typeList = types.findViewById(R.id.pro_type_list);
        waitFor(() -> typeList.getAdapter().getCount() > 0);
        pick(typeList, R.id.pro_type_name, type);
        ProHomeAct home = next(types, ProHomeAct.class);
        waitFor(() -> home.pro_home_list.getAdapter().getCount() > 0);
        return home;
    }

    private static void pick(ListView list, int id, String text) {
        // Looks for an exact text match in the given child view and clicks it with position and id
        // both set to i. Throws if nothing matches, so a missing project or type fails at once.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i, id).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The device list in command mode with its first row checked. */
    private static ProHomeAct commandMode(String project, String type) {
        ProHomeAct home = deviceList(project, type);
        click(home.pro_home_comm);
        click(popup().findViewById(R.id.pop_more_top));
        // Only row 0 is checked, so each test using this helper sends to the first device in the
        // list.
        check(home, 0);
        click(home.comm_button);
        return home;
    }

    private static void check(ProHomeAct home, int row) {
        ListView rows = home.pro_home_list;
        click(rows.getAdapter().getView(row, null, rows).findViewById(R.id.pro_home_check));
    }

    private static View popup() {
        // Returns the content of the most recent PopupWindow, so call it straight after the click
        // that shows the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static <T extends Activity> T reopen(ProHomeAct home, Class<T> type) {
        // This relies on the list still being in command mode with the same selection, since it
        // only taps comm_button again.
        click(home.comm_button);
        return next(home, type);
    }

    private static void fill(Activity screen, String battery, String heartbeat, String urgent) {
        ((EditText) screen.findViewById(R.id.battery_edt)).setText(battery);
        ((EditText) screen.findViewById(R.id.hb_cycle)).setText(heartbeat);
        ((EditText) screen.findViewById(R.id.eg_cycle)).setText(urgent);
    }

    /** The three common fields and the given ones, space-separated. */
    private static String fields(Activity screen, int... more) {
        // The order is battery, heartbeat, urgent, then the extra ids. All-empty fields give "  ".
        StringBuilder s = new StringBuilder(text(screen, R.id.battery_edt) + " " + text(screen, R.id.hb_cycle) + " " + text(screen, R.id.eg_cycle));
        for (int id : more) {
            s.append(' ').append(text(screen, id));
        }
        return s.toString();
    }

    /** Sends and waits for 命令下发完成; returns the loading dialog. */
    private static Dialog send(Activity screen) {
        // Clearing toasts first stops a completion toast from an earlier send from satisfying the
        // wait at once.
        ShadowToast.reset();
        click(screen.findViewById(R.id.pro_cmd_comm));
        Dialog loading = ReflectionHelpers.getField(screen, "cmdLoaddingDiaLog");
        waitFor(() -> "命令下发完成".equals(toast()));
        return loading;
    }

    private String deviceId(String imei) throws Exception {
        // The server keys devices by IMEI but commands by deviceId, so IMEIs are mapped here
        // first.
        return server.device(imei).getString("deviceId");
    }

    /** The RawData of the last command the device received. */
    private JSONObject rawData(String imei) throws Exception {
        JSONArray got = server.commands(deviceId(imei));
        // Reads the last element, so earlier commands to the same device do not affect the result.
        return got.getJSONObject(got.length() - 1).getJSONObject("paras").getJSONObject("RawData");
    }

    private static void register(int pid, String type, String imei) throws Exception {
        // Registers the device through JSONComponent2 with the logged-in test account's token, and
        // asserts status 10000.
        JSONComponent2 c = JSONComponent2.builder(RuntimeEnvironment.getApplication()).addToKen(token("13800000001", "123456")).build();
        assertEquals(10000, await(cb -> c.regDevice(1, pid, type, "浙江省杭州市西湖区文三路1号", imei, "杭州市", "120.130000",
                "30.270000", "telcom", "13900000099", "330106198001010001", "", "浙江省", "杭州市", "西湖区", "文三路1号", "", "", cb))
                .getInt("status"));
    }

    /** Adds a period through DeployDefenceDialog: wheels dragged to the times, the days toggled on. */
    private static void addPeriod(Activity screen, int startHour, int startMinute, int endHour, int endMinute, int... days) {
        // The wheels year, month, close_mm and close_hh set start hour, start minute, end hour and
        // end minute. drag moves them relative to where they stand, so on a fresh dialog a start
        // hour of 8 means eight rows.
        click(screen.findViewById(R.id.add_contact_submit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        drag(dialog.findViewById(R.id.year), startHour);
        drag(dialog.findViewById(R.id.month), startMinute);
        drag(dialog.findViewById(R.id.close_mm), endHour);
        drag(dialog.findViewById(R.id.close_hh), endMinute);
        for (int day : days) {
            click(dialog.findViewById(day));
        }
        click(dialog.findViewById(R.id.confirm));
    }

    /** A finger dragging the wheel up by that many rows (and a little), so it moves on that many items. */
    private static void drag(View wheel, int items) {
        // Zero rows needs no gesture at all.
        if (items == 0) {
            return;
        }
        // Assumes five visible rows per wheel height. The extra 0.4 row makes the wheel land on
        // the intended item. For example, height 500 and items 3 give dy = -3.4*500/5 = -340, an
        // upward drag.
        float dy = -(items + 0.4f) * wheel.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Two moves 10 ms apart, the first halfway, make the wheel see a drag rather than a tap
        // before the up event.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        // Runs pending work so the wheel settles before the next read or click.
        idle();
    }

    private static String period(Activity screen, int row) {
        ListView periods = screen.findViewById(R.id.listview);
        // trim removes the spaces around the day labels so the result matches strings such as
        // "08:30-17:00 周一 周五".
        return rowText(periods, row, R.id.cmd_time) + " " + rowText(periods, row, R.id.cmd_rq).trim();
    }

    /** Through the chain to the screen, one period where the screen has them, send, open again: the values are back. */
    private void sendAndReopen(String project, String type, Class<? extends Activity> screenType) {
        ProHomeAct home = commandMode(project, type);
        Activity screen = next(home, screenType);
        // Only the screens that have add_contact_submit (infrared and door magnet) support
        // periods, so only those get one added and checked.
        boolean periods = screen.findViewById(R.id.add_contact_submit) != null;
        if (periods) {
            addPeriod(screen, 9, 0, 18, 30, R.id.week_one, R.id.week_five);
        }
        fill(screen, "30", "120", "10");
        send(screen);
        screen.finish();
        Activity again = reopen(home, screenType);
        // The type is passed as the assertion message so a failure names the device type.
        assertEquals(type, "30 120 10", fields(again));
        if (periods) {
            assertEquals(type, "09:00-18:30 周一 周五", period(again, 0));
        }
    }
}
