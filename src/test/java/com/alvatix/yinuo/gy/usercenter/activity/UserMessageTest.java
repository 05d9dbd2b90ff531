/*
 * Opens the internal letters screen before each test and waits for its first ten letters. One test
 * expects the newest letter first, then the rest to follow until all twelve are listed with the
 * oldest last. The other test expects the notice tab to empty the list and show the no-data view.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: the internal letters, ten a page, the next page loaded at the list's end. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageTest extends SignedInTest {
    private UserMessageActivity messages;
    private RecyclerView list;

    @Before
    public void setUp() {
        messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        list = messages.findViewById(R.id.recycler_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
    }

    private String title(int position) {
        return ((TextView) Backend.row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsTheLettersNewestFirstAndPagesToTheRest() {
        assertEquals("项目待审核", title(0));
        // No scroll is made, yet the count must reach 12, two letters past the first page.
        Wait.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("机构认证通过", title(11));
        assertEquals(View.GONE, messages.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void theNoticeTabIsEmpty() {
        messages.findViewById(R.id.rl_message_notice).performClick();
        // Checked with no wait, so the tab switch must clear the list at once.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.layout_no_data).getVisibility());
    }
}
