package com.garbevik.hanhdv.ezcitizenapp.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per screen. Showing it twice or hiding it when it is not shown does nothing.
 */
public class Common {

    private Context context;
    private ProgressDialog dialog;

    public Common(Context context) {
        this.context = context;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Đang tải dữ liệu...");
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
