/*
 * Builds a newline-separated block of app and device lines, each starting with " - ", for log and
 * report headers.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

/**
 * The app and device lines that head the SDK's logs and reports.
 */
class InformationGetter {

    static String getAppInfo(Context context) {
        final StringBuilder info = new StringBuilder();
        info.append(" - PACKAGE: ").append(context.getPackageName()).append('\n');

        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.append(" - APP_VERSION: ").append(packageInfo.versionName).append(" (").append(packageInfo.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the version line reads unknown
            // instead of failing.
            info.append(" - APP_VERSION: unknown\n");
        }

        info.append(" - DEVICE: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        info.append(" - OS: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // The ABI line has no trailing newline, so splitting the block on newlines gives no empty
        // last line.
        info.append(" - ABI: ").append(Arrays.toString(Build.SUPPORTED_ABIS));
        return info.toString();
    }
}
