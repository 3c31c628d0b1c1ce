/*
 * Wraps Bmob user calls (sign up, log in, log out and current-user lookup) in a lazily created
 * singleton. register and login are asynchronous. Each reply goes to whichever listener field is
 * set when the reply arrives, and it is dropped if that field is null, so set the listener before
 * calling. Each listener field holds one listener, and setting a new one replaces the old one.
 * login also shows a progress dialog from ProgressDialog until its reply comes back.
 */
package com.zalsatix.tiantianxian.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.zalsatix.tiantianxian.bean.MyUser;

public class LoginUtils {

    private static LoginUtils instance;

    private LoginUtils(){}

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static LoginUtils getInstance(){
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    public void logout(){
        BmobUser.logOut();
    }

    public void register(MyUser user, Context context){
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                // registerListener is read when the reply arrives, not when register was called.
                if (registerListener != null) {
                    if (e == null) {
                        registerListener.onSuc(myUser);
                    } else {
                        registerListener.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Expects a logged-in user, which isLogin checks by testing the same getCurrentUser result for
     * null.
     */
    public String getUserId(){
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        return user.getObjectId();
    }

    public MyUser getUser(){
        return BmobUser.getCurrentUser(MyUser.class);
    }

    private OnRegisterListener registerListener;
    private OnLoginListener loginListener;

    public void setOnRegisterListener(OnRegisterListener listener) {
        registerListener = listener;
    }

    /**
     * 发起登录
     *
     * @param userName
     * @param password
     */
    public void login(String userName , String password, Context context) {
        // A new dialog is built for each login call, shown before the request and closed in the
        // callback whatever the outcome.
        final AlertDialog dialog = ProgressDialog.getInstance().create(context);
        final MyUser user = new MyUser();
        user.setUsername(userName);
        user.setPassword(password);
        dialog.show();
        user.login(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser u, BmobException e) {
                // The isShowing check keeps dismiss from running on a dialog that is no longer
                // showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (loginListener != null) {
                    if (e == null) {
                        loginListener.onSuc(u);
                    } else {
                        loginListener.onError(e);
                    }
                }
            }
        });
    }

    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    /**
     * Returns true exactly when Bmob holds a current user.
     */
    public boolean isLogin() {
        boolean result = false;
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if (user != null) {
            result = true;
        }
        return result;
    }


    public interface OnRegisterListener {
        void onSuc(MyUser u);
        void onError(BmobException e);
    }

    public interface OnLoginListener {
        void onSuc(MyUser u);
        void onError(BmobException e);
    }

}
