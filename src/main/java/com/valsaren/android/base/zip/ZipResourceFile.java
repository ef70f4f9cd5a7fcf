package com.valsaren.android.base.zip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Read-only index of the entries of one or more zip files, such as an APK expansion (OBB) file and
 * its patch.
 */
public class ZipResourceFile {

    /**
     * One file entry and the zip file that holds it.
     */
    public static final class ZipEntryRO {
        public final String mZipFileName;
        public final String mFileName;
        public final long mUncompressedLength;

        ZipEntryRO(String zipFileName, String fileName, long uncompressedLength) {
            mZipFileName = zipFileName;
            mFileName = fileName;
            mUncompressedLength = uncompressedLength;
        }
    }

    private final List<ZipEntryRO> entries = new ArrayList<>();

    public ZipResourceFile(String... zipFileNames) throws IOException {
        for (String zipFileName : zipFileNames) {
            try (ZipFile zipFile = new ZipFile(zipFileName)) {
                Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                while (zipEntries.hasMoreElements()) {
                    ZipEntry entry = zipEntries.nextElement();
                    if (!entry.isDirectory()) {
                        entries.add(new ZipEntryRO(zipFileName, entry.getName(), entry.getSize()));
                    }
                }
            }
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return entries.toArray(new ZipEntryRO[0]);
    }
}
