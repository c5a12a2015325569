package com.mimelix.coloring.princess.util;

/**
 * Answer of PermissionRequest.
 */
public interface OnPermissionListener {
    // No runtime permission to ask for on this version.
    void onLowerVersionPermission(String[] permissions);

    // These permissions must still be asked for.
    void onPermissionDialog(String[] permissions);

    // Granted, or not needed: the app may go on.
    void onUpperVersionPermission(String[] permissions);
}
