/*
 * Walks every entry of a zip file and writes it under the destination folder. Directory entries
 * become folders, and file entries are copied byte for byte, overwriting any file already at that
 * path. Each entry's path is checked against the destination first. The first entry that falls
 * outside it fails the whole call with IOException, and entries written before it stay on disk.
 */
package com.valsaren.android.base.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file into a folder, keeping the entries' relative paths.
 */
public final class ZipHelper {

    private ZipHelper() {
    }

    public static void unzip(String zipFileName, File destinationFolder) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        try (ZipFile zipFile = new ZipFile(zipFileName)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destinationFolder, entry.getName());
                String destinationPath = destinationFolder.getCanonicalPath() + File.separator;
                // A separator is appended to both sides so that a sibling such as /data/out2 does
                // not pass as inside /data/out. An entry named ../x resolves to /data/x/, which
                // does not start with /data/out/, so it is rejected.
                if (!(target.getCanonicalPath() + File.separator).startsWith(destinationPath)) {
                    throw new IOException("Zip entry is outside the destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before, or
                // without, an entry for its directory.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // The same 64 KB buffer is reused for every entry, since each copy finishes
                    // before the next entry starts.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
