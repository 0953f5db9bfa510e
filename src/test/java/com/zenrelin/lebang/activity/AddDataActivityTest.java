package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDataActivityTest {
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

    /** Answers the screen the activity opened for a result with what that screen gives back. */
    static void answer(Activity opener, Activity opened) {
        ShadowActivity.IntentForResult asked = shadowOf(opener).getNextStartedActivityForResult();
        shadowOf(opener).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The name screen (LeiFengNameActivity) opened by the row, with the name typed and 确定 tapped. */
    static Activity name(Activity opener, String name) {
        opener.findViewById(R.id.rl_name).performClick();
        Activity screen = Screens.open(shadowOf(opener).peekNextStartedActivityForResult().intent);
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        screen.findViewById(R.id.rl_queding).performClick();
        return screen;
    }

    /** The community screen opened by the row, its list loaded from the server and the row at place tapped. */
    static Activity community(Activity opener, int place) {
        opener.findViewById(R.id.rl_xiaoqu).performClick();
        Activity screen = Screens.open(shadowOf(opener).peekNextStartedActivityForResult().intent);
        final ListView list = (ListView) screen.findViewById(R.id.xrv_selectlocation_context);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > 0, 20000));
        list.performItemClick(null, place, place);
        return screen;
    }

    /** A photo picked in the gallery for the avatar row's 相册; waits until it is uploaded. */
    static void avatar(Activity opener) throws Exception {
        opener.findViewById(R.id.rl_user_touxiang).performClick();
        Screens.tapInDialog("相册");
        File photo = new File(opener.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(opener).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aNewUserCompletesTheProfileAndThenHasTheMeTab() throws Exception {
        // the app's start caches the position; the login sends it along
        ACache.get(RuntimeEnvironment.getApplication()).put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pass(2100);
        Screens.nextStarted();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.logIn(login, Screens.newPhone(), true);
        final Activity add = Screens.open(Screens.awaitStarted());
        assertTrue(add instanceof AddDataActivity);
        assertTrue(Screens.waitFor(() -> "女".equals(text(add, R.id.tv_sex)), 20000));

        avatar(add);
        assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
        answer(add, name(add, "小明"));
        assertEquals("小明", text(add, R.id.tv_name));
        add.findViewById(R.id.rl_sex).performClick();
        Screens.tapInDialog("男");
        add.findViewById(R.id.rl_age).performClick();
        Screens.tapInDialog("确定");
        assertFalse(text(add, R.id.tv_age).isEmpty());
        // the professions come from the server
        assertTrue(Screens.waitFor(() -> {
            add.findViewById(R.id.rl_zhiye).performClick();
            return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "医生");
        }, 20000));
        Screens.tapInDialog("医生");
        answer(add, community(add, 0));
        assertEquals("文三花园", text(add, R.id.tv_xiaoqu));

        while (Screens.nextStarted() != null) {
            // the screens opened for results above
        }
        add.findViewById(R.id.tv_adddata_updata).performClick();
        Intent next = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(add.isFinishing());

        // the main screen fetches the saved profile, so the me tab opens
        Activity main = Screens.open(next);
        assertTrue(Screens.waitFor(() -> "小明".equals(cache.getAsString("mnikename")), 20000));
        assertEquals("1", cache.getAsString("msex"));
        assertEquals("医生", cache.getAsString("mprofession"));
        assertEquals("1", cache.getAsString("communityid"));
        assertFalse(cache.getAsString("mavatar").isEmpty());
        main.findViewById(R.id.main_ll_three).performClick();
        Screens.pass(300);
        assertNull(Screens.nextStarted());
        assertTrue(Screens.texts(main).contains("小明"));
        // and asking for help starts from where the phone is
        main.findViewById(R.id.main_ll_two).performClick();
        Intent help = Screens.nextStarted();
        assertEquals(SeekHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("120.15515", help.getStringExtra("jingdu"));
        assertEquals("30.27415", help.getStringExtra("weidu"));
    }

    @Test
    public void theCommunitiesComeNearestFirstAndAFormWithoutAvatarIsNotSent() throws Exception {
        Screens.loggedIn(Screens.newPhone(), false);
        // the phone is by 云栖社区, the last of the seed list
        cache.put("mlongitude", "120.133100");
        cache.put("mlatitude", "30.255100");
        // the name comes with the intent; the server has none
        final Activity add = Robolectric.buildActivity(AddDataActivity.class, new Intent().putExtra("nichneg", "小明")).setup().get();
        assertTrue(Screens.waitFor(() -> "女".equals(text(add, R.id.tv_sex)), 20000));
        assertEquals("小明", text(add, R.id.tv_name));
        answer(add, community(add, 0));
        assertEquals("云栖社区", text(add, R.id.tv_xiaoqu));
        while (Screens.nextStarted() != null) {
            // the screens opened for results above
        }

        add.findViewById(R.id.tv_adddata_updata).performClick();
        assertEquals("touxianghave", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null, 2000));
        // with an avatar, the next gap is the age, the name counts; a profile with no sex recorded reads as 女
        avatar(add);
        assertTrue(Screens.waitFor(() -> "str_birthday".equals(ShadowToast.getTextOfLatestToast()), 20000));
        ((AddDataActivity) add).onSuccess(3, new ReceiptUser());
        assertEquals("女", text(add, R.id.tv_sex));
        // 跳过 leaves the profile for later
        add.findViewById(R.id.save_btn).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
