package com.mf0523.mts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.server.ApiServer;
import com.mf0523.mts.support.utils.SPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the API stand-in, waiting for replies that arrive on the main looper,
 * following the activities the app starts, and setting up accounts through the API.
 */
public final class TestSupport {

    public static final int PORT = 8089;

    private TestSupport() {
    }

    /** Starts the API stand-in (once per JVM) with no data in it. */
    public static void freshServer() {
        ApiServer.start(PORT);
        ApiServer.reset();
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the activity that {@code from} starts next, checks its class and creates it. */
    public static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** The app's start with a stored login: the splash logs in again and opens MainActivity. */
    public static MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return next(splash, MainActivity.class);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A finger drawn down the list from its top, as a pull to refresh. */
    public static void pull(View list) {
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 400, 0));
    }

    /** Every text and hint shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) out.add(tv.getText().toString());
            else if (tv.getHint() != null) out.add(tv.getHint().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Posts a form to the API stand-in and returns its whole reply. */
    public static JsonObject post(String api, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + api).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account through the API (the verify code read from the stand-in). */
    public static void register(String mobile, String password) {
        post("api/sms/sendVerifyCode", "mobile", mobile);
        JsonObject reply = post("api/user/regist", "mobile", mobile, "verifyCode", ApiServer.verifyCode(mobile), "password", password);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }

    /** Logs in through the API and stores the user and password as LoginActivity does. */
    public static UserEntity storeLogin(String mobile, String password) {
        JsonObject reply = post("api/user/login", "mobile", mobile, "password", password);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        UserEntity user = new com.google.gson.Gson().fromJson(reply.getAsJsonObject("data").get("user"), UserEntity.class);
        SPManager.saveObject(RuntimeEnvironment.getApplication(), "user", user);
        SPManager.set(RuntimeEnvironment.getApplication(), "password", password);
        assertNotNull(UserEntity.userToken());
        return user;
    }

    /** A registered, logged-in user; a driver too when asked. */
    public static UserEntity loggedInUser(String mobile, boolean driver) {
        register(mobile, "123456");
        if (driver) {
            String token = storeLogin(mobile, "123456").getToken();
            JsonObject reply = post("api/user/updateOwnerInfo", "token", token, "plateNo", "粤A12345", "model", "白色大众",
                    "travelImg", "upload/a.jpg", "drivingImg", "upload/b.jpg", "img", "upload/c.jpg");
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        }
        return storeLogin(mobile, "123456");
    }

    /** Alipay's notification that an order was paid; only tests send it. */
    public static void alipayPaid(String orderNo) {
        JsonObject reply = post("api/trade/alipayNotify", "out_trade_no", orderNo, "trade_status", "TRADE_SUCCESS", "buyer_logon_id", "pay@example.com");
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }
}
