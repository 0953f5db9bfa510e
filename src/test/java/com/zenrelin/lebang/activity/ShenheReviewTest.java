/*
 * Sends a helper application through the server's review desk and checks what the app shows and
 * where it routes for each outcome. applicant() logs a new user in and submits an application with
 * the app's own ApiAction. personalTab() starts the app on its personal tab, and shows() polls
 * that tab's PersonalFragment until its status field holds the expected state. A review call on
 * the desk then changes the state, and a pause and resume of the main screen lets the tab pick it
 * up. The routing test does not use the server: it writes "mstate" into the cache and follows the
 * helper choice on the role chooser.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.common.ApiAction;
import com.zenrelin.lebang.fragment.PersonalFragment;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.zenrelin.lebang.activity.ShenqingLeiFengActivityTest.ID_NUMBER;
import static com.zenrelin.lebang.activity.ShenqingLeiFengActivityTest.get;
import static com.zenrelin.lebang.activity.ShenqingLeiFengActivityTest.loggedInUser;
import static com.zenrelin.lebang.activity.ShenqingLeiFengActivityTest.personalTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The review of an application on the server's desk, the state screens, and the routing by state. */
@RunWith(RobolectricTestRunner.class)
public class ShenheReviewTest {
    /**
     * The application context. ACache and SharedPreferencesUtil are read through it to check what
     * the app stored.
     */
    private Context app;

    @Before
    public void setUp() {
        Screens.awaitServer();
        app = RuntimeEnvironment.getApplication();
        Screens.newProcess();
    }

    @Test
    public void anApprovedApplicantSeesTheHelperStateAndEntersTheHelperMap() throws Exception {
        String openid = applicant();
        ActivityController<MainActivity> main = personalTab();
        // The submission in applicant() answers "2", so the tab must first show this waiting
        // state. Its application entry then starts Dengdaishenhe.
        assertTrue(shows(main, "2"));
        main.get().findViewById(R.id.ll_personal_application).performClick();
        assertEquals(Dengdaishenhe.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // pass=1 makes the desk answer status "3". The reply is checked before the app is asked to
        // refresh, so a later failure is the app's and not the desk's.
        assertTrue(get("/stub/review?openid=" + openid + "&pass=1").contains("\"status\":\"3\""));
        // The pause and resume gives the personal tab the chance to fetch the profile again, and
        // shows() polls until the new state appears.
        main.pause().resume();
        assertTrue(shows(main, "3"));
        assertEquals("3", ACache.get(app).getAsString("mstate"));
        // Once the user is approved, the application entry is hidden and the order entry opens
        // AllOrderActivity.
        assertEquals(View.GONE, main.get().findViewById(R.id.ll_personal_application).getVisibility());
        main.get().findViewById(R.id.ll_personal_myorder).performClick();
        assertEquals(AllOrderActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // With "mstate" now "3", the helper choice opens HomeMapActivity and finishes the chooser.
        // It also caches "userstate" as "false" and stores identity "2" in shared preferences.
        Activity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        select.findViewById(R.id.rl_leifeng).performClick();
        Activity helperMap = Screens.open(Screens.nextStarted());
        assertTrue(helperMap instanceof HomeMapActivity);
        assertTrue(select.isFinishing());
        assertEquals("false", ACache.get(app).getAsString("userstate"));
        assertEquals("2", SharedPreferencesUtil.getData(app, "identity", ""));
    }

    @Test
    public void aRefusedApplicantIsToldSoAndMayApplyAgain() throws Exception {
        String openid = applicant();
        ActivityController<MainActivity> main = personalTab();
        assertTrue(shows(main, "2"));
        // pass=0 answers status "4", the refused state, which the tab must then show and cache.
        assertTrue(get("/stub/review?openid=" + openid + "&pass=0").contains("\"status\":\"4\""));
        main.pause().resume();
        assertTrue(shows(main, "4"));
        assertEquals("4", ACache.get(app).getAsString("mstate"));
        main.get().findViewById(R.id.ll_personal_application).performClick();
        Activity refused = Screens.open(Screens.nextStarted());
        assertTrue(refused instanceof ShenheShibai);
        // The retry button starts the form again and finishes the refusal screen.
        refused.findViewById(R.id.bt_chongxinshenhe).performClick();
        assertEquals(ShenqingLeiFengActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void theHelperChoiceFollowsTheCachedState() {
        // Before any "mstate" is cached, the helper choice starts nothing.
        Activity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        select.findViewById(R.id.rl_leifeng).performClick();
        assertNull(Screens.nextStarted());
        // Each pair is a cached state and the screen it must start: "1" the form, "2" the waiting
        // screen, "4" the refusal screen. The state is passed as the assertion message, so a
        // failure names the route.
        String[][] routes = {{"1", ShenqingLeiFengActivity.class.getName()}, {"2", Dengdaishenhe.class.getName()},
                {"4", ShenheShibai.class.getName()}};
        for (String[] route : routes) {
            ACache.get(app).put("mstate", route[0]);
            select.findViewById(R.id.rl_leifeng).performClick();
            assertEquals(route[0], route[1], Screens.nextStarted().getComponent().getClassName());
        }
        // None of these routes finishes the chooser, unlike the approved state "3" in the first
        // test.
        assertFalse(select.isFinishing());
    }

    /** Waits until the personal tab has refreshed the user's profile and holds this state. */
    private static boolean shows(final ActivityController<MainActivity> main, final String state) {
        // Polls for up to 20000 ms. Each pass scans every fragment of the main screen and succeeds
        // when a PersonalFragment's private status field equals the state, so callers assert the
        // returned value.
        return Screens.waitFor(() -> {
            for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
                if (tab instanceof PersonalFragment && state.equals(ReflectionHelpers.getField(tab, "status"))) {
                    return true;
                }
            }
            return false;
        }, 20000);
    }

    /** A logged-in user whose application waits on the server, sent with the app's own client as the form sends it. */
    private String applicant() throws Exception {
        String openid = loggedInUser();
        // The server is expected to answer "2", the waiting state, which the tests then look for
        // on the personal tab.
        assertEquals("2", new ApiAction(app).applicationLeFeng(openid, "赵六", "1", "1990-03-07", ID_NUMBER, "文三花园", "1"));
        return openid;
    }
}
