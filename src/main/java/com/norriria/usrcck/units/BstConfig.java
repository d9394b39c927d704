/*
 * Reads one int meta-data entry of the app's manifest, falling back to 0 on any failure.
 */
package com.norriria.usrcck.units;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BstConfig {

    /**
     * The application's int meta-data from the manifest, 0 when absent or unreadable.
     */
    public static int getIntMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt also gives 0 for a missing key, so callers can't tell it from a stored
            // 0.
            return info.metaData == null ? 0 : info.metaData.getInt(key);
        } catch (Exception e) {
            BstLog.e("BstConfig", "getIntMeta error: " + key, e);
            return 0;
        }
    }
}
