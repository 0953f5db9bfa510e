package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * The other phone of an order, played through the server's actions, and the app's own user signed in with its
 * push channel on. Positions are near the stand-in location (30.274150, 120.155150).
 */
final class Parties {
    private Parties() {
    }

    static final String ORDER = "/apps/order.php";

    /** A signed-in user whose pushes can be read with pushes(openid). */
    static String user() {
        String openid = Screens.newUser(Screens.newPhone(), "30.2745", "120.1555");
        Screens.call("/apps/user.php", "bs", "cid", "openid", openid, "cid", "cid-" + openid);
        return openid;
    }

    /** A user approved as a helper at the review desk. */
    static String helper() {
        String openid = user();
        Screens.call("/stub/review", "openid", openid, "pass", "1");
        return openid;
    }

    /** The pushes sent to a user made here since the last look, one payload a line. */
    static String pushes(String openid) {
        try {
            org.json.JSONArray all = new org.json.JSONArray(Screens.call("/getui/poll", "cid", "cid-" + openid));
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < all.length(); i++) {
                out.append(all.getString(i)).append('\n');
            }
            return out.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own user: signed in (cache as login leaves it) with the push channel on, as the app starts it. */
    static String signIn(boolean approvedHelper) {
        Application app = RuntimeEnvironment.getApplication();
        String phone = Screens.newPhone();
        String openid = Screens.newUser(phone, "30.27415", "120.15515");
        if (approvedHelper) {
            Screens.call("/stub/review", "openid", openid, "pass", "1");
        }
        ACache cache = ACache.get(app);
        cache.put("mopenid", openid);
        cache.put("mphone", phone);
        cache.put("mlongitude", "120.15515");
        cache.put("mlatitude", "30.27415");
        PushManager.getInstance().initialize(app);
        final String bound = "\"cid\":\"" + app.getSharedPreferences("getui", Context.MODE_PRIVATE).getString("cid", "") + "\"";
        until(() -> Screens.call("/apps/user.php", "bs", "usersel", "openid", openid).contains(bound));
        return openid;
    }

    /** An order of the poster, paid (status 2); its id. */
    static String paidOrder(String poster) {
        String id = field(Screens.call(ORDER, "bs", "order_add", "openid", poster, "demand", "买两斤苹果",
                "starttime", "1700000000", "location", "文三路1号", "olat", "30.2740", "olong", "120.1550",
                "money", "12", "reward", "10", "tel", "13800000000"), "order_id");
        Screens.call(ORDER, "bs", "pay", "order_id", id, "pays", "2", "jyh", "");
        return id;
    }

    /** The helper grabs the order; the grab's id (order_qdid). */
    static String grab(String order, String helper, String poster) {
        return field(Screens.call(ORDER, "bs", "order_qd", "order_id", order, "qopenid", helper, "xopenid", poster,
                "distance", "120.5"), "order_qdid");
    }

    /** A running order (status 3) of the poster with the helper picked; its id. */
    static String runningOrder(String poster, String helper) {
        String id = paidOrder(poster);
        Screens.call(ORDER, "bs", "order_xz", "order_qdid", grab(id, helper, poster));
        return id;
    }

    /** The order as the server keeps it (bs=sel). */
    static JSONObject order(String id) {
        try {
            return new JSONObject(Screens.call(ORDER, "bs", "sel", "order_id", id)).getJSONObject("obj")
                    .getJSONArray("content").getJSONObject(0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String field(String answer, String name) {
        try {
            return new JSONObject(answer).getJSONObject("obj").getString(name);
        } catch (JSONException e) {
            throw new IllegalStateException(answer, e);
        }
    }

    /** Lets time pass (up to 15 s of real time: pushes are polled once a second) until done says so; done's last answer. */
    static boolean until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            Screens.pass(300);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Takes the screens off the event bus, as their closing would (the bus outlives a test). */
    static void close(Activity... screens) {
        for (Activity screen : screens) {
            if (screen != null) {
                EventBus.getDefault().unregister(screen);
            }
        }
    }
}
