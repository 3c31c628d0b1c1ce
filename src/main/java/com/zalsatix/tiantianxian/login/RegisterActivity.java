/*
 * Sign-up screen, routed as /login/register. The register button builds a MyUser from the typed
 * name and password and hands it to the shared LoginUtils, with this screen as the register
 * listener. On success it posts RegisterSucEvent, goes to /main/main and finishes. An error shows
 * the backend's message as a short toast, and the back arrow only finishes the screen.
 */
package com.zalsatix.tiantianxian.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.MyUser;
import com.zalsatix.tiantianxian.event.RegisterSucEvent;
import com.zalsatix.tiantianxian.utils.LoginUtils;
import com.zalsatix.tiantianxian.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：注册
 * =================================================
 */
@Route(path = "/login/register")
public class RegisterActivity extends AppCompatActivity implements LoginUtils.OnRegisterListener {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // A fresh MyUser on each press, so its avatar and intro start unset.
        MyUser user = new MyUser();
        // Name and password go in untrimmed and unchecked here.
        user.setUsername(etUserName.getText().toString());
        user.setPassword(etPassword.getText().toString());
        // Set before register is called so the reply reaches this screen; each press replaces the
        // listener held by the shared instance.
        LoginUtils.getInstance().setOnRegisterListener(this);
        LoginUtils.getInstance().register(user, this);
    }

    /**
     * The backend logs the new user in on sign-up.
     */
    @Override
    public void onSuc(MyUser u) {
        // Posted before navigating, in the same order the login screen uses.
        EventBus.getDefault().post(new RegisterSucEvent());
        ARouter.getInstance().build("/main/main").navigation();
        finish();
    }

    @Override
    public void onError(BmobException e) {
        ToastUtils.showShort(e.getMessage(), this);
    }
}
