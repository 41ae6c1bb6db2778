/*
 * Tests the device details, unbinding and editing screens against the server field. deviceList
 * reaches a device list by project row index and type name. openRow clicks a device and returns
 * the intent it started, which the tests pass to start. bean builds a DeviceListBean from the
 * server's record, so UpdateDeviceAct and DetailsDeviceAct can be opened directly with
 * EXTRA_DEVICE and a chosen user, power and uid. settle advances the main looper's clock for
 * delayed work, and operate taps entries of the details popup. Results flow back by hand: an
 * activity's result code and intent are fed to its caller with receiveResult.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.uitl.TimeUtils;
import com.example.gg.weinstalled.common.widget.ConfirmDialog;
import com.example.gg.weinstalled.common.widget.LocationDialog;
import com.example.gg.weinstalled.common.widget.PhotoDialog;
import com.example.gg.weinstalled.common.widget.RegionPickerView;
import com.example.gg.weinstalled.device.DetailsDeviceAct;
import com.example.gg.weinstalled.device.UpdateDeviceAct;
import com.example.gg.weinstalled.pro.ProHomeAct;
import com.example.gg.weinstalled.pro.ProHomeTypeAct;

import org.jalnovik.network.component.JSONComponent;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Device details, unbinding a device and editing it, through the screens against the stand-in. */
public class DeviceDetailsTest extends AppTestBase {
    /**
     * These bytes are written as the camera's output file in the edit test.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPwmvAIK2IYWhIAOU1vAccFRq8AAAAASUVORK5CYII=");

    /** login, project row, type row: the device list of that type. */
    private static ProHomeAct deviceList(String phone, int projectRow, String typeName) {
        MainActivity main = login(phone, "123456");
        // The project is chosen by row position, not by name, unlike the type.
        shadowOf((ListView) main.findViewById(R.id.main_listview)).performItemClick(projectRow);
        ProHomeTypeAct types = next(main, ProHomeTypeAct.class);
        ListView typeList = types.findViewById(R.id.pro_type_list);
        waitFor(() -> typeList.getAdapter().getCount() > 0);
        shadowOf(typeList).performItemClick(row(typeList, R.id.pro_type_name, typeName));
        ProHomeAct home = next(types, ProHomeAct.class);
        ListView devices = home.findViewById(R.id.pro_home_list);
        waitFor(() -> devices.getAdapter().getCount() > 0);
        return home;
    }

