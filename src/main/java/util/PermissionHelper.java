package util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.PermissionRequestBuilder;

/**
 * Storage permission for the backup screens. From Android 13 the old storage permission can no
 * longer be granted, and the document picker needs none, so it counts as granted there.
 */
public final class PermissionHelper {
    private PermissionHelper() {}

    public static boolean hasStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || PermissionRequestBuilder.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
