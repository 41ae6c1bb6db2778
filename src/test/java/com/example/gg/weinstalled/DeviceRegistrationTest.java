/*
 * Drives device registration end to end under Robolectric: log in, open a project's type list, and
 * reach the registration screen either by showing a drawn barcode to the scan screen's camera or
 * by typing an IMEI, then fill the form and submit it to the test server held by AppTestBase.
 * Location comes from a simulated GPS fix and a shadowed geocoder that standAt must set up before
 * the screens start. The photo is a PNG written straight into the presenter's file. Result code
 * 100002 is handed back screen by screen with receiveResult so the type list reloads its counts,
 * and several helpers read private activity fields by reflection, so those field names are
 * load-bearing.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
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
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.bean.RegDeviceBean;
import com.example.gg.weinstalled.common.presenter.RegDevicePresenter;
import com.example.gg.weinstalled.device.AddDeviceAct;
import com.example.gg.weinstalled.device.RegDeviceAct;
import com.example.gg.weinstalled.pro.ProHomeAct;
import com.example.gg.weinstalled.pro.ProHomeTypeAct;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

import zxing.activity.CaptureActivity;

/** Registering a device to a project (scan or typed IMEI), and testing it, against the stand-in. */
public class DeviceRegistrationTest extends AppTestBase {

    /** Opens the project at this row of the main list and waits for its type list. */
    private static ProHomeTypeAct project(String phone, int row) {
        // The row index picks the project. Each test relies on the base class's login and the
        // server's project order for that account.
        MainActivity main = login(phone, "123456");
        ListView projects = main.findViewById(R.id.main_listview);
        // The row view is built through the adapter, so there is a view to pass even if the list
        // has not laid out its children. Both id and position are the row index.
        projects.performItemClick(projects.getAdapter().getView(row, null, projects), row, row);
        ProHomeTypeAct types = next(main, ProHomeTypeAct.class);
        // Returning only once the type list has rows lets callers read counts or press the add
        // button without racing the project load.
        waitFor(() -> ((ListView) types.findViewById(R.id.pro_type_list)).getAdapter().getCount() > 0);
        return types;
    }

