/*
 * Static helpers for screens: hiding the soft keyboard, telling whether a connected network
 * exists, and checking or requesting read access to external storage. None of them keeps state;
 * each one reads a system service or the permission state through the Context it is given.
 */
package com.evlator.mabenmaccs.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utility {

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean HaveInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the null check
        // turns that case into false instead of a NullPointerException.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the storage permission is held; otherwise asks for it with request code 123, on
     * which AddCustomerFragment1 resumes the chosen action, and returns false.
     */
    public static boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast requires an Activity; a plain application Context throws ClassCastException
        // here. The false result only means the permission is not held yet, because the user's
        // answer arrives later through the activity's permission callback.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        return false;
    }
}
