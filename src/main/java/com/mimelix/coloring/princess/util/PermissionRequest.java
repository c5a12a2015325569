/*
 * A one-shot check of WRITE_EXTERNAL_STORAGE that calls exactly one listener method on the
 * caller's thread; it never shows the system request itself.
 */
package com.mimelix.coloring.princess.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Checks the storage write permission for saving a picture and answers at once. From API 29 the
 * app saves into its own folders, which needs no permission.
 */
public class PermissionRequest {
    private final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissionWrite(OnPermissionListener listener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // On API 29 and up the check is skipped, and onLowerVersionPermission is never called
        // here, so callers only meet the other two answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            listener.onUpperVersionPermission(permissions);
        } else {
            listener.onPermissionDialog(permissions);
        }
    }
}
