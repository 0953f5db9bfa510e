/*
 * Checks the list of the user's own posts, reached from the main screen's third tab and its "my
 * posts" entry. Posts are made directly on the server for a freshly logged-in user, with that
 * user's openid in each text so rows can be found by their text. The tests cover the row count
 * with its footer and deleting a post from both the server and the list. They also cover loading
 * the next page at the end of the list, once only and again after a failed load, and liking a post
 * and undoing the like. The tall screen qualifier gives the list room to lay out many rows.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** My posts, from the personal tab: the list, a like and its undo, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class MyNewThingActivityTest {
    /**
     * Made in setUp; each post's text ends with it, so rows are unique to the test.
     */
    private String openid;

    @Before
    public void setUp() {
        Screens.awaitServer();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The screens read the screen size from the cache as the launch screen keeps it, so it is
        // stored before any screen opens.
        cache.putString("widthPixels", "1000");
        cache.putString("heightPixels", "1800");
        openid = Screens.loggedIn(Screens.newPhone(), true);
    }

    private String post(String text) throws Exception {
        // Posts in community "5" and returns the new post's id from the server's JSON answer.
        return new JSONObject(Screens.call("/stub/post", "openid", openid, "shequid", "5", "neirong", text)).getString("id");
    }

    private static Activity myPosts() {
        // Each step waits 1500 ms for the screen's server answers before the next tap; the posts
        // screen is opened from the intent the personal tab started.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pass(1500);
        main.findViewById(R.id.main_ll_three).performClick();
        Screens.pass(1500);
        main.findViewById(R.id.ll_personal_mynewthing).performClick();
        Activity mine = Screens.open(Screens.nextStarted());
        Screens.pass(1500);
        return mine;
    }

    private static View row(Activity mine, String text) {
        // Null when no row of the list shows the text.
        return Screens.childShowing((RecyclerView) mine.findViewById(R.id.new_recyclerview_main), text);
    }

    @Test
    public void myPostsAreListedAndADeletedOneGoesFromServerAndList() throws Exception {
        String kept = "留着" + openid, gone = "删掉" + openid;
        post(kept);
        String id = post(gone);
        Activity mine = myPosts();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.new_recyclerview_main);
        assertEquals(3, list.getAdapter().getItemCount()); // two posts and the footer
        row(mine, gone).findViewById(R.id.delete).performClick();
        Screens.tapInDialog("确定");
        Screens.pass(2000);
        // The detail query for the deleted id answers with code "300".
        assertEquals("300", new JSONObject(Screens.call("/apps/shequ.php", "bs", "xinxianshixiangqing", "id", id)).getString("code"));
        assertEquals(2, list.getAdapter().getItemCount()); // refreshed once: the kept post and the footer
        assertNull(row(mine, gone));
    }

    /** The list scrolled to its end and come to rest, as a finger leaves it. */
    private static void toTheEnd(RecyclerView list) {
        // The RecyclerView keeps its listeners in the private field mScrollListeners. Calling each
        // one with onScrolled(0, 0) and then SCROLL_STATE_IDLE gives the same callbacks a scroll
        // ending at rest would, without moving the layout.
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        for (RecyclerView.OnScrollListener listener : listeners) {
            listener.onScrolled(list, 0, 0);
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void theNextPageComesAtTheEndOnceAndAfterAFailedLoad() throws Exception {
        // Indices 0 to 10 make 11 posts: a first page of ten plus a footer gives 11 items, and the
        // 11th post, the oldest, waits for page two.
        for (int i = 0; i <= 10; i++) {
            post("第" + i + "条" + openid);
        }
        Activity mine = myPosts();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.new_recyclerview_main);
        assertEquals(11, list.getAdapter().getItemCount()); // ten posts and the footer
        ACache cache = ACache.get(mine);
        // With an openid the server does not know, the next page load fails; the count staying at
        // 11 afterwards shows the failure added nothing.
        cache.putString("mopenid", "no-such-user"); // a load the server answers with an error
        toTheEnd(list);
        Screens.pass(1500);
        cache.putString("mopenid", openid);
        assertEquals(11, list.getAdapter().getItemCount());
        toTheEnd(list);
        toTheEnd(list); // again before the answer
        Screens.pass(1500);
        // Two end-of-list triggers before the answer still load one page: 10 posts plus the oldest
        // one plus the footer make 12.
        assertEquals(12, list.getAdapter().getItemCount());
        assertNotNull(row(mine, "第0条" + openid));
    }

    @Test
    public void aLikeOnMyPostCanBeTakenBack() throws Exception {
        String text = "点赞" + openid;
        String id = post(text);
        View row = row(myPosts(), text);
        TextView likes = (TextView) row.findViewById(R.id.new_counts_tv_like);
        // A fresh post starts at 0 likes; the first tap makes it 1 and the second takes it back to
        // 0, on screen and on the server.
        assertEquals("赞 0", likes.getText().toString());
        row.findViewById(R.id.new_comment_like_iv).performClick();
        Screens.pass(1000);
        assertEquals("赞 1", likes.getText().toString());
        row.findViewById(R.id.new_comment_like_iv).performClick();
        Screens.pass(1000);
        assertEquals("赞 0", likes.getText().toString());
        assertEquals("0", new JSONObject(Screens.call("/apps/shequ.php", "bs", "xinxianshixiangqing", "id", id))
                .getJSONObject("obj").getJSONArray("xinxianshi").getJSONObject(0).getString("dianzanshu"));
    }
}
