package com.telsarix.enginesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class SDKUtils {

    static boolean isEmptyString(String str) {
        return (null == str) || str.isEmpty();
    }

    /**
     * Deletes a file or a whole directory tree. A missing file counts as deleted.
     */
    static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }

        boolean result = true;
        final File[] children = file.listFiles();

        if (null != children) {
            for (File child : children) {
                result &= delete(child);
            }
        }

        return file.delete() && result;
    }

    static boolean copyStream(InputStream in, OutputStream out) {
        final byte[] buffer = new byte[8192];
        int read;

        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Copies an asset to dest. With a positive lastModified, a dest that already has that time is
     * kept, and a new copy gets it.
     *
     * @throws IllegalArgumentException for an empty asset or dest path
     */
    static void copyFromAsset(Context context, String asset, String dest, long lastModified) throws IOException {
        if (isEmptyString(asset) || isEmptyString(dest)) {
            throw new IllegalArgumentException("Invalid asset or destination path.");
        }

        final File destFile = new File(dest);

        if ((lastModified > 0) && destFile.isFile() && (destFile.lastModified() == lastModified)) {
            return;
        }

        destFile.getParentFile().mkdirs();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getAssets().open(asset);
            out = new FileOutputStream(destFile);

            if (!copyStream(in, out)) {
                throw new IOException("Failed to copy " + asset);
            }
        } finally {
            if (null != in) {
                in.close();
            }

            if (null != out) {
                out.close();
            }
        }

        if (lastModified > 0) {
            destFile.setLastModified(lastModified);
        }
    }

    /**
     * Unzips a zip asset into the working directory.
     *
     * @return 0, or -1 if the asset cannot be read or a file cannot be written
     */
    static int extractFromAsset(Context context, String asset) {
        final File workingDir = new File(SDKContext.getWorkingDirectory(context));

        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(asset))) {
            ZipEntry entry;

            while ((entry = zip.getNextEntry()) != null) {
                final File file = new File(workingDir, entry.getName());

                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }

                file.getParentFile().mkdirs();

                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!copyStream(zip, out)) {
                        return -1;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * @return the type of the connected network (ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1,
     * ...), or -1 when none is connected
     */
    static int getConnectedNetworkType(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = (null == manager) ? null : manager.getActiveNetworkInfo();

        if ((null == info) || !info.isConnected()) {
            return -1;
        }

        return info.getType();
    }
}
