/*
 * Sorts each requested enum entry by the running API level and its grant state, then calls exactly
 * one listener method; asking for the missing ones is left to the caller.
 */
package com.mimelix.coloring.princess.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks a list of runtime permissions and answers at once: those not yet granted go to
 * onPermissionDialog; with all granted, onUpperVersionPermission; where none of them is a runtime
 * permission on this version, onLowerVersionPermission.
 */
public class PermissionRequests {
    private final Activity activity;

    public PermissionRequests(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissionWrite(ArrayList<Permissions> permissions, OnPermissionListener listener) {
        // asked holds every entry, runtime those whose fromApi is reached, and missing the part of
        // runtime not granted; duplicates in the input stay duplicated.
        ArrayList<String> asked = new ArrayList<>();
        ArrayList<String> runtime = new ArrayList<>();
        ArrayList<String> missing = new ArrayList<>();
        for (Permissions p : permissions) {
            asked.add(p.permission);
            if (Build.VERSION.SDK_INT >= p.fromApi) {
                runtime.add(p.permission);
                if (ContextCompat.checkSelfPermission(activity, p.permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p.permission);
                }
            }
        }
        // Example: NOTIFICATION on API 32 is below its level 33, so runtime stays empty and
        // onLowerVersionPermission gets it; on API 33 without the grant it goes to
        // onPermissionDialog. An empty input list also takes this first branch, with an empty
        // array.
        if (runtime.isEmpty()) {
            listener.onLowerVersionPermission(asked.toArray(new String[0]));
        } else if (!missing.isEmpty()) {
            listener.onPermissionDialog(missing.toArray(new String[0]));
        } else {
            listener.onUpperVersionPermission(runtime.toArray(new String[0]));
        }
    }
}
