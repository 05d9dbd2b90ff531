/*
 * Drives the main screen's update check against a backend whose seeded version code can be
 * overridden, then follows the update dialog through download and progress to what happens to the
 * downloaded file. resumeMain starts the server, signs in and sets up MainActivity. It keeps the
 * server and the activity controller in fields, so tearDown can stop the server and a test can
 * take the screen through its lifecycle mid-download. Every wait goes through Wait.until, which
 * keeps idling the main looper so answers from background threads reach the views. The last two
 * tests call HttpDownloader and FileUtils directly, with no screen.
 */
package com.alvatix.yinuo.gy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.yinuo.gy.utils.FileUtils;
import com.alvatix.yinuo.gy.utils.HttpDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** Job 6: the update check on the main screen's resume, the download and the signature check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Kept in a field so tearDown can stop it; it stays null in the test that starts no server,
     * which is why tearDown checks for null.
     */
    private StandInServer server;
    /**
     * Held so a test can pause, stop and destroy the activity while a download is running.
     */
    private ActivityController<MainActivity> screen;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity resumeMain(String versionCode) throws Exception {
        // A null code leaves the seed as it is; any other value replaces the seed's
        // version.versionCode, e.g. "2" to make the backend announce a version other than the
        // app's own.
        server = versionCode == null ? Backend.start()
                : Backend.start(seed -> seed.getAsJsonObject("version").addProperty("versionCode", versionCode));
        Backend.signIn();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        return screen.get();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndDeletesAnApkNotSignedLikeTheApp() throws Exception {
        MainActivity main = resumeMain("2");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 筹款详情页新增确认列表\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString());

        // Confirming the dialog starts the download, and progress is then shown in that same
        // dialog.
        dialog.findViewById(R.id.btn_conform).performClick();
        ProgressBar bar = dialog.findViewById(R.id.pb_detail_progress);
        Wait.until(() -> {
            // Each pass moves the main looper's clock on by 600 ms, so posted progress updates and
            // delayed tasks get to run.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return bar.getProgress() == 100;
        });
        // The count text is built from the download_count format with the percent string, so
        // "100%" here means the whole body was counted.
        assertEquals(main.getString(R.string.download_count, "100%"),
                ((TextView) dialog.findViewById(R.id.tv_download_count)).getText().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "yinuo/yq-new-apk.apk");
        // The file at yinuo/yq-new-apk.apk under external storage is expected to disappear once
        // the download has finished.
        Wait.until(() -> !apk.exists());
        // Drains every started activity; none may be an ACTION_VIEW, so no install view is opened
        // for the deleted file.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void leavingDuringTheDownloadDropsItsProgress() throws Exception {
        resumeMain("2");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_conform).performClick();
        // The activity is torn down right after the download starts; the dialog object is still
        // held, so its bar can be read afterwards.
        screen.pause().stop().destroy();
        // Two seconds of looper time pass in 600 ms steps, giving any leftover progress update a
        // chance to land.
        long end = System.currentTimeMillis() + 2000;
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return System.currentTimeMillis() > end;
        });
        // Zero progress means no update reached the dialog after the screen was destroyed.
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.pb_detail_progress)).getProgress());
    }

    @Test
    public void theSeedsVersionIsTheAppsAndOpensNothing() throws Exception {
        resumeMain(null);
        // A fixed 1.5 s wait, with the looper idled throughout, because this test passes only when
        // nothing happens.
        long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondTextDownloadHoldsOnlyItsOwnText() {
        server = Backend.start();
        String url = "http://127.0.0.1:" + server.port() + "/api/protocol/2";
        HttpDownloader downloader = new HttpDownloader();
        String first = downloader.downloadFiles(url);
        assertTrue(first.endsWith("</html>\n"));
        // An equal second result shows the downloader does not carry text over from the first
        // call, such as a page appended to itself.
        assertEquals(first, downloader.downloadFiles(url));
    }

    @Test
    public void downloadCutShortGivesNoFile() {
        // A stream that yields 2048 zero bytes and then throws an IOException, like a connection
        // dropped partway through.
        InputStream cut = new SequenceInputStream(new ByteArrayInputStream(new byte[2048]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        // A null result means write2SDFromInput returns no file when the stream fails before its
        // end.
        assertNull(new FileUtils().write2SDFromInput(4096, "yq-new-apk.apk", "yinuo", cut, null));
    }
}
