/*
 * Checks the profile screen under Robolectric. It covers opening the screen from the me tab, and
 * changing nickname, sex and community through the helpers in AddDataActivityTest. It checks the
 * save into ACache and the backend, and the refusal of a save with no nickname or no avatar. Each
 * test starts from Screens.newProcess and a fresh logged-in number. Because the profile fills its
 * views asynchronously, the tests wait up to 20000 ms for a known value before reading anything.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserinfoActivityTest {
    /**
     * App-wide ACache, read to confirm what a save leaves behind.
     */
    private ACache cache;

    @Before
    public void setUp() {
        Screens.awaitServer();
        Screens.newProcess();
        cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The profile screen as the me tab's first row opens it, with the user's profile loaded. */
    static Activity openFromTheMeTab() {
        // With the first-run flag set to "false" the splash screen leads to MainActivity.
        ACache.get(RuntimeEnvironment.getApplication()).put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        Activity main = Screens.open(Screens.nextStarted());
        // Switches to the me tab and gives it 300 ms before its information row is tapped.
        main.findViewById(R.id.main_ll_three).performClick();
        Screens.pass(300);
        main.findViewById(R.id.ll_personal_myinformation).performClick();
        final Activity info = Screens.open(Screens.nextStarted());
        assertTrue(info instanceof UserinfoActivity);
        // Waiting until the community reads 文三花园 confirms that the profile has loaded before the
        // screen is handed back.
        assertTrue(Screens.waitFor(() -> "文三花园".equals(text(info, R.id.tv_xiaoqu)), 20000));
        return info;
    }

    @Test
    public void theUserChangesNicknameSexAndCommunityAndTheCacheFollows() {
        Screens.loggedIn(Screens.newPhone(), true);
        final Activity info = openFromTheMeTab();
        // The seeded profile: nickname 阿明, sex 男, and some age shown.
        assertEquals("阿明", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertFalse(text(info, R.id.tv_age).isEmpty());

        // The nickname and, below, the community at index 1 are set through AddDataActivityTest's
        // name and community helpers, each passed to answer together with info.
        AddDataActivityTest.answer(info, AddDataActivityTest.name(info, "明哥"));
        info.findViewById(R.id.rl_sex).performClick();
        Screens.tapInDialog("女");
        AddDataActivityTest.answer(info, AddDataActivityTest.community(info, 1));
        String community = text(info, R.id.tv_xiaoqu);
        // The community at index 1 has to differ from the loaded one, or the save would show no
        // change.
        assertFalse("文三花园".equals(community));

        // The title bar's right button saves. Success is seen as the screen finishing, after which
        // the cache holds the new values, with 女 stored as "2".
        info.findViewById(R.id.tv_titlebar_right).performClick();
        assertTrue(Screens.waitFor(info::isFinishing, 20000));
        assertEquals("明哥", cache.getAsString("mnikename"));
        assertEquals("2", cache.getAsString("msex"));
        assertEquals(community, cache.getAsString("communityname"));
        // the server keeps it: the next look at the profile shows it
        Activity again = Robolectric.buildActivity(UserinfoActivity.class, new Intent()).setup().get();
        assertTrue(Screens.waitFor(() -> "明哥".equals(text(again, R.id.tv_name)), 20000));
        assertEquals("女", text(again, R.id.tv_sex));
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        Screens.loggedIn(Screens.newPhone(), true);
        final Activity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        // Built directly rather than through the me tab; waiting for the nickname confirms that
        // the profile is loaded.
        assertTrue(Screens.waitFor(() -> "阿明".equals(text(info, R.id.tv_name)), 20000));
        // the name screen gives back a name with digits as nothing; an empty one as it is
        Activity nameScreen = AddDataActivityTest.name(info, "阿明2");
        // A name containing a digit is refused with a toast and the name screen stays open; an
        // empty name is passed back unchanged.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(nameScreen.isFinishing());
        AddDataActivityTest.answer(info, AddDataActivityTest.name(info, ""));
        // Saving with an empty nickname toasts 昵称不能为空, the screen does not finish within 2000 ms,
        // and the cached mnikename stays 阿明.
        info.findViewById(R.id.tv_titlebar_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.waitFor(info::isFinishing, 2000));
        assertEquals("阿明", cache.getAsString("mnikename"));

        // nor a profile without an avatar, all else filled in
        String openid = Screens.loggedIn(Screens.newPhone(), false);
        // For a second account every profile field but the avatar is filled directly on the
        // backend, so the avatar check is the only one that can stop the save.
        Screens.call("/apps/user.php", "bs", "wsxx", "openid", openid, "nickname", "阿明", "sex", "1",
                "birthday", "473385600", "profession", "1", "shequid", "1");
        final Activity bare = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> "文三花园".equals(text(bare, R.id.tv_xiaoqu)), 20000));
        bare.findViewById(R.id.tv_titlebar_right).performClick();
        // The save is refused with 头像不能为空 and the screen stays open.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.waitFor(bare::isFinishing, 2000));
        // a profile with no sex recorded reads as 女
        ((UserinfoActivity) bare).onSuccess(3, new ReceiptUser());
        // Passing 3 and an empty ReceiptUser to onSuccess leaves the sex field reading 女.
        assertEquals("女", text(bare, R.id.tv_sex));
    }
}
