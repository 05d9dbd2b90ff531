/*
 * Drives the withdraw screen under Robolectric against a local HTTP backend that each test starts
 * and tearDown stops. openFromDetail opens funded project 1 and follows its withdraw button, and
 * confirmLeadsToSuccess taps confirm and walks through the success screen. The server's
 * "withdrawals" records show what the app posted. The seed already holds one record, so a new
 * withdrawal lands at index 1. With no bank card seeded, confirm opens the bind-card screen
 * instead, and the withdraw screen is paused and stopped, then brought back.
 */
package com.alvatix.yinuo.gy.project.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.usercenter.activity.BindBankCardActivity;
import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalSuccessActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/** Job 11: withdrawing a funded project's money to the bank card, binding one first if none. */
@RunWith(RobolectricTestRunner.class)
public class ExtractActivityTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The withdraw screen, as the funded project's detail opens it. */
    private static ActivityController<ExtractActivity> openFromDetail() {
        ProjectDetailActivity detail = ProjectDetailActivityTest.open("1", 4);
        detail.findViewById(R.id.btn_next).performClick();
        // getNextStartedActivity removes the intent the detail queued, so it is built exactly once
        // here; the 3000 checked next is the upMoney extra the detail passed.
        ActivityController<ExtractActivity> extract = Robolectric.buildActivity(ExtractActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        assertEquals("3000", Backend.text(extract.get(), R.id.tv_money));
        return extract;
    }

    private static void confirmLeadsToSuccess(ExtractActivity extract) {
        extract.findViewById(R.id.btn_next).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it; the
        // screen is started only after the server answers, hence the wait.
        Wait.until(() -> shadowOf(extract).peekNextStartedActivity() != null);
        Intent next = shadowOf(extract).getNextStartedActivity();
        assertEquals(WithdrawalSuccessActivity.class.getName(), next.getComponent().getClassName());
        WithdrawalSuccessActivity success = Robolectric.buildActivity(WithdrawalSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.btn_back).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void withdrawsBalanceToBoundCardAndRefusesMore() {
        server = Backend.start();
        Backend.signIn();
        ExtractActivity extract = openFromDetail().get();
        // The bound card is fetched after setup, so its number is awaited before the bank name is
        // read.
        Wait.until(() -> "6222021001234567890".equals(Backend.text(extract, R.id.tv_bank_card)));
        assertEquals("中国工商银行武汉武昌支行", Backend.text(extract, R.id.tv_bank));

        confirmLeadsToSuccess(extract);
        // Two records: the seeded one plus the one this confirm posted.
        List<JsonObject> withdrawals = server.records("withdrawals");
        assertEquals(2, withdrawals.size());
        JsonObject sent = withdrawals.get(1);
        // The four fields are joined so one assertion reports them all: cid 1, upMoney 3000, state
        // 1, then the user code.
        assertEquals("1 3000 1 420106198001010011", sent.get("cid").getAsString() + " " + sent.get("upMoney").getAsString()
                + " " + sent.get("state").getAsString() + " " + sent.get("userCode").getAsString());

        // Nothing is left: the detail no longer offers to withdraw, and another try is refused.
        ProjectDetailActivity detail = ProjectDetailActivityTest.open("1", 4);
        // With all 3000 withdrawn, the reopened detail hides the withdraw button and shows ll_over
        // instead.
        Wait.until(() -> detail.findViewById(R.id.btn_next).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_over).getVisibility());
        SystemClock.sleep(600);
        extract.findViewById(R.id.btn_next).performClick();
        // The server refuses the second withdrawal; the screen shows its message as a toast,
        // starts no screen, and no third record is stored.
        Wait.until(() -> Backend.toast() != null && Backend.toast().startsWith("提现金额超过可提现余额"));
        assertNull(shadowOf(extract).getNextStartedActivity());
        assertEquals(2, server.records("withdrawals").size());
    }

    @Test
    public void withoutCardBindsOneFirst() throws Exception {
        // Dropping bankCards from the seed leaves the signed-in user without a card.
        server = Backend.start(seed -> seed.remove("bankCards"));
        Backend.signIn();
        ActivityController<ExtractActivity> controller = openFromDetail();
        ExtractActivity extract = controller.get();
        extract.findViewById(R.id.btn_next).performClick();
        Wait.until(() -> shadowOf(extract).peekNextStartedActivity() != null);
        Intent next = shadowOf(extract).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), next.getComponent().getClassName());
        // Still only the seeded record: tapping confirm without a card posts no withdrawal.
        assertEquals(1, server.records("withdrawals").size());

        // Pausing and stopping the withdraw screen mirrors it being covered by the bind screen, so
        // the later restart runs the lifecycle a real return would.
        controller.pause().stop();
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_bank_card)).setText("6217002870012345678");
        ((EditText) bind.findViewById(R.id.et_open_bank)).setText("中国建设银行武汉分行");
        ((EditText) bind.findViewById(R.id.et_id_card)).setText("420106198001010011");
        bind.findViewById(R.id.btn_bind_bank_card).performClick();
        // The bind screen finishes itself once the server accepts the card.
        Wait.until(bind::isFinishing);
        assertEquals("银行卡信息修改成功", Backend.toast());

        // Back in front, the screen must show the newly bound card, so the card is fetched again
        // on return, not kept from the first load.
        controller.restart().start().resume();
        Wait.until(() -> "6217002870012345678".equals(Backend.text(extract, R.id.tv_bank_card)));
        SystemClock.sleep(600);
        confirmLeadsToSuccess(extract);
        // The posted withdrawal carries the new card number as bankCode.
        assertEquals("6217002870012345678", server.records("withdrawals").get(1).get("bankCode").getAsString());
    }
}
