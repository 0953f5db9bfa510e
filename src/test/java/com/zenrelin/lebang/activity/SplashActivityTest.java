/*
 * Checks how the app starts and how the main screen's tabs respond to users with no login, with no
 * profile, and with a whole profile. The first test covers the splash's first run through the
 * guide and a later run that goes straight to the main screen. The other tests use start(), which
 * caches "isfitst" as "false", builds the splash, lets 2100 ms pass and builds MainActivity from
 * the intent the splash started. shown() reads the visible tab from the fragment manager, and
 * opened() reports what a tab click starts.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.fragment.NewThingFragment;
import com.zenrelin.lebang.fragment.PersonalFragment;
import com.zenrelin.lebang.service.FanDanService;
import com.zenrelin.lebang.service.UPService;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both fields are taken in each setUp after Screens.newProcess(). cache is the ACache that the
     * app itself reads and writes.
     */
    private Application app;
    private ACache cache;

    @Before
    public void setUp() {
        Screens.awaitServer();
        Screens.newProcess();
        app = RuntimeEnvironment.getApplication();
        cache = ACache.get(app);
    }

    @Test
    public void firstRunOpensTheGuideThenTheMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // While it is being created, the splash starts UPService and caches the screen's width and
        // density.
        assertEquals(UPService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        assertFalse(cache.getAsString("widthPixels").isEmpty());
        assertFalse(cache.getAsString("densityDpi").isEmpty());
        // The time lets the first location fix be cached and the delayed next screen be started.
        Screens.pass(2100);
        // the location stand-in's first fix is cached for the screens that post and search by place
        assertEquals("120.15515", cache.getAsString("mlongitude"));
        assertEquals("30.27415", cache.getAsString("mlatitude"));
        assertEquals("西湖区文三路1号", cache.getAsString("maddress"));
        Intent next = Screens.nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // the finished splash locates no more
        splash.destroy();
        // No fix gives this value. If locating went on after destroy, the 70 s of idle time on the
        // main looper would overwrite it.
        cache.put("mlongitude", "0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("0", cache.getAsString("mlongitude"));

        Activity guide = Screens.open(next);
        // The guide's button is found by its label. It starts the main screen and finishes the
        // guide.
        Screens.tap(guide.getWindow().getDecorView(), "立即体验");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // from now on the start goes straight to the main screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        // Now that the guide has run, a new splash starts MainActivity directly.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /** A later start of the app: the splash, then the main screen it opens. */
    private ActivityController<MainActivity> start() {
        cache.put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        return Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup();
    }

    /**
     * Returns the first fragment, in the manager's order, that is added and not hidden, or null if
     * there is none.
     */
    private static Fragment shown(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Clicks a tab and lets 200 ms pass. Returns the class name of the screen that was started, or
     * null when the tab switched in place and started nothing.
     */
    private static String opened(Activity main, int tab) {
        main.findViewById(tab).performClick();
        Screens.pass(200);
        Intent next = Screens.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theMeTabAndTheCentreButtonAskForALoginThenForAProfile() {
        FragmentActivity main = start().get();
        assertTrue(shown(main) instanceof NewThingFragment);
        // Without a login, both the personal tab and the centre button start the login screen.
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.main_ll_three));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.main_ll_two));

        // logged in, but no nickname, avatar or community yet
        Screens.loggedIn(Screens.newPhone(), false);
        assertEquals(AddDataActivity.class.getName(), opened(main, R.id.main_ll_three));
        assertEquals(AddDataActivity.class.getName(), opened(main, R.id.main_ll_two));
        // Neither redirect switches the tab, so the first tab is still shown.
        assertTrue(shown(main) instanceof NewThingFragment);
    }

    @Test
    public void aCompleteUserGetsTheMeTabAndAskingForHelpAndTheProfileIsRefreshedOnResume() throws Exception {
        final String openid = Screens.loggedIn(Screens.newPhone(), true);
        // The stale nickname makes the refresh visible once the fetched one replaces it.
        cache.put("mnikename", "旧名字");
        // the profile changed elsewhere (another phone): the main screen fetches it on resume
        Screens.call("/apps/user.php", "bs", "wsxx", "openid", openid, "nickname", "新名字");
        ActivityController<MainActivity> controller = start();
        FragmentActivity main = controller.get();
        assertTrue(Screens.waitFor(() -> "新名字".equals(cache.getAsString("mnikename")), 20000));
        assertEquals("ture", cache.getAsString("imperfectinformation"));

        // With a whole profile, the personal tab switches in place, so no screen is started.
        assertEquals(null, opened(main, R.id.main_ll_three));
        Fragment me = shown(main);
        assertTrue(me instanceof PersonalFragment);
        assertEquals("新名字", ((TextView) me.getView().findViewById(R.id.tv_personal_name)).getText().toString());

        main.findViewById(R.id.main_ll_two).performClick();
        Screens.pass(200);
        Intent help = Screens.nextStarted();
        // The centre button starts the help screen with the caller's name and the cached
        // coordinates as extras, and leaves the first tab shown.
        assertEquals(SeekHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("MainActivity", help.getStringExtra("identification"));
        assertEquals(cache.getAsString("mlongitude"), help.getStringExtra("jingdu"));
        assertEquals(cache.getAsString("mlatitude"), help.getStringExtra("weidu"));
        assertTrue(shown(main) instanceof NewThingFragment);

        main.findViewById(R.id.main_ll_three).performClick();
        // Going to the personal tab and back to the first tab leaves NewThingFragment shown.
        main.findViewById(R.id.main_ll_one).performClick();
        Screens.pass(200);
        assertTrue(shown(main) instanceof NewThingFragment);

        // turned or restored: the two tabs come back once each, not a second set over them
        main = controller.recreate().get();
        Screens.pass(200);
        // Exactly two fragments after recreate means the restored tabs were reused rather than
        // added a second time.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof NewThingFragment);
    }
}
