/*
 * Tests FadanMapActivity, the poster's map screen, against the stub server's shared nearby store.
 * Each test places the phone at a random point, reached through the "stub.location" system
 * property, and uploads helpers at set distances north of it. It then checks the helper count, the
 * markers, the extras handed to SeekHelpActivity and the drawer's links. After the screen is
 * destroyed, the test checks that it no longer counts, moves its camera or uploads. A visitor gets
 * the login screen instead of the drawer and messages, and asking for help starts nothing.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The poster's map: the own position, the helpers nearby, asking for help from here, the drawer and messages. */
@RunWith(RobolectricTestRunner.class)
public class FadanMapActivityTest {
    private double lat;
    private double lon;

    /**
     * A random point, so helpers uploaded by other tests stay far out of the 3 km searched.
     * Latitude falls in 20 to 29.9999 and longitude in 100 to 109.9999; nextInt returning 12345
     * gives 21.2345.
     */
    @Before
    public void somewhereOfItsOwn() {
        Screens.awaitServer();
        // the server's nearby store is shared: a place far from the other tests' users
        java.util.Random random = new java.util.Random();
        lat = 20 + random.nextInt(100000) / 10000.0;
        lon = 100 + random.nextInt(100000) / 10000.0;
        System.setProperty("stub.location", lat + "," + lon);
    }

    /**
     * Clears the stub location and destroys NearbySearch after each test, so neither the location
     * nor the uploads carry into the next one.
     */
    @After
    public void home() {
        System.clearProperty("stub.location");
        NearbySearch.destroy(); // the map screen keeps uploading its position until then
    }

