/*
 * Static helpers shared by the screens: a short toast, one tracked progress dialog and one tracked
 * alert dialog held in static fields, the screen size, a debug log and hex text.
 * showProgressDialog dismisses the tracked progress dialog before it shows the next one, and
 * cancelAllDialog dismisses both tracked dialogs and clears the fields.
 */
package com.xm.codetection.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts, dialogs and small helpers shared by the screens.
 */
public class Util
{
    private static ProgressDialog progressDialog;
    private static Dialog alertDialog;

    public static String getLanguage(Context context)
    {
        // The language comes from the first locale in the configuration's list.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static void showToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context, String title, String message,
            DialogInterface.OnCancelListener cancelListener)
    {
        cancelProgressDialog();
        // The dialog is indeterminate, and the user can cancel it only when a cancel listener is
        // given.
        progressDialog = ProgressDialog.show(context, title, message, true, cancelListener != null, cancelListener);
    }

    public static void cancelProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A dialog with up to two buttons; a button whose text is null is left out.
     */
    public static void showAlertDialog(Context context, String title, String message, String negativeText,
            DialogInterface.OnClickListener negativeListener, String positiveText,
            DialogInterface.OnClickListener positiveListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (negativeText != null)
        {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (positiveText != null)
        {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        // The field is overwritten without dismissing an earlier alert, so cancelAllDialog reaches
        // only the newest one.
        alertDialog = builder.show();
    }

    public static void cancelAllDialog()
    {
        cancelProgressDialog();
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public static Point getScreenSize(Activity activity)
    {
        Point size = new Point();
        // getSize fills the point with the display's width in x and its height in y.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static void logSE(String message)
    {
        Log.d("SE", message);
    }

    public static String bytesToHexString(byte[] bytes)
    {
        // A null array gives an empty string instead of failing.
        if (bytes == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // b & 0xFF turns the byte into 0 to 255, so each byte becomes two uppercase hex
            // digits; for example {10, -1} gives "0AFF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
