/*
 * Checks that moving the phone and tapping the feed's title offers the nearby communities, and
 * that picking the first one switches the feed. The test logs a new phone into the community with
 * the seed posts, posts into community "3", then moves the cached location. It picks the top row,
 * then checks three things: the database row written for the choice, the start of MainActivity,
 * and that the original feed now shows the new community's post and title.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing another community from the feed's title: the communities near the phone, the choice kept, its feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class CommunityActivityTest {
    static final String FLOWERS = "小区东门的紫藤花开了，早上去散步的邻居可以去看看。"; // a seed post of 文三花园
    private ACache cache;

    /**
     * Screen size goes into ACache as strings before any activity is built, so every screen in the
     * test sees the same 1000 by 1800 pixels.
     */
    @Before
    public void setUp() {
        Screens.awaitServer();
        cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.putString("widthPixels", "1000");
        cache.putString("heightPixels", "1800");
    }

    @Test
    public void theNearestCommunityChosenIsKeptAndTheFeedShowsItsPosts() {
        String openid = Screens.loggedIn(Screens.newPhone(), true); // in 文三花园
        String text = "梧桐里的新鲜事" + openid;
        // A post made through the stub server into community "3", carrying the openid so it is
        // unique to this run; it can only appear in the feed after the switch.
        Screens.call("/stub/post", "openid", openid, "shequid", "3", "neirong", text);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pass(2000);
        assertTrue(Screens.texts(main).contains(FLOWERS));
        // The location is changed only after the feed has loaded, so the first feed still belongs
        // to the logged-in community and the list opened next is ordered from the new spot.
        cache.put("mlongitude", "120.161800"); // the phone is now by 梧桐里
        cache.put("mlatitude", "30.265200");
        main.findViewById(R.id.tv_new_thing_title).performClick();
        Activity communities = Screens.open(Screens.nextStarted());
        Screens.pass(1500);
        ListView list = (ListView) communities.findViewById(R.id.lv_location);
        // The tall "h6000dp" screen lays out all five rows, which is what lets getChildAt(0) reach
        // a real row view.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("梧桐里", ((TextView) list.getChildAt(0).findViewById(R.id.height_location_tv)).getText().toString());
        assertEquals("西湖区梧桐街12号", ((TextView) list.getChildAt(0).findViewById(R.id.height_details_location_tv)).getText().toString());

        // Tapping the first row, the nearest community, must both start MainActivity again and
        // write the choice to the "xhrxzq" database; moveToLast reads the newest CommunityDb row,
        // so earlier choices in the table do not matter.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xhrxzq", Context.MODE_PRIVATE, null);
        try (Cursor row = db.rawQuery("SELECT sheQuId, location, detailsLocation FROM com_zenrelin_lebang_model_CommunityDb", null)) {
            assertTrue(row.moveToLast());
            assertEquals("3", row.getString(0));
            assertEquals("梧桐里", row.getString(1));
            assertEquals("西湖区梧桐街12号", row.getString(2));
        }
        // The already-open main screen is read after a pause: its first text becomes the chosen
        // name, the new post shows and the seed post of the old community is gone.
        Screens.pass(2000);
        List<String> texts = Screens.texts(main);
        assertEquals("梧桐里", texts.get(0));
        assertTrue(texts.contains(text));
        assertFalse(texts.contains(FLOWERS));
    }
}
