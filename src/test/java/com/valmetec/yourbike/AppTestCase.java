/*
 * Base for the app's Robolectric tests, holding state shared by every test in the JVM. The API
 * replacement is started once, HttpUtil's single client is given a pool that counts running
 * requests, and mobile numbers come from one counter. Before each test, clicks are re-enabled and
 * the pool is installed; after each test, finishRequests drains outstanding requests and leftover
 * windows are removed. The static helpers drive screens as a user would and then run the main
 * looper, since replies land on other threads and reach the UI only through it.
 */
package com.valmetec.yourbike;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the API replacement, which the app reaches through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so the server starts once for all test classes in this JVM rather than once per
     * class.
     */
    private static boolean serverStarted;
    /**
     * Seeded from the clock modulo 1,000,000 so numbers differ between runs, and incremented
     * atomically for each new number.
     */
    private static final AtomicInteger MOBILE = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @BeforeClass
    public static void startServer() throws Exception {
        // Locking on the class makes the check and the start one step if test classes begin
        // concurrently.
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
        // HttpUtil keeps its client in a private static field, reached here by reflection.
        java.lang.reflect.Field field = com.valmetec.lib.net.HttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        com.loopj.android.http.AsyncHttpClient client = (com.loopj.android.http.AsyncHttpClient) field.get(null);
        // The client outlives each test, so the pool is swapped in only on the first test.
        if (client.getThreadPool() instanceof CountingPool) return;
        client.setThreadPool(new CountingPool());
    }

    private static class CountingPool extends java.util.concurrent.ThreadPoolExecutor {
        CountingPool() {
            // No core threads, an unbounded maximum and a hand-off queue: every request starts at
            // once on a new or idle thread, and idle threads end after 60 seconds.
            super(0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable request) {
            // Counted before it is handed over, so the count is never zero while a request has
            // been accepted but is not yet running.
            REQUESTS.incrementAndGet();
            try {
                super.execute(request);
            } catch (RuntimeException e) {
                // A rejected request never runs, so afterExecute won't undo its count; it is
                // undone here instead.
                REQUESTS.decrementAndGet();
                throw e;
            }
        }

        @Override
        protected void afterExecute(Runnable request, Throwable t) {
            // Runs after the request body, which has already posted its reply, so a count of zero
            // means every reply is waiting on the main looper.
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
        // A copy is iterated because removing views changes the manager's own list.
        for (android.view.View view : new java.util.ArrayList<>(windows.getWindowViews())) {
            // true removes the window at once rather than after a later traversal.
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
        // The field is static, so null is passed in place of an instance.
        enabled.setBoolean(null, true);
    }

    /** Lets every started request finish and handles its reply. */
    public static void finishRequests() throws Exception {
        do {
            // Handling replies can start new requests, so the loop repeats until the count is
            // still zero after idling.
            waitFor(() -> REQUESTS.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (REQUESTS.get() > 0);
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit; each check first runs whatever the main looper has queued.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            // A short pause lets other threads make progress between checks.
            Thread.sleep(20);
        }
    }

    /** Clicks as a user does; the main looper then runs what the click posted. */
    public static void click(android.view.View view) {
        // performClick alone only queues what the click posts; idling runs it before the caller
        // looks at the screen.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and answers the activity it starts (at once or once an answer arrives). */
    public static android.content.Intent clickOpens(android.view.View view) throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // Pending posts run and earlier started activities are drained first, so the intent
        // returned is the one this click starts.
        shadowOf(Looper.getMainLooper()).idle();
        while (app.getNextStartedActivity() != null) ;
        view.performClick();
        // A one-element array lets the lambda hand the intent back, since a lambda can't assign a
        // local variable.
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }

    /** A mobile number no other test uses. */
    public static String newMobile() {
        // Always 11 digits: a counter of 123457 gives 13900123457.
        return "139" + String.format("%08d", MOBILE.incrementAndGet());
    }

    /** Calls the API replacement directly, as another user or the operators would; answers its JSON. */
    public static JsonObject api(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Keys are written as they are and only values are URL-encoded: ("a", "1", "b", "x y")
            // gives a=1&b=x+y. An odd number of arguments throws.
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // The server listens on the proxy port the app is sent through, or 6533 when that property
        // is unset.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("http.proxyPort", 6533) + "/" + path).openConnection();
        // Writing a body makes the connection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // Using \A as the delimiter reads the whole reply as one token.
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** A user registered on the server (not signed in on the device); answers its uid. */
    public static String register(String nickname, String mobile) throws Exception {
        // Registers with the same fixed password that newUser then signs in with, and returns the
        // uid from the reply's data object.
        return api("user/register", "nickname", nickname, "mobile", mobile, "password", "secret1")
                .getAsJsonObject("data").get("uid").getAsString();
    }

    /** Signs in through the login screen, as a user does; answers the saved local user. */
    public static User logIn(String mobile, String password) throws Exception {
        // Cleared first, so the wait below only ends for this login and not for one left by an
        // earlier test.
        PrefsUtils.putLong("isLogin", 0L);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Clicked directly; waitFor below runs the looper until the login reply has been handled
        // and stored.
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefsUtils.getLong("isLogin", 0L) > 0);
        // The saved id is read again to load the local user record for it.
        return DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
    }

    /** Registers a new user on the server and signs in as that user. */
    public static User newUser(String nickname) throws Exception {
        String mobile = newMobile();
        register(nickname, mobile);
        return logIn(mobile, "secret1");
    }

    /** Clicks the view with that id on the screen. */
    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Clicks the view with that id under root. */
    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** Builds, starts and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name a component; setup takes the activity through create, start and
        // resume, and makes it visible.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Presses the positive button of the latest support AlertDialog; answers the dialog. */
    public static AlertDialog confirm() {
        // Only a support AlertDialog fits this cast; if a platform dialog was shown last, the cast
        // throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        // Throws if no view has that id or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Lays the screen out and answers the shown TextView with exactly this text, or null. */
    public static TextView text(Activity screen, String text) {
        return text(screen.getWindow().getDecorView(), text);
    }

    /** Lays the screen out and answers the shown TextView under root with exactly this text, or null. */
    public static TextView text(View root, String text) {
        // Advancing the looper clock by 20 ms lets briefly delayed posts run before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return find(root, text);
    }

    /** The shown TextView under view with exactly this text, or null. */
    public static TextView find(View view, String text) {
        // A hidden or gone view takes its whole subtree with it, so nothing under it is matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Depth-first, and the first match wins; the text must be equal, not just contained.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root of that type (and with that text, if given), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type, String... text) {
        // Unlike the text search, this ignores visibility. When a text is given, a view of the
        // type is cast to TextView, so the type must be a TextView kind.
        if (type.isInstance(root) && (text.length == 0 || ((TextView) root).getText().toString().equals(text[0]))) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (RecyclerView child) holding view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // Climbs parents until the next one is the RecyclerView, so view must sit inside one.
        return view;
    }

    /** The row of the list showing text, or null; the list is laid out 720 x 20000 first, so every row is there. */
    public static View row(RecyclerView list, String text) {
        layout(list, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches if the text appears anywhere in its visible subtree.
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Scrolls list to its last row on a screen 200 px high and ends the scroll there, as a finger lifting would. */
    public static void scrollToEnd(RecyclerView list) {
        layout(list, 200);
        // Targets the last adapter item; the second layout then applies the scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list, 200);
        // failRefreshAndLoadMore expects the list to be loading right after this idle-state call.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Lays the view out 720 wide and height tall, as a screen of that size would. */
    public static void layout(View view, int height) {
        // Both sizes are exact, so the view takes 720 x height whatever its own layout asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /** Runs action with HttpUtil's requests sent where nothing listens, as with no network, and lets them fail. */
    public static void offline(Callable<?> action) throws Exception {
        java.lang.reflect.Field field = com.valmetec.lib.net.HttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        com.loopj.android.http.AsyncHttpClient client = (com.loopj.android.http.AsyncHttpClient) field.get(null);
        // Port 1 on the local machine, where nothing listens, so every connection is refused.
        client.setProxy("127.0.0.1", 1);
        // No retries, so a request fails on its first refusal.
        client.setMaxRetriesAndTimeout(0, 0);
        try {
            action.call();
            // Still offline here, so the failures are delivered and handled before the real proxy
            // comes back.
            finishRequests();
        } finally {
            // Restores the proxy from the system properties, along with 5 retries and a 1500 ms
            // timeout.
            client.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort"));
            client.setMaxRetriesAndTimeout(5, 1500);
        }
    }

    /** Whether list still shows a refresh or a load-more in progress: its header or footer spinning. */
    public static boolean loading(com.valmetec.xrecyclerview.XRecyclerView list) throws Exception {
        // Private fields of XRecyclerView and of its refresh header, read by reflection.
        java.lang.reflect.Field more = list.getClass().getDeclaredField("loadingMore");
        java.lang.reflect.Field header = list.getClass().getDeclaredField("refreshHeader");
        more.setAccessible(true);
        header.setAccessible(true);
        Object refreshHeader = header.get(list);
        java.lang.reflect.Field state = refreshHeader.getClass().getDeclaredField("state");
        state.setAccessible(true);
        // Either flag alone counts as loading.
        return more.getBoolean(list) || state.getInt(refreshHeader) == 2;
    }

    /** Refreshes list and then loads more with no network: each ends as when an answer comes. */
    public static void failRefreshAndLoadMore(com.valmetec.xrecyclerview.XRecyclerView list) throws Exception {
        offline(() -> {
            list.refresh();
            return null;
        });
        // finishRequests has run by now, so a refresh still shown would mean the failure never
        // ended it.
        org.junit.Assert.assertFalse(loading(list));
        offline(() -> {
            scrollToEnd(list);
            // Checked before finishRequests runs, while the load-more request is still
            // outstanding.
            org.junit.Assert.assertTrue(loading(list));
            return null;
        });
        org.junit.Assert.assertFalse(loading(list));
    }

    /** A small picture: the API replacement's default avatar. */
    public static byte[] png() throws Exception {
        // Read from the test classpath, and the stream is closed by try-with-resources.
        try (InputStream in = AppTestCase.class.getResourceAsStream("/apiserver/web/img/avatar.png")) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Copies byte by byte until read returns -1.
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }
}
