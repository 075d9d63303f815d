/*
 * Creates, shows and returns a cancelable progress dialog with a message, so the caller holds the
 * handle it needs to dismiss it.
 */
package com.evrelio.mobileapp.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogsUtils {
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

}
