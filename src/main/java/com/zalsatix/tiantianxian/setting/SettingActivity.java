/*
 * Settings screen, routed as /setting/setting. The avatar, name and intro rows each open an edit
 * dialog filled with the current user's value. Confirming saves the trimmed text to the backend
 * and, on success, posts the matching Edit…SucEvent with the new value. The password row opens a
 * two-field dialog whose OK changes the password, then logs out, posts ResetPwdSucEvent and goes
 * to login. The logout row logs out and goes to login at once, and any backend failure shows its
 * message as a short toast.
 */
package com.zalsatix.tiantianxian.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.MyUser;
import com.zalsatix.tiantianxian.event.EditAvatarSucEvent;
import com.zalsatix.tiantianxian.event.EditUserIntroSucEvent;
import com.zalsatix.tiantianxian.event.EditUserNameSucEvent;
import com.zalsatix.tiantianxian.event.ResetPwdSucEvent;
import com.zalsatix.tiantianxian.utils.LoginUtils;
import com.zalsatix.tiantianxian.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：设置
 * =================================================
 */
@Route(path = "/setting/setting")
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        // One listener serves the back arrow and every row; onClick tells them apart by view id.
        for (int id : new int[]{R.id.iv_back, R.id.tv_avatar, R.id.tv_name, R.id.tv_intro, R.id.tv_password, R.id.tv_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Fetched on each click, so every dialog is filled with the values as they stand at that
        // moment.
        MyUser user = LoginUtils.getInstance().getUser();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_avatar:
                showEditDialog(R.id.tv_avatar, "头像地址", user.getAvatar());
                break;
            case R.id.tv_name:
                showEditDialog(R.id.tv_name, "用户名", user.getUsername());
                break;
            case R.id.tv_intro:
                showEditDialog(R.id.tv_intro, "个性签名", user.getIntro());
                break;
            case R.id.tv_password:
                // The two password fields are read only when OK is pressed and are not checked
                // here before the backend call.
                showDialog("修改密码", R.layout.dialog_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetPassword(textOf(dialog, R.id.et_old_password), textOf(dialog, R.id.et_new_password));
                    }
                });
                break;
            case R.id.tv_logout:
                // Goes straight to login; unlike the password change, this path posts no event.
                LoginUtils.getInstance().logout();
                goLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Cancel has no listener and only closes. OK runs onOk before the dialog dismisses, so the
     * listener can still find the dialog's fields. show() builds, shows and returns the dialog,
     * and callers use it to reach the inflated view.
     */
    private AlertDialog showDialog(String title, int layoutId, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(layoutId)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", onOk)
                .show();
    }

    private void showEditDialog(final int rowId, String title, String value) {
        // setView with a layout id inflates it when show() creates the dialog, so the field can be
        // found and filled right after this call.
        AlertDialog dialog = showDialog(title, R.layout.dialog_edit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // rowId, captured as final, tells updateUser which field the text belongs to.
                updateUser(rowId, textOf(dialog, R.id.et_value));
            }
        });
        ((EditText) dialog.findViewById(R.id.et_value)).setText(value);
    }

    /**
     * Casts the interface back to the AlertDialog that owns the layout; trimming makes a value of
     * spaces only count as empty.
     */
    private static String textOf(DialogInterface dialog, int id) {
        return ((EditText) ((AlertDialog) dialog).findViewById(id)).getText().toString().trim();
    }

    /**
     * Saves one field of the current user and posts its event. An empty avatar address or user
     * name is refused (Picasso cannot load an empty address); an empty intro is allowed.
     */
    private void updateUser(final int rowId, final String value) {
        // Example: an intro of "   " trims to "" and is saved, clearing it, while an avatar of "
        // " becomes "" and is refused with a toast.
        if (rowId != R.id.tv_intro && TextUtils.isEmpty(value)) {
            ToastUtils.showShort(rowId == R.id.tv_avatar ? "头像地址不能为空" : "用户名不能为空", this);
            return;
        }
        // The new value is set on the user object from LoginUtils, and update sends that object to
        // the backend.
        MyUser user = LoginUtils.getInstance().getUser();
        if (rowId == R.id.tv_avatar) {
            user.setAvatar(value);
        } else if (rowId == R.id.tv_name) {
            user.setUsername(value);
        } else {
            user.setIntro(value);
        }
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    ToastUtils.showShort(e.getMessage(), SettingActivity.this);
                    return;
                }
                // Each event carries the saved value, so a subscriber receives the new text
                // itself.
                if (rowId == R.id.tv_avatar) {
                    EventBus.getDefault().post(new EditAvatarSucEvent(value));
                } else if (rowId == R.id.tv_name) {
                    EventBus.getDefault().post(new EditUserNameSucEvent(value));
                } else {
                    EventBus.getDefault().post(new EditUserIntroSucEvent(value));
                }
                ToastUtils.showShort("修改成功", SettingActivity.this);
            }
        });
    }

    /**
     * On success the user is logged out, the main screen closes and login opens.
     */
    private void resetPassword(String oldPassword, String newPassword) {
        BmobUser.updateCurrentUserPassword(oldPassword, newPassword, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    ToastUtils.showShort(e.getMessage(), SettingActivity.this);
                    return;
                }
                // Logout happens before the event is posted, so by the time subscribers run the
                // user is already logged out.
                LoginUtils.getInstance().logout();
                EventBus.getDefault().post(new ResetPwdSucEvent());
                goLogin();
            }
        });
    }

    /**
     * Opens login, then closes settings so that going back from login does not return here.
     */
    private void goLogin() {
        ARouter.getInstance().build("/login/login").navigation();
        finish();
    }
}