    private static int row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by contains rather than equality. It returns -1 when no row matches, which
            // the unbind test uses to show that a device is gone.
            if (rowText(list, i, id).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the device's row in the list and returns the intent it starts. */
    private static Intent openRow(ProHomeAct home, String imei) {
        ListView devices = home.findViewById(R.id.pro_home_list);
        shadowOf(devices).performItemClick(row(devices, R.id.pro_home_imei, imei));
        return nextIntent(home);
    }

    /** A device as ProHomeAct hands it on, for the given user, from the stand-in's copy. */
    private DeviceListBean bean(String phone, int uid, int power, String pname, String imei) throws Exception {
        // Most fields come from the server's JSON so the bean matches the stored device. The
        // phone, power and uid arguments decide the editing rights tested below. The image path is
        // prefixed with server.url().
        JSONObject d = server.device(imei);
        return new DeviceListBean(token(phone, "123456"), phone, power, uid, "", d.getInt("pid"), 0, pname,
                d.getLong("instaltime"), d.getString("devstatus"), d.getString("deviceId"), d.getString("deviceType"),
                d.getString("instaladdress"), d.getString("instalphone"), d.getString("instalname"), imei, 1, 1,
                d.getString("longitude"), d.getString("latitudinal"), d.getString("phone"), d.getString("id_card"),
                server.url() + d.getString("device_image"), d.getString("province"), d.getString("city"),
                d.getString("area"), d.getString("detailed_address"), d.getString("service_name"),
                d.getString("service_code"), 0, 0, 0);
    }

    private static <T extends Activity> T open(Class<T> type, DeviceListBean bean) {
        // Skips the list and opens the screen with the bean under EXTRA_DEVICE.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_DEVICE", bean));
    }

    /** Like waitFor, but lets the clock run too (the 1.5 s geocode delay, Picasso's batching). */
    private static void settle(BooleanSupplier condition) {
        // This runs for at most 10 seconds. Each pass moves the main looper's clock 100 ms, so a
        // 1.5 s delay is reached after about 15 passes, and the short sleep lets background
        // threads progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the details' 操作 popup and taps an entry (修改设备 on top, 解除绑定 below). */
    private static void operate(DetailsDeviceAct details, String label) {
        click(details.findViewById(R.id.details_operate));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The label picks the top or bottom entry, and the assertion checks that the entry really
        // has that text before it is tapped.
        TextView entry = popup.getContentView().findViewById("修改设备".equals(label) ? R.id.pop_more_top : R.id.pop_more_bottom);
        assertEquals(label, entry.getText().toString());
        click(entry);
        // A tap on an entry must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    private static void pick(Dialog picker, int list, int position) {
        shadowOf((ListView) picker.findViewById(list)).performItemClick(position);
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static boolean loaded(ImageView image) {
        // Only a drawable whose class is PicassoDrawable counts as loaded, so a null or other
        // drawable fails the check.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void detailsShowTheDeviceAndCopyItsCoordinatesAndImei() {
        // Project row 1, type 烟感, device 869040002000022 are opened through the real list, so the
        // details come from the intent the list built.
        DetailsDeviceAct details = start(DetailsDeviceAct.class, openRow(deviceList("13800000001", 1, "烟感"), "869040002000022"));
        assertEquals("869040002000022", text(details, R.id.details_imei));
        assertEquals("所属工程：杭州西湖安防", text(details, R.id.details_project));
        assertEquals("设备类型：烟感", text(details, R.id.details_devtype));
        assertEquals("安装人员：王强", text(details, R.id.details_inname));
        assertEquals("联系电话：13800000003", text(details, R.id.details_inphone));
        // The expected time is built with TimeUtils.stampToDate, so it follows the same formatting
        // as the screen.
        assertEquals("安装时间：" + TimeUtils.stampToDate(1709352420000L), text(details, R.id.details_intime));
        assertEquals("安装地址：浙江省杭州市西湖区文三路32号", text(details, R.id.details_inadress));
        assertEquals("经度：120.145600", text(details, R.id.details_jd));
        assertEquals("纬度：30.270300", text(details, R.id.details_wd));
        assertEquals("用户电话：13900000022", text(details, R.id.details_userphone));
        assertEquals("身份证号码：320102198001010022", text(details, R.id.details_idcard));
        assertEquals("业务名称：烟感报警服务", text(details, R.id.details_sname));
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_sname).getVisibility());

        click(details.findViewById(R.id.details_fz));
        // details_fz copies the longitude and latitude joined by a comma. details_imeifz copies
        // the IMEI alone.
        assertEquals("120.145600,30.270300", clip());
        assertEquals("复制至剪切板成功", toast());
        click(details.findViewById(R.id.details_imeifz));
        assertEquals("869040002000022", clip());

        // The image loads asynchronously, so settle lets the clock run until Picasso delivers it.
        settle(() -> loaded(details.findViewById(R.id.details_img)));
        click(details.findViewById(R.id.details_img));
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof PhotoDialog && photo.isShowing());
        // PhotoDialog loads into its own image view, so that load is awaited separately.
        settle(() -> loaded(((PhotoDialog) photo).image()));
    }

    @Test
    public void unbindRemovesTheDeviceFromTheStandInAndTheReloadedList() {
        ProHomeAct home = deviceList("13800000001", 0, "烟感");
        ListView devices = home.findViewById(R.id.pro_home_list);
        // The IMEI is taken from the first row as loaded rather than fixed in advance.
        String imei = rowText(devices, 0, R.id.pro_home_imei);
        Intent open = openRow(home, imei);
        DetailsDeviceAct details = start(DetailsDeviceAct.class, open);

        operate(details, "解除绑定");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        assertEquals(details.getString(R.string.is_remove_bind), text(confirm, R.id.add_people_dl_title));
        click(confirm.findViewById(R.id.save_button));
        waitFor(details::isFinishing);
        assertEquals("解除绑定成功", toast());
        // On success the details screen finishes with result code 100002, and the server no longer
        // knows the IMEI.
        assertEquals(100002, shadowOf(details).getResultCode());
        assertNull(server.device(imei));

        // Feeding that result into the list makes it reload. The wait holds until pro_home_all's
        // text contains 11.
        shadowOf(home).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        waitFor(() -> text(home, R.id.pro_home_all).contains("11"));
        assertEquals(-1, row(devices, R.id.pro_home_imei, imei));
        // After the reload the list shows 10 rows and none of them has the unbound IMEI.
        assertEquals(10, devices.getAdapter().getCount());
    }

