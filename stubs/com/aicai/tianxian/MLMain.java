package com.aicai.tianxian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Stand-in for the splash SDK, which no registry serves: calls mCreate(), shows setB()'s bitmap
 * full screen and calls jumpMain() after a short delay. The address given to setL is kept and
 * contacted nowhere.
 */
public abstract class MLMain extends Activity {

    public static final long SPLASH_MILLIS = 1500;

    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreate();
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageBitmap(setB());
        setContentView(splash);
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    jumpMain();
                }
            }
        }, SPLASH_MILLIS);
    }

    public void setL(String address) {
        this.address = address;
    }

    public abstract void mCreate();

    public abstract Bitmap setB();

    public abstract void jumpMain();
}
