package com.example.gg.weinstalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.login.LoginAct;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.jalnovik.network.component.LoginComponent;
import org.jalnovik.network.module.JsonModule;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpServer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;

/** Runs each test against a fresh server stand-in, with the app's setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(JsonModule.SERVER_PROPERTY, server.url());
        // FileProvider keeps the roots it read once per process; each test has its own external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(JsonModule.SERVER_PROPERTY);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive on OkHttp threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Clicks and idles, so ButterKnife's debouncing lets the next click through. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity that {@code from} starts next, checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The next activity intent started (permission requests passed over); fails if none comes. */
    protected static Intent nextIntent(Activity from) {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text of a view in a list's row. */
    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainActivity login(String phone, String password) {
        // No saved login, so the screen does not log in by itself as someone else first.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "PARAM_PHONE", "");
        LoginAct login = start(LoginAct.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone_no)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_no)).setText(password);
        click(login.findViewById(R.id.account_login));
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> ((ListView) main.findViewById(R.id.main_listview)).getAdapter().getCount() > 0
                || main.findViewById(R.id.list_zero_prompt).getVisibility() == View.VISIBLE);
        return main;
    }

    /** A finger dragged over the view by dy px: down (dy > 0) pulls past the top, up past the bottom. */
    protected static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        idle();
    }

    /** Sends one request through the app's own component and waits for the reply's body. */
    protected static JSONObject await(Function<Callback<JSONObject>, Call<JSONObject>> request) {
        AtomicReference<JSONObject> body = new AtomicReference<>();
        request.apply(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                body.set(response.body());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> body.get() != null);
        return body.get();
    }

    /** The token that a login through the app's own LoginComponent hands out. */
    protected static String token(String phone, String password) throws Exception {
        return await(cb -> LoginComponent.builder(RuntimeEnvironment.getApplication()).build()
                .userLogin(phone, password, cb)).getJSONObject("data").getString("token");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Points the app at a server of the test's own that answers every call with this HTTP status once go opens. */
    protected static HttpServer otherServer(int status, CountDownLatch go) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        other.start();
        System.setProperty(JsonModule.SERVER_PROPERTY, "http://127.0.0.1:" + other.getAddress().getPort());
        return other;
    }
}
