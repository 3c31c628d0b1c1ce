/*
 * Returns the default display's width in pixels, read through the WindowManager system service.
 */
package com.zalsatix.tiantianxian.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScrWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

}
