/*
 * Checks that DaoHangActivity starts walking guidance when opened with a start point and a poster
 * point given as string extras. A listener on the shared AMapNavi records the type passed to
 * onStartNavi, and after half a second of app time the test expects that type to be GPS.
 */
package com.zenrelin.lebang.activity;

import android.app.Application;
import android.content.Intent;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.zenrelin.lebang.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Walking navigation from the helper (qidian) to the poster (fadanzhe), longitude (jing) and latitude (wei) apart. */
@RunWith(RobolectricTestRunner.class)
public class DaoHangActivityTest {
    @Test
    public void walkingGuidanceStartsOnTheRouteBetweenTheTwoPlaces() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts at -1, which no NaviType constant in this check uses, so an unchanged value shows
        // that onStartNavi was never called; it is an array so the anonymous listener can write to
        // it.
        final int[] guidance = {-1};
        AMapNavi navi = AMapNavi.getInstance(app);
        navi.addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onInitNaviSuccess() {
            }

            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
            }

            @Override
            public void onStartNavi(int type) {
                guidance[0] = type;
            }
        });
        // The two points are about 22 metres apart: 0.00015 degrees of longitude and latitude.
        Intent intent = new Intent(app, DaoHangActivity.class);
        intent.putExtra("qidian_jing", "120.15515");
        intent.putExtra("qidian_wei", "30.27415");
        intent.putExtra("fadanzhe_jing", "120.1550");
        intent.putExtra("fadanzhe_wei", "30.2740");
        Screens.open(intent);
        Screens.pass(500);
        assertEquals(NaviType.GPS, guidance[0]);
        // Releases the navigator taken from getInstance once the check has passed.
        navi.destroy();
    }
}
