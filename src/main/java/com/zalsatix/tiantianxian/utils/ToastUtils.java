/*
 * Shows a message as a short toast.
 */
package com.zalsatix.tiantianxian.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(String msg, Context context){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
