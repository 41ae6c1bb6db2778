package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.login.LoginAct;
import com.example.gg.weinstalled.login.RegisterAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login, registration and log-out through the screens, against the server stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * Returns the same activity, so a test can write fill(start(...), phone, password) in one
     * expression.
     */
    private static LoginAct fill(LoginAct login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone_no)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_no)).setText(password);
        return login;
    }

    @Test
    public void loginShowsTheUserAndTheirProjects() {
        MainActivity main = login("13800000001", "123456");
        assertEquals("13800000001(张伟)", ((TextView) main.findViewById(R.id.main_phone_title)).getText().toString());
        ListView list = main.findViewById(R.id.main_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("南京玄武智慧消防", rowText(list, 0, R.id.main_item_pname));
        assertEquals("杭州西湖安防", rowText(list, 1, R.id.main_item_pname));
    }

    @Test
    public void wrongOrEmptyPasswordStaysOnTheLoginScreen() {
        LoginAct login = fill(start(LoginAct.class, new Intent()), "13800000001", "654321");
        click(login.findViewById(R.id.account_login));
        // The error toast only appears after the reply is posted back, so the test polls for it
        // rather than reading it once.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty password is refused before any request: the loading dialog never shows.
        fill(login, "13800000001", "");
        // Clears the dialog left over from the first attempt, so the null check below only sees
        // what the second click opens.
        ShadowDialog.reset();
        click(login.findViewById(R.id.account_login));
        // Read without waiting: the empty-password check runs synchronously inside the click.
        assertEquals(login.getString(R.string.password_is_null), toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSavedLoginLogsInByItselfAtTheNextStart() {
        // The login helper leaves the credentials saved, and nothing clears them before the next
        // start, so the new LoginAct logs in by itself.
        login("13800000002", "123456").finish();
        LoginAct again = start(LoginAct.class, new Intent());
        MainActivity main = next(again, MainActivity.class);
        assertEquals("13800000002(李娜)", ((TextView) main.findViewById(R.id.main_phone_title)).getText().toString());
    }

    @Test
    public void theEyeIconShowsAndHidesThePassword() {
        // The phone is left empty because only the password field's input type is checked.
        LoginAct login = fill(start(LoginAct.class, new Intent()), "", "secret1");
        EditText password = login.findViewById(R.id.login_password_no);
        assertTrue((password.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT);
        click(login.findViewById(R.id.pas_cipher));
        // The first tap sets the type to TYPE_TEXT_VARIATION_PASSWORD alone (0x80, class bits
        // empty); the second sets it to TYPE_CLASS_TEXT | that variation (0x81).
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        click(login.findViewById(R.id.pas_cipher));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void registerFillsTheLoginScreenAndTheAccountLogsIn() {
        LoginAct login = start(LoginAct.class, new Intent());
        click(login.findViewById(R.id.login_res));
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        // Robolectric records a for-result start in both queues, so this drains the plain queue
        // too and later checks do not see this intent.
        shadowOf(login).getNextStartedActivity();
        RegisterAct register = start(RegisterAct.class, toRegister);
        ((EditText) register.findViewById(R.id.login_phone_no)).setText("13912345678");
        ((EditText) register.findViewById(R.id.login_password_no)).setText("abcdef");
        click(register.findViewById(R.id.account_register));
        waitFor(register::isFinishing);
        // Robolectric does not deliver the result itself; receiveResult passes RegisterAct's code
        // and intent to the login screen's onActivityResult.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13912345678", ((EditText) login.findViewById(R.id.login_phone_no)).getText().toString());
        assertEquals("abcdef", ((EditText) login.findViewById(R.id.login_password_no)).getText().toString());
        click(login.findViewById(R.id.account_login));
        MainActivity main = next(login, MainActivity.class);
        // Only the phone prefix is checked; the name in brackets is whatever the server gives the
        // new account.
        assertTrue(((TextView) main.findViewById(R.id.main_phone_title)).getText().toString().startsWith("13912345678("));
    }

    @Test
    public void registeringAKnownPhoneShowsTheServersMessage() {
        RegisterAct register = start(RegisterAct.class, new Intent());
        ((EditText) register.findViewById(R.id.login_phone_no)).setText("13800000001");
        ((EditText) register.findViewById(R.id.login_password_no)).setText("abcdef");
        click(register.findViewById(R.id.account_register));
        waitFor(() -> "该手机号已注册".equals(toast()));
        // A refused registration keeps the screen open so the user can correct the phone.
        assertFalse(register.isFinishing());
    }

    @Test
    public void logOutClearsTheSavedLoginAndOpensTheLoginScreen() {
        MainActivity main = login("13800000001", "123456");
        click(main.findViewById(R.id.switch_user_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save_button));
        assertTrue(main.isFinishing());
        // Log-out is expected to store empty strings, not remove the keys.
        assertEquals("", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "PARAM_PHONE", null));
        assertEquals("", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "PARAM_PASSWORD", null));
        LoginAct login = next(main, LoginAct.class);
        // Lets the new LoginAct finish starting; with no saved phone it stays open instead of
        // logging in.
        idle();
        assertFalse(login.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.login_phone_no)).getText().toString());
    }
}
