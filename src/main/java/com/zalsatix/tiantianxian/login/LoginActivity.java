/*
 * Login screen, routed as /login/login. The back arrow closes it and the register link opens
 * /login/register. The login button passes the typed name and password to the shared LoginUtils,
 * after setting this activity as its listener. LoginUtils answers through onSuc or onError. On
 * success the screen posts LoginSucEvent, returns to the main screen and finishes; on error it
 * shows the backend's message as a short toast.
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
import com.zalsatix.tiantianxian.event.LoginSucEvent;
import com.zalsatix.tiantianxian.utils.LoginUtils;
import com.zalsatix.tiantianxian.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：登录
 * =================================================
 */
@Route(path = "/login/login")
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginUtils.OnLoginListener {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // The listener is set on the shared instance on every press, so the screen that
                // called last receives the result.
                LoginUtils.getInstance().setOnLoginListener(this);
                // Text goes in as typed, with no trimming or empty check here.
                LoginUtils.getInstance().login(etUserName.getText().toString(), etPassword.getText().toString(), this);
                break;
            case R.id.tv_register:
                // Register opens on top of login; this screen stays in the stack underneath it.
                ARouter.getInstance().build("/login/register").navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuc(MyUser u) {
        // The event is posted before navigating, so screens already subscribed get it while this
        // one is still open.
        EventBus.getDefault().post(new LoginSucEvent());
        // MainActivity is singleTask: the running main screen comes back, with this one cleared.
        ARouter.getInstance().build("/main/main").navigation();
        finish();
    }

    @Override
    public void onError(BmobException e) {
        ToastUtils.showShort(e.getMessage(), this);
    }
}
