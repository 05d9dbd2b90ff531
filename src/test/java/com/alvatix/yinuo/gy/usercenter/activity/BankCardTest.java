/*
 * Exercises the bank card screen and the bind form against the signed-in backend. The first test
 * reads the seeded card and saves a new one through the modify link. It then checks the record
 * stored on the server and expects a pause and resume to show the new number. The other tests bind
 * a 16-digit card and feed the form five invalid inputs. Each input must raise its own toast while
 * the seeded card stays stored.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import static com.alvatix.yinuo.gy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 16: the bank card screen, and binding or changing the card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends SignedInTest {

    /**
     * Fills the three fields and taps bind. The 600 ms sleep spaces consecutive calls apart, which
     * the loop over mistakes needs so that every tap is handled and toasted.
     */
    private static void fill(Activity bind, String card, String bank, String idCard) {
        ((EditText) bind.findViewById(R.id.et_bank_card)).setText(card);
        ((EditText) bind.findViewById(R.id.et_open_bank)).setText(bank);
        ((EditText) bind.findViewById(R.id.et_id_card)).setText(idCard);
        SystemClock.sleep(600);
        bind.findViewById(R.id.btn_bind_bank_card).performClick();
    }

    @Test
    public void showsTheCardAndAChangedCardShowsOnReturn() {
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity card = controller.get();
        Wait.until(() -> text(card, R.id.tv_bank).equals("中国工商银行武汉武昌支行"));
        // Only the last four digits are shown, after three masked groups.
        assertEquals("**** **** **** 7890", text(card, R.id.tv_card_number));

        card.findViewById(R.id.tv_modify_card_information).performClick();
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), next.getComponent().getClassName());
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, next).setup().get();
        fill(bind, "6217000010001234567", "中国建设银行武汉分行", "42010619900101002X");
        Wait.until(bind::isFinishing);
        assertEquals(bind.getString(R.string.bank_card_information_modify_successful), Backend.toast());
        // records returns copies. The org's one card is updated in place, so it stays at index 0.
        JsonObject stored = server.records("bankCards").get(0);
        assertEquals("6217000010001234567", stored.get("bankCard").getAsString());
        assertEquals("42010619900101002X", stored.get("idCode").getAsString());

        // Pause then resume runs the screen's resume path, which must fetch the card again to show
        // 4567.
        controller.pause().resume();
        Wait.until(() -> text(card, R.id.tv_card_number).equals("**** **** **** 4567"));
        assertEquals("中国建设银行武汉分行", text(card, R.id.tv_bank));
    }

    @Test
    public void aSixteenDigitCardIsBound() {
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        fill(bind, "6217000010001234", "中国建设银行武汉分行", "42010619900101002X");
        Wait.until(bind::isFinishing);
        assertEquals("6217000010001234", server.records("bankCards").get(0).get("bankCard").getAsString());
    }

    @Test
    public void bindFormRefusesEachMistakeWithItsMessage() {
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        String card = "6217000010001234567";
        String bank = "中国建设银行武汉分行";
        String id = "42010619900101002X";
        // Each row holds a card, a bank, an ID and the expected message. The rows are: an empty
        // card, the card cut to 15 digits, an empty bank, an empty ID, and the ID cut to 17
        // characters.
        Object[][] mistakes = {
                {"", bank, id, R.string.please_enter_savings_card_number},
                {card.substring(4), bank, id, R.string.please_enter_correct_savings_card_number},
                {card, "", id, R.string.please_enter_name_deposit_card_bank},
                {card, bank, "", R.string.please_enter_id_card_number},
                {card, bank, id.substring(1), R.string.please_enter_correct_id_card_number}};
        for (Object[] m : mistakes) {
            fill(bind, (String) m[0], (String) m[1], (String) m[2]);
            assertEquals(bind.getString((Integer) m[3]), Backend.toast());
        }
        assertFalse(bind.isFinishing());
        assertTrue(server.records("bankCards").get(0).get("bankCard").getAsString().endsWith("7890"));
    }
}
