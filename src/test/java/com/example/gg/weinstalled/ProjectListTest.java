/*
 * Checks the main screen's project list: that a pull-to-refresh picks up a project the user was
 * added to meanwhile, and that a user with no projects sees the prompt instead of the list.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.LoginComponent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** The main screen's project list. */
public class ProjectListTest extends AppTestBase {

    @Test
    public void aPullToRefreshAsksForTheListAgain() throws Exception {
        MainActivity main = login("13800000001", "123456");
        ListView list = main.findViewById(R.id.main_listview);
        // Two projects at login. The server call below adds a third for this user.
        assertEquals(2, list.getAdapter().getCount());

        // Another user (王强, of project 3) adds 张伟 to project 3 meanwhile.
        JSONComponent other = JSONComponent.builder(RuntimeEnvironment.getApplication())
                .addToKen(token("13800000003", "123456")).build();
        assertEquals(10000, await(cb -> other.addPerson(3, "张伟", "13800000001", 2, 3, cb)).getInt("status"));

        // A downward pull asks again. The wait passes only once the third project appears.
        pull(main.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void aUserWithoutProjectsSeesThePrompt() {
        // Registers a fresh account first, so the login below has no projects.
        await(cb -> LoginComponent.builder(RuntimeEnvironment.getApplication()).build().userReg("13911112222", "123456", cb));
        MainActivity main = login("13911112222", "123456");
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_zero_prompt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_listview).getVisibility());
    }
}
