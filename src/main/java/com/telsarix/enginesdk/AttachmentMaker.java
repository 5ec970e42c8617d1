/*
 * Builds a zip of the engine working directory plus any extra directories, skipping excluded
 * paths. Callers register includes and excludes first and then call makeAttachment, which walks
 * the tree once. Every exclusion is stored and compared as an absolute path, so the lists must be
 * complete before the walk starts.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the engines' working directory into a zip for a report: the included directories are
 * added under their own names, the excluded directories (relative to the working directory) and
 * files (absolute) are left out, and so is the zip itself.
 */
class AttachmentMaker {
    private final String workingDir;
    private final String attachmentPath;
    private final List<String> includeDirs = new ArrayList<String>();
    private final List<String> excludePaths = new ArrayList<String>();

    AttachmentMaker(Context context, String attachmentPath) {
        this.workingDir = SDKContext.getWorkingDirectory(context);
        this.attachmentPath = new File(attachmentPath).getAbsolutePath();
        // The zip may sit inside the working directory, and excluding its own path keeps the walk
        // from adding the file being written.
        excludePaths.add(this.attachmentPath);
    }

    int includeDirs(List<String> dirs) {
        includeDirs.addAll(dirs);
        return 0;
    }

    int excludeDirs(List<String> dirs) {
        for (String dir : dirs) {
            // Relative names resolve against the working directory, so "log" becomes the log
            // directory under the engine working directory.
            excludePaths.add(new File(workingDir, dir).getAbsolutePath());
        }
        return 0;
    }

    int excludeFiles(List<String> files) {
        for (String file : files) {
            excludePaths.add(new File(file).getAbsolutePath());
        }
        return 0;
    }

    /**
     * @return 0, or -1 if the zip cannot be written
     */
    int makeAttachment() {
        final File attachment = new File(attachmentPath);
        attachment.delete();

        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(attachment))) {
            // The working directory's contents go at the zip root with no prefix, while each
            // included directory goes under its own name: a directory /a/b/logs yields entries
            // such as logs/x.txt.
            add(zip, new File(workingDir), "");

            for (String dir : includeDirs) {
                final File file = new File(dir);
                add(zip, file, file.getName() + "/");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the partial zip, so the caller finds either a complete
            // attachment or none.
            attachment.delete();
            return -1;
        }

        return 0;
    }

    private void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        final File[] files = dir.listFiles();

        // listFiles returns null for a path that is not a readable directory, and such a path adds
        // nothing rather than failing the zip.
        if (null == files) {
            return;
        }

        for (File file : files) {
            // The match is on the exact path, and an excluded directory drops its whole subtree
            // because the recursion never enters it.
            if (excludePaths.contains(file.getAbsolutePath())) {
                continue;
            }

            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
                continue;
            }

            zip.putNextEntry(new ZipEntry(prefix + file.getName()));

            try (InputStream in = new FileInputStream(file)) {
                // copyStream reports failure by its return value, and turning that into an
                // IOException aborts the whole zip through the catch in makeAttachment.
                if (!SDKUtils.copyStream(in, zip)) {
                    throw new IOException("Cannot read " + file);
                }
            }

            zip.closeEntry();
        }
    }
}
