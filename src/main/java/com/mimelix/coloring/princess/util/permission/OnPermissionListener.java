package com.mimelix.coloring.princess.util.permission;

/**
 * Answer of PermissionRequests.
 */
public interface OnPermissionListener {
    // None of the permissions is a runtime permission on this version.
    void onLowerVersionPermission(String[] permissions);

    // These permissions must still be asked for.
    void onPermissionDialog(String[] permissions);

    // All of them are granted.
    void onUpperVersionPermission(String[] permissions);
}
