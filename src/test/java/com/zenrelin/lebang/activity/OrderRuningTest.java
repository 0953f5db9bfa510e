/*
 * Tests the poster's screen for a running order against the test server. Setup signs in the app's
 * own user as poster, makes an approved helper, and creates an order between them in status 3.
 * Each test opens the running screen with the helper's openid and the order id, then clicks finish
 * or cancel. Finishing moves the order to status 4, pushes code 1004 to the helper and starts the
 * rating screen. Cancelling moves the order to status 5, pushes 1005 and starts a dial intent, and
 * after that the server refuses both finishing and rating.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hedgehog.ratingbar.RatingBar;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The poster's running order: the helper's card, cancel, finish and the rating that follows. */
@RunWith(RobolectricTestRunner.class)
public class OrderRuningTest {
    private String poster;
    private String helper;
    private String order;

    @Before
    public void runningOrder() {
        Screens.awaitServer();
        poster = Parties.signIn(false);
        helper = Parties.helper();
        order = Parties.runningOrder(poster, helper);
        // Reads and drops the helper's pending pushes, so the push checks in each test only see
        // pushes sent after setup.
        Parties.pushes(helper);
    }

    /** Opened from the poster's order list, as MyOrderActivity opens a running order. */
    private Activity running() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRuning.class);
        // The screen gets the helper's openid, not the poster's, and the first test expects the
        // helper's phone among its texts.
        intent.putExtra("jdopenid", helper);
        intent.putExtra("order_id", order);
        Activity screen = Screens.open(intent);
        // Gives the screen's server requests time to answer before any view is read.
        Screens.pass(1000);
        return screen;
    }

    @Test
    public void finishingTheOrderPaysTheHelperAndAsksForARating() throws Exception {
        Activity running = running();
        // The phone is read straight from the server's user lookup, so the card is checked against
        // the stored value.
        String helperPhone = new JSONObject(Screens.call("/apps/user.php", "bs", "usersel", "openid", helper))
                .getJSONObject("obj").getString("phone");
        assertTrue(Screens.texts(running).contains(helperPhone));
        running.findViewById(R.id.rl_renwuwancheng).performClick();
        // until polls at most 150 times and returns false if the screen never finishes, which
        // fails the assert.
        assertTrue(Parties.until(running::isFinishing));
        Intent rate = SeekHelpActivityTest.next(PingjiaActivity.class);
        // The cancel test below opens the rating screen by hand with these same extras (plbs "2"
        // and the order id).
        assertEquals("2", rate.getStringExtra("plbs"));
        assertEquals(order, rate.getStringExtra("order_id"));
        assertEquals("4", Parties.order(order).getString("status"));
        // Counts only pushes since the drain in setup.
        assertTrue(Parties.pushes(helper).contains("\"code\":1004"));

        Activity rating = Screens.open(rate);
        Screens.pass(500);
        assertTrue(Screens.texts(rating).contains(helperPhone));
        // An empty submit is refused for its text first; with text but no star it is refused for
        // the stars, so the text check runs before the star check.
        rating.findViewById(R.id.bt_pingia_tijiao).performClick();
        assertEquals("亲 未输入内容哦!", ShadowToast.getTextOfLatestToast());
        ((EditText) rating.findViewById(R.id.et_pingjia)).setText("很准时");
        rating.findViewById(R.id.bt_pingia_tijiao).performClick();
        assertEquals("亲 星级打分哦!", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) rating.findViewById(R.id.xing_pingjia)).getChildAt(3).performClick();
        // The tap on child index 3 of the star row gives the score that the server stores as fen
        // "4" below.
        rating.findViewById(R.id.bt_pingia_tijiao).performClick();
        assertTrue(Parties.until(rating::isFinishing));
        // The first row of page 1 of the poster's order list is taken to be this order.
        JSONObject row = new JSONObject(Screens.call(Parties.ORDER, "bs", "xsel", "openid", poster, "page", "1"))
                .getJSONObject("obj").getJSONArray("content").getJSONObject(0);
        assertEquals("1", row.getString("pl"));
        assertEquals("4", row.getString("fen"));
        assertEquals("很准时", row.getString("txt"));
        // Unregisters both screens from the event bus so they don't receive events in later tests.
        Parties.close(running, rating);
    }

    @Test
    public void cancellingTellsTheHelperAndDialsHim() throws Exception {
        Activity running = running();
        running.findViewById(R.id.rl_quxiaorenwu).performClick();
        // Cancel first asks for confirmation, and nothing reaches the server until it is
        // confirmed.
        Screens.tapInDialog("确认");
        Intent dial = null;
        // Polls for the dial intent up to 20 times at 300 ms of scheduler time each, because the
        // cancel request must answer before the dial starts.
        for (int i = 0; i < 20 && dial == null; i++) {
            Screens.pass(300);
            dial = Screens.nextStarted();
        }
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("5", Parties.order(order).getString("status"));
        assertTrue(Parties.pushes(helper).contains("\"code\":1005"));
        // Unlike finishing, cancelling leaves the screen open.
        assertFalse(running.isFinishing());
        running.findViewById(R.id.rl_renwuwancheng).performClick(); // no longer running: the server won't end it
        assertTrue(Parties.until(() -> "完成任务失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(running.isFinishing());
        Activity rating = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PingjiaActivity.class)
                .putExtra("openid", helper).putExtra("order_id", order).putExtra("plbs", "2")); // nor rate it
        ((EditText) rating.findViewById(R.id.et_pingjia)).setText("很准时");
        ((LinearLayout) rating.findViewById(R.id.xing_pingjia)).getChildAt(3).performClick();
        rating.findViewById(R.id.bt_pingia_tijiao).performClick();
        assertTrue(Parties.until(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast())));
        // A refused rating keeps the rating screen open.
        assertFalse(rating.isFinishing());
        Parties.close(running);
    }
}
