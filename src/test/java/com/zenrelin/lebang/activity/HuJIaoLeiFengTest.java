/*
 * Tests HuJIaoLeiFeng, the screen that calls helpers for a paid order. Its intent carries the
 * order's extras the way the payment screen passes them. In one test a helper receives the call
 * push, grabs the order, and the poster picks him from SelectLeiFengActivity. The order's status
 * and the helper's pushes are then checked on the server. In the other, no helper answers for a
 * minute, and confirming the dialog cancels the order and returns to SeekHelpActivity.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.TuiSongLeiFengModel;
import com.zenrelin.lebang.service.FanDanService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling the helpers for a paid order, the no-one-answered dialogs, a grab and picking the helper. */
@RunWith(RobolectricTestRunner.class)
public class HuJIaoLeiFengTest {
    private String poster;
    private String order;

    /**
     * The poster is signed in as a non-helper before the order is paid, so the order belongs to
     * the app's user.
     */
    @Before
    public void paidOrder() {
        Screens.awaitServer();
        poster = Parties.signIn(false);
        order = Parties.paidOrder(poster);
    }

    /** Opens the calling screen as WXPayEntryActivity does after a paid order. */
    private Activity calling() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuJIaoLeiFeng.class);
        intent.putExtra("orderid", order);
        intent.putExtra("time", "2024-05-01 10:00");
        intent.putExtra("address", "文三路1号");
        intent.putExtra("shangpinjiage", "12");
        intent.putExtra("ganxiejin", "10");
        intent.putExtra("need", "买两斤苹果");
        return Screens.open(intent);
    }

    /** Whether the dialog shown last shows the text. */
    static boolean dialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; it stops at the first
     * match.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void helpersAreCalledAndAGrabLetsThePosterPickOne() {
        String helper = Parties.helper();
        Application app = RuntimeEnvironment.getApplication();
        // The service is started by hand because it is what delivers the grab to this screen in
        // the test.
        app.startService(new Intent(app, FanDanService.class)); // as SplashActivity starts it
        Activity calling = calling();
        assertTrue(Screens.texts(calling).contains("22.0元  (商品价格12.0元+感谢金10.0元)"));
        Screens.pass(1000);
        String call = Parties.pushes(helper);
        // The call push carries its code as the string "1000", unlike the numeric 1002 checked at
        // the end, so the two checks match different formats.
        assertTrue(call, call.contains("\"code\":\"1000\"") && call.contains("\"order_id\":\"" + order + "\""));

        Parties.grab(order, helper, poster);
        // A grab closes the calling screen and opens the picking screen, whose list must hold just
        // this helper.
        assertTrue(Parties.until(calling::isFinishing));
        Activity select = Screens.open(SeekHelpActivityTest.next(SelectLeiFengActivity.class));
        ListView list = (ListView) select.findViewById(R.id.ll_leifeng);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(helper, ((TuiSongLeiFengModel) list.getAdapter().getItem(0)).getOpenid());
        android.view.View card = list.getAdapter().getView(0, null, list);
        assertEquals("120.5米", ((android.widget.TextView) card.findViewById(R.id.tv_info_distance)).getText().toString());

        // Picking the helper must start OrderRuning with his model, move the order to status "3"
        // on the server and push code 1002 to him.
        shadowOf(list).performItemClick(0);
        Screens.pass(1500);
        Intent running = SeekHelpActivityTest.next(OrderRuning.class);
        assertNotNull(running);
        assertEquals(helper, ((TuiSongLeiFengModel) running.getSerializableExtra("leifeng")).getOpenid());
        assertEquals("3", Parties.order(order).optString("status"));
        assertTrue(Parties.pushes(helper).contains("\"code\":1002"));
        Parties.close(calling, select);
    }

    @Test
    public void noOneAnsweringOffersToCancelTheOrder() {
        Activity calling = calling();
        Screens.pass(500);
        // Sixty seconds of main-looper time is the wait before the no-answer dialog appears.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(dialogShows("是不是信息不够准确,或者提高感谢金额试试"));
        // Confirming must send the poster back to SeekHelpActivity marked as coming from this
        // screen and set the order's status to "5".
        Screens.tapInDialog("确定");
        Screens.pass(1500);
        Intent back = SeekHelpActivityTest.next(SeekHelpActivity.class);
        assertNotNull(back);
        assertEquals("HuJIaoLeiFeng", back.getStringExtra("identification"));
        assertEquals("5", Parties.order(order).optString("status"));
        Parties.close(calling);
    }
}
