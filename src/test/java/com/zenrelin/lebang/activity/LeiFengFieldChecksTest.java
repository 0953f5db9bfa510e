/*
 * Robolectric checks of two input screens. The name screen refuses a name containing a digit with
 * a toast and stays open. Given a name padded with spaces, it finishes with RESULT_OK and the
 * trimmed name in the "name" extra. The identity screen refuses each malformed number with one
 * toast, then accepts a valid number and returns it under "id".
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenrelin.lebang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the applicant's real name and ID number. */
@RunWith(RobolectricTestRunner.class)
public class LeiFengFieldChecksTest {

    @Test
    public void aNameWithADigitIsRefused() {
        // setup() runs create, start and resume, so the views exist and their click handlers are
        // in place before anything is typed.
        Activity screen = Robolectric.buildActivity(LeiFengNameActivity.class).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        name.setText("王5");
        screen.findViewById(R.id.rl_queding).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The returned extra is "王五" without the spaces, so the screen trims the input before it
        // checks and returns it.
        name.setText(" 王五 ");
        screen.findViewById(R.id.rl_queding).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("王五", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void onlyAWellFormedIdNumberWithARealPastBirthDateAndItsCheckCharacterPasses() {
        Activity screen = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        EditText number = (EditText) screen.findViewById(R.id.identity_edit_tv);
        String[] refused = {
                "",
                "33010619900307451",   // 17 characters
                "33010619900307451A",  // not a check character
                "330106199003074518",  // wrong check character
                "330106200002304515",  // 30 February
                "330106209901014515",  // born in the future
        };
        // Each refused value gets a fresh toast record, so the assertion reads the toast of this
        // click only. The value itself is the assertion message, so a failure names the input that
        // got through.
        for (String bad : refused) {
            ShadowToast.reset();
            number.setText(bad);
            screen.findViewById(R.id.save_btn_tv).performClick();
            assertEquals(bad, "请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
            assertFalse(bad, screen.isFinishing());
        }
        // A lowercase x as the last character is accepted and handed back exactly as typed, not
        // upper-cased.
        number.setText("11010519491231002x");
        screen.findViewById(R.id.save_btn_tv).performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("11010519491231002x", result.getStringExtra("id"));
    }
}
