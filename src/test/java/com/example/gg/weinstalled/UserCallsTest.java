package com.example.gg.weinstalled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.jalnovik.network.component.LoginComponent;
import org.jalnovik.network.component.UserComponent;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** UserComponent's account calls, built as a caller would build it, against the server stand-in. */
public class UserCallsTest extends AppTestBase {
    private UserComponent user;

    @Before
    public void build() throws Exception {
        // Runs before every test, so each test gets a new component with a newly fetched token.
        user = UserComponent.builder(RuntimeEnvironment.getApplication()).addToKen(token("13800000001", "123456")).build();
    }

    private JSONObject info() throws Exception {
        // User id "1" is treated as the account with phone 13800000001, as the phone check in the
        // first test shows.
        return await(cb -> user.getUserInfo("1", cb)).getJSONObject("data");
    }

    @Test
    public void getUserInfoReturnsThatUsersData() throws Exception {
        assertEquals("张伟", info().getString("username"));
        assertEquals("13800000001", info().getString("phone"));
    }

    @Test
    public void updateUserInfoChangesWhatGetUserInfoReturns() throws Exception {
        // The call passes an empty string as its first argument; the two reads that follow must
        // return the new name and signature.
        assertEquals(10000, await(cb -> user.updateUserInfo("", "张伟伟", "男", "安装队", cb)).getInt("status"));
        assertEquals("张伟伟", info().getString("username"));
        assertEquals("安装队", info().getString("signature"));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        assertEquals(10000, await(cb -> user.feedback("1", "扫码太慢", "13800000001", "a@b.cn", cb)).getInt("status"));
        // Reads the first stored feedback entry straight from the server record, not through the
        // component.
        assertEquals("扫码太慢", server.user("13800000001").getJSONArray("feedback").getJSONObject(0).getString("describe"));
    }

    @Test
    public void updateUserPwdChangesThePassword() throws Exception {
        assertEquals(10000, await(cb -> user.updateUserPwd("13800000001", "654321", "1234", cb)).getInt("status"));
        // Logging in with the old password must now fail with a status other than 10000.
        assertNotEquals(10000, await(cb -> LoginComponent.builder(RuntimeEnvironment.getApplication())
                .build().userLogin("13800000001", "123456", cb)).getInt("status"));
        // Asks for a token with the new password, so that password is also accepted.
        token("13800000001", "654321");
    }

    @Test
    public void loadImageUploadsAFileThatItsUrlServes() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        // The test only checks that exactly these bytes come back from the URL the upload returns.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(file.toPath(), bytes);
        String url = await(cb -> user.loadImage(file, cb)).getJSONObject("data").getString("image");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void wxBindAndPhoneBindStoreTheBinding() throws Exception {
        assertEquals(10000, await(cb -> user.wxBind("wx-9", "微信张", "", "13800000001", "1", "wechat", cb)).getInt("status"));
        assertEquals(10000, await(cb -> user.phoneBind("13800000001", "1", "8888", "phone", cb)).getInt("status"));
        // Each binding is stored under the type given as the last argument, "wechat" or "phone".
        JSONObject bindings = info().getJSONObject("bindings");
        assertEquals("wx-9", bindings.getJSONObject("wechat").getString("weixinId"));
        assertEquals("13800000001", bindings.getJSONObject("phone").getString("phone"));
    }
}
