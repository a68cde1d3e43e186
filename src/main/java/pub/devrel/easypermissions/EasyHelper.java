package pub.devrel.easypermissions;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * The app's entry for asking an Activity's permissions; kept in the library's package. It hands
 * the request, with its rationale, to EasyPermissions.
 */
public class EasyHelper {

    public static void requestPermissions(@NonNull Activity activity, @NonNull String rationale,
                                          int requestCode, @NonNull String... perms) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }
}
