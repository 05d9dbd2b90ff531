/*
 * Checks login. A successful login stores the account, posts a login refresh event, opens
 * MainActivity and remembers the mobile, while local checks and server refusals leave the screen
 * usable. setUp clears the signed-in account and the remembered mobile history, so each test
 * starts with an empty form. tapLogin fills both fields, clicks, and returns the button so tests
 * can watch it lock and unlock. The last tests cover the repeated-tap guard and
 * IntentUtil.checkLogin when signed out.
 */
package com.alvatix.yinuo.gy.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.BackendTest;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: login with mobile and password, its checks, and the guard against a repeated tap. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        AccountManager.setmAccountModel(null);
        // The history is cleared because the first test expects a new LoginActivity to be
        // prefilled with the mobile only after a login.
        SPUtil.setString(RuntimeEnvironment.getApplication(), "user_name_history", "");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Button tapLogin(String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Button button = login.findViewById(R.id.bt_login);
        button.performClick();
        return button;
    }

    /**
     * An EventBus subscriber that records the type of the last RefreshMessageEvent it receives.
     */
    public static class Events {
        String type;

        @Subscribe
        public void on(RefreshMessageEvent event) {
            type = event.type;
        }
    }

    @Test
    public void loginKeepsAccountAndMobileAndOpensMain() {
        Events events = new Events();
        // It is registered only around the login and unregistered in finally, so it catches this
        // login's event and no later test's.
        EventBus.getDefault().register(events);
        try {
            tapLogin(Backend.MOBILE, Backend.PASSWORD);
            Wait.until(() -> AccountManager.getmAccountModel() != null);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("登录成功", Backend.toast());
        // The organisation id 101 comes from the server's seeded account.
        assertEquals(101, Integer.parseInt(AccountManager.getInstance().getOrgId()));
        assertEquals(Backend.MOBILE, AccountManager.getInstance().getMobile());
        assertFalse(AccountManager.getInstance().getToken().isEmpty());
        assertEquals("login", events.type);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A new login screen showing the mobile proves that the mobile was remembered.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Backend.MOBILE, ((EditText) again.findViewById(R.id.et_mobile)).getText().toString());
    }

    /**
     * For local refusals, the button keeps its idle text and no dialog appeared, so nothing was
     * sent.
     */
    private void assertRefused(String toast) {
        assertEquals(toast, Backend.toast());
        assertEquals("登录", ((Button) login.findViewById(R.id.bt_login)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyMobileIsRefused() {
        tapLogin("", Backend.PASSWORD);
        assertRefused("请输入手机号！");
    }

    @Test
    public void malformedMobileIsRefused() {
        // This number has eleven digits but starts with 12, which the app refuses as malformed.
        tapLogin("12800138000", Backend.PASSWORD);
        assertRefused("请输入正确的手机号！");
    }

    @Test
    public void emptyPasswordIsRefused() {
        tapLogin(Backend.MOBILE, "");
        assertRefused("请输入密码！");
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEnablesButton() {
        Button button = tapLogin(Backend.MOBILE, "654321");
        // The button locks as soon as it is tapped and becomes clickable again when the refusal
        // arrives.
        assertFalse(button.isClickable());
        Wait.until(button::isClickable);
        assertEquals("用户名或密码错误", Backend.toast());
        assertEquals("登录", button.getText().toString());
        assertNull(AccountManager.getmAccountModel());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void networkErrorAfterLeavingIsDropped() {
        // Builds its own controller so the screen can be destroyed. The server is stopped so the
        // request fails, and the failure arrives after the destroy without crashing.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        server.stop();
        tapLogin(Backend.MOBILE, Backend.PASSWORD);
        screen.pause().stop().destroy();
        assertNull(Backend.crashWithin(1500));
    }

    @Test
    public void secondTapWithinHalfASecondIsDropped() {
        // Two clicks with no pause start only one activity; after 600 ms, a third click is
        // accepted again.
        login.findViewById(R.id.tv_forget_password).performClick();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent first = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), first.getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        SystemClock.sleep(600);
        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkLoginWhenSignedOutOpensLoginAndSaysNo() {
        // setUp signed out, so checkLogin returns false and starts LoginActivity.
        assertFalse(IntentUtil.checkLogin(login));
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
