/*
 * Drives the login and register screens as a user would, starting from the Mine tab of a freshly
 * started main screen. Each test then checks the login state, the Mine tab's name text, the screen
 * started next and whether the form screen closes. openLogin stores the Mine tab's content view in
 * the mine field, so it must run before mine is read. submit fills the two text fields both forms
 * share and taps the given button, so one helper serves LoginActivity and RegisterActivity alike.
 */
package com.zalsatix.tiantianxian;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zalsatix.tiantianxian.login.LoginActivity;
import com.zalsatix.tiantianxian.login.RegisterActivity;
import com.zalsatix.tiantianxian.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalsatix.tiantianxian.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Content view of the Mine tab, set by openLogin; null until then.
     */
    private View mine;

    /** From the Mine tab while logged out: the login screen opens. */
    private LoginActivity openLogin() throws Exception {
        mine = MineFragmentTest.mine(Screens.main());
        // The intent used here is the one queued when the Mine tab is shown while logged out; with
        // a user logged in, none is queued and next() would give null.
        return Screens.openNext();
    }

    private static void submit(Activity screen, String name, String password, int button) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        // tap also runs the main looper, so the backend's answer and any screen it starts are in
        // place before the caller asserts.
        Screens.tap(screen.findViewById(button));
    }

    @Test
    public void signedUpUserLogsInAndTheMineTabShowsTheName() throws Exception {
        MineFragmentTest.signUp("lily", "pw", null);
        // Signing up logs the user in, so logging out is needed for the Mine tab to queue the
        // login screen.
        LoginUtils.getInstance().logout();
        LoginActivity login = openLogin();
        submit(login, "lily", "pw", R.id.btn_login);
        assertEquals("lily", text(mine, R.id.tv_username));
        // A successful login queues a MainActivity start and finishes the login screen.
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void newUserRegistersAndIsLoggedIn() throws Exception {
        Screens.tap(openLogin().findViewById(R.id.tv_register));
        RegisterActivity register = Screens.openNext();
        submit(register, "rose", "pw", R.id.btn_register);
        // Registering leaves the new user logged in without a separate login step.
        assertEquals("rose", LoginUtils.getInstance().getUser().getUsername());
        assertEquals("rose", text(mine, R.id.tv_username));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void wrongPasswordOrTakenNameShowsTheMessageAndLogsNobodyIn() throws Exception {
        MineFragmentTest.signUp("lily", "pw", null);
        LoginUtils.getInstance().logout();
        LoginActivity login = openLogin();
        submit(login, "lily", "wrong", R.id.btn_login);
        assertEquals("username or password incorrect.", ShadowToast.getTextOfLatestToast());
        // A failed login keeps the screen open so the user can try again.
        assertFalse(login.isFinishing());

        Screens.tap(login.findViewById(R.id.tv_register));
        RegisterActivity register = Screens.openNext();
        // The name was taken by the earlier sign-up, so registering fails even with a different
        // password.
        submit(register, "lily", "other", R.id.btn_register);
        assertEquals("username 'lily' already taken.", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(LoginUtils.getInstance().isLogin());
        // The Mine tab still shows its default logged-out name text.
        assertEquals("未登录", text(mine, R.id.tv_username));
    }
}
