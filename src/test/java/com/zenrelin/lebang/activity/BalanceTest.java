package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.PayForTests;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Balances of both sides, recharge through the WeChat Pay stand-in, and withdrawal to a bank card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class BalanceTest {
    /**
     * Path of the stub server's user endpoint, used with bs=money to read a balance, bs=addmoeny
     * to credit one and bs=addbank to store a card.
     */
    private static final String USER = "/apps/user.php";
    /**
     * Openid of the user signed in before each test; Screens.loggedIn has also cached that login,
     * so the screens act for this user.
     */
    private String poster;

    @Before
    public void signIn() {
        Screens.awaitServer();
        // A new phone number each time, since the stub server is shared across tests and keeps its
        // users; awaitServer comes first so the login's calls find the server up.
        poster = Screens.loggedIn(Screens.newPhone(), false);
    }

    @After
    public void unpaid() {
        // PayForTests sets a static flag, which would otherwise carry a paid state into the next
        // test.
        PayForTests.setPaid(false);
    }

    private static Activity balance() {
        // Lets 1 s pass so the screen's server query has answered before its texts are read.
        Activity balance = Robolectric.buildActivity(FdChaXunActivity.class).setup().get();
        Screens.pass(1000);
        return balance;
    }

    /** From the balance screen to the WeChat Pay answer of a recharge of money. */
    private static Activity recharge(Activity balance, String money) {
        balance.findViewById(R.id.rl_chongzhi).performClick();
        Activity recharge = Screens.open(Screens.nextStarted());
        ((EditText) recharge.findViewById(R.id.et_chongzhi_money)).setText(".");
        // A lone dot is no amount, so the pay tap must stop at the 请输入充值金额 toast without starting
        // anything.
        recharge.findViewById(R.id.rl_chongzhi_pay).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.et_chongzhi_money)).setText(money);
        recharge.findViewById(R.id.rl_chongzhi_pay).performClick();
        Screens.pass(1000);
        // After a real amount the recharge screen finishes and starts WXPayEntryActivity, whose
        // outcome follows the test's PayForTests flag.
        assertTrue(recharge.isFinishing());
        Intent answer = Screens.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity result = Screens.open(answer);
        Screens.pass(500);
        return result;
    }

    @Test
    public void aPaidRechargeIsCreditedToTheBalance() {
        Activity balance = balance();
        // A fresh user starts at 0.00.
        assertTrue(Screens.texts(balance).contains("0.00"));
        PayForTests.setPaid(true);
        Activity result = recharge(balance, "50");
        // 完成 on the paid result starts the balance screen anew, which must show 50.00 in all and a
        // +50.00 row labelled 充值.
        result.findViewById(R.id.bt_wancheng).performClick();
        Screens.pass(1000);
        Activity after = Screens.open(Screens.nextStarted());
        Screens.pass(1000);
        List<String> texts = Screens.texts(after);
        assertTrue(texts.toString(), texts.contains("50.00") && texts.contains("+50.00") && texts.contains("充值"));
    }

    @Test
    public void anUnpaidRechargeGoesBackToTheBalanceUncredited() {
        Activity result = recharge(balance(), "50");
        // Unpaid, the result screen finishes by itself with 支付取消 and starts the balance screen
        // again.
        assertTrue(result.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Activity after = Screens.open(Screens.nextStarted());
        Screens.pass(1000);
        assertEquals(FdChaXunActivity.class, after.getClass());
        assertFalse(Screens.texts(after).contains("+50.00"));
        // The server's own balance is read too, so the check does not rest on the screen alone.
        assertTrue(Screens.call(USER, "bs", "money", "openid", poster).contains("\"money\":\"0.00\""));
    }

    @Test
    public void withdrawingAddsACardFirstThenTakesNoMoreThanTheBalance() {
        // Seeds 50 on the server before the screen loads, so the withdrawal has a balance to draw
        // on.
        Screens.call(USER, "bs", "addmoeny", "openid", poster, "pays", "2", "money", "50");
        Activity balance = balance();
        balance.findViewById(R.id.rl_tixian).performClick();
        Screens.pass(1000);
        Activity card = Screens.open(Screens.nextStarted());
        // With no card stored, 提现 leads to the card screen first; committing a card finishes it.
        assertEquals(TixianAddBandActivity.class, card.getClass());
        ((EditText) card.findViewById(R.id.et_band_name)).setText("张三");
        ((EditText) card.findViewById(R.id.et_band_bank)).setText("中国银行");
        ((EditText) card.findViewById(R.id.et_band_card)).setText("6222 0212 3456 7890");
        card.findViewById(R.id.rl_band_commit).performClick();
        Screens.pass(1000);
        assertTrue(card.isFinishing());

        balance.findViewById(R.id.rl_tixian).performClick();
        Screens.pass(1000);
        Intent withdraw = Screens.nextStarted();
        // The second tap finds the card and passes the balance on as the money extra, which bounds
        // the withdrawal.
        assertEquals("50.00", withdraw.getStringExtra("money"));
        Activity tixian = Screens.open(withdraw);
        EditText amount = (EditText) tixian.findViewById(R.id.et_tixian_money);
        amount.setText(".");
        tixian.findViewById(R.id.rl_tixian_commit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("60");
        tixian.findViewById(R.id.rl_tixian_commit).performClick();
        // 60 is over the 50.00 passed in, so the screen refuses with 余额不足; the 20 below goes
        // through.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        amount.setText("20");
        tixian.findViewById(R.id.rl_tixian_commit).performClick();
        Screens.pass(1000);
        assertTrue(tixian.isFinishing());

        Activity after = Screens.open(Screens.nextStarted()); // the balance anew
        assertEquals(FdChaXunActivity.class, after.getClass());
        Screens.pass(1000);
        List<String> texts = Screens.texts(after);
        // 50 − 20 leaves 30.00, with a -20.00 row labelled 提现.
        assertTrue(texts.toString(), texts.contains("30.00") && texts.contains("-20.00") && texts.contains("提现"));
    }

    @Test
    public void theTransactionsAreSignedByType() {
        Screens.call(USER, "bs", "addmoeny", "openid", poster, "pays", "2", "money", "50");
        // An order by the poster, paid from the balance (pays=1) on the next line and then
        // cancelled with dels.
        String paid = OrderListsTest.order(poster, "用余额付的单");
        Screens.call(OrderListsTest.ORDER, "bs", "pay", "order_id", paid, "pays", "1");
        Screens.call(OrderListsTest.ORDER, "bs", "dels", "order_id", paid);
        Activity balance = balance();
        List<String> texts = Screens.texts(balance);
        // recharge +50, paid from the balance -17.50, refunded on cancel +17.50
        assertTrue(texts.toString(), texts.contains("50.00") && texts.contains("+50.00"));
        // 50 − 17.50 + 17.50 brings the total back to 50.00, which the line above also finds.
        assertTrue(texts.contains("-17.50") && texts.contains("+17.50"));
        // Credited after the screen has loaded, so only a reload can show it.
        Screens.call(USER, "bs", "addmoeny", "openid", poster, "pays", "2", "money", "10");
        ViewGroup list = (ViewGroup) balance.findViewById(R.id.recyclerview);
        Screens.pullDown(list); // the rows anew, one lower: each with its own label
        assertTrue(Screens.texts(balance).contains("+10.00"));
        // The row now showing -17.50 must have an empty tv_zhuangtai, whatever label its view
        // showed before the rows moved.
        assertEquals("", ((TextView) Screens.childShowing(list, "-17.50").findViewById(R.id.tv_zhuangtai)).getText().toString());
    }

    @Test
    public void theHelpersBalanceShowsTheIncomeAndWithdrawsLikeThePosters() {
        ACache.get(RuntimeEnvironment.getApplication()).put("mopenid", "nobody"); // unknown to the server
        // mopenid is set before the screen is built, so the screen starts for an openid the server
        // does not know.
        Activity unknown = Robolectric.buildActivity(LfChaXunActivity.class).setup().get();
        unknown.findViewById(R.id.rl_tixian).performClick();
        Screens.pass(1000);
        assertFalse(unknown.isFinishing()); // the bank query failed: nothing opened, the page stays

        String helper = Screens.loggedIn(Screens.newPhone(), false);
        // Posts pass=1 for the helper to the stub server's review path before its balance page
        // opens.
        Screens.call("/stub/review", "openid", helper, "pass", "1");
        ACache.get(RuntimeEnvironment.getApplication()).put("mopenid", helper);
        ActivityController<LfChaXunActivity> page = Robolectric.buildActivity(LfChaXunActivity.class).setup();
        Screens.pass(1000);
        page.pause().resume(); // no income yet: one empty balance, however often the page comes back
        Screens.pass(1000);
        // Exactly one 余额（元） header after a pause and resume: coming back must not add another
        // empty balance.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(page.get()), "余额（元）"));
        // OrderListsTest.running makes an order between poster and helper; order_end on it gives
        // the helper the 17.50 of income checked below.
        Screens.call(OrderListsTest.ORDER, "bs", "order_end", "order_id", OrderListsTest.running(poster, helper, "帮一下"));
        for (int i = 0; i < 2; i++) { // the income comes, then the page comes back with it shown
            page.pause().resume();
            Screens.pass(2000);
        }
        Activity balance = page.get();
        List<String> texts = Screens.texts(balance);
        assertTrue(texts.toString(), texts.contains("17.50"));
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "+17.50")); // loaded once
        balance.findViewById(R.id.rl_tixian).performClick();
        Screens.pass(1000);
        // The helper has no card yet, so 提现 starts the card screen, as it does for the poster.
        assertEquals(TixianAddBandActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // A card stored straight on the server; a fresh page then finds it and starts
        // TixianActivity with the 17.50 income as money.
        Screens.call(USER, "bs", "addbank", "openid", helper, "name", "李四", "bank", "工商银行", "card", "6222021234567890");
        balance = Robolectric.buildActivity(LfChaXunActivity.class).setup().get();
        Screens.pass(1000);
        balance.findViewById(R.id.rl_tixian).performClick();
        Screens.pass(1000);
        Intent withdraw = Screens.nextStarted();
        assertEquals(TixianActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("17.50", withdraw.getStringExtra("money"));
    }
}
