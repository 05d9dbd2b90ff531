/*
 * Tests the withdrawal record list and its detail page, each test against its own backend rather
 * than a shared signed-in one. open keeps the server for tearDown, signs in and builds the
 * activity. Two tests pass a seed editor, one to add a second record in state "1" and one to drop
 * all withdrawals. The checks cover the row texts, the detail fields reached by a tap, the colour
 * of the state dot and the no-data view.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import static com.alvatix.yinuo.gy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.utils.BaseUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** Job 17: the withdrawal records and a record's details. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalRecordTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The server is stored before signing in, so tearDown can stop it even if sign-in or setup
     * fails.
     */
    private WithdrawalRecordActivity open(StandInServer standIn) {
        server = standIn;
        Backend.signIn();
        return Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
    }

    @Test
    public void listsTheWithdrawalsAndATapOpensItsDetails() {
        WithdrawalRecordActivity records = open(Backend.start());
        RecyclerView list = records.findViewById(R.id.rc_withdrawal_record);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        View row = Backend.row(list, 0);
        assertEquals("乡村图书角建设", text(row, R.id.tv_content));
        assertEquals("2000", text(row, R.id.tv_money));
        assertEquals(records.getString(R.string.have_withdrawal), text(row, R.id.tv_state));
        assertEquals(View.GONE, records.findViewById(R.id.layout_no_data).getVisibility());

        while (BaseUtils.isFastDoubleClick()) {
            SystemClock.sleep(500); // the last tap BaseUtils took may be an earlier test's
        }
        // Once the guard is clear, a further 600 ms gap makes the row tap count as a fresh tap.
        SystemClock.sleep(600);
        row.performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        // The details are read through the decor view, the root of the new activity's window.
        View details = Robolectric.buildActivity(WithdrawalRecordDetailsActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("乡村图书角建设", text(details, R.id.tv_project_name));
        assertEquals("2000", text(details, R.id.tv_withdrawal_amount));
        assertEquals("2024-01-15 10:30:00", text(details, R.id.tv_time));
        assertEquals("李明", text(details, R.id.tv_real_name));
        assertEquals("6222021001234567890", text(details, R.id.tv_bank_card));
        assertEquals("中国工商银行武汉武昌支行", text(details, R.id.tv_bank_name));
    }

    @Test
    public void eachRowsDotHasItsOwnStatesColour() throws Exception {
        WithdrawalRecordActivity records = open(Backend.start(seed -> {
            JsonObject pending = seed.getAsJsonArray("withdrawals").get(0).getAsJsonObject().deepCopy();
            pending.addProperty("id", 2);
            pending.addProperty("state", "1");
            seed.getAsJsonArray("withdrawals").add(pending);
        }));
        RecyclerView list = records.findViewById(R.id.rc_withdrawal_record);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = Backend.row(list, i);
            int colour = ((TextView) row.findViewById(R.id.tv_state)).getCurrentTextColor();
            // GradientDrawable.getColor gives a ColorStateList. Its default colour must equal the
            // current colour of the state text in both rows.
            assertEquals(colour, ((GradientDrawable) row.findViewById(R.id.tv_oval).getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void noWithdrawalsShowsTheNoDataView() throws Exception {
        WithdrawalRecordActivity records = open(Backend.start(seed -> seed.remove("withdrawals")));
        View noData = records.findViewById(R.id.layout_no_data);
        Wait.until(() -> noData.getVisibility() == View.VISIBLE);
    }
}
