/*
 * Tests the full-screen photo viewer, reached from the feed and from a post's details, and its
 * save button. Setup waits for the server and caches a 1000x1800 screen size; the class also runs
 * on a 6000dp-tall screen so more feed rows are laid out where they can be found. Each test taps a
 * photo, opens the started viewer intent, and checks the pager's page and its one-based counters.
 * It then saves and checks the saved file's dimensions against the seed photo sizes. The third
 * test reruns the details test with SDK_INT lowered to KITKAT_WATCH.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A feed photo full screen, and saving it to the phone's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class PictureActivityTest {
    /**
     * Sizes are listed in post order; the feed and the details order these photos differently, as
     * the taps below show.
     */
    static final String FLOWERS = "小区东门的紫藤花开了，早上去散步的邻居可以去看看。"; // seed post 1: 400x300, 300x400, 300x300
    static final String KEYS = "捡到一串钥匙，挂着蓝色小熊，放在3号楼门卫处了。"; // seed post 2: one photo

    @Before
    public void setUp() {
        Screens.awaitServer();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.putString("widthPixels", "1000");
        cache.putString("heightPixels", "1800");
    }

    @Test
    public void theTappedFeedPhotoShowsFullScreenAndSavesToThePictures() {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pass(2000);
        // The keys post has a single photo, so the viewer is asked to start at POSITION "0".
        Screens.childShowing((RecyclerView) main.findViewById(R.id.rv_new_thing), KEYS).findViewById(R.id.width_item_iv).performClick();
        assertEquals("0", Screens.nextStarted().getStringExtra("POSITION")); // a post's one photo, whatever its row
        GridView grid = (GridView) Screens.childShowing((RecyclerView) main.findViewById(R.id.rv_new_thing), FLOWERS)
                .findViewById(R.id.image_grid_view);
        // Child 0 in the feed is the newest photo, which is the last of the three in the viewer.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // the feed shows the photos newest first: the 300x300 one
        Activity photos = Screens.open(Screens.nextStarted());
        Screens.pass(2000);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.pic_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager is zero-based: the third of three photos is item 2.
        assertEquals(2, pager.getCurrentItem());
        // The position counter is one-based, so item 2 reads "3".
        assertEquals("3", ((TextView) photos.findViewById(R.id.position_tv_count)).getText().toString());
        assertEquals("3", ((TextView) photos.findViewById(R.id.sum_tv_count)).getText().toString());

        // The saved image must be the 300x300 photo, the one on screen.
        assertSaves(photos, 300, 300);
    }

    @Test
    public void fromTheDetailsThePhotoSwipedToIsTheOneSaved() {
        Screens.loggedIn(Screens.newPhone(), true);
        Activity details = DetailsActivityTest.details(FLOWERS);
        GridView grid = (GridView) details.findViewById(R.id.details_image_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0); // the details show the photos in order: the 400x300 one
        Activity photos = Screens.open(Screens.nextStarted());
        Screens.pass(2000);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.pic_view_pager);
        // The details open the viewer at item 0, the 400x300 photo.
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1); // a swipe to the next
        Screens.pass(1000);
        // After the swipe the counter reads "2", and the saved file is 300x400, so saving follows
        // the current page rather than the tapped photo.
        assertEquals("2", ((TextView) photos.findViewById(R.id.position_tv_count)).getText().toString());
        assertSaves(photos, 300, 400);
    }

    @Test
    public void onAnOlderPlatformTheSwipeCountsAndSavesToo() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is changed by reflection and restored in finally;
        // otherwise later tests in the same JVM would see the lowered value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT_WATCH);
        try {
            fromTheDetailsThePhotoSwipedToIsTheOneSaved();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Taps save: the photo (of that size) lands in the phone's pictures and the gallery is told. */
    private static void assertSaves(Activity photos, int width, int height) {
        photos.findViewById(R.id.download_iv_image).performClick();
        // Waits up to 10000 ms for any broadcast, then takes the first broadcast as the gallery
        // scan request.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0, 10000);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        // The saved file's path comes from the scan intent's data URI.
        File saved = new File(sent.get(0).getData().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the header: it returns no bitmap but fills
        // in outWidth and outHeight.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(width, size.outWidth);
        assertEquals(height, size.outHeight);
    }
}