    /** The device stands here: the location manager's fix and the geocoder's address for it. */
    private static void standAt(double lng, double lat, String province, String city, String district, String street) {
        Context app = RuntimeEnvironment.getApplication();
        // Both permissions are granted so the registration screen's location request succeeds
        // instead of being refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setThoroughfare(street);
        // Every reverse lookup on this geocoder now yields this one address, whatever the
        // coordinates, so the street and region always come from these arguments.
        Shadow.<ShadowGeocoder>extract(LocationClient.geocoder(app)).setFromLocation(Arrays.asList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the location manager's listeners and makes it the last
        // known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Shows the IMEI's CODE_128 barcode to the scan screen's camera. */
    private static void scan(CaptureActivity capture, String imei) throws Exception {
        // The frame size follows the shadow camera's preview size, read through the activity's
        // private camera field.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 layout: a width*height luma plane followed by half as many interleaved chroma
        // bytes. For a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the picture has no colour and only luma matters to the
        // decoder.
        Arrays.fill(frame, (byte) 128);
        // The whole luma plane is set to white, giving a plain background for the bars.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xFF);
        // The requested width leaves 20 px of white on each side, and a quarter of the frame
        // height gives the bars enough rows to be found.
        BitMatrix code = new Code128Writer().encode(imei, BarcodeFormat.CODE_128, size.width - 40, size.height / 4);
        // Centres the code vertically: with a 480-row frame and a 120-row code, top = (480 - 120)
        // / 2 = 180.
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // A set module becomes a black luma byte. The row stride is size.width, and
                    // the +20 matches the left margin left by the width passed to the writer.
                    frame[(top + y) * size.width + 20 + x] = 0;
                }
            }
        }
        // Feeding the frame through the preview callback makes the scan screen decode it as if the
        // camera had delivered it; a successful decode starts the next intent.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Takes the photo: the camera app writes a picture into the file it was given. */
    private static void photo(RegDeviceAct reg) throws Exception {
        // Clicking the image can start other activities first, so the loop skips started intents
        // until it reaches the image-capture one.
        click(reg.findViewById(R.id.reg_device_img));
        Intent capture;
        do {
            capture = shadowOf(reg).getNextStartedActivity();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // The picture is expected in a file named by EXTRA_OUTPUT, not in the result data, which
        // is why the result below carries null.
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        RegDevicePresenter presenter = ReflectionHelpers.getField(reg, "regDevicePresenter");
        File file = presenter.getFile();
        // 2600 px is wider than the 1280 px limit the first test checks, so the shrink before
        // upload is exercised. The filled square keeps the image from being one flat colour.
        BufferedImage picture = new BufferedImage(2600, 1950, BufferedImage.TYPE_INT_RGB);
        picture.getGraphics().fillRect(10, 10, 100, 100);
        ImageIO.write(picture, "png", file);
        // Delivering RESULT_OK to the screen tells it the file is ready and starts the upload.
        shadowOf(reg).receiveResult(capture, Activity.RESULT_OK, null);
        // The url field is set once the upload answers, so callers continue only after the server
        // holds the image.
        waitFor(() -> ReflectionHelpers.getField(reg, "url") != null);
    }

    private static void later(long ms) {
        // Advances the main looper's clock, running any delayed task that falls due. The tests use
        // it for the popup's dismiss delay, the typing pause before a geocode, and the test poll
        // interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the row of a popup or dialog list that shows this text. */
    private static void pick(ListView list, int textId, String name) {
        // Rows are built through the adapter rather than read from children. A textId of 0 means
        // the row itself is the TextView, as in the region picker's lists.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = textId == 0 ? (TextView) row : (TextView) row.findViewById(textId);
            if (label.getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                // Running the looper lets the click's effects land before the caller asserts.
                idle();
                return;
            }
        }
        // Failing with the label shows which expected row was absent.
        throw new AssertionError("no row " + name);
    }

    private static int checkedRows(ListView list) {
        int checked = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row counts as chosen when its check mark is visible. A single-choice popup should
            // report exactly one.
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.popwind_check).getVisibility() == View.VISIBLE) {
                checked++;
            }
        }
        return checked;
    }

    /** The region picker: province, city and district, then confirm. */
    private static void region(RegDeviceAct reg, String province, String city, String area) {
        // Clicking the address field opens the picker, kept in the screen's regionPickerView
        // field.
        click(reg.findViewById(R.id.reg_device_addr));
        Dialog picker = ReflectionHelpers.getField(reg, "regionPickerView");
        assertTrue(picker.isShowing());
        // Each list is read after the previous pick, so every name must be in the list shown at
        // that moment.
        pick(picker.findViewById(R.id.region_province), 0, province);
        pick(picker.findViewById(R.id.region_city), 0, city);
        pick(picker.findViewById(R.id.region_area), 0, area);
        click(picker.findViewById(R.id.region_confirm));
        assertFalse(picker.isShowing());
    }

    /** Waits for the fix to fill the form, then types phone and ID card and takes the photo. */
    private static void fillQuickly(RegDeviceAct reg) throws Exception {
        // The street text only appears once the fix from standAt has been reverse-geocoded, so
        // this wait needs standAt to have been called with that street.
        waitFor(() -> text(reg, R.id.reg_device_location).equals("文三路90号"));
        type(reg, R.id.reg_device_phone, "13911110000");
        type(reg, R.id.reg_device_idcard, "330106199001011234");
        photo(reg);
    }

    /** The row of a project's type list showing this type name, or -1. */
    private static int row(ListView types, String name) {
        // Returns the first matching row, so a duplicated type name would always resolve to its
        // first row.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (rowText(types, i, R.id.pro_type_name).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static String typeCount(ListView types, String name) {
        int i = row(types, name);
        // Returns the count text of that row, for example "3台", or null when the type has no row
        // yet.
        return i < 0 ? null : rowText(types, i, R.id.pro_type_number);
    }

    /** The registration screen that an intent opens, for this IMEI. */
    private static RegDeviceAct registerScreen(Intent intent, String imei) {
        // Checks that the intent targets the registration screen and carries this IMEI in its
        // RegDeviceBean, then starts the screen with that same intent.
        assertEquals(RegDeviceAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(imei, ((RegDeviceBean) intent.getSerializableExtra("EXTRA_RDEVICE")).getImei());
        return start(RegDeviceAct.class, intent);
    }

    @Test
    public void aScannedDeviceIsRegisteredWithTheFormsValues() throws Exception {
        standAt(120.13, 30.26, "浙江省", "杭州市", "西湖区", "文三路90号");
        ProHomeTypeAct types = project("13800000001", 1);   // 杭州西湖安防: platform 1, two service codes
        click(types.findViewById(R.id.add_device_img));
        // The intent is kept so the scan screen's result can later be delivered against it.
        Intent toCapture = nextIntent(types);
        CaptureActivity capture = start(CaptureActivity.class, toCapture);
        // A successful decode makes the scan screen start the registration intent read next.
        scan(capture, "869040002000099");
        Intent toReg = nextIntent(capture);
        RegDeviceAct reg = registerScreen(toReg, "869040002000099");
        assertEquals("869040002000099", text(reg, R.id.reg_imei_no));

        // The fix fills region, street and coordinates; the project's service codes show their row.
        waitFor(() -> text(reg, R.id.reg_device_addr).equals("浙江省杭州市西湖区"));
        assertEquals("文三路90号", text(reg, R.id.reg_device_location));
        assertEquals("经度：120.13", text(reg, R.id.reg_device_jd));
        // The service-code row appears only after the project's service codes have loaded.
        waitFor(() -> reg.findViewById(R.id.reg_ll_ywmc).getVisibility() == View.VISIBLE);
        assertEquals("烟感报警服务", text(reg, R.id.reg_tv_ywmc));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.reg_ly_pt).getVisibility());

        // Device type: a row per type, the chosen one marked.
        click(reg.findViewById(R.id.reg_device_type_str));
        PopupWindow typePopup = ReflectionHelpers.getField(reg, "deviceTypePopupWindow");
        assertTrue(typePopup.isShowing());
        ListView typeList = typePopup.getContentView().findViewById(R.id.pop_device_type_list);
        // Seven device types, with one of them already marked as the default.
        assertEquals(7, typeList.getAdapter().getCount());
        assertEquals(1, checkedRows(typeList));
        pick(typeList, R.id.popwind_name, "燃气");
        assertEquals("燃气", text(reg, R.id.reg_device_type_str));
        // Still one mark after the pick, so choosing a type moves the mark rather than adding a
        // second.
        assertEquals(1, checkedRows(typeList));
        // The popup closes after a short delay, so 100 ms of looper time is needed before it is
        // gone.
        later(100);
        assertFalse(typePopup.isShowing());

        click(reg.findViewById(R.id.reg_pt));
        PopupWindow platformPopup = ReflectionHelpers.getField(reg, "platformPopupWindow");
        pick(platformPopup.getContentView().findViewById(R.id.pop_device_type_list), R.id.popwind_name, "移动总平台");
        assertEquals("移动总平台", text(reg, R.id.reg_pt));

        click(reg.findViewById(R.id.reg_tv_ywmc));
        PopupWindow servicePopup = ReflectionHelpers.getField(reg, "serviceCodePopupWindow");
        pick(servicePopup.getContentView().findViewById(R.id.pop_service_code_list), R.id.service_code_name, "燃气监测服务");
        assertEquals("燃气监测服务", text(reg, R.id.reg_tv_ywmc));

        // A region from the picker is geocoded at once (玄武区 of the stand-in's table).
        region(reg, "江苏省", "南京市", "玄武区");
        assertEquals("江苏省南京市玄武区", text(reg, R.id.reg_device_addr));
        // Geocoding the picked region replaces the fix's coordinates with the server table's value
        // for that district.
        waitFor(() -> text(reg, R.id.reg_device_jd).equals("经度：118.797861"));

        // Coordinates by hand.
        click(reg.findViewById(R.id.reg_location_edit));
        Dialog byHand = ReflectionHelpers.getField(reg, "locationDialog");
        assertEquals("118.797861", ((EditText) byHand.findViewById(R.id.dialog_location_jd)).getText().toString());
        ((EditText) byHand.findViewById(R.id.dialog_location_jd)).setText("");
        click(byHand.findViewById(R.id.save_button));
        assertEquals("请输入正确的经纬度", toast());
        assertTrue(byHand.isShowing());
        ((EditText) byHand.findViewById(R.id.dialog_location_jd)).setText("118.8");
        ((EditText) byHand.findViewById(R.id.dialog_location_wd)).setText("32.05");
        click(byHand.findViewById(R.id.save_button));
        assertEquals("经度：118.8", text(reg, R.id.reg_device_jd));
        assertEquals("纬度：32.05", text(reg, R.id.reg_device_wd));

        // A typed address is geocoded once typing has paused for 1.5 s.
        type(reg, R.id.reg_device_location, "中山路11号");
        // After 1000 ms of the 1500 ms pause the hand-entered 118.8 is still shown. The next 500
        // ms reaches the pause and the geocode runs.
        later(1000);
        assertEquals("经度：118.8", text(reg, R.id.reg_device_jd));
        later(500);
        waitFor(() -> text(reg, R.id.reg_device_jd).equals("经度：118.797861"));

        // The locate icon puts back the fix: region, street and coordinates.
        EditText detail = reg.findViewById(R.id.reg_device_location);
        long t = SystemClock.uptimeMillis();
        // The ACTION_UP lands 2 px inside the field's right edge, where the locate icon is drawn.
        // That puts back the region, street and coordinates from the fix.
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, detail.getWidth() - 2, 5, 0));
        assertEquals("浙江省杭州市西湖区", text(reg, R.id.reg_device_addr));
        assertEquals("文三路90号", text(reg, R.id.reg_device_location));
        assertEquals("经度：120.13", text(reg, R.id.reg_device_jd));

        type(reg, R.id.reg_device_phone, "13911110000");
        type(reg, R.id.reg_device_idcard, "330106199001011234");
        ImageView image = reg.findViewById(R.id.reg_device_img);
        photo(reg);
        String url = ReflectionHelpers.getField(reg, "url");
        // The upload answer points into the server's images path under its base URL.
        assertTrue(url, url.startsWith(server.url() + "/images/"));
        // Picasso's dispatcher batches its results on the looper clock.
        waitFor(() -> {
            // Each poll advances the looper 50 ms so the dispatcher's batch can run. The
            // drawable's class name shows Picasso, not a placeholder, filled the view.
            later(50);
            return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        click(reg.findViewById(R.id.reg_device));
        // The success toast appears only after the server has accepted the registration.
        waitFor(() -> reg.getString(R.string.device_reg_success).equals(toast()));
        JSONObject device = server.device("869040002000099");
        // pid 2 is the project at row 1. The type and platform picks above are sent as Gas and
        // onenet, and the address joins the region and street restored by the locate icon.
        assertEquals(2, device.getInt("pid"));
        assertEquals("Gas", device.getString("deviceType"));
        assertEquals("onenet", device.getString("iotname"));
        assertEquals("浙江省杭州市西湖区文三路90号", device.getString("instaladdress"));
        assertEquals("浙江省", device.getString("province"));
        assertEquals("西湖区", device.getString("area"));
        assertEquals("120.13", device.getString("longitude"));
        assertEquals("13911110000", device.getString("phone"));
        assertEquals("330106199001011234", device.getString("id_card"));
        assertEquals(url, device.getString("device_image"));
        // The image is read back from the server, and its width proves it was scaled down from
        // 2600 px.
        BufferedImage uploaded = ImageIO.read(new URL(url));   // the 2600 px photo, shrunk before the upload
        assertTrue(uploaded.getWidth() <= 1280);
        assertEquals("RQ002", device.getString("service_code"));
        // A newly registered device starts OFFLINE, which is what the test dialog then polls
        // against.
        assertEquals("OFFLINE", device.getString("devstatus"));

        // The test dialog asks; leaving it closes the screen, and 100002 goes back to the type list.
        Dialog test = ReflectionHelpers.getField(reg, "testDialog");
        assertTrue(test.isShowing());
        // Leaving the test dialog finishes the screen with result code 100002.
        click(test.findViewById(R.id.cancele_button));
        assertTrue(reg.isFinishing());
        assertEquals(100002, shadowOf(reg).getResultCode());
        // The scan screen finishes on 100002 and passes its own result code on to the type list,
        // which then reloads.
        shadowOf(capture).receiveResult(toReg, 100002, null);
        assertTrue(capture.isFinishing());
        shadowOf(types).receiveResult(toCapture, shadowOf(capture).getResultCode(), null);
        ListView typeRows = types.findViewById(R.id.pro_type_list);
        // The gas count reaches "3台" once the reload includes the new device.
        waitFor(() -> "3台".equals(typeCount(typeRows, "燃气")));
        int gasRow = row(typeRows, "燃气");
        typeRows.performItemClick(typeRows.getAdapter().getView(gasRow, null, typeRows), gasRow, gasRow);
        ProHomeAct gas = next(types, ProHomeAct.class);
        ListView devices = gas.findViewById(R.id.pro_home_list);
        waitFor(() -> devices.getAdapter().getCount() == 3);
        // The new IMEI is the first row of the gas device list.
        assertEquals("869040002000099", rowText(devices, 0, R.id.pro_home_imei));

        // The next registration starts from this one's values.
        ProjectListBean project = (ProjectListBean) toCapture.getSerializableExtra("EXTRA_PROJECT");
        // The screen is started directly with a fresh IMEI for the same project, skipping the
        // scan.
        RegDeviceAct again = start(RegDeviceAct.class, new Intent(RuntimeEnvironment.getApplication(), RegDeviceAct.class)
                .putExtra("EXTRA_RDEVICE", new RegDeviceBean(project, "869040002000100")));
        assertEquals("燃气", text(again, R.id.reg_device_type_str));
        assertEquals("移动总平台", text(again, R.id.reg_pt));
        assertEquals("浙江省杭州市西湖区", text(again, R.id.reg_device_addr));
        assertEquals("文三路90号", text(again, R.id.reg_device_location));
        assertEquals("经度：120.13", text(again, R.id.reg_device_jd));
        assertEquals("13911110000", text(again, R.id.reg_device_phone));
        assertEquals("330106199001011234", text(again, R.id.reg_device_idcard));
        // The service code is waited for because its row fills only after the project's codes
        // load.
        waitFor(() -> text(again, R.id.reg_tv_ywmc).equals("燃气监测服务"));
    }

    /** The registration screen for a project, as a scan of this IMEI opens it. */
    private static RegDeviceAct registration(ProHomeTypeAct types, String imei) {
        // The add button is clicked only to take the project from its intent; the registration
        // screen is then started without the scan screen.
        click(types.findViewById(R.id.add_device_img));
        ProjectListBean project = (ProjectListBean) nextIntent(types).getSerializableExtra("EXTRA_PROJECT");
        return start(RegDeviceAct.class, new Intent(RuntimeEnvironment.getApplication(), RegDeviceAct.class)
                .putExtra("EXTRA_RDEVICE", new RegDeviceBean(project, imei)));
    }

    @Test
    public void testingPollsEveryFiveSecondsUntilTheDeviceReportsOnline() throws Exception {
        standAt(120.13, 30.26, "浙江省", "杭州市", "西湖区", "文三路90号");
        RegDeviceAct reg = registration(project("13800000001", 1), "869040002000101");
        fillQuickly(reg);
        // Submitting registers the device and opens the test dialog.
        click(reg.findViewById(R.id.reg_device));
        Dialog test = ReflectionHelpers.getField(reg, "testDialog");
        waitFor(test::isShowing);
        RegDevicePresenter presenter = ReflectionHelpers.getField(reg, "regDevicePresenter");

        View testButton = test.findViewById(R.id.save_button);
        // The test button stays disabled while the polling runs.
        click(testButton);
        assertFalse(testButton.isEnabled());
        // testCall going null means one request has finished. The server answers OFFLINE, so the
        // presenter schedules another one 5000 ms later, which later(5000) makes fall due.
        waitFor(() -> ReflectionHelpers.getField(presenter, "testCall") == null);   // OFFLINE: asks again in 5 s
        later(5000);
        waitFor(() -> ReflectionHelpers.getField(presenter, "testCall") == null);
        assertTrue(test.isShowing());

        // The next poll sees ONLINE, shows the success toast, closes the dialog and finishes the
        // screen with 100002.
        server.reportState("869040002000101", "ONLINE");
        later(5000);
        waitFor(() -> "设备测试成功".equals(toast()));
        assertFalse(test.isShowing());
        assertTrue(reg.isFinishing());
        assertEquals(100002, shadowOf(reg).getResultCode());
    }

    @Test
    public void aTypedImeiIsRegisteredTheSameWay() throws Exception {
        standAt(120.13, 30.26, "浙江省", "杭州市", "西湖区", "文三路90号");
        ProHomeTypeAct types = project("13800000001", 0);   // 南京玄武智慧消防: platform 0, no service codes
        click(types.findViewById(R.id.add_device_img));
        Intent toCapture = nextIntent(types);
        CaptureActivity capture = start(CaptureActivity.class, toCapture);
        // The manual-entry button opens the typed-IMEI screen instead of decoding a frame.
        click(capture.findViewById(R.id.capture_manual));
        Intent toAdd = nextIntent(capture);
        AddDeviceAct add = start(AddDeviceAct.class, toAdd);

        // Draining the queue here means the peek below sees only what the add button itself
        // starts.
        while (shadowOf(add).getNextStartedActivity() != null) {
            // the main screen's permission request, still queued
        }
        click(add.findViewById(R.id.add_device));
        // An empty IMEI is refused with a toast and starts nothing.
        assertEquals("串号不能为空", toast());
        assertNull(shadowOf(add).peekNextStartedActivity());
        // The spaces are trimmed: registerScreen expects the bare IMEI in the bean.
        type(add, R.id.device_imei, " 869040001000099 ");
        click(add.findViewById(R.id.add_device));
        Intent toReg = nextIntent(add);
        RegDeviceAct reg = registerScreen(toReg, "869040001000099");

        // This project's platform 0 hides the platform row, and having no service codes keeps the
        // service-code row hidden.
        assertEquals(View.GONE, reg.findViewById(R.id.reg_ly_pt).getVisibility());
        fillQuickly(reg);
        assertEquals(View.GONE, reg.findViewById(R.id.reg_ll_ywmc).getVisibility());
        click(reg.findViewById(R.id.reg_device));
        waitFor(() -> reg.getString(R.string.device_reg_success).equals(toast()));
        JSONObject device = server.device("869040001000099");
        assertEquals(1, device.getInt("pid"));
        assertEquals("telcom", device.getString("iotname"));
        // The type is whatever the screen chose by default. Its count is read before the result
        // reaches the type list, so it still shows the old value.
        String typeName = text(reg, R.id.reg_device_type_str);
        ListView typeRows = types.findViewById(R.id.pro_type_list);
        String before = typeCount(typeRows, typeName);
        // Strips the "台" suffix, and a missing row counts as 0. For example "2台" gives 2, so the
        // wait below expects "3台".
        int count = before == null ? 0 : Integer.parseInt(before.replace("台", ""));

        // 100002 travels back through the typed-IMEI and scan screens to the type list.
        click(((Dialog) ReflectionHelpers.getField(reg, "testDialog")).findViewById(R.id.cancele_button));
        assertEquals(100002, shadowOf(reg).getResultCode());
        // The typed-IMEI screen finishes on 100002 and passes its code to the scan screen, which
        // passes it to the type list.
        shadowOf(add).receiveResult(toReg, 100002, null);
        assertTrue(add.isFinishing());
        shadowOf(capture).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        assertTrue(capture.isFinishing());
        shadowOf(types).receiveResult(toCapture, shadowOf(capture).getResultCode(), null);
        waitFor(() -> ((count + 1) + "台").equals(typeCount(typeRows, typeName)));
    }

    @Test
    public void theChecksRunInOrderAndAFailedGeocodeVoidsTheCoordinates() throws Exception {
        // No standAt here, so there is no fix and no geocoder address to fill the form.
        RegDeviceAct reg = registration(project("13800000001", 0), "869040001000001");   // already registered
        click(reg.findViewById(R.id.reg_device));
        // The region is checked first, before any other field.
        assertEquals(reg.getString(R.string.addr_is_null), toast());

        // That district is not in the server's geocode table, so the lookup fails with a toast.
        region(reg, "四川省", "成都市", "锦江区");   // no place of the stand-in's table
        waitFor(() -> "获取经纬度失败".equals(toast()));
        click(reg.findViewById(R.id.reg_device));
        // With a region but no street, the street check comes next.
        assertEquals(reg.getString(R.string.location_is_null), toast());

        click(reg.findViewById(R.id.reg_location_edit));
        Dialog byHand = ReflectionHelpers.getField(reg, "locationDialog");
        ((EditText) byHand.findViewById(R.id.dialog_location_jd)).setText("104.08");
        ((EditText) byHand.findViewById(R.id.dialog_location_wd)).setText("30.66");
        click(byHand.findViewById(R.id.save_button));
        // The count is taken before typing, so the wait detects a new toast even though its text
        // repeats the earlier one.
        int toasts = ShadowToast.shownToastCount();
        type(reg, R.id.reg_device_location, "红星路1号");
        // 1500 ms completes the typing pause, and the street's geocode fails.
        later(1500);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("获取经纬度失败", toast());

        click(reg.findViewById(R.id.reg_device));
        assertEquals("手机号码不能为空", toast());
        type(reg, R.id.reg_device_phone, "13911110000");
        click(reg.findViewById(R.id.reg_device));
        assertEquals("身份证号码不能为空", toast());
        type(reg, R.id.reg_device_idcard, "330106199001011234");
        click(reg.findViewById(R.id.reg_device));
        assertEquals("安装图片不能为空", toast());
        photo(reg);
        click(reg.findViewById(R.id.reg_device));
        // Phone, ID card and photo are checked before the coordinates. The hand-entered values
        // were cleared by the failed street geocode, so this check now fails.
        assertEquals("经纬度不能为空", toast());

        // With coordinates the request goes out, and the stand-in refuses a known IMEI.
        click(reg.findViewById(R.id.reg_location_edit));
        ((EditText) byHand.findViewById(R.id.dialog_location_jd)).setText("104.08");
        ((EditText) byHand.findViewById(R.id.dialog_location_wd)).setText("30.66");
        click(byHand.findViewById(R.id.save_button));
        click(reg.findViewById(R.id.reg_device));
        // The server refuses an IMEI it already holds, so no test dialog opens and the result code
        // stays RESULT_CANCELED.
        waitFor(() -> "该设备已注册".equals(toast()));
        assertFalse(((Dialog) ReflectionHelpers.getField(reg, "testDialog")).isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reg).getResultCode());
    }
}
