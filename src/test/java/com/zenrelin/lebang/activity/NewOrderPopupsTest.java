/*
 * Checks how a new order push reaches a signed-in helper who is not on the map screen. The waiting
 * and details screens each show a banner that counts down and plays one sound per order. Touching
 * a banner hides it and opens HomeMapActivity with the order in the "ReceiveOrder" extra. On the
 * running-order screen the new order appears as an in-place popup, which later order events
 * update. Grabbing it sends the poster a 1001 push naming the helper and the order. Orders come
 * from Parties, and helpers are called as the poster's calling screen does.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.model.OrderComeBean;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A new order (push 1000) reaching a helper on another screen: its banner or popup offers the order. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderPopupsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInHelper() {
        Screens.awaitServer();
        // Stored before each test so every screen finds the size it reads from the cache.
        ACache.get(app).putString("widthPixels", "1000"); // as the launch screen keeps them
        ACache.get(app).putString("heightPixels", "1800");
    }

    /** A poster's paid order, its nearby helpers called as the poster's calling screen does; its id. */
    private static String calledOrder(String poster) {
        String order = Parties.paidOrder(poster);
        // The "hujiao" action sends the paid order to nearby helpers, which is what produces the
        // 1000 push.
        Screens.call(Parties.ORDER, "bs", "hujiao", "order_id", order);
        return order;
    }

    /** A finger that touches the view and lets go without moving. */
    private static void touch(View view) {
        // A down and an up at the same point 100 ms apart, with no move, are dispatched as raw
        // touch events rather than performClick, so handlers reading touch events see a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void theBannersOfTheWaitingAndTheDetailsScreensOpenTheOrderPopup() {
        Parties.signIn(true);
        java.util.List<ShadowMediaPlayer> sounds = new java.util.ArrayList<ShadowMediaPlayer>();
        // Every MediaPlayer the code creates is recorded, so the test can count the sounds and
        // check that each was released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        Activity waiting = Screens.open(new Intent(app, DongHuaActivity.class));
        Activity details = Screens.open(new Intent(app, DetailsActivity.class).putExtra("NEWTHINGID", "1"));
        calledOrder(Parties.user());
        View banner = waiting.findViewById(R.id.ll_buju);
        View detailsBanner = details.findViewById(R.id.ll_buju);
        assertTrue(Parties.until(() -> banner.getVisibility() == View.VISIBLE && detailsBanner.getVisibility() == View.VISIBLE));
        assertNull(SeekHelpActivityTest.next(HomeMapActivity.class)); // the screens show it in place
        Screens.pass(30000);
        // The first order is 30 s old by now; the second order restarts the banners' count.
        String order = calledOrder(Parties.user()); // another order half a minute on: the banners count its own minute
        TextView left = (TextView) waiting.findViewById(R.id.tv_ordertime);
        // More than 50000 ms left shows the countdown follows the second order; the first order
        // would have about 30000 left.
        assertTrue(Parties.until(() -> Long.parseLong(left.getText().toString()) > 50000));
        Screens.pass(35000);
        // At 65 s after the first order and 35 s after the second, the banners are still up
        // because the second order's minute has not run out.
        assertTrue(banner.getVisibility() == View.VISIBLE && detailsBanner.getVisibility() == View.VISIBLE);
        assertEquals(2, sounds.size()); // one sound an order
        for (ShadowMediaPlayer sound : sounds) {
            // Each player reaches END, so every sound was released after playing.
            assertEquals(ShadowMediaPlayer.State.END, sound.getState()); // played, then let go
        }

        for (View tapped : new View[]{banner, detailsBanner}) {
            touch(tapped);
            Intent popup = SeekHelpActivityTest.next(HomeMapActivity.class);
            // Both banners offer the latest order, and each hides itself once touched.
            assertTrue(popup.getStringExtra("ReceiveOrder").contains("\"order_id\":\"" + order + "\""));
            assertEquals(View.GONE, tapped.getVisibility());
        }
        Parties.close(waiting, details);
    }

    @Test
    public void aHelperRunningAnOrderIsOfferedANewOneAndGrabsIt() throws Exception {
        String me = Parties.signIn(true);
        // The helper already has a running order, with a different user as its poster.
        String first = Parties.runningOrder(Parties.user(), me);
        Activity running = Screens.open(new Intent(app, LfOrderRunning.class).putExtra("flag-statues", "true")
                .putExtra("ORDER_ID", first));
        String poster = Parties.user();
        String order = calledOrder(poster);
        View popup = running.findViewById(R.id.lf_fl_jiedan);
        assertTrue(Parties.until(() -> popup.getVisibility() == View.VISIBLE));
        assertEquals("22.0", ((TextView) running.findViewById(R.id.tv_zongji)).getText().toString());
        assertEquals("文三路1号", ((TextView) running.findViewById(R.id.tv_kaigong_dizhi)).getText().toString());
        View photo = running.findViewById(R.id.lf_thing_iv_thr);
        assertEquals(View.GONE, photo.getVisibility()); // none; the next order comes with three
        // The order row from the server, given three photos, is posted straight on the default
        // EventBus wrapped as a code "1000" message. The photo check right after needs no wait.
        JSONObject row = Parties.order(order).put("zhaopian", new JSONArray("[{\"zhaopian\":\"1.jpg\"},{\"zhaopian\":\"2.jpg\"},{\"zhaopian\":\"3.jpg\"}]"));
        EventBus.getDefault().post(new OrderComeBean(new JSONObject().put("code", "1000").put("obj", row).toString()));
        assertEquals(View.VISIBLE, photo.getVisibility());

        running.findViewById(R.id.lf_ll_qiangdan_qiangdan).performClick();
        // The one-element array lets the lambda keep adding to the text; a local String would have
        // to be effectively final.
        final String[] grabs = {""};
        // Each poll appends the poster's latest pushes, until the grab push with code 1001 has
        // arrived.
        assertTrue(Parties.until(() -> (grabs[0] += Parties.pushes(poster)).contains("\"code\":1001")));
        // The collected pushes are the failure message; the grab must name this helper and the new
        // order.
        assertTrue(grabs[0], grabs[0].contains("\"openid\":\"" + me + "\"") && grabs[0].contains("\"order_id\":\"" + order + "\""));
        Parties.close(running);
    }
}
