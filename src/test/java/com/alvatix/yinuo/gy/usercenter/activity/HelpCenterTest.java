/*
 * Follows two paths out of the help centre and checks one WebViewActivity setting. The first test
 * opens the privacy row's page and fetches the URL the WebView loaded, to confirm the backend
 * serves it. It then dials the service phone through the confirmation dialog. The second test
 * installs a shadow that records setWebContentsDebuggingEnabled and checks that opening the page
 * never turns it on.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.alvatix.yinuo.gy.BackendTest;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.WebViewActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Job 19: the help centre's privacy page and its service phone. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest extends BackendTest {

    @Test
    public void rowOpensThePrivacyPageAndPhoneOffersToDialTheNumber() throws Exception {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.ll_yszc).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + "/api/protocol/2", url);
        // A plain request from the test JVM, outside Robolectric's WebView, shows that the URL
        // really serves the page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>隐私政策</title>"));
        }

        help.findViewById(R.id.iv_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400 000 0000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the button posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialog shows the number with spaces, but the dial URI carries only the digits.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** Records the page's debugging switch, which the stock shadow drops. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * A Boolean, so that null (never called) can be told apart from false.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void aBuildNotMarkedDebuggableKeepsPageDebuggingOff() {
        Robolectric.buildActivity(WebViewActivity.class).setup();
        // Passes both when the switch was set to false and when it was never set.
        assertNotEquals(Boolean.TRUE, DebugSwitch.enabled);
    }
}
