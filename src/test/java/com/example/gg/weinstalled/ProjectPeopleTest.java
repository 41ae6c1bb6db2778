/*
 * Tests a project's people screen, where managers and installers are listed, added, edited and
 * deleted. open logs in, taps a project row's edit icon and waits for the load toast, leaving the
 * screen and its two lists in fields. save fills and submits the person dialog. serverPeople reads
 * the project's people straight from the server, so each change is checked there as well as on
 * screen. The last test builds the screen against a separately started server, to check what
 * leaving mid-load does.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.pro.ProjectEditAct;

import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.LoginComponent;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

/** A project's managers and installers: list, add, edit and delete through ProjectEditAct. */
public class ProjectPeopleTest extends AppTestBase {
    /**
     * Set by open. JUnit makes a new instance for each test, so each test that reads these fields
     * calls open first.
     */
    private ProjectEditAct edit;
    private ListView mlist;
    private ListView ilist;

    /** Logs in and opens the people screen of the main screen's project in row {@code row}. */
    private void open(String phone, int row) {
        MainActivity main = login(phone, "123456");
        ListView projects = main.findViewById(R.id.main_listview);
        // The edit icon inside the row, not the row itself, opens the people screen.
        click(projects.getAdapter().getView(row, null, projects).findViewById(R.id.main_item_edit));
        edit = next(main, ProjectEditAct.class);
        mlist = edit.findViewById(R.id.pro_edit_mlist);
        ilist = edit.findViewById(R.id.pro_edit_ilist);
        // Waits for the load's success toast, so both lists are filled before the test reads them.
        waitFor(() -> edit.getString(R.string.add_install_getsuccess).equals(toast()));
    }

    /** Clicks a view of a row of the list. */
    private static void clickRow(ListView list, int pos, int id) {
        click(list.getAdapter().getView(pos, null, list).findViewById(id));
    }

