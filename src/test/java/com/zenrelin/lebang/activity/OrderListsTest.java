/*
 * Checks the order lists of both sides and the order details screen. Orders are put into each
 * state by calling the server's order actions in the order a real flow would: add, pay, grab,
 * pick, end, rate or cancel. tapRow finds a row by its exact text in the view tree and taps it as
 * a user would, either as a list item click or a plain click. assertOpens compares the started
 * intent's class and string extras, given as name/value pairs. The helper is made once per test,
 * and each test makes its own poster or acts as the helper by writing mopenid into the cache. The
 * tall screen lays out every row, so texts can be found without scrolling.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.adapter.RunningOrderShowAdapter;
import com.zenrelin.lebang.model.OrderNum;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order lists of both sides and the order details, with orders the server's own actions make. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // a tall screen: every row of a list is laid out
public class OrderListsTest {
    static final String ORDER = "/apps/order.php";
    private String helper;
    private String poster;

    @Before
    public void users() {
        Screens.awaitServer();
        helper = Screens.loggedIn(Screens.newPhone(), false);
        // The helper's account goes through the stub's review endpoint with pass "1" before any
        // test uses it.
        Screens.call("/stub/review", "openid", helper, "pass", "1");
    }

    /** A new order of the poster, 5 yuan thanks and 12.5 yuan goods; its id. */
    static String order(String poster, String demand) {
        // With 12.5 yuan goods and 5 yuan thanks, the lists show a total of 17.5.
        return obj(Screens.call(ORDER, "bs", "order_add", "openid", poster, "demand", demand, "location", "文三路1号",
                "olat", "30.274150", "olong", "120.155150", "reward", "5", "money", "12.5"), "order_id");
    }

    /** A paid order the helper grabbed and the poster picked: running (status 3). */
    static String running(String poster, String helper, String demand) {
        String id = order(poster, demand);
        // Paid with pays "2"; a grab is only made on a paid order.
        Screens.call(ORDER, "bs", "pay", "order_id", id, "pays", "2");
        // The grab's id, order_qdid, is what the poster's pick (order_xz) needs, so the grab has
        // to come first.
        String grab = obj(Screens.call(ORDER, "bs", "order_qd", "order_id", id, "qopenid", helper, "xopenid", poster,
                "distance", "100"), "order_qdid");
        Screens.call(ORDER, "bs", "order_xz", "order_qdid", grab);
        return id;
    }

    static String finished(String poster, String helper, String demand) {
        String id = running(poster, helper, demand);
        // Ending works on the running order, so the result awaits rating.
        Screens.call(ORDER, "bs", "order_end", "order_id", id);
        return id;
    }

    static String obj(String answer, String field) {
        // The answer must carry an "obj" object holding the field.
        try {
            return new JSONObject(answer).getJSONObject("obj").getString(field);
        } catch (JSONException e) {
            // Wraps the parse failure with the raw answer as its message, so a failure shows what
            // the server said, and unchecked, so callers need no throws clause.
            throw new IllegalStateException(answer, e);
        }
    }

    /** Taps the list row that shows the demand (a row of a ListView as the list's item click) and gives the next screen. */
    static Intent tapRow(Activity screen, String demand) {
        // If no view shows the text, find returns null and the loop below throws.
        View row = find(screen.getWindow().getDecorView(), demand);
        // Climbs from the matching text to either a direct child of an AdapterView or the first
        // ancestor with its own click listener.
        while (!(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // A ListView row is clicked through the list, so the list's item click listener gets
            // its real position; the id passed is 0.
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        // The intent of the screen the tap started, if any.
        return Screens.nextStarted();
    }

    private static View find(View view, String text) {
        // Depth-first in child order, matching the whole text exactly; the first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition makes the loop skip views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The status badge of a list's first row, bound in a holder made before a second one (as a list made ahead binds it). */
    @SuppressWarnings("unchecked")
    private static String badgeOfFirstRow(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rl_lf_order);
        // Binding at position 1, because the adapter puts its refresh header at 0, as the page
        // counts below show. A second holder is created before the first is bound, so the check
        // covers binding a holder that is not the newest.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 1);
        return ((TextView) first.itemView.findViewById(R.id.tv_zhuangtai_text)).getText().toString();
    }

    /** A finger that pulls a list at its end up by 800 px and lets go. */
    private static void pullUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
        // 40 moves, from y 880 up to 100 in 20 px steps, timed 20 to 800 ms after the down; the up
        // at y 100 makes 800 px in all.
        for (int y = 880; y >= 100; y -= 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900 - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static void assertOpens(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // extras alternate name and value; the name is also the failure message.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void myOrdersShowTheAmountsAndOpenEachRowByStatusAndPl() {
        poster = Screens.loggedIn(Screens.newPhone(), false);
        // Never paid, so MyOrderActivity never lists it.
        order(poster, "没付款的单");
        String run = running(poster, helper, "进行中的单");
        String toRate = finished(poster, helper, "待评价的单");
        String rated = finished(poster, helper, "已评价的单");
        // The poster's rating of the helper, with rating mark "2", score 4 and text "很好", which
        // then shows in the list.
        Screens.call(ORDER, "bs", "order_pl", "order_id", rated, "openid", helper, "txt", "很好", "fen", "4", "plbs", "2");
        String cancelled = running(poster, helper, "取消了的单");
        Screens.call(ORDER, "bs", "dels", "order_id", cancelled);

        Activity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Screens.pass(1500);
        List<String> texts = Screens.texts(list);
        assertFalse(texts.contains("没付款的单"));
        // 12.5 goods plus 5.00 thanks gives 17.5.
        assertTrue(texts.toString(), texts.contains("17.5元  (商品价格12.5元+感谢金5.00元)"));
        assertTrue(texts.toString(), texts.contains("进行中 >") && texts.contains("待评价 >") && texts.contains("已取消 >"));
        assertTrue(texts.contains("很好"));
        // The cancelled order, made last, heads the list.
        assertEquals("已取消 >", badgeOfFirstRow(list));

        // A running row opens OrderRuning with the helper as jdopenid. A row to rate opens
        // PingjiaActivity with mark "2". Cancelled and rated rows open LfOrderInfoActivity with
        // "quxiao" or "yipingjia".
        assertOpens(tapRow(list, "进行中的单"), OrderRuning.class, "order_id", run, "jdopenid", helper);
        assertOpens(tapRow(list, "待评价的单"), PingjiaActivity.class, "order_id", toRate, "openid", helper, "plbs", "2");
        assertOpens(tapRow(list, "取消了的单"), LfOrderInfoActivity.class, "orderid", cancelled, "quxiao", "quxiao");
        Intent details = tapRow(list, "已评价的单");
        assertOpens(details, LfOrderInfoActivity.class, "orderid", rated, "quxiao", "yipingjia");

        Activity info = Screens.open(details);
        Screens.pass(1000);
        texts = Screens.texts(info);
        assertTrue(texts.toString(), texts.contains("已完成") && texts.contains("已完成:"));
        // The details screen prints the thanks and goods with two decimals, 5.00 and 12.50, under
        // the total 17.5.
        assertTrue(texts.contains("17.5元") && texts.contains("5.00元") && texts.contains("12.50元"));
        assertTrue(texts.contains("已评价的单") && texts.contains("文三路1号"));
    }

    @Test
    public void myOrdersLoadTheNextPageAtTheEndOfTheList() {
        poster = Screens.loggedIn(Screens.newPhone(), false);
        // 21 orders are paid then cancelled, so all are listed. A page of ten newest shows 第12单 to
        // 第21单 but not 第11单.
        for (int i = 1; i <= 21; i++) {
            String id = order(poster, "第" + i + "单");
            Screens.call(ORDER, "bs", "pay", "order_id", id, "pays", "2");
            Screens.call(ORDER, "bs", "dels", "order_id", id);
        }
        Activity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Screens.pass(1500);
        assertTrue(Screens.texts(list).contains("第12单"));
        assertFalse(Screens.texts(list).contains("第11单"));
        // a scroll coming to rest at the end of the list loads the next page under it, once while it is on its way
        XRecyclerView rows = (XRecyclerView) list.findViewById(R.id.rl_lf_order);
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Two IDLE calls back to back load a single page: 20 rows plus the header and footer make
        // 22, not 32.
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.pass(1500);
        assertEquals(20 + 2, rows.getAdapter().getItemCount()); // with the refresh header and the footer
        assertTrue(Screens.texts(list).contains("第11单"));
        // Scrolling to the end again lets the next IDLE load the last page's one order, making 23.
        rows.scrollToPosition(21);
        Screens.pass(100);
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.pass(1500);
        assertEquals(21 + 2, rows.getAdapter().getItemCount());
    }

    @Test
    public void cancelledOrderDetailsSayCancelled() {
        poster = Screens.loggedIn(Screens.newPhone(), false);
        String id = running(poster, helper, "被取消的单");
        Screens.call(ORDER, "bs", "dels", "order_id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LfOrderInfoActivity.class)
                .putExtra("orderid", id).putExtra("quxiao", "quxiao");
        Activity info = Screens.open(intent);
        Screens.pass(1000);
        List<String> texts = Screens.texts(info);
        assertTrue(texts.toString(), texts.contains("已取消") && texts.contains("已取消:"));
        // A cancelled order must not show the missing end-time message.
        assertFalse(texts.contains("订单结束时间为空"));
    }

    @Test
    public void allOrdersShowTakenAndPostedTasksAndRouteTheHelpersRows() {
        poster = Screens.loggedIn(Screens.newPhone(), false);
        String toRate = finished(poster, helper, "帮忙后待评价");
        String run = running(poster, helper, "正在帮的忙");
        // the helper is the one signed in on this phone, and has posted a task too
        ACache.get(RuntimeEnvironment.getApplication()).put("mopenid", helper);
        String posted = order(helper, "我发的任务");
        // Paid and then cancelled, so it shows on the posted-tasks tab.
        Screens.call(ORDER, "bs", "pay", "order_id", posted, "pays", "2");
        Screens.call(ORDER, "bs", "dels", "order_id", posted);

        Activity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        Screens.pass(1500);
        assertTrue(Screens.texts(all).contains("正在帮的忙")); // the first page is shown as it comes
        // a second pull while the first one's page is on its way adds no second copy, on either tab
        ViewGroup tabs = (ViewGroup) all.findViewById(R.id.main_viewpager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            XRecyclerView list = (XRecyclerView) tabs.getChildAt(i).findViewById(R.id.rl_lf_order);
            list.refresh();
            list.refresh();
        }
        Screens.pass(1500);
        List<String> texts = Screens.texts(all);
        // Exactly one copy of each order after the double refresh.
        assertEquals(1, Collections.frequency(texts, "正在帮的忙"));
        assertEquals(1, Collections.frequency(texts, "我发的任务"));
        assertTrue(texts.toString(), texts.contains("已接任务") && texts.contains("已发任务"));
        // This list writes the thanks before the goods.
        assertTrue(texts.contains("17.5元  (感谢金5.00元+商品价格12.5元)"));
        // The helper's running row opens LfOrderRunning, and a posted, cancelled task opens the
        // details with "quxiao".
        assertOpens(tapRow(all, "正在帮的忙"), LfOrderRunning.class, "ORDER_ID", run);
        assertOpens(tapRow(all, "我发的任务"), LfOrderInfoActivity.class, "orderid", posted, "quxiao", "quxiao");
        // the helper rates the poster of the order: the poster's card is shown
        assertOpens(tapRow(all, "帮忙后待评价"), PingjiaActivity.class, "order_id", toRate, "openid", poster, "plbs", "1");
        // The screen finishes after opening a row; this is checked after the last tap.
        assertTrue(all.isFinishing());
    }

    @Test
    public void theEmptyOrdersViewRoutesByTheHelperState() {
        Activity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        View empty = all.findViewById(R.id.main_viewpager).findViewById(R.id.iv_moren);
        ACache cache = ACache.get(all);
        // Pairs of mstate value and expected screen; each state "1", "2" and "4" sends the
        // empty-view tap to a different screen.
        String[][] routes = {{"1", ShenqingLeiFengActivity.class.getName()}, {"2", Dengdaishenhe.class.getName()},
                {"4", ShenheShibai.class.getName()}};
        for (String[] route : routes) {
            cache.put("mstate", route[0]);
            empty.performClick();
            // The state is the failure message, naming which route went wrong.
            assertEquals(route[0], route[1], Screens.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theHelpersOrderListOpensEachRowByStatusAndPl() {
        poster = Screens.loggedIn(Screens.newPhone(), false);
        String run = running(poster, helper, "地图上的单");
        String toRate = finished(poster, helper, "要评价的单");
        String rated = finished(poster, helper, "评价过的单");
        // Here the poster rates the helper with mark "1" and score 5.
        Screens.call(ORDER, "bs", "order_pl", "order_id", rated, "openid", poster, "txt", "好人", "fen", "5", "plbs", "1");
        String cancelled = running(poster, helper, "取消的帮忙");
        // Cancelled through the "del" action rather than "dels".
        Screens.call(ORDER, "bs", "del", "order_id", cancelled);
        ACache.get(RuntimeEnvironment.getApplication()).put("mopenid", helper);

        Activity list = Robolectric.buildActivity(LfOrderListActivity.class).setup().get();
        ((XRecyclerView) list.findViewById(R.id.rl_lf_order)).refresh(); // while the first page is on its way
        Screens.pass(1500);
        // The refresh made while the first page was loading left one copy of the row.
        assertEquals(1, Collections.frequency(Screens.texts(list), "地图上的单"));
        assertEquals("已取消 >", badgeOfFirstRow(list));
        // The helper's running row opens the map screen; no extras are checked.
        assertOpens(tapRow(list, "地图上的单"), HomeMapActivity.class);
        assertOpens(tapRow(list, "评价过的单"), LfOrderInfoActivity.class, "orderid", rated, "quxiao", "yipingjia");
        assertOpens(tapRow(list, "取消的帮忙"), LfOrderInfoActivity.class, "orderid", cancelled, "quxiao", "quxiao");
        assertOpens(tapRow(list, "要评价的单"), PingjiaActivity.class, "order_id", toRate, "openid", poster, "plbs", "1");
        assertTrue(list.isFinishing());
        // The running order is found by its text, so only its id being non-empty is checked.
        assertFalse(run.isEmpty());
    }

    @Test
    public void runningOrderListsShowOnlyRunningOrdersAndOpenTheRunningScreen() {
        poster = Screens.loggedIn(Screens.newPhone(), false);
        String run = running(poster, helper, "还在跑的单");
        finished(poster, helper, "跑完的单");
        ACache.get(RuntimeEnvironment.getApplication()).put("mopenid", helper);

        Activity list = Robolectric.buildActivity(RunningOrderListActivity.class).setup().get();
        Screens.pass(1500);
        ((XRecyclerView) list.findViewById(R.id.rl_lf_order)).refresh(); // a pull down empties the list and fills it again
        Screens.pass(2500);
        assertFalse(Screens.texts(list).contains("跑完的单"));
        assertOpens(tapRow(list, "还在跑的单"), LfOrderRunning.class, "ORDER_ID", run);
        assertTrue(list.isFinishing());

        // the list a running order's badge opens, a page of ten, with its pulls down to refresh and up for more
        for (int i = 1; i <= 10; i++) {
            running(poster, helper, "新接的第" + i + "单");
        }
        Activity show = Robolectric.buildActivity(RunningOrderShowActivity.class).setup().get();
        Screens.pass(1500);
        List<String> texts = Screens.texts(show);
        assertTrue(texts.toString(), texts.contains("新接的第1单") && texts.contains("17.5元"));
        assertTrue(texts.contains("(商品价格12.50元,感谢金5.00元)"));
        assertFalse(texts.contains("跑完的单") || texts.contains("还在跑的单"));
        PullToRefreshListView pull = (PullToRefreshListView) show.findViewById(R.id.list_view_pull);
        // The pull up loads page two, which brings in the older running order below the ten newer
        // ones.
        pullUp(pull);
        Screens.pass(1500);
        texts = Screens.texts(show);
        assertTrue(texts.toString(), texts.contains("还在跑的单") && texts.contains("新接的第1单"));
        assertOpens(tapRow(show, "还在跑的单"), LfOrderRunning.class, "ORDER_ID", run);
        String later = running(poster, helper, "刚接的单");
        // Refreshing reloads page one, which now leads with the order taken since.
        pull.setRefreshing();
        Screens.pass(1500);
        assertTrue(Screens.texts(show).contains("刚接的单"));
        assertOpens(tapRow(show, "刚接的单"), LfOrderRunning.class, "ORDER_ID", later);
        // the server's refusal (a user it does not know) ends either pull
        ACache.get(show).put("mopenid", "nobody");
        pull.setRefreshing();
        Screens.pass(1000);
        // Both the refresh and the load-more end on the server's refusal instead of spinning on.
        assertFalse(pull.isRefreshing());
        pullUp(pull);
        Screens.pass(1000);
        assertFalse(pull.isRefreshing());

        // a row reused for an order without photos hides the last order's
        String order = "{\"demand\":\"d\",\"money\":\"1\",\"reward\":\"1\",\"location\":\"l\",\"zhaopian\":";
        // Two orders parsed through GsonUtil into OrderNum: the first has one photo and the second
        // an empty photo array.
        RunningOrderShowAdapter rows = new RunningOrderShowAdapter(show, GsonUtil.jsonToBean("{\"obj\":{\"content\":["
                + order + "[{\"zhaopian\":\"a.jpg\"}]}," + order + "[]}]}}", OrderNum.class).getObj().getContent());
        // Row 1 is built in the view made for row 0, so the photo area must be hidden again for an
        // order without photos.
        View row = rows.getView(1, rows.getView(0, null, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.ll_lf_order).getVisibility());
    }
}
