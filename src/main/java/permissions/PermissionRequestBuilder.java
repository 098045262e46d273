package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks the user for runtime permissions on behalf of an activity.
 */
public final class PermissionRequestBuilder {
    private static final int REQUEST_CODE = 1;
    private final Activity activity;

    private PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequestBuilder with(Activity activity) {
        return new PermissionRequestBuilder(activity);
    }

    /** Whether the context holds this permission. */
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Tells the callbacks at once when all are granted already, otherwise shows the system request. */
    public void request(PermissionCallbacks callbacks, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        callbacks.onPermissionsGranted();
    }
}
