package com.valmetec.yourbike;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the API replacement, which the app reaches through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static boolean serverStarted;
    private static final AtomicInteger MOBILE = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @BeforeClass
    public static void startServer() throws Exception {
        synchronized (AppTestCase.class) {
            if (!serverStarted) {
                apiserver.ApiServer.start();
                serverStarted = true;
            }
        }
    }

    /** Requests HttpUtil's client has taken and not finished; a request posts its reply before it finishes. */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    /** Makes HttpUtil's client (one for the JVM) run its requests on a pool that counts them. */
    @Before
    public void countRequests() throws Exception {
        java.lang.reflect.Field field = com.valmetec.lib.net.HttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        com.loopj.android.http.AsyncHttpClient client = (com.loopj.android.http.AsyncHttpClient) field.get(null);
        if (client.getThreadPool() instanceof CountingPool) return;
        client.setThreadPool(new CountingPool());
    }

    private static class CountingPool extends java.util.concurrent.ThreadPoolExecutor {
        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable request) {
            REQUESTS.incrementAndGet();
            try {
                super.execute(request);
            } catch (RuntimeException e) {
                REQUESTS.decrementAndGet();
                throw e;
            }
        }

        @Override
        protected void afterExecute(Runnable request, Throwable t) {
            REQUESTS.decrementAndGet();
        }
    }

    /**
     * Lets the requests this test started finish and handles their replies now: a reply arriving after the test
     * would run in the next test (or while Robolectric sets it up) against this test's screens. Then closes the
     * windows this test left open: an image arriving late would otherwise redraw them during the next test, on
     * canvases whose native objects Robolectric has freed.
     */
    @After
    public void finishRequestsAndCloseWindows() throws Exception {
        finishRequests();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (android.view.View view : new java.util.ArrayList<>(windows.getWindowViews())) {
            windows.removeView(view, true);
        }
    }

    /**
     * ButterKnife turns every click off after one until the main looper runs its re-enable task; a test that ended
     * before that task ran would leave clicks off for the next test in this JVM.
     */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets every started request finish and handles its reply. */
    public static void finishRequests() throws Exception {
        do {
            waitFor(() -> REQUESTS.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (REQUESTS.get() > 0);
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            Thread.sleep(20);
        }
    }

    /** Clicks as a user does; the main looper then runs what the click posted. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and answers the activity it starts (at once or once an answer arrives). */
    public static android.content.Intent clickOpens(android.view.View view) throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        while (app.getNextStartedActivity() != null) ;
        view.performClick();
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }

    /** A mobile number no other test uses. */
    public static String newMobile() {
        return "139" + String.format("%08d", MOBILE.incrementAndGet());
    }

    /** Calls the API replacement directly, as another user or the operators would; answers its JSON. */
    public static JsonObject api(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("http.proxyPort", 6533) + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** A user registered on the server (not signed in on the device); answers its uid. */
    public static String register(String nickname, String mobile) throws Exception {
        return api("user/register", "nickname", nickname, "mobile", mobile, "password", "secret1")
                .getAsJsonObject("data").get("uid").getAsString();
    }

    /** Signs in through the login screen, as a user does; answers the saved local user. */
    public static User logIn(String mobile, String password) throws Exception {
        PrefsUtils.putLong2("isLogin", 0L);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefsUtils.getLong2("isLogin", 0L) > 0);
        return DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong2("isLogin", 0L));
    }

    /** Registers a new user on the server and signs in as that user. */
    public static User newUser(String nickname) throws Exception {
        String mobile = newMobile();
        register(nickname, mobile);
        return logIn(mobile, "secret1");
    }
}
