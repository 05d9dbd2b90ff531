/*
 * Checks the project detail screen and the screens it opens, with the backend and sign-in from
 * SignedInTest. open builds the detail from id and type extras and waits for its title, and follow
 * taps a view and builds the screen that tap started. images reads the picture spans in the
 * description, and rows reads a list's adapter count. Other tests cover a project short of its
 * target, a refused confirm-list request, TitleBar built from an attribute set or given a custom
 * title view, and a project seeded without images.
 */
package com.alvatix.yinuo.gy.project.activity;

import static com.alvatix.yinuo.gy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.URLDrawable;
import com.alvatix.yinuo.misc.view.TitleBar;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: a project's detail, its love records, confirmers, related information and withdraw entry. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest extends SignedInTest {

    /**
     * Package-private so ExtractActivityTest can reuse it. The title arrives from the server after
     * setup; the tests read the amounts right after this wait, so those come with the same answer.
     */
    static ProjectDetailActivity open(String id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("id", id).putExtra("type", type);
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        Wait.until(() -> !text(detail, R.id.tv_project_title).isEmpty());
        return detail;
    }

    /** The screen the tap on view id started, set up. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The description is read as Spanned; an HTML image becomes an ImageSpan, and there are none
     * while the text is cut short.
     */
    private static ImageSpan[] images(Activity activity) {
        Spanned desc = (Spanned) ((TextView) activity.findViewById(R.id.tv_project_detail_desc)).getText();
        return desc.getSpans(0, desc.length(), ImageSpan.class);
    }

    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void fundedProjectShowsItsDetailAndOpensItsLists() {
        ProjectDetailActivity detail = open("1", 4);
        assertEquals("一对一", ((TitleBar) detail.findViewById(R.id.title)).getTitle());
        assertEquals("资助山区女孩小芳完成初中学业", text(detail, R.id.tv_project_title));
        assertEquals("3000", text(detail, R.id.tv_target_amount));
        assertEquals("3000", text(detail, R.id.tv_reached_amount));
        assertEquals("3", text(detail, R.id.tv_donation_num));
        // 3000 reached of 3000 targeted gives 100%, and the bar shows the same value.
        assertEquals("筹款进度 100%", text(detail, R.id.tv_project_detail_progress));
        assertEquals(100, ((ProgressBar) detail.findViewById(R.id.progress)).getProgress());
        assertEquals("小芳 13岁 初中 女", text(detail, R.id.tv_person_name) + " " + text(detail, R.id.tv_person_age)
                + " " + text(detail, R.id.tv_person_grade) + " " + text(detail, R.id.tv_person_gender));
        assertEquals(1, rows(detail, R.id.project_detail_img));
        // The confirmer count comes from its own request after the title, so it is awaited.
        Wait.until(() -> "2人证实".equals(text(detail, R.id.tv_confirm_num)));

        // The long description is cut short; opened in full, its picture comes too.
        assertEquals(0, images(detail).length);
        // Expanding the description turns the toggle's label to 收起 and brings in the picture,
        // whose bitmap then loads in the background.
        detail.findViewById(R.id.rl_checked).performClick();
        assertEquals("收起", text(detail, R.id.tv_establish_data));
        assertTrue(images(detail)[0].getSource().endsWith("/files/seed-project-1.png"));
        Wait.until(() -> ((URLDrawable) images(detail)[0].getDrawable()).bitmap != null);

        LoveRecordListActivity love = follow(detail, R.id.ll_love_record, LoveRecordListActivity.class);
        // The love records load after the list screen is set up; three are seeded, with 小溪 first.
        Wait.until(() -> rows(love, R.id.love_record_recycler_view) == 3);
        assertEquals("小溪", ((TextView) Backend.row((RecyclerView) love.findViewById(R.id.love_record_recycler_view), 0)
                .findViewById(R.id.tv_donation_nick_name)).getText().toString());

        ConfirmListActivity confirms = follow(detail, R.id.ll_confirm, ConfirmListActivity.class);
        // The confirm list shows the same count as the detail, two, without waiting.
        assertEquals("有2人实名为TA证实", text(confirms, R.id.tv_number));
        assertEquals(2, rows(confirms, R.id.confirm_recycler_view));

        ProjectRelationInfoListActivity infos = follow(detail, R.id.ll_info, ProjectRelationInfoListActivity.class);
        Wait.until(() -> rows(infos, R.id.project_relation_info_recycler_view) == 1);
        // Tapping a related-information row opens its detail, filled from the row's item.
        Backend.row((RecyclerView) infos.findViewById(R.id.project_relation_info_recycler_view), 0).performClick();
        Intent info = shadowOf(infos).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("小芳的新学期", text(Robolectric.buildActivity(InfoDetailActivity.class, info).setup().get(), R.id.tv_info_title));

        // The withdraw button passes cid and upMoney as string extras, which the withdraw screen
        // later shows.
        detail.findViewById(R.id.btn_next).performClick();
        Intent extract = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExtractActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals("1", extract.getStringExtra("cid"));
        assertEquals("3000", extract.getStringExtra("upMoney"));
    }

    @Test
    public void projectShortOfTargetShowsProgressAndNoConfirmers() {
        // Type 3 titles the screen 多对一; 1250 of 5000 gives 25%.
        ProjectDetailActivity detail = open("2", 3);
        assertEquals("多对一", ((TitleBar) detail.findViewById(R.id.title)).getTitle());
        assertEquals("5000", text(detail, R.id.tv_target_amount));
        assertEquals("1250", text(detail, R.id.tv_reached_amount));
        assertEquals("筹款进度 25%", text(detail, R.id.tv_project_detail_progress));
        // Short of target, the fundraising block shows, while the withdraw button and the person
        // fields are hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_fundraising).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_person_name).getVisibility());

        // With no confirmers the tap only shows a toast and starts no screen.
        detail.findViewById(R.id.ll_confirm).performClick();
        assertEquals("暂时没有人证实", Backend.toast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void refusedConfirmListReachesTheCaller() throws Exception {
        // Backend.refusing runs an HttpServer that answers every request with a refusal carrying
        // this message; stop(0) sits in finally so it closes even when the assertion fails.
        HttpServer refusing = Backend.refusing("系统繁忙");
        try {
            // Backend.heard returns what the callback received; the "onError: " prefix shows the
            // refusal went to onError with the server's message.
            assertEquals("onError: 系统繁忙", Backend.heard(c -> GetRequestUtil.getConfirmList("10", "1", "1", "1", "t", c)));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void titleBarWithAnAlphaInItsLayoutIsBuilt() {
        // The layout's alpha of 0.5 must reach the built bar.
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.alpha, "0.5").build());
        assertEquals(0.5f, bar.getAlpha(), 0);
    }

    @Test
    public void customTitleViewTakesTheTitlesPlace() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        bar.setTitle("项目详情");
        TextView custom = new TextView(RuntimeEnvironment.getApplication());
        bar.setTitleLayoutView(custom, new FrameLayout.LayoutParams(-2, -2));
        // Once a custom view is set, no view with the old title text is left in the bar, and the
        // custom view has been attached.
        assertNull(Backend.withText(bar, "项目详情"));
        assertTrue(custom.getParent() != null);
    }

    @Test
    public void oneChildProjectWithoutImagesShowsItsChild() throws Exception {
        // Replaces the server SignedInTest started with one whose project 1 has an empty image1
        // array, then signs in against it.
        server.stop();
        server = Backend.start(seed -> seed.getAsJsonArray("projects").get(0).getAsJsonObject().add("image1", new JsonArray()));
        Backend.signIn();
        ProjectDetailActivity detail = open("1", 4);
        assertEquals("小芳 13岁", text(detail, R.id.tv_person_name) + " " + text(detail, R.id.tv_person_age));
        // Without images the gallery has no rows, while the child's name and age still show.
        assertEquals(0, rows(detail, R.id.project_detail_img));
    }
}
