/*
 * Exercises the community feed on MainActivity's home tab under Robolectric against the backend.
 * It covers row layout for one and several photos, loading the next page at the end, pull to
 * refresh, liking and undoing a like, sending visitors to log in, sharing and reporting. feed
 * builds MainActivity and waits 2000 ms for the first page. row finds the feed row that shows a
 * given text. onServer reads a post's field back from the backend, so each change on screen is
 * also checked where it is stored.
 */
package com.zenrelin.lebang.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.activity.LoginActivity;
import com.zenrelin.lebang.activity.MainActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.onekeyshare.Shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The community feed on MainActivity's home tab: rows, paging, pull to refresh, like, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class NewThingFragmentTest {
    static final String KEYS = "捡到一串钥匙，挂着蓝色小熊，放在3号楼门卫处了。"; // seed post 2: one photo, 400x300
    static final String CLASS = "周六上午在活动室有免费的少儿绘画课，欢迎报名。"; // seed post 3: no photo
    static final String FLOWERS = "小区东门的紫藤花开了，早上去散步的邻居可以去看看。"; // seed post 1: three photos

    /**
     * App-wide ACache; the screen size and community id the feed reads are written through it.
     */
    private ACache cache;

    @Before
    public void setUp() {
        Screens.awaitServer();
        // The photo sizes are computed from the cached widthPixels and heightPixels, so these are
        // written before any MainActivity is built; a width of 1000 gives the 600 by 450 photo
        // checked below.
        cache = ACache.get(RuntimeEnvironment.getApplication());
        // as SplashActivity leaves them
        cache.putString("widthPixels", "1000");
        cache.putString("heightPixels", "1800");
    }

    /**
     * Builds and starts a new MainActivity each call and allows 2000 ms for the feed's first page.
     */
    static Activity feed() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pass(2000);
        return main;
    }

    /**
     * Finds the child of the feed list that is currently showing text; only laid-out rows are
     * seen, hence the tall screen qualifier.
     */
    static View row(Activity main, String text) {
        return Screens.childShowing((RecyclerView) main.findViewById(R.id.rv_new_thing), text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A field of post id as the server has it now. */
    static String onServer(String id, String field) throws Exception {
        // Reads field from the first entry of obj.xinxianshi in the post-details answer; a reply
        // of any other shape throws JSONException.
        return new JSONObject(Screens.call("/apps/shequ.php", "bs", "xinxianshixiangqing", "id", id))
                .getJSONObject("obj").getJSONArray("xinxianshi").getJSONObject(0).getString(field);
    }

    @Test
    public void theFeedShowsTheCommunitysPostsWithOneAndManyPhotoRows() {
        Screens.loggedIn(Screens.newPhone(), true); // the nearest community: 文三花园
        Activity main = feed();
        List<String> texts = Screens.texts(main);
        // The first text on screen is the community name at the top of the feed.
        assertEquals("文三花园", texts.get(0));
        assertTrue(texts.containsAll(java.util.Arrays.asList(KEYS, CLASS, FLOWERS, "王秀兰", "来自文三花园", "评论 1")));
        // one photo, landscape (400,300): 0.6 x 0.45 of the screen width
        View photo = row(main, KEYS).findViewById(R.id.width_item_iv);
        // With a width of 1000 this is 600 wide, and the height of 450 keeps the photo's 400:300
        // shape (600 × 3/4).
        assertEquals(600, photo.getLayoutParams().width);
        assertEquals(450, photo.getLayoutParams().height);
        // A post with several photos uses the grid instead, with one cell per photo.
        assertEquals(3, ((GridView) row(main, FLOWERS).findViewById(R.id.image_grid_view)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void theNextPageComesAtTheEndAndAPullLoadsTheFirstAgain() {
        // The short h470dp screen fits only a few rows, so the end of the list has to be scrolled
        // to.
        String openid = Screens.loggedIn(Screens.newPhone(), true);
        // The feed reads communityid from the cache, so community 5 is the one the posts below go
        // to.
        cache.putString("communityid", "5");
        // A fresh phone number is used as a unique tag so these posts can be told apart from posts
        // made in other runs.
        String tag = Screens.newPhone();
        // Eleven posts, 第0条 through 第10条, which is one more than a page.
        for (int i = 0; i <= 10; i++) {
            Screens.call("/stub/post", "openid", openid, "shequid", "5", "neirong", "第" + i + "条" + tag);
        }
        Activity main = feed();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_new_thing);
        assertEquals(11, list.getAdapter().getItemCount()); // ten posts and the footer
        assertTrue(Screens.texts(main).contains("第10条" + tag));
        // Scrolling to the footer at position 10 asks for the next page, after which there is at
        // least one more item.
        list.smoothScrollToPosition(10);
        Screens.pass(2000);
        assertTrue(list.getAdapter().getItemCount() >= 12);
        list.scrollToPosition(10);
        Screens.pass(500);
        // The oldest of the eleven, 第0条, only arrives with the second page.
        assertTrue(Screens.texts(main).contains("第0条" + tag));

        // One more post is made before the pull, so the refreshed first page can be told from the
        // old one; after it the list is back to ten posts plus the footer.
        Screens.call("/stub/post", "openid", openid, "shequid", "5", "neirong", "新的" + tag);
        list.scrollToPosition(0);
        Screens.pass(500);
        Screens.pullDown(main.findViewById(R.id.srl_new_thing));
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(main).contains("新的" + tag));
    }

    @Test
    public void aLikeAndItsUndoReachTheServerFromBothKindsOfRow() throws Exception {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity main = feed();
        // Each entry holds a seed post's text, its id on the backend, and that row kind's like
        // control: the row with no photo and the row with one photo.
        Object[][] rows = {{CLASS, "3", R.id.counts_tv_like_ll}, {KEYS, "2", R.id.width_comment_like_iv_ll}};
        for (Object[] kind : rows) {
            View row = row(main, (String) kind[0]);
            // The starting count is read from the backend, so the checks hold whatever likes
            // earlier runs left.
            int likes = Integer.parseInt(onServer((String) kind[1], "dianzanshu"));
            assertEquals("赞 " + likes, text(row, R.id.counts_tv_like));
            // A click likes and a second click undoes; after 1000 ms each has moved both the row
            // label and the backend count by exactly one.
            row.findViewById((Integer) kind[2]).performClick();
            Screens.pass(1000);
            assertEquals("赞 " + (likes + 1), text(row, R.id.counts_tv_like));
            assertEquals(String.valueOf(likes + 1), onServer((String) kind[1], "dianzanshu"));
            row.findViewById((Integer) kind[2]).performClick();
            Screens.pass(1000);
            assertEquals("赞 " + likes, text(row, R.id.counts_tv_like));
            assertEquals(String.valueOf(likes), onServer((String) kind[1], "dianzanshu"));

            row.findViewById((Integer) kind[2]).performClick(); // liked, then the feed opened again: undone and liked anew
            Screens.pass(1000);
            View again = row(feed(), (String) kind[0]);
            // The first click in the reopened feed shows likes, so that feed knew the post was
            // liked and the click undid it; the next two clicks like and undo again.
            for (int shown : new int[]{likes, likes + 1, likes}) {
                again.findViewById((Integer) kind[2]).performClick();
                Screens.pass(1000);
                assertEquals("赞 " + shown, text(again, R.id.counts_tv_like));
            }
        }
    }

    @Test
    public void aVisitorWhoLikesOrSharesIsSentToLogIn() throws Exception {
        String text = "访客看到的" + Screens.newPhone(); // the newest post: a visitor sees every community's
        String id = new JSONObject(Screens.call("/stub/post", "openid", Screens.newUser(Screens.newPhone(), "", ""),
                "shequid", "5", "neirong", text)).getString("id");
        // Nothing here logs in, so the feed is opened as a visitor.
        Activity main = feed();
        View row = row(main, text);
        String likes = onServer(id, "dianzanshu");
        // Each of the three controls starts LoginActivity instead of acting.
        for (int view : new int[]{R.id.counts_tv_like_ll, R.id.comment_share_ll, R.id.counts_tv_ll}) {
            row.findViewById(view).performClick();
            Screens.pass(500);
            assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        }
        // The visitor's click on like left the backend count where it was.
        assertEquals(likes, onServer(id, "dianzanshu"));
    }

    @Test
    public void aShareThatGoesThroughCountsAForwardAndReportDials() throws Exception {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity main = feed();
        View row = row(main, KEYS);
        // The forward count is read first so the later checks are relative to it.
        int forwards = Integer.parseInt(onServer("2", "zhuanfashu"));
        row.findViewById(R.id.width_comment_share_iv_ll).performClick();
        Screens.pass(200);
        // Cancelling the share toasts 取消分享 and leaves the backend count unchanged.
        Screens.tapInDialog("取消");
        Screens.pass(500);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(forwards), onServer("2", "zhuanfashu"));

        row.findViewById(R.id.width_comment_share_iv_ll).performClick();
        Screens.pass(200);
        // After Shares.complete the row's share label and the backend count both rise by one.
        Shares.complete();
        Screens.pass(1000);
        assertEquals("分享 " + (forwards + 1), text(row, R.id.counts_tv_share));
        assertEquals(String.valueOf(forwards + 1), onServer("2", "zhuanfashu"));
        // A second completed share raises the count again, so each success counts separately.
        row.findViewById(R.id.width_comment_share_iv_ll).performClick();
        Screens.pass(200);
        Shares.complete();
        Screens.pass(1000);
        assertEquals("分享 " + (forwards + 2), text(row, R.id.counts_tv_share));

        // The list of the latest dialog is used; its first item starts a dial intent to the number
        // checked below.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0); // 举报
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
    }
}
