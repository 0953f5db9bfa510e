package com.zenrelin.lebang;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the launcher share: letting time pass as on a device (the main looper runs while the
 * background threads talk to the stub server for real), following started activities, and reading a screen.
 */
public final class Screens {
    private Screens() {
    }

    private static final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
    private static Application servicesApp;

    /**
     * Lets ms of clock time pass on the main looper, in real time too, so that network threads can answer; the
     * services that the app starts meanwhile are created and started, as Android would.
     */
    public static void pass(long ms) {
        sounds();
        for (long t = 0; t < ms; t += 100) {
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != servicesApp) {
            // a new test: the services of the last one go, as they would with their process
            for (ServiceController<?> service : services) {
                service.destroy();
            }
            services.clear();
            servicesApp = app;
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's sounds (res/raw) play as on a device: Robolectric's player knows no media of its own. */
    private static void sounds() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The next activity that was started by the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            sounds();
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown on screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the stub server that the build started answers. */
    public static void awaitServer() {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                    return;
                }
            }
        }
    }

    /** A fresh random mobile number (the stub server is shared and keeps its users). */
    public static String newPhone() {
        return "13" + String.format(java.util.Locale.ROOT, "%09d", new java.util.Random().nextInt(1000000000));
    }

    /** The last SMS code the stub server "sent" to the phone (GET /stub/sms?phone=), or "" if none. */
    public static String smsCode(String phone) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1/stub/sms?phone=" + phone).openConnection();
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next().trim() : "";
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the first shown view under root whose text is text (a screen: its decor view; a dialog: its window's), or
     * the nearest of its parents that listens for taps, as a finger on it would.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the view showing text in the dialog shown last. */
    public static void tapInDialog(String text) {
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * POSTs form fields (name, value, ...) to the stub server as another phone would, path e.g.
     * "/apps/order.php"; gives back the answer's text.
     */
    public static String call(String path, String... fields) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://www.app-host.example" + path).openConnection();
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A user signed in through the server with a fresh phone number (bs=sms, GET /stub/sms, bs=login), at the
     * given position (lat, lon, for the server's helper search); gives back its openid.
     */
    public static String newUser(String phone, String lat, String lon) {
        call("/apps/ajax.php", "bs", "sms", "phonemob", phone);
        String code = call("/stub/sms", "phone", phone);
        try {
            return new org.json.JSONObject(call("/apps/user.php", "bs", "login", "phone", phone, "sms", code,
                    "latitude", lat, "longitude", lon)).getJSONObject("obj").getString("openid");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new user of the phone, logged in through the app's own client with the code the stub server sent, and the
     * login (with the cached position) cached as LoginActivity caches it; with complete, the profile is filled in first as AddDataActivity
     * fills it (an avatar, nickname "阿明", male, born 1985-01-01, the first profession, the nearest community).
     * Returns the openid.
     */
    public static String loggedIn(String phone, boolean complete) {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        com.zenrelin.lebang.common.ApiAction action = new com.zenrelin.lebang.common.ApiAction(app);
        com.zenrelin.lebang.utils.ACache cache = com.zenrelin.lebang.utils.ACache.get(app);
        String lat = cache.getAsString("mlatitude"), lon = cache.getAsString("mlongitude");
        try {
            action.obtainIdentifyingCode(phone);
            com.zenrelin.lebang.model.LoginModelSucc.ObjBean user =
                    action.loginInterface(phone, smsCode(phone), "", "", "", "", lat, lon, null);
            if (complete) {
                java.io.File photo = new java.io.File(app.getCacheDir(), "avatar.png");
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                    android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                }
                action.upLoadImg(user.getOpenid(), "1", photo);
                String community = action.selectLocation("", "120.155150,30.274150").get(0).getId();
                action.reviseUserData(user.getOpenid(), "2", "阿明", "1", "473385600",
                        action.getLefengzhiye().get(0).getId(), "", community);
                user = action.loginInterface(phone, smsCode(phone), "", "", "", "", lat, lon, null);
            }
            cache.putString("mlogin", "true");
            com.zenrelin.lebang.utils.SaveDataUtils.getInstance(app).saveData(user);
            return user.getOpenid();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The event bus of a new process: screens that earlier tests left open (on a device gone with their process)
     * no longer receive this test's events.
     */
    public static void newBus() {
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
    }

    /**
     * Under Robolectric each test is a new run of the app, but the app's static singletons stay from the last test:
     * this drops the one that keeps the last test's Context (SaveDataUtils, which would write the profile into the
     * last test's cache). Call it first in a test that logs in.
     */
    public static void newProcess() {
        try {
            java.lang.reflect.Field instance = com.zenrelin.lebang.utils.SaveDataUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The child of group (e.g. a row of a list) that shows text among its views, or null. */
    public static View childShowing(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (find(group.getChildAt(i), text) != null) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A finger that pulls view (a list at its top) down by 800 px and lets go, then 2 s pass. A SwipeRefreshLayout
     * calls its listener at the end of its spinner's view animation, which only a drawn frame ends (Robolectric draws
     * none): that call is made here.
     */
    public static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
        pass(500);
        if (view instanceof android.support.v4.widget.SwipeRefreshLayout && ((android.support.v4.widget.SwipeRefreshLayout) view).isRefreshing()) {
            try {
                java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        pass(2000);
    }

    /** Lets the main looper run, in real time, until cond holds or ms have gone; whether it held. */
    public static boolean waitFor(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits (up to 20 s) until the app starts an activity; gives back its intent. */
    public static Intent awaitStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(new java.util.function.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }, 20000);
        return nextStarted();
    }
}
