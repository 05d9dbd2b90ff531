/*
 * Tests publishing an information post. setUp opens a fresh form. relate() opens the
 * related-projects screen, taps rows, submits and passes that screen's result back to the form
 * with receiveResult. The full flow starts from the main screen, ends on the success page, and
 * checks the server's information records and the app's list filtered by project. Other tests
 * cover refused submissions, late answers after a screen is left, and paging of the related list
 * when projects are added between pages.
 */
package com.alvatix.yinuo.gy.home;

import static com.alvatix.yinuo.gy.home.Launch.addImages;
import static com.alvatix.yinuo.gy.home.Launch.follow;
import static com.alvatix.yinuo.gy.home.Launch.choose;
import static com.alvatix.yinuo.gy.home.Launch.tap;
import static com.alvatix.yinuo.gy.home.Launch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.home.activity.InitiateInformationActivity;
import com.alvatix.yinuo.gy.home.activity.PublishSuccessActivity;
import com.alvatix.yinuo.gy.home.activity.RelationProjectActivity;
import com.alvatix.yinuo.gy.home.activity.ZXDescriptionProjectActivity;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.project.fragment.FundraisingFragmentTest;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.misc.view.TitleBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: launching an information post, with its related project, to the success page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchInformationTest extends SignedInTest {
    /**
     * Set in setUp, and replaced in the full-flow test by the form reached from the main screen.
     */
    private InitiateInformationActivity form;

    @Before
    public void setUp() {
        form = Robolectric.buildActivity(InitiateInformationActivity.class).setup().get();
        // Three article types appearing means the type list has loaded.
        Wait.until(() -> ((ViewGroup) form.findViewById(R.id.item_article_type)).getChildCount() == 3);
    }

    /** Opens the related projects, taps these rows and submits; returns the screen. */
    private RelationProjectActivity relate(int... rows) {
        form.findViewById(R.id.ll_relation_project).performClick();
        RelationProjectActivity relation = follow(form, RelationProjectActivity.class);
        RecyclerView list = relation.findViewById(R.id.relation_project_recycler_view);
        // The related list has loaded once it shows three rows.
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
        // Each tap toggles a row, so tapping the same row twice leaves it unchosen.
        for (int row : rows) {
            Backend.row(list, row).performClick();
        }
        tap(relation, R.id.btn_submit);
        // Hands the relation screen's result code and intent to the form as the answer to its
        // request.
        shadowOf(form).receiveResult(relation.getIntent(), shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
        return relation;
    }

    private TextView relatedCount() {
        // The related-project count is shown in the view with this id.
        return form.findViewById(R.id.tv_establish_date);
    }

    @Test
    public void postWithRelatedProjectIsPublishedAndListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_zx).performClick();
        form = follow(main, InitiateInformationActivity.class);
        Wait.until(() -> ((ViewGroup) form.findViewById(R.id.item_article_type)).getChildCount() == 3);
        // The author field is filled in on open and sent unchanged in the stored post.
        assertEquals("晴川公益服务中心", ((TextView) form.findViewById(R.id.tv_author)).getText().toString());

        // Row 1 is the project whose id is 2, as the record's projectId shows.
        relate(1);
        assertEquals("已关联1个项目", relatedCount().getText().toString());
        addImages(form, R.id.cover_img_view, "post");
        Wait.until(() -> form.getmCoverFilePartList().size() == 1);
        type(form, R.id.et_info_title, "冬衣已送到孩子们手中");
        // Type index 1 is stored as infoType "2".
        choose(form, R.id.item_article_type, 1);
        tap(form, R.id.btn_submit);

        ZXDescriptionProjectActivity description = follow(form, ZXDescriptionProjectActivity.class);
        Launch.describe(description, "三所小学的孩子都领到了冬衣。");
        tap(description, R.id.tv_commit);
        PublishSuccessActivity done = follow(description, PublishSuccessActivity.class);
        assertEquals("发布成功，请等待审核", Backend.toast());
        assertEquals("发布资讯", ((TitleBar) done.findViewById(R.id.title)).getTitle());

        // Index 3 is the new post, since the refusal tests find three stored before it.
        JsonObject post = server.records("informations").get(3);
        assertEquals("冬衣已送到孩子们手中", post.get("title").getAsString());
        assertEquals("2", post.get("infoType").getAsString());
        assertEquals("2", post.get("projectId").getAsString());
        assertEquals("晴川公益服务中心", post.get("author").getAsString());
        assertTrue(post.get("img").getAsString().contains("/files/"));
        assertTrue(post.get("content").getAsString().startsWith("三所小学的孩子都领到了冬衣。<img src=\""));

        Map<String, String> query = new HashMap<>();
        query.put("projectId", "2");
        query.put("token", AccountManager.getInstance().getToken());
        InformationModel listed = (InformationModel) Launch.firstRow(c -> GetRequestUtil.getInformationList(query, c));
        assertEquals("冬衣已送到孩子们手中", listed.getTitle());
        assertEquals("2", listed.getProjectId());
    }

    @Test
    public void removedCoverAndMissingTypeAreRefused() throws Exception {
        addImages(form, R.id.cover_img_view, "post");
        Wait.until(() -> form.getmCoverFilePartList().size() == 1);
        type(form, R.id.et_info_title, "机构动态");
        // The cover is removed after the title is typed, so the cover check is the one that fails.
        Launch.removeImage(form, R.id.cover_img_view, 0);
        tap(form, R.id.btn_submit);
        assertEquals("请选择封面图片", Backend.toast());

        // A new cover is added; with no type chosen, the type check fails next.
        addImages(form, R.id.cover_img_view, "post2");
        Wait.until(() -> form.getmCoverFilePartList().size() == 1);
        tap(form, R.id.btn_submit);
        assertEquals("请选择文章分类", Backend.toast());
        assertEquals(3, server.records("informations").size());
    }

    @Test
    public void projectChosenAndLetGoIsNotRelated() {
        RelationProjectActivity relation = relate(0, 0);
        // Submitting with nothing chosen finishes with RESULT_CANCELED, and the form shows zero
        // related projects.
        assertTrue(relation.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(relation).getResultCode());
        assertEquals("已关联0个项目", relatedCount().getText().toString());
    }

    @Test
    public void emptyDescriptionIsNotPublished() {
        ZXDescriptionProjectActivity description = Robolectric.buildActivity(ZXDescriptionProjectActivity.class,
                new Intent().putExtra("map", new HashMap<String, String>())).setup().get();
        tap(description, R.id.tv_commit);
        assertEquals("请编写资讯详情！", Backend.toast());
        assertEquals(3, server.records("informations").size());
    }

    @Test
    public void projectListFailingAfterLeavingIsIgnored() {
        // A late error reaching a destroyed screen's presenter must not throw.
        Launch.leftPresenter(RelationProjectActivity.class, new Intent()).onError("timeout");
    }

    @Test
    public void coverUploadFailingAfterLeavingIsIgnored() {
        Launch.leftPresenter(InitiateInformationActivity.class, new Intent()).onError("timeout");
    }

    @Test
    public void publishAnsweredAfterLeavingIsIgnored() {
        assertNull(Launch.commitAndLeave(ZXDescriptionProjectActivity.class));
    }

    @Test
    public void relatedProjectsPageOnWhenTheListGrowsWhileAPageLoads() {
        // The three seeded rows plus 18 make 21, so the first page stops at 20.
        FundraisingFragmentTest.addProjects(18);
        RelationProjectActivity relation = Robolectric.buildActivity(RelationProjectActivity.class).setup().get();
        RecyclerView list = relation.findViewById(R.id.relation_project_recycler_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 20);
        // Added after the first page has loaded, giving 41 stored rows.
        FundraisingFragmentTest.addProjects(20);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // The second page brings the count to 40, and one more scroll brings the last row, 41.
        Wait.until(() -> list.getAdapter().getItemCount() == 40);
        list.scrollBy(0, 100000);
        Wait.until(() -> list.getAdapter().getItemCount() == 41);
    }
}
