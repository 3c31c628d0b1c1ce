/*
 * Exercises the settings screen, reached from the Mine tab's right-hand icon with a user already
 * signed up. It covers dialog edits of name, intro and avatar, a password change, logging out, and
 * the toasts shown for bad input or a failed update. openSettings must run first because it sets
 * the main and mine fields that later checks read. edit opens a row's dialog, fills either one
 * value field or the old and new password fields depending on how many values are given, and taps
 * OK. Each tap runs the looper, so the backend's answer has arrived before the next step.
 */
package com.zalsatix.tiantianxian;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zalsatix.tiantianxian.login.LoginActivity;
import com.zalsatix.tiantianxian.setting.SettingActivity;
import com.zalsatix.tiantianxian.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import static com.zalsatix.tiantianxian.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Set by openSettings; used to check whether a password change finishes the main screen.
     */
    private MainActivity main;
    /**
     * Mine tab content view, read to see that edits reach the tab without reopening it.
     */
    private View mine;

    /** A logged-in user opens settings from the Mine tab's settings icon. */
    private SettingActivity openSettings() throws Exception {
        MineFragmentTest.signUp("lily", "pw", "hello");
        main = Screens.main();
        mine = MineFragmentTest.mine(main);
        Screens.tap(mine.findViewById(R.id.iv_right_img));
        return Screens.openNext();
    }

    /** Taps a row, fills its dialog's fields in order and taps OK. */
    private static void edit(SettingActivity settings, int row, String... values) {
        Screens.tap(settings.findViewById(row));
        // The row tap has just shown a dialog, so the latest dialog belongs to this row.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Callers pass one value for a single-field dialog or two values for the password dialog,
        // filled old first and then new.
        int[] fields = values.length == 1 ? new int[]{R.id.et_value} : new int[]{R.id.et_old_password, R.id.et_new_password};
        for (int i = 0; i < values.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        Screens.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void editsReachTheMineTab() throws Exception {
        SettingActivity settings = openSettings();
        Screens.tap(settings.findViewById(R.id.tv_name));
        // The name dialog opens already filled with the current name.
        assertEquals("lily", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_value)).getText().toString());
        edit(settings, R.id.tv_name, "rose");
        // An empty intro is accepted, unlike an empty name.
        edit(settings, R.id.tv_intro, "");
        edit(settings, R.id.tv_avatar, "http://img/a");
        assertEquals("rose", text(mine, R.id.tv_username));
        assertEquals("", text(mine, R.id.tv_intro));
        // The logged-in user object is updated as well as the tab.
        assertEquals("rose", LoginUtils.getInstance().getUser().getUsername());
        assertEquals("http://img/a", LoginUtils.getInstance().getUser().getAvatar());
    }

    @Test
    public void passwordChangeClosesMainLogsOutAndTheNewPasswordLogsIn() throws Exception {
        SettingActivity settings = openSettings();
        edit(settings, R.id.tv_password, "pw", "pw2");
        // A successful password change finishes both the main screen and settings and logs the
        // user out.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(LoginUtils.getInstance().isLogin());
        // The login screen opened here is the one that the password change queued.
        LoginActivity login = Screens.openNext();
        ((EditText) login.findViewById(R.id.et_username)).setText("lily");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw2");
        Screens.tap(login.findViewById(R.id.btn_login));
        // The new password logs in, so the change was stored on the backend.
        assertTrue(LoginUtils.getInstance().isLogin());
    }

    @Test
    public void logoutLeavesNobodyLoggedIn() throws Exception {
        SettingActivity settings = openSettings();
        // Logging out finishes settings and queues the login screen.
        Screens.tap(settings.findViewById(R.id.tv_logout));
        assertFalse(LoginUtils.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void wrongOldPasswordEmptyNameAndUpdateErrorShowTheMessage() throws Exception {
        SettingActivity settings = openSettings();
        edit(settings, R.id.tv_password, "bad", "pw2");
        assertEquals("old password incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginUtils.getInstance().isLogin());
        assertFalse(main.isFinishing());

        // A name made only of whitespace is rejected as empty.
        edit(settings, R.id.tv_name, " ");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        // Deleting the user on the backend makes the next update fail while the app still counts
        // as logged in, which reaches the update error path.
        LoginUtils.getInstance().getUser().delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        edit(settings, R.id.tv_intro, "new");
        // Only the start of the message is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("object not found"));
        // Neither failed edit changed the tab: the name and intro are still the ones from sign-up.
        assertEquals("lily", text(mine, R.id.tv_username));
        assertEquals("hello", text(mine, R.id.tv_intro));
    }
}
