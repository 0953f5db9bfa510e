/*
 * Checks the me tab of MainActivity under Robolectric after a logged-in user restarts the app: the
 * order count, name and balance load, and each row starts its own screen. meTab runs the splash
 * screen, builds MainActivity from the intent the splash started, and switches to the me tab.
 * opened taps a row and returns the class name of the screen that was started next.
 */
package com.zenrelin.lebang.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.activity.FdChaXunActivity;
import com.zenrelin.lebang.activity.MainActivity;
import com.zenrelin.lebang.activity.MyNewThingActivity;
import com.zenrelin.lebang.activity.MyOrderActivity;
import com.zenrelin.lebang.activity.ShenqingLeiFengActivity;
import com.zenrelin.lebang.activity.SplashActivity;
import com.zenrelin.lebang.activity.SttingActivity;
import com.zenrelin.lebang.activity.UserinfoActivity;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    /**
     * App-wide ACache, used here only to set the first-run flag.
     */
    private ACache cache;

    @Before
    public void setUp() {
        Screens.awaitServer();
        Screens.newProcess();
        cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    /** The app started again by a logged-in user, on the me tab. */
    private ActivityController<MainActivity> meTab() {
        // With the first-run flag set to "false" the splash screen starts MainActivity.
        cache.put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        // MainActivity is built from the splash screen's own start intent, so it receives whatever
        // the splash put in it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup();
        main.get().findViewById(R.id.main_ll_three).performClick();
        // 300 ms for the me tab to show.
        Screens.pass(300);
        return main;
    }

    /**
     * Reads only the next started intent, so each row must be tapped and read before the next one.
     */
    private static String opened(Activity main, int row) {
        main.findViewById(row).performClick();
        return Screens.nextStarted().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUserAndItsRowsOpenTheirScreens() {
        Screens.loggedIn(Screens.newPhone(), true);
        final Activity main = meTab().get();
        // The order count comes from the backend, so it is waited for; once it reads 0单 the name
        // and balance are checked directly.
        assertTrue(Screens.waitFor(() -> "0单".equals(text(main, R.id.tv_personal_ordernum)), 20000));
        assertEquals("阿明", text(main, R.id.tv_personal_name));
        assertEquals("0.00元", text(main, R.id.tv_personal_balance));

        // Each row is identified by the class of the component its started intent targets.
        assertEquals(UserinfoActivity.class.getName(), opened(main, R.id.ll_personal_myinformation));
        assertEquals(MyNewThingActivity.class.getName(), opened(main, R.id.ll_personal_mynewthing));
        assertEquals(MyOrderActivity.class.getName(), opened(main, R.id.ll_personal_myorder));
        assertEquals(FdChaXunActivity.class.getName(), opened(main, R.id.ll_personal_mywallet));
        assertEquals(SttingActivity.class.getName(), opened(main, R.id.ll_personal_setup));
        // a user who has not applied yet is offered the helper application
        assertEquals(ShenqingLeiFengActivity.class.getName(), opened(main, R.id.ll_personal_application));
    }
}
