package com.zenrelin.lebang.activity;

import android.content.Intent;

import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void firstRunOpensTheGuideThenTheMainScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        Intent next = Screens.nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        ACache.get(RuntimeEnvironment.getApplication()).put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
