/*
 * Walks the message list under Robolectric. It is reached from the map screen's message button and
 * loads ten messages a page into an XRecyclerView. It reports a failed load while offline, stops
 * once the backend has no more, and reloads page one on a pull. The tall h6000dp screen lets every
 * loaded row be laid out and seen by Screens.texts. Each further page is asked for by calling
 * onScrollStateChanged with SCROLL_STATE_IDLE on the list.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages, from the map screen's message button: newest first, ten a page, pull to refresh, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class XiaoxiActivityTest {

    @Before
    public void setUp() {
        Screens.awaitServer();
    }

    @Test
    public void theMessagesShowTenAPageUntilNoneAreLeftAndAPullShowsTheFirstPageAgain() {
        Screens.loggedIn(Screens.newPhone(), true);
        // The map screen gets 1000 ms before its message button is tapped.
        Activity map = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FadanMapActivity.class));
        Screens.pass(1000);
        map.findViewById(R.id.ll_fadan_xiaoxi).performClick();
        Intent next;
        // The map starts other screens before the message screen, so started intents are read
        // until one targets XiaoxiActivity.
        while (!(next = Screens.nextStarted()).getComponent().getClassName().equals(XiaoxiActivity.class.getName())) {
            // the map's own screens started before it
        }
        Activity messages = Screens.open(next);
        // 1500 ms for the first page to arrive.
        Screens.pass(1500);
        XRecyclerView list = (XRecyclerView) messages.findViewById(R.id.rl_xiaoxi);
        List<String> texts = Screens.texts(messages);
        assertTrue(texts.toString(), texts.contains("意见征集") && texts.contains("安全提示")); // the 12th and 3rd of 12
        // 雷锋招募 is one of the older messages, left for the second page.
        assertFalse(texts.contains("雷锋招募"));
        assertEquals(12, list.getAdapter().getItemCount()); // the refresh header, ten messages, the footer

        // The current network info is kept so it can be restored. While it is null the next page
        // load fails with 联网失败 and the list is unchanged.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // a load while offline, then online again
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.pass(500);
        assertEquals("联网失败", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, the same idle-scroll call loads the remaining two messages, so the item
        // count rises from 12 to 14.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.pass(1500);
        texts = Screens.texts(messages);
        assertTrue(texts.contains("雷锋招募") && texts.contains("欢迎加入") && texts.contains("意见征集"));
        assertEquals(14, list.getAdapter().getItemCount());

        // A further load finds nothing, toasts 没有更多数据了, and leaves the count at 14.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.pass(1500);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(14, list.getAdapter().getItemCount());

        // The pull replaces the list with page one again: 12 items, without the older 欢迎加入.
        Screens.pullDown(list);
        assertEquals(12, list.getAdapter().getItemCount());
        assertFalse(Screens.texts(messages).contains("欢迎加入"));

        // The back control closes the screen.
        messages.findViewById(R.id.ll_back).performClick();
        assertTrue(messages.isFinishing());
    }
}
