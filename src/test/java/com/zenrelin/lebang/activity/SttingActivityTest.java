/*
 * Drives the settings screen and the phone-number change screen under Robolectric against the
 * backend reached through Screens. It checks what each settings row starts, what logging out
 * leaves in ACache, and how a number change succeeds or is refused. Every test waits for the
 * backend and calls Screens.newProcess in setUp, then logs in a fresh phone number, so no two
 * tests share an account. The settings checks go through tapRow, which taps a row by its visible
 * title and returns the intent started next.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SttingActivityTest {
    /**
     * App-wide ACache that the screens read and write; login, phone and openid keys are asserted
     * through it.
     */
    private ACache cache;

    @Before
    public void setUp() {
        Screens.awaitServer();
        Screens.newProcess();
        cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a view's current text as a String; the id must belong to a TextView or the cast
     * throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view in the settings window that shows title and returns the intent Screens records
     * as started next; for rows that open a dialog instead, callers ignore the returned value.
     */
    private static Intent tapRow(Activity settings, String title) {
        Screens.tap(settings.getWindow().getDecorView(), title);
        return Screens.nextStarted();
    }

    @Test
    public void theSettingsRowsOpenTheirPagesAndLogoutClosesEverything() {
        Screens.loggedIn(Screens.newPhone(), true);
        // With the first-run flag set to "false" the splash screen goes on to the main screen,
        // which is opened next and kept.
        cache.put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets 2100 ms pass so the splash screen's delayed start has happened before nextStarted
        // is read.
        Screens.pass(2100);
        // main is kept so the final assertions can check that logging out finishes it as well as
        // the settings screen.
        Activity main = Screens.open(Screens.nextStarted());
        Activity settings = Robolectric.buildActivity(SttingActivity.class).setup().get();
        // The first settings row shows the cached mphone.
        assertEquals(cache.getAsString("mphone"), text(settings, R.id.opbthree_one_content));

        // reminders: the push switch is kept
        Activity reminders = Screens.open(tapRow(settings, "提醒设置"));
        CheckBox push = (CheckBox) reminders.findViewById(R.id.cb_tixing_push);
        assertTrue(push.isChecked());
        // A new reminders screen reads the stored switch state, so seeing it unchecked after the
        // click proves the change was saved, not just drawn.
        push.performClick();
        assertFalse(((CheckBox) Screens.open(new Intent(settings, TixingSettingActivity.class))
                .findViewById(R.id.cb_tixing_push)).isChecked());

        Intent terms = tapRow(settings, "使用须知");
        // The terms row passes its page in the url extra, and the web screen it opens shows the
        // row's title.
        assertEquals("http://www.terms.example/xieyi.php", terms.getStringExtra("url"));
        assertEquals("使用须知", text(Screens.open(terms), R.id.tv_web_title));
        assertEquals("http://www.company.example/about.php", tapRow(settings, "关于我们").getStringExtra("url"));

        // Feedback only opens a confirm dialog; the dial intent starts after 确认 is tapped, with
        // 100 ms allowed for it.
        tapRow(settings, "意见反馈");
        Screens.tapInDialog("确认");
        Screens.pass(100);
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        // this build is the newest the server knows
        tapRow(settings, "检查更新");
        // Polls for up to 20000 ms because the version check answers asynchronously with a toast.
        assertTrue(Screens.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // Once logout is confirmed, mlogin is set to "false" and mopenid to an empty string rather
        // than removed, and both the settings and the main screen finish.
        tapRow(settings, "退出登陆");
        Screens.tapInDialog("确认");
        Screens.pass(100);
        assertEquals("false", cache.getAsString("mlogin"));
        assertEquals("", cache.getAsString("mopenid"));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUserMovesToANewPhoneNumber() {
        // The account's openid, kept to query the backend after the change.
        String openid = Screens.loggedIn(Screens.newPhone(), true);
        Activity settings = Robolectric.buildActivity(SttingActivity.class).setup().get();
        final Activity revise = Screens.open(tapRow(settings, "修改手机号"));
        String phone = Screens.newPhone();
        askCode(revise, phone);
        ((EditText) revise.findViewById(R.id.rma_et_yanzhengma)).setText(Screens.smsCode(phone));
        // The code entered is the one Screens.smsCode reports for the new number, so this submit
        // should succeed.
        revise.findViewById(R.id.rma_bt_login).performClick();
        // Success shows as the revise screen finishing, with the new number already in mphone.
        assertTrue(Screens.waitFor(revise::isFinishing, 20000));
        assertEquals(phone, cache.getAsString("mphone"));
        // the account now answers to the new number
        assertTrue(Screens.call("/apps/user.php", "bs", "usersel", "openid", openid).contains(phone));
    }

    /**
     * Enters phone and asks for a code, then waits up to 20000 ms until the code button's label
     * starts with 已发送, which the submit that follows relies on.
     */
    private static void askCode(final Activity revise, String phone) {
        ((EditText) revise.findViewById(R.id.rma_et_phone)).setText(phone);
        revise.findViewById(R.id.rma_rl_yanzhengma).performClick();
        assertTrue(Screens.waitFor(() -> text(revise, R.id.rma_tv_yanzhengma).startsWith("已发送"), 20000));
    }

    /**
     * The revise screen's message line, where each refusal is reported.
     */
    private static String tip(Activity revise) {
        return text(revise, R.id.rma_tv_tishi);
    }

    @Test
    public void aNumberInUseOrAWrongCodeIsRefused() {
        // taken gets an account of its own before a different number is logged in, so the revise
        // screen's user does not own taken.
        String taken = Screens.newPhone();
        Screens.loggedIn(taken, false);
        Screens.loggedIn(Screens.newPhone(), true);
        // Built directly rather than reached from the settings screen.
        final Activity revise = Robolectric.buildActivity(ReviseMobilelActivity.class).setup().get();

        askCode(revise, taken);
        ((EditText) revise.findViewById(R.id.rma_et_yanzhengma)).setText(Screens.smsCode(taken));
        revise.findViewById(R.id.rma_bt_login).performClick();
        // Even with a valid code, a number already in use is refused with 手机号已存在.
        assertTrue(Screens.waitFor(() -> "手机号已存在".equals(tip(revise)), 20000));

        String phone = Screens.newPhone();
        askCode(revise, phone);
        ((EditText) revise.findViewById(R.id.rma_et_yanzhengma)).setText(Screens.smsCode(phone).equals("0000") ? "1111" : "0000");
        // The code sent is 0000, or 1111 when 0000 is the real one, so it never matches; the
        // backend refuses it with 修改手机号错误.
        revise.findViewById(R.id.rma_bt_login).performClick();
        assertTrue(Screens.waitFor(() -> "修改手机号错误".equals(tip(revise)), 20000));

        ((EditText) revise.findViewById(R.id.rma_et_yanzhengma)).setText("12");
        // A two-character code is refused on the spot: the message is set without waiting, the
        // screen stays open and mphone is not changed.
        revise.findViewById(R.id.rma_bt_login).performClick();
        assertEquals("验证码错误", tip(revise));
        assertFalse(revise.isFinishing());
        assertFalse(phone.equals(cache.getAsString("mphone")));

        // Tapping the view that shows 返回 closes the screen.
        Screens.tap(revise.getWindow().getDecorView(), "返回");
        assertTrue(revise.isFinishing());
    }
}
