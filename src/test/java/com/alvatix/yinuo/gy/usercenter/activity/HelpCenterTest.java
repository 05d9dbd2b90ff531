package com.alvatix.yinuo.gy.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.WebViewActivity;
import com.alvatix.yinuo.gy.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 19: the help centre's privacy page and its service phone. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Test
    public void rowOpensThePrivacyPageAndPhoneOffersToDialTheNumber() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.ll_yszc).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(Config.BASE_URL + "api/protocol/2", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        help.findViewById(R.id.iv_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400 000 0000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
