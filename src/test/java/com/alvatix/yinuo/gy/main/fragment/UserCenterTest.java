/*
 * Opens MainActivity signed in, switches to the user centre tab, and checks what
 * UserCenterFragment shows and where its rows lead. Unlike the other tests, this class does not
 * extend BackendTest: each test passes its own server, either seeded or with its bank cards
 * removed, to openUserCenter. openUserCenter stores that server so tearDown can stop it. next()
 * waits for main to start an activity and returns its class name, which is how each row's target
 * is checked.
 */
package com.alvatix.yinuo.gy.main.fragment;

import static com.alvatix.yinuo.gy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.usercenter.activity.BankCardActivity;
import com.alvatix.yinuo.gy.usercenter.activity.BindBankCardActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import backend.StandInServer;

/** Job 15: the user centre tab: the organisation's figures, unread letters, bank card state, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Assigned by openUserCenter and stopped after each test.
     */
    private StandInServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @After
    public void tearDown() {
        server.stop();
    }

    private View openUserCenter(StandInServer standIn) {
        server = standIn;
        Backend.signIn();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Drains every intent MainActivity started on creation, so next() sees only starts caused
        // by the test.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request of MainActivity's start
        }
        // After check(2, 0), the fragment manager is searched for UserCenterFragment, and the test
        // fails if none is attached.
        main.check(2, 0);
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                return ((UserCenterFragment) f).getView();
            }
        }
        throw new AssertionError("no user centre");
    }

    private String next() {
        ShadowActivity shadow = shadowOf(main);
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheOrganisationsFiguresAndUnreadCountAndOpensItsBoundCard() {
        View root = openUserCenter(Backend.start());
        // The figures arrive asynchronously from the seeded organisation, so the test waits for
        // the money text before reading the others.
        Wait.until(() -> text(root, R.id.tv_money).equals("6250"));
        assertEquals("4", text(root, R.id.tv_number));
        assertEquals(Backend.MOBILE, text(root, R.id.tv_username));
        View messages = root.findViewById(R.id.layout_user_message);
        // The red point becomes visible once the unread count arrives; the seed gives 2.
        Wait.until(() -> messages.findViewById(R.id.tv_red_point).getVisibility() == View.VISIBLE);
        assertEquals("2", text(messages, R.id.tv_red_point));

        root.findViewById(R.id.bank_card).performClick();
        assertEquals(BankCardActivity.class.getName(), next());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerDrawsAWidePictureAsACentreCroppedCircle() {
        ImageView header = openUserCenter(Backend.start()).findViewById(R.id.iv_header);
        Bitmap logo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        header.setImageBitmap(logo);
        // With a size of 80, the samples at (40, 10) and (10, 40) lie 30 from the centre, inside
        // the 40 radius. The sample at (10, 10) lies about 42 away, outside it. The wide 320x200
        // image must therefore be centre-cropped to cover both axes and clipped to a circle.
        int size = header.getLayoutParams().width;
        header.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, size, size);
        Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(size / 2, size / 8));
        assertEquals(Color.RED, drawn.getPixel(size / 8, size / 2));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(size / 8, size / 8));
    }

    @Test
    public void cardStateAnsweredAfterLeavingOpensNothing() {
        View root = openUserCenter(Backend.start());
        Wait.until(() -> text(root, R.id.tv_money).equals("6250"));
        // The tap sends a card-state request, and the screen is destroyed before the answer;
        // afterwards there must be no crash and no started activity.
        root.findViewById(R.id.bank_card).performClick();
        screen.pause().stop().destroy();
        assertNull(Backend.crashWithin(1500));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutACardTheBankCardRowOpensBinding() throws Exception {
        // The seed has its bankCards removed, so the bank card row leads to binding.
        View root = openUserCenter(Backend.start(seed -> seed.remove("bankCards")));
        root.findViewById(R.id.bank_card).performClick();
        assertEquals(BindBankCardActivity.class.getName(), next());
    }

    @Test
    public void logOutClearsTheAccountAndReturnsToLoginAsDoTheRowsThen() {
        View root = openUserCenter(Backend.start());
        // The log-out button clears the account, resets the username to ---, and opens login;
        // after that, the bank card row also leads to login.
        root.findViewById(R.id.button).performClick();
        assertNull(AccountManager.getmAccountModel());
        assertEquals("---", text(root, R.id.tv_username));
        assertEquals(LoginActivity.class.getName(), next());
        root.findViewById(R.id.bank_card).performClick();
        assertEquals(LoginActivity.class.getName(), next());
    }
}
