/*
 * Runs the helper's side of an order: the order arrives as a push, the helper grabs it, and a pick
 * by the poster starts the helper's running order. Before each test the app is signed in as a
 * helper, a second user pays for an order and the server is told to call helpers for it. started()
 * then waits for the popup's HomeMapActivity intent. Pushes are read back from the poster's queue
 * to check the grab.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A helper gets a new order as a push, grabs it and, once the poster picks him, runs it. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapActivityTest {
    private String me;
    private String poster;
    private String order;

    @Before
    public void calledForAnOrder() {
        // A new event bus is set before anything is signed in, so events from earlier tests do not
        // reach this app.
        Screens.newBus();
        Screens.awaitServer();
        me = Parties.signIn(true);
        poster = Parties.user();
        order = Parties.paidOrder(poster);
        // Calls for the order through the same server action the poster's calling screen uses, so
        // a push can reach the signed-in helper.
        Screens.call(Parties.ORDER, "bs", "hujiao", "order_id", order); // as the poster's calling screen does
    }

    /** Lets time pass until the app starts an activity of that class; its intent. */
    static Intent started(Class<?> type) {
        final Intent[] found = new Intent[1];
        Parties.until(() -> (found[0] = SeekHelpActivityTest.next(type)) != null);
        return found[0];
    }

    @Test
    public void aNewOrderPopsUpAndAPickedGrabStartsTheRunningOrder() throws Exception {
        Intent popup = started(HomeMapActivity.class);
        Activity home = Screens.open(popup);
        assertTrue(Screens.texts(home).contains("买两斤苹果"));
        // 22.0 is the price of 12.00 plus the thanks of 10.00.
        assertTrue(Screens.texts(home).contains("22.0元(商品价格12.00元+感谢金10.00元)"));
        assertTrue(Screens.texts(home).contains("22.06米")); // from 30.27415,120.15515 to the order at 30.2740,120.1550
        assertTrue(((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows()); // below the translucent status bar

        home.findViewById(R.id.ll_qiangdan_qiangdan).performClick();
        final String[] grabs = {""};
        // Pushes are read in pieces and appended, so the loop ends once the joined text contains
        // the grab code 1001; the joined text is then parsed as one JSON object.
        assertTrue(Parties.until(() -> (grabs[0] += Parties.pushes(poster)).contains("\"code\":1001")));
        JSONObject grab = new JSONObject(grabs[0].trim()).getJSONArray("obj").getJSONObject(0);
        assertEquals(me, grab.getString("openid"));
        assertEquals("22.0", grab.getString("distance"));

        // Acting as the poster, choosing the grab by its order_qdid must start LfOrderRunning on
        // the helper's side for the same order.
        Screens.call(Parties.ORDER, "bs", "order_xz", "order_qdid", grab.getString("order_qdid"));
        Intent running = started(LfOrderRunning.class);
        assertEquals(order, running.getStringExtra("ORDER_ID"));
        Parties.close(home);
    }

    @Test
    public void theGrabCountdownClosesThePopupAfterAMinute() {
        Activity home = Screens.open(started(HomeMapActivity.class));
        home.findViewById(R.id.ll_qiangdan_qiangdan).performClick();
        // After 1.1 s of the minute, the countdown must read 58 or 59 s depending on rounding; 59
        // s more brings it past 60 s, when the popup finishes.
        Screens.pass(1100);
        assertTrue(((android.widget.TextView) home.findViewById(R.id.tv_qiangdan)).getText().toString().matches("5[89]s"));
        Screens.pass(59000);
        assertTrue(home.isFinishing());
        Parties.close(home);
    }
}
