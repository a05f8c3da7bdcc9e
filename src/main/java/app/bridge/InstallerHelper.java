/*
 * Wraps an API 31 setting that marks an install session as not requiring user action.
 */
package app.bridge;

import android.content.pm.PackageInstaller;

public abstract class InstallerHelper {
    public static void disableUserAction(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
