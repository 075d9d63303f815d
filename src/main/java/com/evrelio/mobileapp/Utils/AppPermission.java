/*
 * Checks one runtime permission chosen by a short key and, when it is missing, starts the system
 * request from the given context, which the code casts to Activity. If Android reports that a
 * rationale should be shown for the denied permission, a cancelable dialog explains the need
 * first, and its yes button starts the request. Otherwise the request starts at once. The method
 * returns false whenever it had to ask, so the answer arrives later through the activity's
 * permission-result callback, tagged with one of the request codes below.
 */
package com.evrelio.mobileapp.Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AppPermission {
    /**
     * Request codes sent with each request, one per supported key and all distinct, so an activity
     * can match them in its permission-result callback to tell which permission was answered.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 101;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 102;
    private static final int MY_PERMISSIONS_REQUEST_READ_SMS = 103;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 104;
    /**
     * Set by the instance constructor; the static check takes its own context and does not read
     * this field.
     */
    public Context context;
    public AppPermission(Context context) {
        this.context = context;
    }

    /**
     * Accepts the keys "camera", "location", "phone", "sms" and "storage", compared
     * case-sensitively; a null key throws NullPointerException at the first comparison. Returns
     * true when the permission is already granted, when the key is unknown, or below
     * VERSION_CODES.M. Returns false after starting a request or showing the dialog. On any path
     * where the permission is not granted, the context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static boolean checkPermission(final Context context, String permission)
    {
        // Before VERSION_CODES.M permissions are granted at install time, so there is nothing to
        // check or request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission.equals("camera")) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // True when the user denied the permission before without choosing not to be
                    // asked again, so an explanation is shown before asking.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        // Being cancelable lets the user dismiss the dialog with back or an
                        // outside tap; in that case no request is made, and the method has already
                        // returned false.
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Camera permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(16)
                            public void onClick(DialogInterface dialog, int which) {
                                // The request starts only when the user confirms the explanation.
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                    // False even when the user grants the permission moments later, because the
                    // answer arrives asynchronously; false means not yet granted, not refused.
                    return false;
                } else {
                    return true;
                }
            }
            else if (permission.equals("location")) {
                // Same flow as the camera branch, for precise location with its own request code.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Location access permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(16)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();                   } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                    return false;
                } else {
                    return true;
                }
            } else if (permission.equals("phone")) {
                // Same flow for placing phone calls.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Phone permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(16)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                    return false;
                } else {
                    return true;
                }
            }
            else if (permission.equals("sms")) {
                // Same flow for reading SMS.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_SMS)) {
                        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("SMS permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(16)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_SMS}, MY_PERMISSIONS_REQUEST_READ_SMS);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_SMS}, MY_PERMISSIONS_REQUEST_READ_SMS);
                    }
                    return false;
                } else {
                    return true;
                }
            }
            else if (permission.equals("storage")) {
                // Same flow for reading external storage, with a marker printed to standard output
                // on each outcome.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("bbbbbbbbbb");
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Storage permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(16)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                    return false;
                } else {
                    System.out.println("aaaaaaaaa");
                    return true;
                }
            }
            else {
                // A key outside the five above, including a different capitalization such as
                // "Camera", returns true without checking anything.
                return true;
            }
        }
        else{
            // On older platforms every key is reported as granted.
            return true;
        }
    }
}