    /**
     * Short class name of the next started activity, or null when nothing was started.
     */
    private static String started() {
        Intent next = Screens.nextStarted();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * Uploads a helper id to the nearby store at this test's longitude, north degrees further
     * north.
     */
    private void helperAt(String id, double north) {
        Screens.call("/nearby/upload", "userid", id, "lat", String.valueOf(lat + north), "lon", String.valueOf(lon));
    }

    @Test
    public void thePosterSeesTheHelpersNearbyAndAsksForHelpFromHere() throws InterruptedException {
        String phone = Screens.newPhone();
        ACache.get(RuntimeEnvironment.getApplication()).put("mopenid", Screens.newUser(phone, "" + lat, "" + lon));
        // 0.001 degrees of latitude is about 111 m, well inside the radius.
        helperAt("near1-" + phone, 0.001);
        helperAt("near2-" + phone, 0.02); // about 2.2 km
        helperAt("far-" + phone, 0.05); // about 5.6 km: beyond the 3 km asked for
        ActivityController<FadanMapActivity> screen = Robolectric.buildActivity(FadanMapActivity.class).setup();
        Activity map = screen.get();
        TextView count = (TextView) map.findViewById(R.id.tv_leifengnum);
        // the list found may hold the poster's own upload too
        Parties.until(() -> "附近有2位活雷锋,听候差遣".equals(count.getText().toString()));
        assertEquals("附近有2位活雷锋,听候差遣", count.getText().toString());
        // Latitudes are stored as offsets from the test's point and sorted, so the two helpers can
        // be matched to 0.001 and 0.02 whatever order the markers come in.
        java.util.List<Double> marked = new java.util.ArrayList<Double>(); // the helpers', not the poster's own spot
        for (com.amap.api.maps.model.Marker marker : ((com.amap.api.maps.MapView) map.findViewById(R.id.fadan_map)).getMap().getMapScreenMarkers()) {
            marked.add(marker.getPosition().latitude - lat);
        }
        java.util.Collections.sort(marked);
        assertEquals(2, marked.size());
        assertEquals(0.001, marked.get(0), 1e-6);
        assertEquals(0.02, marked.get(1), 1e-6);

        // The help button must hand SeekHelpActivity the stub position and its address, and must
        // also cache the latitude as a string.
        map.findViewById(R.id.rl_help).performClick();
        Intent ask = Screens.nextStarted();
        assertEquals(SeekHelpActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("FadanMapActivity", ask.getStringExtra("identification"));
        assertEquals(lon, Double.parseDouble(ask.getStringExtra("jingdu")), 1e-9);
        assertEquals(lat, Double.parseDouble(ask.getStringExtra("weidu")), 1e-9);
        assertEquals("西湖区文三路1号", ask.getStringExtra("address"));
        assertEquals("" + lat, ACache.get(map).getAsString("mlatitude"));

        map.findViewById(R.id.ll_fadan_persion).performClick();
        DrawerLayout drawer = (DrawerLayout) map.findViewById(R.id.drawer_layout);
        // Thirty passes of 100 ms each give three seconds of slide; computeScroll is what moves
        // the drawer on each pass, since nothing else draws frames here.
        for (int frame = 0; frame < 30; frame++) { // the frames a display would draw while the drawer slides in
            Screens.pass(100);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(map.findViewById(R.id.fadan_left)));
        assertTrue(Screens.texts(map).containsAll(Arrays.asList(phone, "0单", "0.00元")));
        // Rows and expected screens match by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.rl_fadancl_order, R.id.rl_fadancl_yue, R.id.rl_fadancl_shezhi, R.id.iv_fadancl_head, R.id.ll_fadan_xiaoxi};
        String[] screens = {".activity.MyOrderActivity", ".activity.FdChaXunActivity", ".activity.SttingActivity",
                ".activity.UserinfoActivity", ".activity.XiaoxiActivity"};
        for (int i = 0; i < rows.length; i++) {
            map.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started());
        }

        // After destroy the test changes everything the map could react to. It moves the stub
        // location 0.01 north, sets its own stored point to 0,0 and adds a third helper. It also
        // runs a nearby search from another context and waits 9 s of both looper and real time.
        // The count, the camera and the absence of the poster's id must all stay as they were.
        screen.pause().stop().destroy(); // once closed, the map takes no more fixes, uploads or nearby answers
        String me = ACache.get(map).getAsString("mopenid");
        System.setProperty("stub.location", (lat + 0.01) + "," + lon);
        Screens.call("/nearby/upload", "userid", me, "lat", "0", "lon", "0");
        helperAt("near3-" + phone, 0.002);
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        query.setCenterPoint(new LatLonPoint(lat, lon));
        query.setRadius(3000);
        NearbySearch.getInstance(map).searchNearbyInfoAsyn(query); // another screen's search
        Screens.pass(9000);
        Thread.sleep(9000); // past the upload interval
        assertEquals("附近有2位活雷锋,听候差遣", count.getText().toString());
        assertEquals(lat, ((com.amap.api.maps.MapView) map.findViewById(R.id.fadan_map)).getMap().getCameraPosition().target.latitude, 1e-9);
        assertFalse(Screens.call("/nearby/search", "lat", "" + lat, "lon", "" + lon, "radius", "3000").contains(me));
    }

    @Test
    public void aVisitorIsSentToLogInAndCannotAskForHelp() {
        // No mopenid is cached here, so the screen runs as a visitor; one helper 111 m away gives
        // a count of one.
        helperAt("near-" + Screens.newPhone(), 0.001); // the one helper nearby
        Activity map = Robolectric.buildActivity(FadanMapActivity.class).setup().get();
        TextView count = (TextView) map.findViewById(R.id.tv_leifengnum);
        assertTrue(Parties.until(() -> "附近有1位活雷锋,听候差遣".equals(count.getText().toString())));
        map.findViewById(R.id.ll_fadan_persion).performClick();
        assertEquals(".activity.LoginActivity", started());
        map.findViewById(R.id.ll_fadan_xiaoxi).performClick();
        assertEquals(".activity.LoginActivity", started());
        map.findViewById(R.id.rl_help).performClick();
        // For a visitor the help button starts no activity at all.
        assertNull(started());
    }
}
