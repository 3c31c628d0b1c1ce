/*
 * Builds a fresh progress AlertDialog from the progress layout and AlertDialog style each time
 * create is called. The singleton itself holds no state.
 */
package com.zalsatix.tiantianxian.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.zalsatix.tiantianxian.R;

public class ProgressDialog {

    private static ProgressDialog instance;

    private ProgressDialog(){
    }

    public static ProgressDialog getInstance() {
        if (instance == null) {
            instance = new ProgressDialog();
        }
        return instance;
    }

    /**
     * Returns a new dialog that is not yet shown; the caller shows and dismisses it. Taps outside
     * do not close it.
     */
    public AlertDialog create(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setView(R.layout.dialog_progress);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
