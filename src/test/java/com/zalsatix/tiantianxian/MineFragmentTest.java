/*
 * Tests the Mine tab while logged out and while logged in, and how it responds to events posted on
 * the app's event bus. It also provides two helpers that the other test classes reuse. signUp
 * creates and logs in a user, then runs the main looper so the backend callback has fired before
 * it returns. mine switches a MainActivity to the Mine tab and returns its content view. Name,
 * intro and avatar changes arrive as EventBus posts and are checked through the tab's text views,
 * and the version check is driven by advancing the looper's clock.
 */
package com.zalsatix.tiantianxian;

import android.view.View;

import com.zalsatix.tiantianxian.bean.MyUser;
import com.zalsatix.tiantianxian.event.EditAvatarSucEvent;
import com.zalsatix.tiantianxian.event.EditUserIntroSucEvent;
import com.zalsatix.tiantianxian.event.EditUserNameSucEvent;
import com.zalsatix.tiantianxian.event.LoginSucEvent;
import com.zalsatix.tiantianxian.login.LoginActivity;
import com.zalsatix.tiantianxian.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import static com.zalsatix.tiantianxian.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** Signs a user up through the backend, which logs it in. */
    static void signUp(String name, String password, String intro) {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPassword(password);
        user.setIntro(intro);
        // The listener ignores the result, so a failed sign-up shows up only through the later
        // assertions.
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
            }
        });
        Screens.idle();
    }

    static View mine(MainActivity main) {
        Screens.tap(main.findViewById(R.id.ll_mine));
        // This is the shared content container, so lookups through it find the Mine tab's views
        // only while that tab is shown.
        return main.findViewById(R.id.fl_content);
    }

    @Test
    public void loggedOutShowsDefaultsAndFillsInOnLogin() {
        View mine = mine(Screens.main());
        assertEquals("未登录", text(mine, R.id.tv_username));
        // Discards the intent queued when the logged-out tab was shown, so the next check sees
        // only the one started by the tap.
        Screens.next();
        Screens.tap(mine.findViewById(R.id.ll_fav));
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
        signUp("lily", "pw", "hello");
        // The event is delivered to the tab already on screen, whose name and intro are then read.
        EventBus.getDefault().post(new LoginSucEvent());
        assertEquals("lily", text(mine, R.id.tv_username));
        assertEquals("hello", text(mine, R.id.tv_intro));
    }

    @Test
    public void loggedInShowsUserFollowsEditsAndChecksVersion() {
        signUp("lily", "pw", "hello");
        View mine = mine(Screens.main());
        assertTrue(LoginUtils.getInstance().isLogin());
        // While logged in, showing the Mine tab starts no other screen.
        assertNull(Screens.next());
        assertEquals("lily", text(mine, R.id.tv_username));
        assertEquals("hello", text(mine, R.id.tv_intro));

        EventBus.getDefault().post(new EditUserNameSucEvent("rose"));
        // An empty intro must come through as empty text.
        EventBus.getDefault().post(new EditUserIntroSucEvent(""));
        // Only the name and intro are asserted below; the avatar image itself is not checked.
        EventBus.getDefault().post(new EditAvatarSucEvent("http://img/a"));
        assertEquals("rose", text(mine, R.id.tv_username));
        assertEquals("", text(mine, R.id.tv_intro));

        Screens.tap(mine.findViewById(R.id.ll_version));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Right after the tap only the dialog is up and no toast has appeared yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Advances the looper's clock by one second, so work that the version check posted with a
        // delay of up to that long runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前已是最新版本!", ShadowToast.getTextOfLatestToast());
    }
}
