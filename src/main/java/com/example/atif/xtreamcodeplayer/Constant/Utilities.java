/*
 * Small helpers that the screens share: a short toast, a progress dialog preset to a loading
 * message, and closing a stream while absorbing a failure to close it.
 */
package com.example.atif.xtreamcodeplayer.Constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class Utilities {

    // The ad-slot settings: a JSON object with the keys "admob:location1" to "leadbolt:location8".
    public static final String AdsLocationUrl = "http://updates.example/app/ads_location.php";

    public static void smallToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is returned unshown, so the caller decides when to show it and when to dismiss
     * it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        return dialog;
    }

    /** Closes a playlist stream on every path of a load, so that its connection is released. */
    public static void closeStream(InputStream stream) {
        try {
            // A null stream is allowed, so a finally block can call this even when opening the
            // stream failed.
            if (stream != null)
                stream.close();
        } catch (IOException e) {
            // A failure to close is only printed, so the load that called this carries on.
            e.printStackTrace();
        }
    }
}
