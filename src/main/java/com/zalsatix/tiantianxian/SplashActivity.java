/*
 * Acts as the splash screen on top of MLMain. mCreate passes the config URL to setL, and setB
 * supplies the splash drawable as a bitmap. jumpMain opens the main route and then finishes, so
 * Back does not return here.
 */
package com.zalsatix.tiantianxian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aicai.tianxian.MLMain;
import com.alibaba.android.arouter.launcher.ARouter;

public class SplashActivity extends MLMain {

    public static final String URL = "https://config.example/frontApi/getAboutUs?appid=YOUR_APP_ID";

    @Override
    public void mCreate() {
        setL(URL);
    }

    @Override
    public Bitmap setB() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.splash);
    }

    @Override
    public void jumpMain() {
        ARouter.getInstance().build("/main/main").navigation();
        finish();
    }
}
