/*
 * Checks runtime permissions and location-service status before an action and reports the outcome
 * through Listener's onSuccess or onFail. ensureLocation and ensureCamera hand the request to
 * AppRegistry.permissionService and turn its Callback into Listener calls. The private helpers use
 * AlertDialogs instead: one sends the user to location settings when neither the GPS nor the
 * network provider is on. The other explains the need, requests the permissions, and caches a
 * grant in SharedPref under a key name.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.PermissionId;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.domain.permission.Callback;
import com.cydavia.buxi.user.domain.permission.Permission;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

public class EnsureUtil {
    /**
     * Shared by all calls; each ensurePermission call replaces it with its newly created dialog.
     */
    public static AlertDialog dialog = null;

    public interface Listener {
        void onSuccess();

        void onFail();
    }

    /**
     * Title and message text for the ensurePermission explanation dialog.
     */
    public static class PermissionDescription {
        String title;
        String content;
    }

    /**
     * Reports success only when the GPS or network provider is enabled; otherwise it shows a
     * settings dialog and calls neither listener method.
     */
    private static void ensureLocationServiceOn(BaseActivity activity, Listener listener) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;

        boolean networkEnabled = false;

        // Each provider name is checked in lower and upper case, and any exception from the lookup
        // leaves that provider counted as disabled.
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER.toLowerCase())
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER.toUpperCase())) {
                gpsEnabled = true;
            }
        } catch (Exception ex) {
            //do nothing...
        }

        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER.toLowerCase())
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER.toUpperCase())) {
                networkEnabled = true;
            }
        } catch (Exception ex) {
            //do nothing...
        }

        // don't have gps or network service
        if (!gpsEnabled && !networkEnabled) {
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.gps_network_not_enabled_title);
                builder.setMessage(activity.getResources().getString(R.string.gps_network_not_enabled));
                builder.setPositiveButton(activity.getResources().getString(R.string.settings), (dialog, which) -> {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(myIntent);
                });

                builder.setNegativeButton(activity.getString(android.R.string.cancel), (dialog, which) -> {
                });

                builder.show();
            }
        } else {
            // have gps or network service
            if (listener != null) {
                listener.onSuccess();
            }
        }

    }

    public static void ensureLocation(BaseActivity activity, Listener listener) {
        // listener is called without a null check here, so callers must pass one.
        AppRegistry.permissionService.requestPermission(activity, Permission.LOCATION, new Callback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed() {
                listener.onFail();
            }
        });
    }

    public static void ensureCamera(BaseActivity activity, PermissionId.Type type, Listener listener) {
        // type is not read; the request goes through the same permission service with
        // Permission.CAMERA.
        AppRegistry.permissionService.requestPermission(activity, Permission.CAMERA, new Callback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed() {
                listener.onFail();
            }
        });
    }


    private static void ensurePermission(BaseActivity activity, PermissionId.Type reqId, String[] permissionNames,
                                         PermissionDescription permissionDescription, String permissionKeyName, boolean neverAgainShow, Listener listener) {
        // A true flag stored under permissionKeyName ends the call with success before any system
        // check.
        if (SharedPref.isPermission(activity, permissionKeyName)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        // On API 23 and up, holding every permission already succeeds without a dialog; below 23
        // the dialog appears unless the flag is stored or the activity is finishing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isPermissionGranted(activity, permissionNames)) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }
        }

        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(permissionDescription.title);
        builder.setMessage(permissionDescription.content);
        // On API 23 and up the positive button starts the system request; below that it only
        // stores the grant flag and calls no listener.
        builder.setPositiveButton(activity.getResources().getString(R.string.xml_addinfo_15), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // The result listener is registered before the request is made so it is in
                    // place when the result arrives; results with other request ids are ignored.
                    activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] results) {
                            if (PermissionId.get(requestCode) == reqId) {
                                activity.unregisterListener(this);
                                // The grant is rechecked with checkSelfPermission rather than read
                                // from results, and only a full grant stores the flag.
                                if (isPermissionGranted(activity, permissionNames)) {
                                    if (listener != null) {
                                        SharedPref.setPermission(activity, permissionKeyName, true);
                                        listener.onSuccess();
                                        dialog.dismiss();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFail();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    });
                    // The request code is reqId's ordinal; the callback above matches it by
                    // passing the code to PermissionId.get and comparing the result with reqId.
                    activity.requestPermissions(permissionNames, reqId.ordinal());

                } else {
                    SharedPref.setPermission(activity, permissionKeyName, true);
                }
            }
        });
        // With neverAgainShow set there is no cancel button, and the dialog cannot be dismissed by
        // back or an outside touch, so the user can only go on to the request.
        if (!neverAgainShow) {
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog, which) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }
        dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * True only when every name is granted; an empty array yields true.
     */
    private static boolean isPermissionGranted(BaseActivity activity, String[] permissionNames) {
        for (String permissionName : permissionNames) {
            if (ActivityCompat.checkSelfPermission(activity, permissionName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
