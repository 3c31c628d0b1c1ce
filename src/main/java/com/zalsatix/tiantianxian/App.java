package com.zalsatix.tiantianxian;

import android.app.Application;

import cn.bmob.v3.Bmob;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Starts the router and the backend before any screen opens.
 */
public class App extends Application {

    public static final String BMOB_APP_ID = "YOUR_BMOB_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        Bmob.initialize(this, BMOB_APP_ID);
    }
}