    @Test
    public void editChangesTheDeviceOnTheStandInAndInTheDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front so locating runs without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address here = new Address(Locale.CHINA);
        here.setAdminArea("江苏省");
        here.setLocality("南京市");
        here.setSubLocality("玄武区");
        here.setThoroughfare("北京东路");
        // Reverse geocoding through LocationClient.geocoder returns this one address. The last GPS
        // fix is 118.7901, 32.0601.
        Shadow.<ShadowGeocoder>extract(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(here));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(118.7901);
        fix.setLatitude(32.0601);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // 张伟 (a manager) edits a device he installed himself.
        String imei = "869040002000021";
        Intent open = openRow(deviceList("13800000001", 1, "烟感"), imei);
        DetailsDeviceAct details = start(DetailsDeviceAct.class, open);
        operate(details, "修改设备");
        Intent edit = nextIntent(details);
        UpdateDeviceAct update = start(UpdateDeviceAct.class, edit);
        assertEquals(imei, text(update, R.id.update_imei_no));
        assertEquals("浙江省杭州市西湖区", text(update, R.id.update_device_addr));
        assertTrue(update.findViewById(R.id.update_device_phone).isEnabled());
        // Waits for the dialog shown while the screen loads to close before interacting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // Locate: the fix's address and coordinates.
        EditText street = update.findViewById(R.id.update_device_location);
        long t = SystemClock.uptimeMillis();
        // An up event at the field's right edge (x = width - 1) taps the locate icon. The street
        // is then filled from the thoroughfare and the region line from admin area, locality and
        // sub-locality.
        street.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, street.getWidth() - 1, 1, 0));
        waitFor(() -> "北京东路".equals(street.getText().toString()));
        assertEquals("江苏省南京市玄武区", text(update, R.id.update_device_addr));
        assertEquals("经度：118.7901", text(update, R.id.update_device_jd));
        // A picked region, then the icon again: the kept fix gives back its whole region.
        click(update.findViewById(R.id.update_device_addr));
        Dialog region = ShadowDialog.getLatestDialog();
        // Province 4, city 0, area 2 are picked by list position. Confirming geocodes the region,
        // moving the longitude to 118.769949.
        pick(region, R.id.region_province, 4);
        pick(region, R.id.region_city, 0);
        pick(region, R.id.region_area, 2);
        click(region.findViewById(R.id.region_confirm));
        waitFor(() -> text(update, R.id.update_device_jd).equals("经度：118.769949"));
        // Tapping the icon again restores the region fields from the kept fix. They are read
        // through reflection since the region line is not re-checked here.
        street.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, street.getWidth() - 1, 1, 0));
        assertEquals("江苏省 南京市 玄武区", ReflectionHelpers.getField(update, "province") + " "
                + ReflectionHelpers.getField(update, "city") + " " + ReflectionHelpers.getField(update, "area"));

        // Typing the address: 1.5 s later it is geocoded (玄武区 in the stand-in's table).
        street.setText("北京东路8号");
        // At 1.4 s the 1.5 s geocode delay has not yet run, so the longitude still shows the fix
        // from the second locate. settle then runs past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals("经度：118.7901", text(update, R.id.update_device_jd));
        settle(() -> text(update, R.id.update_device_jd).equals("经度：118.797861"));

        // Region 江苏省 南京市 鼓楼区: geocoded again.
        click(update.findViewById(R.id.update_device_addr));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof RegionPickerView && picker.isShowing());
        // The same positions as before. The address line shows the chosen region, and the new
        // geocode sets both longitude and latitude.
        pick(picker, R.id.region_province, 4);
        pick(picker, R.id.region_city, 0);
        pick(picker, R.id.region_area, 2);
        click(picker.findViewById(R.id.region_confirm));
        assertEquals("江苏省南京市鼓楼区", text(update, R.id.update_device_addr));
        waitFor(() -> text(update, R.id.update_device_jd).equals("经度：118.769949"));
        assertEquals("纬度：32.066601", text(update, R.id.update_device_wd));

        // Coordinates by hand.
        click(update.findViewById(R.id.update_location_edit));
        Dialog coords = ShadowDialog.getLatestDialog();
        assertTrue(coords instanceof LocationDialog);
        // LocationDialog opens prefilled with the current longitude. Saving replaces both
        // coordinates with the typed values.
        assertEquals("118.769949", text(coords, R.id.dialog_location_jd));
        ((TextView) coords.findViewById(R.id.dialog_location_jd)).setText("118.77");
        ((TextView) coords.findViewById(R.id.dialog_location_wd)).setText("32.07");
        click(coords.findViewById(R.id.save_button));
        assertEquals("经度：118.77", text(update, R.id.update_device_jd));

        // Service name: the project's second one.
        click(update.findViewById(R.id.update_tv_ywmc));
        PopupWindow services = shadowOf(app).getLatestPopupWindow();
        assertTrue(services.isShowing());
        // The second entry of the project's service list, which the server later stores as
        // service_code RQ002.
        shadowOf((ListView) services.getContentView().findViewById(R.id.pop_service_code_list)).performItemClick(1);
        assertEquals("燃气监测服务", text(update, R.id.update_tv_ywmc));

        type(update, R.id.update_device_phone, "13911110000");
        type(update, R.id.update_device_idcard, "320102199001010099");

        // Photo: the camera writes into the presenter's file.
        click(update.findViewById(R.id.update_device_img));
        Intent camera = shadowOf(update).getNextStartedActivityForResult().intent;
        // The screen may start other activities for result before the camera, so these are skipped
        // until the image-capture intent is found.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(update).getNextStartedActivityForResult().intent;
        }
        // The test writes the image where the edit flow expects it, then returns RESULT_OK with no
        // data intent.
        File file = new File(Environment.getExternalStorageDirectory(), "devicedata/devices_" + imei + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        shadowOf(update).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        // The upload shows a loading dialog. Saving waits for it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());

        click(update.findViewById(R.id.update_device));
        waitFor(update::isFinishing);
        assertEquals(update.getString(R.string.device_update_success), toast());
        JSONObject stored = server.device(imei);
        // The stored instaladdress joins the picked region and the typed street. Area, detailed
        // address, coordinates, phone, ID card and image URL are checked one by one.
        assertEquals("江苏省南京市鼓楼区北京东路8号", stored.getString("instaladdress"));
        assertEquals("鼓楼区", stored.getString("area"));
        assertEquals("北京东路8号", stored.getString("detailed_address"));
        assertEquals("118.77", stored.getString("longitude"));
        assertEquals("32.07", stored.getString("latitudinal"));
        assertEquals("13911110000", stored.getString("phone"));
        assertEquals("320102199001010099", stored.getString("id_card"));
        assertEquals("RQ002", stored.getString("service_code"));
        assertTrue(stored.getString("device_image").startsWith(server.url() + "/images/"));

        // Passing the update's result to the details screen makes it show the new values and set
        // its own result code 100003 for its caller.
        shadowOf(details).receiveResult(edit, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("安装地址：江苏省南京市鼓楼区北京东路8号", text(details, R.id.details_inadress));
        assertEquals("经度：118.77", text(details, R.id.details_jd));
        assertEquals("纬度：32.07", text(details, R.id.details_wd));
        assertEquals("用户电话：13911110000", text(details, R.id.details_userphone));
        assertEquals("身份证号码：320102199001010099", text(details, R.id.details_idcard));
        assertEquals("业务名称：燃气监测服务", text(details, R.id.details_sname));
        assertEquals(100003, shadowOf(details).getResultCode());
    }

    @Test
    public void onlyTheInstallerOrAnAdministratorMayChangePhoneIdCardAndPhoto() throws Exception {
        // 李娜 (installer, power 2) on a device of her own, on one of 张伟's; 王强 (power 0) on 张伟's.
        UpdateDeviceAct own = open(UpdateDeviceAct.class, bean("13800000002", 2, 2, "南京玄武智慧消防", "869040001000001"));
        UpdateDeviceAct other = open(UpdateDeviceAct.class, bean("13800000002", 2, 2, "南京玄武智慧消防", "869040001000002"));
        UpdateDeviceAct admin = open(UpdateDeviceAct.class, bean("13800000003", 3, 0, "杭州西湖安防", "869040002000021"));
        for (int id : new int[]{R.id.update_device_phone, R.id.update_device_idcard, R.id.update_device_img}) {
            assertTrue(own.findViewById(id).isEnabled());
            assertFalse(other.findViewById(id).isEnabled());
            assertTrue(admin.findViewById(id).isEnabled());
        }
    }

    @Test
    public void saveChecksItsFieldsAndAFailedGeocodeClearsTheCoordinates() throws Exception {
        DeviceListBean device = bean("13800000002", 2, 2, "南京玄武智慧消防", "869040001000001");
        // An empty province makes the address line show the placeholder, and the first save
        // attempt is refused with addr_is_null.
        device.setProvince("");
        UpdateDeviceAct update = open(UpdateDeviceAct.class, device);
        assertEquals("省市区", text(update, R.id.update_device_addr));
        // Project 1 has no service names: the row stays hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, update.findViewById(R.id.update_ll_ywmc).getVisibility());

        click(update.findViewById(R.id.update_device));
        assertEquals(update.getString(R.string.addr_is_null), toast());

        // 四川省成都市锦江区 is not in the stand-in's geocoder table.
        click(update.findViewById(R.id.update_device_addr));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Province position 5 with the default city and area cannot be geocoded. The failure toast
        // appears and the coordinates are cleared, which the last check below relies on.
        pick(picker, R.id.region_province, 5);
        click(picker.findViewById(R.id.region_confirm));
        waitFor(() -> "获取经纬度失败".equals(toast()));

        // Saves are refused in this order: empty street, empty phone, blank ID card (a single
        // space counts as empty), then missing coordinates. Each fix moves to the next check.
        type(update, R.id.update_device_location, "");
        click(update.findViewById(R.id.update_device));
        assertEquals(update.getString(R.string.location_is_null), toast());
        type(update, R.id.update_device_location, "中山路11号");
        type(update, R.id.update_device_phone, "");
        click(update.findViewById(R.id.update_device));
        assertEquals("手机号码不能为空", toast());
        type(update, R.id.update_device_phone, "13900000001");
        type(update, R.id.update_device_idcard, " ");
        click(update.findViewById(R.id.update_device));
        assertEquals("身份证号码号码不能为空", toast());
        type(update, R.id.update_device_idcard, "320102198001010001");
        click(update.findViewById(R.id.update_device));
        assertEquals("经纬度不能为空", toast());

        // No save went through, so the screen stays open and the server still holds the original
        // province.
        assertFalse(update.isFinishing());
        assertEquals("江苏省", server.device("869040001000001").getString("province"));
    }

    @Test
    public void aDeviceUnboundElsewhereCanBeNeitherUnboundNorEdited() throws Exception {
        DeviceListBean device = bean("13800000001", 1, 1, "南京玄武智慧消防", "869040001000002");
        DetailsDeviceAct details = open(DetailsDeviceAct.class, device);
        // 李娜 unbinds it meanwhile.
        JSONComponent other = JSONComponent.builder(RuntimeEnvironment.getApplication()).addToKen(token("13800000002", "123456")).build();
        // Another client unbinds the device first, so the later unbind and edit requests both fail
        // with the same toast and neither screen finishes.
        assertEquals(10000, await(cb -> other.deleteDevice(2, 1, device.getDeviceId(), cb)).getInt("status"));

        operate(details, "解除绑定");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save_button));
        waitFor(() -> "该项目中没有此设备".equals(toast()));
        assertFalse(details.isFinishing());

        operate(details, "修改设备");
        UpdateDeviceAct update = start(UpdateDeviceAct.class, nextIntent(details));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clears the toast from the failed unbind so that the wait below can only be met by the
        // failed save.
        ShadowToast.reset();
        click(update.findViewById(R.id.update_device));
        waitFor(() -> "该项目中没有此设备".equals(toast()));
        assertFalse(update.isFinishing());
    }

    @Test
    public void detailsFallBackToTheInstallAddressAndHideAnEmptyServiceName() throws Exception {
        DeviceListBean device = bean("13800000001", 1, 1, "南京玄武智慧消防", "869040001000002");
        // With detailed_address empty, the details fall back to instaladdress. An empty service
        // name hides its row.
        device.setDetailed_address("");
        device.setInstaladdress("中山路12号东门");
        device.setDevice_image("null");
        DetailsDeviceAct details = open(DetailsDeviceAct.class, device);
        assertEquals("安装地址：中山路12号东门", text(details, R.id.details_inadress));
        assertEquals(View.GONE, details.findViewById(R.id.details_sname).getVisibility());
        // Dialogs are reset first, so a stale dialog cannot make the check pass. With device_image
        // set to the text "null", tapping the image opens no dialog.
        ShadowDialog.reset();
        click(details.findViewById(R.id.details_img));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
