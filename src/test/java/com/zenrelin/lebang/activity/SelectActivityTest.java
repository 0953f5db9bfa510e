package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The role chooser. */
@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    @Test
    public void anApprovedHelperChoosingToHelpGetsTheHelpersMapAndAPosterTheirs() {
        ACache.get(RuntimeEnvironment.getApplication()).put("mstate", "3");
        Activity chooser = Robolectric.buildActivity(SelectActivity.class).setup().get();
        chooser.findViewById(R.id.rl_leifeng).performClick();
        Intent helpers = Screens.nextStarted();
        assertEquals(HomeMapActivity.class.getName(), helpers.getComponent().getClassName());
        Activity home = Screens.open(helpers);
        assertFalse(home.isFinishing());
        Parties.close(home);

        chooser = Robolectric.buildActivity(SelectActivity.class).setup().get();
        chooser.findViewById(R.id.rl_bangzhu).performClick();
        assertEquals(FadanMapActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("true", ACache.get(chooser).getAsString("userstate"));
    }
}
