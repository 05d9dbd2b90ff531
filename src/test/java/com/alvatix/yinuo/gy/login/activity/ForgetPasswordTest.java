/*
 * Exercises password recovery: loading the captcha image, requesting the SMS code, the mobile
 * check that opens ChangePasswordActivity, and the new-password rules, then proves the change by
 * logging in. setUp waits for the first captcha's uuid, which the server uses to look up the code
 * it issued. checkedMobile chains a correct captcha, the SMS code the server recorded for the
 * mobile, and the next step, and returns the started change screen. logsIn starts a fresh
 * LoginActivity with no account and reports whether it reached MainActivity.
 */
package com.alvatix.yinuo.gy.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.BackendTest;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.utils.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 3: forgot password (picture captcha, SMS code, mobile check, new password), then login. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends BackendTest {
    private static final String NEW_PASSWORD = "abc123456";
    /**
     * Kept so that a test can pause, stop and destroy the screen while a request is in flight.
     */
    private ActivityController<ForgetPasswordActivity> screen;
    private ForgetPasswordActivity forget;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        forget = screen.get();
        // The uuid names the captcha loaded on start; tests read its code from the server, so they
        // wait until it exists.
        Wait.until(() -> forget.getUuid() != null);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void tap(Activity screen, int id) {
        // Sleeping 600 ms clears the app's guard against a repeated tap within half a second.
        SystemClock.sleep(600);
        screen.findViewById(id).performClick();
    }

    private void sendSms(String mobile, String captcha) {
        type(forget, R.id.et_mobile, mobile);
        type(forget, R.id.et_graphical_code, captcha);
        tap(forget, R.id.tv_send_sms);
    }

    private ChangePasswordActivity checkedMobile() {
        // server.captchaCode and server.smsCode return the values the server issued, so the
        // correct ones can be typed.
        sendSms(Backend.MOBILE, server.captchaCode(forget.getUuid()));
        Wait.until(() -> "发送短信验证码成功".equals(Backend.toast()));
        type(forget, R.id.et_verily_code, server.smsCode(Backend.MOBILE));
        tap(forget, R.id.bt_next);
        Wait.until(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    private boolean logsIn(String password) {
        // Clears any account left by an earlier login, so each call starts signed out.
        AccountManager.setmAccountModel(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, Backend.MOBILE);
        type(login, R.id.et_password, password);
        tap(login, R.id.bt_login);
        // A refused login makes the button clickable again, and a successful one finishes the
        // activity; either ends the wait.
        Wait.until(() -> login.findViewById(R.id.bt_login).isClickable() || login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void newPasswordFromSmsCheckLetsLoginAndOldOneFails() {
        assertNotNull(((BitmapDrawable) ((ImageView) forget.findViewById(R.id.iv_graphical_code)).getDrawable()).getBitmap());
        ChangePasswordActivity change = checkedMobile();
        assertEquals("发送短信验证码成功", Backend.toast());
        // After a send, the button's text turns into a countdown with a resend suffix.
        assertTrue(((TextView) forget.findViewById(R.id.tv_send_sms)).getText().toString().endsWith("S重新发送"));
        type(change, R.id.et_new_password, NEW_PASSWORD);
        type(change, R.id.et_new_password_again, NEW_PASSWORD);
        tap(change, R.id.bt_submit);
        Wait.until(change::isFinishing);
        assertEquals("密码修改成功", Backend.toast());
        assertTrue(forget.isFinishing());
        // The two logins run in this order; the second uses the original password and must fail
        // with the server's message.
        assertTrue(logsIn(NEW_PASSWORD));
        assertFalse(logsIn(Backend.PASSWORD));
        assertEquals("用户名或密码错误", Backend.toast());
    }

    @Test
    public void smsNeedsMobileAndCaptcha() {
        // Each row holds a mobile, a captcha and the expected toast: an empty mobile, a ten-digit
        // mobile, and a missing captcha. None of them may reach the server, so no SMS code is
        // recorded.
        String[][] cases = {{"", "1234", "请输入手机号"}, {"1380013800", "1234", "请输入正确的手机号"}, {Backend.MOBILE, "", "图形验证码不能为空"}};
        for (String[] c : cases) {
            sendSms(c[0], c[1]);
            assertEquals(c[2], Backend.toast());
        }
        assertNull(server.smsCode(Backend.MOBILE));
    }

    @Test
    public void wrongCaptchaShowsServerMessageAndLoadsAnother() {
        String uuid = forget.getUuid();
        // Picks a code that must differ from the issued one: 1111 if the issued code is 0000,
        // otherwise 0000.
        sendSms(Backend.MOBILE, server.captchaCode(uuid).equals("0000") ? "1111" : "0000");
        // A new uuid shows that a fresh captcha was loaded after the refusal.
        Wait.until(() -> !uuid.equals(forget.getUuid()));
        assertEquals("图形验证码错误", Backend.toast());
        assertEquals("", ((EditText) forget.findViewById(R.id.et_graphical_code)).getText().toString());
        assertNull(server.smsCode(Backend.MOBILE));
    }

    @Test
    public void wrongSmsCodeStaysOnScreen() {
        sendSms(Backend.MOBILE, server.captchaCode(forget.getUuid()));
        Wait.until(() -> "发送短信验证码成功".equals(Backend.toast()));
        tap(forget, R.id.bt_next);
        assertEquals("验证码不能为空", Backend.toast());
        // Uses the same trick with six digits to type an SMS code that must be wrong.
        type(forget, R.id.et_verily_code, server.smsCode(Backend.MOBILE).equals("000000") ? "111111" : "000000");
        tap(forget, R.id.bt_next);
        Wait.until(() -> "短信验证码错误".equals(Backend.toast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void mobileCheckAnsweredAfterLeavingIsDropped() {
        sendSms(Backend.MOBILE, server.captchaCode(forget.getUuid()));
        Wait.until(() -> "发送短信验证码成功".equals(Backend.toast()));
        type(forget, R.id.et_verily_code, server.smsCode(Backend.MOBILE));
        tap(forget, R.id.bt_next);
        // Destroys the screen while the mobile check is in flight; crashWithin(1500) returns null
        // when nothing crashes within 1.5 s, and no next screen may start.
        screen.pause().stop().destroy();
        assertNull(Backend.crashWithin(1500));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void newPasswordRules() {
        ChangePasswordActivity change = checkedMobile();
        // Each row holds the new password, its repeat and the expected toast. abc12345 has eight
        // characters and is refused for length, so NEW_PASSWORD, with nine, is long enough;
        // letters alone are refused.
        String[][] cases = {{"", "", "新密码不能为空"}, {"abc12345", "abc12345", "新密码长度必须大于8"},
                {"abcdefghij", "abcdefghij", "新密码必须为字母与数字组合"}, {NEW_PASSWORD, "", "再次输入新密码不能为空"},
                {NEW_PASSWORD, "abc1234567", "两次密码不一致"}};
        for (String[] c : cases) {
            type(change, R.id.et_new_password, c[0]);
            type(change, R.id.et_new_password_again, c[1]);
            tap(change, R.id.bt_submit);
            assertEquals(c[2], Backend.toast());
        }
        assertFalse(change.isFinishing());
        // The first account's stored password is still not the new one.
        assertNotEquals(NEW_PASSWORD, server.records("accounts").get(0).get("password").getAsString());
    }
}
