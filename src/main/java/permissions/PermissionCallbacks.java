package permissions;

/**
 * Told when the permissions asked for through PermissionRequestBuilder are granted.
 */
public interface PermissionCallbacks {
    void onPermissionsGranted();
}
