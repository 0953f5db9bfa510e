/*
 * Checks the helper's running-order screen against the server. Before each test, a helper signs in
 * and an order is made running between a separate poster and that helper. The poster and order ids
 * go into the ACache under the keys the order popup uses, and the launching intent is built once.
 * One test reads the shown texts and the navigation intent, then has the poster finish the order
 * and expects the screen to close and open the rating screen. The other pauses the screen before
 * its first location fix, has the poster cancel, and follows the refuse button back to the main
 * screen.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helper's running order: what it shows, and the poster finishing (1004) or cancelling (1005) it. */
@RunWith(RobolectricTestRunner.class)
public class LfOrderRunningTest {
    private String poster;
    private String order;
    private Activity running;
    private Intent intent;

    @Before
    public void pickedForAnOrder() {
        Screens.awaitServer();
        // The helper's own openid, signed in on this phone; the poster is a second user made next.
        String me = Parties.signIn(true);
        poster = Parties.user();
        order = Parties.runningOrder(poster, me);
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("beipinglunid", poster); // as the order popup keeps them
        cache.put("dangqiandingdanhao", order);
        intent = new Intent(RuntimeEnvironment.getApplication(), LfOrderRunning.class);
        // The flag is passed as the string "true", not a boolean extra.
        intent.putExtra("flag-statues", "true");
        intent.putExtra("ORDER_ID", order);
    }

    @Test
    public void theOrderIsShownAndFinishingItAsksForARating() throws Exception {
        running = Screens.open(intent);
        Screens.pass(1500);
        // The total 22.0 is the goods price 12.00 plus the thanks money 10.00, all in one text
        // view.
        assertTrue(Screens.texts(running).contains("22.0元(商品价格:12.00元+感谢金:10.00元)"));
        assertTrue(Screens.texts(running).contains("买两斤苹果"));
        assertTrue(Screens.texts(running).contains(Parties.order(order).getString("location")));
        assertTrue(((android.view.ViewGroup) running.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows()); // below the translucent status bar
        running.findViewById(R.id.lf_ll_daohang).performClick();
        Intent walk = HomeMapActivityTest.started(DaoHangActivity.class);
        // The order's latitude from the server goes out as the poster's position, and the start
        // longitude is whatever the screen's cache holds under "mlongitude".
        assertEquals(Parties.order(order).getString("olat"), walk.getStringExtra("fadanzhe_wei"));
        assertEquals(ACache.get(running).getAsString("mlongitude"), walk.getStringExtra("qidian_jing"));
        Screens.call(Parties.ORDER, "bs", "order_end", "order_id", order); // the poster finishes it
        // The finish reaches the screen asynchronously, so until polls rather than checking once.
        assertTrue(Parties.until(running::isFinishing));
        Intent rate = HomeMapActivityTest.started(PingjiaActivity.class);
        // Rating mark "1" with the poster's openid: the helper rates the poster of this order.
        assertEquals("1", rate.getStringExtra("plbs"));
        assertEquals(poster, rate.getStringExtra("openid"));
        assertEquals(order, rate.getStringExtra("order_id"));
        Parties.close(running);
    }

    @Test
    public void aCancelledOrderIsClosedBackToTheMainScreen() throws Exception {
        // left at once, before its first location fix, and back as the poster cancels: no fix yet (no clock time passes)
        ActivityController<LfOrderRunning> screen = Robolectric.buildActivity(LfOrderRunning.class, intent).create().start().resume().pause();
        // Runs the tasks already posted to the main looper without advancing the clock, so no
        // location fix can arrive while paused.
        shadowOf(Looper.getMainLooper()).idle();
        running = screen.resume().get();
        Screens.call(Parties.ORDER, "bs", "dels", "order_id", order); // the poster cancels it
        View refuse = running.findViewById(R.id.lf_ll_refuse);
        // Waits up to 15000 ms for the cancel to reach the screen and show the refuse button.
        assertTrue(Screens.waitFor(() -> refuse.getVisibility() == View.VISIBLE, 15000));
        refuse.performClick();
        Screens.tapInDialog("确定");
        Screens.pass(300);
        assertTrue(running.isFinishing());
        assertEquals(MainActivity.class.getName(), HomeMapActivityTest.started(MainActivity.class).getComponent().getClassName());
        // After the cancel and confirmation the server holds the order in status "5".
        assertEquals("5", Parties.order(order).getString("status"));
        Parties.close(running);
    }
}
