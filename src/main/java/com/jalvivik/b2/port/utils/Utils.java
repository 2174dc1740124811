/*
 * Static helpers that the screens share for UI chores, the connectivity check, a single progress
 * dialog and the backend POST. ShowToast uses App.getContext(), so it needs App.onCreate to have
 * run first. ResponsePostMethod blocks on network I/O on the calling thread, and Android rejects
 * network calls on the main thread, so callers must run it in the background.
 */
package com.jalvivik.b2.port.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvivik.b2.port.App;
import com.jalvivik.b2.port.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    // Set while the Recharge, Today's task or WhatsApp screen is resumed.
    public static boolean checkFullscreen = false;
    /**
     * At most one progress dialog is tracked, and pdialog closes the previous one before showing
     * the next, so repeated calls leave only the newest dialog open.
     */
    private static ProgressDialog progressDialog;

    /**
     * Walks the view tree depth-first and gives sans-serif to every TextView, which also covers
     * subclasses such as Button and EditText, while nested groups are handled by recursion.
     */
    public static void setFontStyles1(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                setFontStyles1((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(Typeface.SANS_SERIF);
            }
        }
    }

    public static void keyBoardHide(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void ShowToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counts as online only when an active network exists and reports connected, so a network that
     * exists but is still connecting gives false.
     */
    public static boolean isNetworkAvailable(Context context, boolean show) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        if (show) {
            ShowToast(context.getString(R.string.no_internet));
        }
        return false;
    }

    public static void pdialog(Context context) {
        pdialog_dismiss();
        progressDialog = ProgressDialog.show(context, null, "Please wait...");
    }

    public static void pdialog_dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already closed, so the next pdialog starts
        // clean and no finished screen's dialog stays referenced.
        progressDialog = null;
    }

    /**
     * POSTs the map URL-encoded to the backend endpoint and returns the body, "" when the request
     * fails.
     */
    public static String ResponsePostMethod(String endpoint, HashMap<String, String> map) {
        try {
            // Each key and value is percent-encoded in UTF-8, with spaces as '+', and the pairs
            // are joined by '&'. For example, {amount=50, mobile_number=98 76} becomes
            // amount=50&mobile_number=98+76, in whatever order the HashMap yields. A null key or
            // value makes encode throw, and the catch turns that into "".
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // The endpoint is appended as-is, so it must be a relative path, for example BASE_URL
            // + "Base/Recharge".
            HttpURLConnection conn = (HttpURLConnection) new URL(Constants.BASE_URL + endpoint).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written and closed before reading, because getInputStream sends the
            // request and waits for the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for a status of 400 or above, such as a 503, so those replies
            // land in the catch and give "" rather than an error body.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1 at the end of the stream, buffering
                // the whole body in memory.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // A refused connection, a bad URL and an error status all end here, so a failure and
            // an empty body both give "".
            e.printStackTrace();
            return "";
        }
    }

    public static void OkAlertDialog(Context context, String title, String message) {
        // A null listener makes OK just close the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void FullScreenAdLoad(Activity activity) {
        // Every call builds a new ad object for the activity and starts one ad request, and
        // SpinFragmentTest counts these requests.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
