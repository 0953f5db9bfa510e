/*
 * Checks that a click on the help-seeker choice of the role chooser starts FadanMapActivity and
 * caches "userstate" as "true".
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The role chooser. */
@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    @Test
    public void aPosterChoosingHelpGetsThePostersMap() {
        Activity chooser = Robolectric.buildActivity(SelectActivity.class).setup().get();
        chooser.findViewById(R.id.rl_bangzhu).performClick();
        // The map is only checked as started, through the next intent Screens reports, and is
        // never opened.
        assertEquals(FadanMapActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("true", ACache.get(chooser).getAsString("userstate"));
    }
}
