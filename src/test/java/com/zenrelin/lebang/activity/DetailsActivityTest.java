/*
 * Tests the post details screen, always opened by tapping a row in the feed through details().
 * Tests read like and forward counts straight from the server's details action and compare them
 * with what the screen shows after likes, undos, comments and shares. Two cases break the flow: a
 * visitor who is not logged in is sent to LoginActivity, and a helper with a running order sees a
 * badge that leads to it. The screen last opened is kept in a static field so the @After method
 * can close it.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.model.OrderComeBean;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.onekeyshare.Shares;
import de.greenrobot.event.EventBus;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's details, opened from the feed: the post, its likers and comments, writing one, like, visitor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class DetailsActivityTest {
    static final String FLOWERS = "小区东门的紫藤花开了，早上去散步的邻居可以去看看。"; // seed post 1

    /**
     * Seeds the screen size into ACache before MainActivity is built, as every test here goes
     * through the feed first.
     */
    @Before
    public void setUp() {
        Screens.awaitServer();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.putString("widthPixels", "1000");
        cache.putString("heightPixels", "1800");
    }

    /** Opens the feed and taps the row showing text. */
    static Activity details(String text) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pass(2000);
        Screens.tap(Screens.childShowing((RecyclerView) main.findViewById(R.id.rv_new_thing), text), text);
        Activity details = opened = Screens.open(Screens.nextStarted());
        Screens.pass(2000);
        return details;
    }

    private static Activity opened;

    @org.junit.After
    public void offTheBus() {
        Parties.close(opened);
    }

    /**
     * Reads the live like count for a post id from the server: the first element of
     * obj.xinxianshi, field dianzanshu, parsed as an int.
     */
    static int likes(String id) throws Exception {
        return Integer.parseInt(new JSONObject(Screens.call("/apps/shequ.php", "bs", "xinxianshixiangqing", "id", id))
                .getJSONObject("obj").getJSONArray("xinxianshi").getJSONObject(0).getString("dianzanshu"));
    }

    @Test
    public void thePostItsLikersAndCommentsShowAndAWrittenCommentJoinsThem() throws Exception {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity details = details(FLOWERS);
        // Read after the screen has loaded, so the count on screen and the number of liker avatars
        // can both be checked against the server.
        int likes = likes("1");
        assertTrue(Screens.texts(details).containsAll(java.util.Arrays.asList(FLOWERS, "王秀兰", " 来自文三花园",
                "赞 " + likes, "真好看，明天带孩子去。")));
        assertEquals(likes, ((GridView) details.findViewById(R.id.touxiang_like_grid)).getAdapter().getCount());
        assertEquals(3, ((GridView) details.findViewById(R.id.details_image_grid)).getAdapter().getCount());

        // The new phone number makes the comment unique, so the later contains check can only
        // match this write.
        String words = "我也去看看" + Screens.newPhone();
        EditText input = (EditText) details.findViewById(R.id.input_comments);
        input.setText(words);
        details.findViewById(R.id.submit_comments).performClick();
        Screens.pass(2000);
        assertTrue(Screens.texts(details).contains(words));
        // An emptied input shows the comment was sent and not just left in the field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aLikeAndItsUndoReachTheServer() throws Exception {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity details = details(FLOWERS);
        // With a starting count of 4, one tap shows "赞 5" and the server holds 5, and a second tap
        // brings both back to 4.
        int likes = likes("1");
        TextView text = (TextView) details.findViewById(R.id.tv_like_tv);
        details.findViewById(R.id.ll_like_ll).performClick();
        Screens.pass(1000);
        assertEquals("赞 " + (likes + 1), text.getText().toString());
        assertEquals(likes + 1, likes("1"));
        details.findViewById(R.id.ll_like_ll).performClick();
        Screens.pass(1000);
        assertEquals("赞 " + likes, text.getText().toString());
        assertEquals(likes, likes("1"));

        // The third tap leaves the post liked when it is reopened, so the first tap on the new
        // screen undoes the like. The expected texts are likes, likes + 1, likes; with 4 likes
        // before, that is 4, 5, 4.
        details.findViewById(R.id.ll_like_ll).performClick(); // liked, then opened again: undone and liked anew
        Screens.pass(1000);
        Parties.close(details);
        details = details(FLOWERS);
        text = (TextView) details.findViewById(R.id.tv_like_tv);
        for (int shown : new int[]{likes, likes + 1, likes}) {
            details.findViewById(R.id.ll_like_ll).performClick();
            Screens.pass(1000);
            assertEquals("赞 " + shown, text.getText().toString());
        }
    }

    @Test
    public void aVisitorReadsThePostButIsSentToLogInToLikeOrComment() throws Exception {
        // The poster is a new user posting into community "5", so the post is newest for a visitor
        // and reachable through details(); no loggedIn call is made, so the screen runs as a
        // visitor.
        String text = "访客读的" + Screens.newPhone(); // the newest post of all, which a visitor sees first
        Screens.call("/stub/post", "openid", Screens.newUser(Screens.newPhone(), "", ""), "shequid", "5", "neirong", text);
        Activity details = details(text);
        assertTrue(Screens.texts(details).contains(text));
        // The running-orders badge is hidden for a visitor.
        assertEquals(View.GONE, details.findViewById(R.id.tv_yijiedan).getVisibility());
        details.findViewById(R.id.ll_like_ll).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        ((EditText) details.findViewById(R.id.input_comments)).setText("你好");
        details.findViewById(R.id.submit_comments).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /**
     * Same server query as likes, but reads zhuanfashu, the forward count.
     */
    static int forwards(String id) throws Exception {
        return Integer.parseInt(new JSONObject(Screens.call("/apps/shequ.php", "bs", "xinxianshixiangqing", "id", id))
                .getJSONObject("obj").getJSONArray("xinxianshi").getJSONObject(0).getString("zhuanfashu"));
    }

    @Test
    public void aHelpersRunningOrdersBadgeOpensThem() {
        String helper = Screens.loggedIn(Screens.newPhone(), true);
        // The helper is passed review through the stub before an order is put into running with
        // the poster from Parties.user(), so the badge counts exactly one order.
        Screens.call("/stub/review", "openid", helper, "pass", "1");
        Parties.runningOrder(Parties.user(), helper); // demand 买两斤苹果
        Activity details = details(FLOWERS);
        TextView badge = (TextView) details.findViewById(R.id.tv_yijiedan);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Posting an OrderComeBean on the default EventBus opens the new-order popup. After 51.5 s
        // of main-looper time, 8.5 s are left of the minute, so the text may round to "8s" or
        // "9s".
        EventBus.getDefault().post(new OrderComeBean("{}")); // a new order's popup counts down its minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(51500));
        String left = ((TextView) details.findViewById(R.id.tv_ordertime)).getText().toString();
        assertTrue(left, left.matches("[89]s"));
        badge.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(RunningOrderShowActivity.class.getName(), next.getComponent().getClassName());
        Activity running = Screens.open(next);
        Screens.pass(1500);
        assertTrue(Screens.texts(running).contains("买两斤苹果"));
    }

    @Test
    public void aShareThatGoesThroughCountsAForwardAndACancelledOneDoesNot() throws Exception {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity details = details(FLOWERS);
        int forwards = forwards("1");
        // First share is cancelled in the dialog: the server's forward count must stay the same.
        details.findViewById(R.id.share_iv_comments).performClick();
        Screens.pass(200);
        Screens.tapInDialog("取消");
        Screens.pass(500);
        assertEquals(forwards, forwards("1"));

        details.findViewById(R.id.share_iv_comments).performClick();
        Screens.pass(200);
        // Shares.complete finishes the second share, which must add exactly one forward.
        Shares.complete();
        Screens.pass(1000);
        assertEquals(forwards + 1, forwards("1"));

        // The latest dialog's list is used next; its first item must start a dial intent with the
        // number checked below.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0); // 举报
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
    }
}
