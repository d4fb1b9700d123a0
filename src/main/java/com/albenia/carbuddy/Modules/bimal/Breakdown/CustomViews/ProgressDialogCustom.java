/*
 * Wraps one ProgressDialog built at construction; callers pair progressShow with progressDismiss.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.CustomViews;

import android.app.ProgressDialog;
import android.content.Context;

import com.albenia.carbuddy.R;

/**
 * The app's small, uncancellable progress dialog, shown while a breakdown request is sent.
 */
public class ProgressDialogCustom {

    private final ProgressDialog progressDialog;

    public ProgressDialogCustom(Context context) {
        progressDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Back presses and outside taps leave the dialog up; only progressDismiss closes it.
        progressDialog.setCancelable(false);
    }

    public void progressShow() {
        progressDialog.show();
    }

    public void progressDismiss() {
        // The isShowing check makes a dismiss when nothing is shown, or a second dismiss, do
        // nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