    /** Fills the person dialog just opened and saves it (toasts reset first); returns the dialog. */
    private static Dialog save(String name, String phone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.peo_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.peo_phone)).setText(phone);
        // Resetting toasts first makes toast() afterwards read this save's answer rather than the
        // load toast from open.
        ShadowToast.reset();
        click(dialog.findViewById(R.id.save_button));
        return dialog;
    }

    /** The project's people as the server holds them now. */
    private JSONArray serverPeople() throws Exception {
        // Uses the token, uid and pid of the bean the screen was started with, so the server is
        // asked about the same project.
        ProjectListBean p = (ProjectListBean) edit.getIntent().getSerializableExtra("EXTRA_PROJECT");
        JSONComponent c = JSONComponent.builder(RuntimeEnvironment.getApplication()).addToKen(p.getToken()).build();
        // The people sit under data.pplist in the answer.
        return await(cb -> c.getPersonList(p.getUid(), p.getPid(), cb)).getJSONObject("data").getJSONArray("pplist");
    }

    @Test
    public void theScreenListsTheProjectsManagersAndInstallers() {
        open("13800000001", 0);
        assertEquals("南京玄武智慧消防", ((TextView) edit.findViewById(R.id.pro_edit_pname)).getText().toString());
        // One manager and two installers, each shown as the name followed by the phone in
        // brackets.
        assertEquals(1, mlist.getAdapter().getCount());
        assertEquals("张伟(13800000001)", rowText(mlist, 0, R.id.pro_edit_pname));
        assertEquals(2, ilist.getAdapter().getCount());
        assertEquals("李娜(13800000002)", rowText(ilist, 0, R.id.pro_edit_pname));
        assertEquals("赵敏(13800000009)", rowText(ilist, 1, R.id.pro_edit_pname));
    }

    @Test
    public void anAddedInstallerAppearsAndSeesTheProjectAfterRegistering() throws Exception {
        open("13800000001", 0);
        click(edit.findViewById(R.id.pro_edit_addi));
        assertEquals(edit.getString(R.string.add_install_people), text(ShadowDialog.getLatestDialog(), R.id.person_edit_title));
        save("陈刚", "13912340000");
        // The new installer is appended to the installer list, and the manager list stays at one.
        waitFor(() -> ilist.getAdapter().getCount() == 3);
        assertEquals("陈刚(13912340000)", rowText(ilist, 2, R.id.pro_edit_pname));
        assertEquals(1, mlist.getAdapter().getCount());

        await(cb -> LoginComponent.builder(RuntimeEnvironment.getApplication()).build().userReg("13912340000", "123456", cb));
        // Registering the added phone and logging in with it shows this project in that account's
        // list.
        ListView projects = login("13912340000", "123456").findViewById(R.id.main_listview);
        assertEquals(1, projects.getAdapter().getCount());
        assertEquals("南京玄武智慧消防", rowText(projects, 0, R.id.main_item_pname));
    }

    @Test
    public void editingARowShowsTheNewNameOrPhone() throws Exception {
        open("13800000001", 0);
        // Tapping the name opens the update dialog, prefilled with the row's name and phone.
        clickRow(ilist, 0, R.id.pro_edit_pname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.add_install_upeople), text(dialog, R.id.person_edit_title));
        assertEquals("李娜", text(dialog, R.id.peo_name));
        assertEquals("13800000002", text(dialog, R.id.peo_phone));
        save("李娜娜", "13800000002");
        waitFor(() -> edit.getString(R.string.add_install_updatesuccess).equals(toast()));
        assertEquals("李娜娜(13800000002)", rowText(ilist, 0, R.id.pro_edit_pname));

        // The update icon opens the same dialog.
        clickRow(ilist, 1, R.id.pro_edit_update);
        assertEquals("赵敏", text(ShadowDialog.getLatestDialog(), R.id.peo_name));
        save("赵敏", "13800000019");
        waitFor(() -> edit.getString(R.string.add_install_updatesuccess).equals(toast()));
        assertEquals("赵敏(13800000019)", rowText(ilist, 1, R.id.pro_edit_pname));
        // The server list puts the manager first, so installer rows 0 and 1 are entries 1 and 2.
        JSONArray people = serverPeople();
        assertEquals("李娜娜", people.getJSONObject(1).getString("username"));
        assertEquals("13800000019", people.getJSONObject(2).getString("phone"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheRow() throws Exception {
        open("13800000001", 0);
        // Deleting asks first. The confirm dialog's save button confirms.
        clickRow(ilist, 1, R.id.pro_edit_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.is_delete_person), text(confirm, R.id.add_people_dl_title));
        click(confirm.findViewById(R.id.save_button));
        waitFor(() -> ilist.getAdapter().getCount() == 1);
        assertEquals("李娜(13800000002)", rowText(ilist, 0, R.id.pro_edit_pname));
        // The server now holds two people, down from three.
        assertEquals(2, serverPeople().length());
    }

    // ---- rules and error paths ----

    @Test
    public void anEmptyNameOrANonMobilePhoneIsRefusedWithoutARequest() throws Exception {
        open("13800000001", 0);
        click(edit.findViewById(R.id.pro_edit_addm));
        // The first dialog is kept so it can be compared with the latest one after both refused
        // saves.
        Dialog dialog = save("", "13912340000");
        assertEquals(edit.getString(R.string.peo_is_null), toast());
        click(edit.findViewById(R.id.pro_edit_addm));
        // A 10-digit number is refused as not a mobile phone.
        save("陈刚", "1391234000");
        assertEquals(edit.getString(R.string.phone_is_format), toast());
        // The loading dialog never showed, and the server holds the same three people.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(3, serverPeople().length());
        assertEquals(1, mlist.getAdapter().getCount());
    }

    @Test
    public void aPhoneAlreadyInTheProjectShowsTheServersMessage() {
        open("13800000001", 0);
        click(edit.findViewById(R.id.pro_edit_addm));
        // Adding an existing installer's phone as a manager is refused by the server, whose
        // message becomes the toast, and both lists keep their sizes.
        save("李娜", "13800000002");
        waitFor(() -> "该手机号已在项目中".equals(toast()));
        assertEquals(1, mlist.getAdapter().getCount());
        assertEquals(2, ilist.getAdapter().getCount());
    }

    @Test
    public void aJustAddedManagerCarriesTheNewIidAndCanBeEditedAndDeleted() throws Exception {
        open("13800000003", 0);   // 王强: project 2, managers 张伟 and 王强, no installers
        assertEquals(0, ilist.getAdapter().getCount());
        click(edit.findViewById(R.id.pro_edit_addm));
        save("陈刚", "13912340000");
        // The new manager becomes the third row.
        waitFor(() -> mlist.getAdapter().getCount() == 3);

        // Row 2, just added, is edited and deleted without reopening the screen, and the server
        // list is checked after each step.
        clickRow(mlist, 2, R.id.pro_edit_update);
        assertEquals(edit.getString(R.string.add_install_umanag), text(ShadowDialog.getLatestDialog(), R.id.person_edit_title));
        save("陈刚刚", "13912340000");
        waitFor(() -> edit.getString(R.string.add_install_updatesuccess).equals(toast()));
        assertEquals("陈刚刚(13912340000)", rowText(mlist, 2, R.id.pro_edit_pname));
        assertEquals("陈刚刚", serverPeople().getJSONObject(2).getString("username"));

        clickRow(mlist, 2, R.id.pro_edit_delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save_button));
        waitFor(() -> mlist.getAdapter().getCount() == 2);
        assertEquals(2, serverPeople().length());
    }

    @Test
    public void cancellingTheDeleteKeepsThePerson() throws Exception {
        open("13800000001", 0);
        clickRow(mlist, 0, R.id.pro_edit_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog. assertSame below shows that no other dialog followed.
        click(confirm.findViewById(R.id.cancele_button));
        assertTrue(!confirm.isShowing());
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(1, mlist.getAdapter().getCount());
        assertEquals(3, serverPeople().length());
    }

    @Test
    public void leavingWhileTheListLoadsClosesTheDialogAndDropsTheRequest() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        // The latch is given to otherServer and counted down in finally, so nothing stays waiting
        // on it once the test ends.
        HttpServer slow = otherServer(200, go);
        try {
            ActivityController<ProjectEditAct> screen = Robolectric.buildActivity(ProjectEditAct.class, new Intent().putExtra(
                    "EXTRA_PROJECT", new ProjectListBean("t", "13800000001", 1, 1, "张伟", "南京玄武智慧消防", 1, 0))).setup();
            // Idles the looper so the screen shows its loading dialog.
            idle();
            Dialog loading = ReflectionHelpers.getField(screen.get(), "loadDialog");
            assertTrue(loading.isShowing());
            // Runs the screen through pause, stop and destroy while its load is still outstanding.
            screen.pause().stop().destroy();
            assertFalse(loading.isShowing());
            // Sleeps and idles again so anything still queued for the destroyed screen runs. No
            // toast may appear.
            Thread.sleep(100);
            idle();
            assertNull(toast());
        } finally {
            go.countDown();
            slow.stop(0);
        }
    }
}
