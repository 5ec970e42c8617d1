package com.telsarix.enginesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.EnumMap;

/**
 * App and device facts that go with every error report.
 */
class MetadataManager {
    enum ID {
        METADATA_ID_APP_PACKAGE_NAME,
        METADATA_ID_APP_VERSION_CODE,
        METADATA_ID_DEVICE_NAME
    }

    private static final EnumMap<ID, Object> VALUES = new EnumMap<ID, Object>(ID.class);

    /**
     * The reports carry no ABI or product code, so those are not kept.
     */
    static synchronized void initialize(Context context, String abi, int productCode) {
        VALUES.put(ID.METADATA_ID_APP_PACKAGE_NAME, context.getPackageName());
        VALUES.put(ID.METADATA_ID_DEVICE_NAME, Build.MODEL);

        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VALUES.put(ID.METADATA_ID_APP_VERSION_CODE, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            VALUES.put(ID.METADATA_ID_APP_VERSION_CODE, -1);
        }
    }

    /**
     * @return the value, -1 if it is not set
     */
    static synchronized int getInt(ID id) {
        final Object value = VALUES.get(id);
        return (value instanceof Integer) ? (Integer) value : -1;
    }

    /**
     * @return the value, null if it is not set
     */
    static synchronized String getString(ID id) {
        final Object value = VALUES.get(id);
        return (value instanceof String) ? (String) value : null;
    }
}
