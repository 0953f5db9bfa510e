/*
 * Checks the phone-and-code login screen against the server. A new number goes on to
 * AddDataActivity, and a number with an existing profile goes to MainActivity. A wrong code, an
 * impossible phone number and a code that is too short are each refused, and QQ and WeChat
 * attempts that end in cancellation stay on the screen. The QQ binding screen completes a login
 * too. Each test first waits for the server and resets process state, then reads results from the
 * shared ACache. logIn and askCode are package-private statics driving the view ids et_phone,
 * rl_yanzhengma, et_yanzhengma and bt_login on whatever screen they are given.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application-wide cache in which the login screen records mlogin, mphone, mopenid and
     * mnikename.
     */
    private ACache cache;

    @Before
    public void setUp() {
        Screens.awaitServer();
        Screens.newProcess();
        cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    /** Types the phone, asks for a code, types the code the server sent (or another) and taps 登录. */
    static void logIn(Activity login, String phone, boolean rightCode) {
        // A code is asked for first, so the server has sent one that smsCode can read back for the
        // phone.
        askCode(login, phone);
        // The wrong code is "0000", or "1111" when the real code happens to be "0000", so a wrong
        // code can never match by chance.
        String code = Screens.smsCode(phone);
        ((EditText) login.findViewById(R.id.et_yanzhengma)).setText(rightCode ? code : code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Types the phone and taps 获取验证码; waits until the button counts down. */
    static void askCode(final Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // The tappable area is rl_yanzhengma, while the label tv_yanzhengma turns to text starting
        // with "已发送" once the code is sent; the wait gives up after 20000 ms.
        screen.findViewById(R.id.rl_yanzhengma).performClick();
        assertTrue(Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_yanzhengma)).getText().toString().startsWith("已发送"), 20000));
    }

    /**
     * The inline error line under the fields, where both local and server refusals are written.
     */
    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tishi)).getText().toString();
    }

    @Test
    public void aNewUserLogsInWithPhoneAndCodeAndGoesOnToCompleteTheProfile() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = Screens.newPhone();
        // the code is on its way: the button counts down the 60 s and cannot be tapped meanwhile
        askCode(login, phone);
        assertFalse(login.findViewById(R.id.rl_yanzhengma).isClickable());
        // Advancing the looper clock by the full 60 s lets the countdown run out, after which the
        // label reads "获取验证码" again and the area is tappable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tv_yanzhengma)).getText().toString());
        assertTrue(login.findViewById(R.id.rl_yanzhengma).isClickable());

        ((EditText) login.findViewById(R.id.et_yanzhengma)).setText(Screens.smsCode(phone));
        // The code is still accepted after the countdown has ended.
        login.findViewById(R.id.bt_login).performClick();

        // A new number lands on the profile-completion screen, the login screen finishes, and the
        // cache records the login, the phone and a non-empty openid.
        assertEquals(AddDataActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("true", cache.getAsString("mlogin"));
        assertEquals(phone, cache.getAsString("mphone"));
        assertFalse(cache.getAsString("mopenid").isEmpty());
    }

    @Test
    public void aUserWithACompleteProfileGoesStraightToTheMainScreen() {
        String phone = Screens.newPhone();
        String openid = Screens.loggedIn(phone, true);
        // mlogin is set back to "false" so that finding "true" afterwards proves this login wrote
        // it.
        cache.put("mlogin", "false");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, true);

        assertEquals(MainActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        assertEquals("true", cache.getAsString("mlogin"));
        assertEquals(openid, cache.getAsString("mopenid"));
        assertEquals("阿明", cache.getAsString("mnikename"));
    }

    @Test
    public void aWrongCodeIsRefusedByTheServerAndBadInputNeverLeavesTheScreen() {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = Screens.newPhone();
        logIn(login, phone, false);
        // The server's refusal comes back asynchronously and is shown as the tip, not as a toast.
        assertTrue(Screens.waitFor(() -> "验证码错误".equals(tip(login)), 20000));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_tishi).getVisibility());
        assertNull(Screens.nextStarted());
        // Compared with "true" rather than "false", since the key may not be set at all.
        assertFalse("true".equals(cache.getAsString("mlogin")));

        // a number that is no mobile number: told at the 11th digit, and no code can be asked for
        ((EditText) login.findViewById(R.id.et_phone)).setText("12345678901");
        // The tip appears as soon as the 11th digit is set, with no tap, and the code area stays
        // untappable.
        assertEquals("请输入正确的手机号码", tip(login));
        assertFalse(login.findViewById(R.id.rl_yanzhengma).isClickable());
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入正确的手机号码", tip(login));

        // a code of other than 4 characters is refused before anything is sent
        String other = Screens.newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(other);
        ((EditText) login.findViewById(R.id.et_yanzhengma)).setText("123");
        // A 3-character code is refused locally: the tip says the code is wrong and no screen
        // opens even after a second.
        login.findViewById(R.id.bt_login).performClick();
        Screens.pass(1000);
        assertEquals("验证码错误", tip(login));
        assertNull(Screens.nextStarted());
        // a longer code is cut to 4 as it is typed
        ((EditText) login.findViewById(R.id.et_yanzhengma)).setText("123456");
        // The field keeps only the first 4 of the 6 characters set.
        assertEquals("1234", ((EditText) login.findViewById(R.id.et_yanzhengma)).getText().toString());
    }

    @Test
    public void qqAndWeChatSignInsThatTheUserBacksOutOfLeaveTheLoginScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_qq).performClick();
        Screens.pass(500);
        // The QQ attempt ends as a cancelled authorization, reported by the toast "取消授权".
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

        // WeChat is tried only when its app is on the phone
        login.findViewById(R.id.ll_weixin).performClick();
        Screens.pass(500);
        assertEquals("您当前未安装微信客户端，请安装后重试", ShadowToast.getTextOfLatestToast());
        // Registering a package named com.tencent.mm with the shadow package manager makes the
        // WeChat app count as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChat);
        // Cleared so that the next assertion reads the toast from the second WeChat tap, not the
        // earlier one.
        ShadowToast.reset();
        login.findViewById(R.id.ll_weixin).performClick();
        Screens.pass(500);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());
        assertFalse(login.isFinishing());
        // a QQ or WeChat login that the server refuses (no login object) fails as a lost connection does
        ((LoginActivity) login).onSuccess(LoginActivity.QQLOGIN, null);
        assertEquals("联网失败", ShadowToast.getTextOfLatestToast());
        // Cleared between the QQ and WeChat calls, so each toast assertion belongs to its own
        // call.
        ShadowToast.reset();
        ((LoginActivity) login).onSuccess(LoginActivity.WEIXINLOGIN, null);
        assertEquals("联网失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQqUserBindsAPhoneAndIsThenKnownByTheQqId() throws Exception {
        String phone = Screens.newPhone();
        Screens.loggedIn(phone, true);
        // Reset so that "true" afterwards proves the binding screen's login set it.
        cache.put("mlogin", "false");
        String qq = "QQ" + phone;
        // as LoginActivity opens it for a QQ id the server does not know
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BundActivity.class)
                .putExtra("qqOpenID", qq).putExtra("TouXiang", "").putExtra("NiCheng", "小Q");
        // BundActivity uses the same phone, code and login ids as LoginActivity, so logIn can
        // drive it unchanged.
        Activity bund = Screens.open(bind);
        logIn(bund, phone, true);

        assertEquals(MainActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        assertEquals("true", cache.getAsString("mlogin"));
        // the next QQ sign-in (LoginActivity's QQLOGIN) finds the bound account
        assertEquals(1, new com.zenrelin.lebang.common.ApiAction(bund)
                .loginInterface("", "", "", "", qq, "", "", "", null).getDlzt());
    }
}
