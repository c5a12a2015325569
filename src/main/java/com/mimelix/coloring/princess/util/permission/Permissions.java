/*
 * Each constant pairs a manifest permission with the API level from which PermissionRequests
 * treats it as a runtime permission; both fields are package-private for that class.
 */
package com.mimelix.coloring.princess.util.permission;

import android.Manifest;
import android.os.Build;

/**
 * Runtime permissions the app asks for, with the API level from which each must be asked.
 */
public enum Permissions {
    NOTIFICATION(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);

    final String permission;
    final int fromApi;

    Permissions(String permission, int fromApi) {
        this.permission = permission;
        this.fromApi = fromApi;
    }
}
