package com.lorretec.gt.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/**
 * What the job tests and the start example share: the backend replacement in this JVM, waiting
 * for the app's requests (worker threads that call back on the main looper), and a log-in through
 * the app's own LoginUtil, as its log-in screens do it.
 */
public final class AppRun {

    private AppRun() {
    }

    public static BackendServer server() {
        return BackendServer.start();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until no request of the app is in flight, so that none calls back into the next test
     * (what it posted to the main looper is dropped when this test ends). For each test's end.
     */
    public static void quiet() throws Exception {
        Field field = RequestHelper.class.getDeclaredField("sExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        long end = System.currentTimeMillis() + 5000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Lets the requests in flight come back: idles the main looper for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A user's pull on a pull-to-refresh view: down from the top, or (up) up from the end of its
     * list after scrolling there.
     */
    public static void pull(PullToRefreshBase<?> view, boolean up) {
        if (up && view.getRefreshableView() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getRefreshableView();
            list.setSelection(list.getCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        float to = up ? from - view.getHeight() : from + view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static ResponseEntity login(String account, String password, String identity) throws Exception {
        ResponseEntity response = RequestHelper.sendRequest("/rest/user/login.do", ParamBuilder.buildParam()
                .append("account", account).append("password", MD5.encrypt(password))
                .append("identity", identity).toHashMap());
        if (!response.isSuccess()) {
            throw new AssertionError("login refused: " + response);
        }
        return response;
    }

    /** Registers a new account as Regis2Activity does, with the code the server sent for it. */
    public static void register(String account, String password) throws Exception {
        BackendServer server = server();
        RequestHelper.sendRequest("/rest/user/register.do?method=sendLoginSMS",
                ParamBuilder.buildParam().append("account", account).toHashMap());
        ResponseEntity response = RequestHelper.sendRequest("/rest/user/register.do?method=doRegister", ParamBuilder.buildParam()
                .append("account", account).append("verifyCode", server.store.smsCodes.get(account))
                .append("password", MD5.encrypt(password)).toHashMap());
        if (!response.isSuccess()) {
            throw new AssertionError("register refused: " + response);
        }
    }

    public static CustomerModel loginUser(String account, String password) throws Exception {
        return LoginUtil.getInstance().onUserLogined(RuntimeEnvironment.getApplication(), login(account, password, "user"));
    }

    public static TranerModel loginTraner(String account, String password) throws Exception {
        return LoginUtil.getInstance().onTranslatorLogined(RuntimeEnvironment.getApplication(), login(account, password, "translator"));
    }

    /** The texts of the visible TextViews (buttons and edit fields included) under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
