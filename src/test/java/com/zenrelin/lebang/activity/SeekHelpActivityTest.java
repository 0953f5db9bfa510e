/*
 * Drives a help request as the poster, from the map through the form to WeChat Pay. Setup caches a
 * fresh user's openid and phone. fillAndSubmit opens each input screen the form starts for a
 * result, acts on it, and hands its result back by hand through forResult. The two tests then open
 * the started pay screen: PayForTests.setPaid decides the payment's outcome and is reset after
 * each test. Both tests look the order up on the server by the id the app caches under wx_orderid.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.PayForTests;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for help: from the poster's map through the form, the order and WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class SeekHelpActivityTest {
    private String phone;

    @Before
    public void signIn() {
        Screens.awaitServer();
        phone = Screens.newPhone();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Only the openid and phone are cached here, unlike Parties.signIn, which also caches a
        // location and starts the push channel.
        cache.put("mopenid", Screens.newUser(phone, "30.27415", "120.15515"));
        cache.put("mphone", phone);
    }

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after each test; otherwise one test's paid
        // result would carry into the next.
        PayForTests.setPaid(false);
    }

    /** The next started activity of that class (others started before it are skipped). */
    static Intent next(Class<?> type) {
        // Intents read before the match are passed over and not returned again; the loop returns
        // null once no started intent is left.
        for (Intent i; (i = Screens.nextStarted()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Opens what parent started for a result, lets act work on it and hands its result back to parent. */
    static <T extends Activity> T forResult(Activity parent, Class<T> type, Act<T> act) {
        // The same request intent is passed to receiveResult later, so the parent sees its result
        // as the answer to that request.
        Intent request = next(type);
        assertNotNull(type.getSimpleName() + " not started", request);
        @SuppressWarnings("unchecked")
        T child = (T) Screens.open(request);
        act.on(child);
        // A result goes back only if the child finished; a child that refused its input leaves the
        // parent unchanged.
        if (child.isFinishing()) {
            shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        return child;
    }

    interface Act<T> {
        void on(T activity);
    }

    /** From the map's help button, fills the form (need, time, place, thank-you, phone) and submits it. */
    private SeekHelpActivity fillAndSubmit() {
        Activity map = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FadanMapActivity.class));
        Screens.pass(1000);
        map.findViewById(R.id.rl_help).performClick();
        final SeekHelpActivity form = (SeekHelpActivity) Screens.open(next(SeekHelpActivity.class));
        // Before any input, the form already shows the address it was opened with from the map.
        assertEquals("西湖区文三路1号", ((TextView) form.findViewById(R.id.tv_seek_help_address)).getText().toString());

        ((EditText) form.findViewById(R.id.et_seek_help_need)).setText("帮我取个快递");
        form.findViewById(R.id.rl_seek_help_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button keeps the picker's current time; only the date with its trailing
        // space is compared, since the minute may change.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date());
        assertTrue(((TextView) form.findViewById(R.id.tv_seek_help_time)).getText().toString().startsWith(today)); // the current minute

        form.findViewById(R.id.rl_seek_help_address).performClick();
        // The address screen itself starts the place list for a result; the inner forResult
        // delivers the chosen place to it before the detail field is typed and confirmed.
        forResult(form, InputMapActivity.class, new Act<InputMapActivity>() {
            public void on(InputMapActivity input) {
                Screens.pass(1000);
                input.findViewById(R.id.rl_gotoautotext).performClick();
                forResult(input, FadanAddress.class, new Act<FadanAddress>() {
                    public void on(FadanAddress places) {
                        Screens.pass(1500);
                        android.widget.ListView list = (android.widget.ListView) places.findViewById(R.id.lv_fadan_address);
                        // Picks the first suggested place once the list has had 1.5 s to load.
                        shadowOf(list).performItemClick(0);
                    }
                });
                ((EditText) input.findViewById(R.id.et_input_xiangxidizhi)).setText("3号楼");
                input.findViewById(R.id.ll_fadan_queding).performClick();
            }
        });
        assertTrue(((TextView) form.findViewById(R.id.tv_seek_help_address)).getText().toString().endsWith("3号楼"));

        form.findViewById(R.id.rl_seek_help_money).performClick();
        forResult(form, InputMoney.class, new Act<InputMoney>() {
            public void on(InputMoney money) {
                money.findViewById(R.id.ll_queding).performClick();
                // Confirming with no thank-you amount chosen is refused, and the screen stays
                // open.
                assertEquals("请选择服务金额", ShadowToast.getTextOfLatestToast());
                assertFalse(money.isFinishing());
                money.findViewById(R.id.rl_ganxiejin).performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                android.widget.NumberPicker wheel = find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class);
                // Wheel value 1 is the thank-you amount that the form later shows as 20 yuan.
                wheel.setValue(1);
                Screens.tap(picker.getWindow().getDecorView(), "确定");
                ((EditText) money.findViewById(R.id.et__shangpinmoney)).setText("5.5");
                money.findViewById(R.id.ll_queding).performClick();
            }
        });
        // The form joins the goods amount as typed ("5.5") with the chosen thank-you amount.
        assertEquals("商品5.5元+感谢金20元", ((TextView) form.findViewById(R.id.tv_seek_help_money)).getText().toString());

        form.findViewById(R.id.rl_seek_help_phone).performClick();
        forResult(form, Inputphone.class, new Act<Inputphone>() {
            public void on(Inputphone input) {
                EditText field = (EditText) input.findViewById(R.id.et__phone);
                field.setText("12345");
                input.findViewById(R.id.ll_queding).performClick();
                // A five-digit number is refused, and the screen stays open until a valid
                // eleven-digit number is given.
                assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
                assertFalse(input.isFinishing());
                field.setText("13900001111");
                input.findViewById(R.id.ll_queding).performClick();
            }
        });
        assertEquals("13900001111", ((TextView) form.findViewById(R.id.tv_seek_help_phone)).getText().toString());

        form.findViewById(R.id.rl_seek_help_submit).performClick();
        // Gives the order request time to answer and start the pay screen.
        Screens.pass(1500);
        return form;
    }

    /**
     * Searches depth first, checking the root before its children, and returns the first view of
     * the type, or null if there is none.
     */
    static <V> V find(android.view.View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void unpaidOrderGoesBackToTheForm() throws Exception {
        SeekHelpActivity form = fillAndSubmit();
        // Submitting closes the form, and the pay screen carries the flow on.
        assertTrue(form.isFinishing());
        Activity pay = Screens.open(next(WXPayEntryActivity.class));
        Screens.pass(200);
        // With payment unpaid, the pay screen shows a cancel toast, closes, and starts the form
        // again.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertNotNull(next(SeekHelpActivity.class));
        String orderid = ACache.get(form).getAsString("wx_orderid");
        JSONObject order = new JSONObject(Screens.call(Parties.ORDER, "bs", "sel", "order_id", orderid))
                .getJSONObject("obj").getJSONArray("content").getJSONObject(0);
        // The order was saved before payment and stays at status 0; the server returns the amounts
        // with two decimals.
        assertEquals("0", order.getString("status"));
        assertEquals("帮我取个快递", order.getString("demand"));
        assertEquals("5.50", order.getString("money"));
        assertEquals("20.00", order.getString("reward"));
        assertEquals("13900001111", order.getString("tel"));

        // Opened with empty address extras to check the refusal when no place has been chosen.
        Activity input = Screens.open(new Intent(form, InputMapActivity.class).putExtra("address", "").putExtra("addressinfo", ""));
        input.findViewById(R.id.ll_fadan_queding).performClick(); // no place chosen
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
    }

    @Test
    public void paidOrderCallsTheHelpers() throws Exception {
        // Must be set before the pay screen is opened, because that screen reads the outcome when
        // it opens.
        PayForTests.setPaid(true);
        SeekHelpActivity form = fillAndSubmit();
        Screens.open(next(WXPayEntryActivity.class));
        Screens.pass(1500);
        Intent calling = next(HuJIaoLeiFeng.class);
        assertNotNull(calling);
        String orderid = ACache.get(form).getAsString("wx_orderid");
        assertEquals(orderid, calling.getStringExtra("orderid"));
        // The price is passed as typed ("5.5"), not as the server's "5.50".
        assertEquals("5.5", calling.getStringExtra("shangpinjiage"));
        JSONObject order = new JSONObject(Screens.call(Parties.ORDER, "bs", "sel", "order_id", orderid))
                .getJSONObject("obj").getJSONArray("content").getJSONObject(0);
        // Status 2 is the paid state, the same one Parties.paidOrder creates.
        assertEquals("2", order.getString("status"));
    }
}
