/*
 * Builds an ordered list of storage directories. The list starts with the system external storage.
 * It then adds mount points from /proc/mounts that pass pattern and directory checks, then
 * vold.fstab mount points that are also mounted. The app's internal files directory is added only
 * when no listed path already contains it. All results live in a LinkedHashMap keyed by absolute
 * path, and each entry is then given a StorageType. getBasePath and getResourcesPath convert
 * between a storage root and the app's own files folder beneath it. A native init runs when the
 * class loads.
 */
package mivono.android.navigationsystem;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

public class StorageInfo {
    /**
     * Returned by getBasePath when the internal files directory is passed in.
     */
    private static final String INTERNAL_DATA_PATH = "/data/data/";
    private static final File SYSTEM_EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory();
    /**
     * These static fields are evaluated at class load, so NavigationSystem.getContext() must
     * already return a context when StorageInfo is first touched.
     */
    private static final File SYSTEM_INTERNAL_FILES_DIR = NavigationSystem.getContext().getFilesDir();

    /**
     * A /proc/mounts line needs at least six whitespace-separated fields to be used; fields 0 and
     * 1 are taken as device and mount point.
     */
    private static final int MOUNTS_FIELDS_COUNT = 6;
    private static final String MOUNTS_PATH = "/proc/mounts";
    /**
     * Matched as case-insensitive substrings of the device field.
     */
    private static final String[] MOUNTS_GOOD_DEVICE_PATTERNS = {
            "/dev/block/vold",
            "/mnt/media_rw"
    };
    /**
     * Matched as case-insensitive substrings of the mount point.
     */
    private static final String[] MOUNTS_GOOD_PATH_PATTERNS = {
            "external", "external_sd", "sdcard", "microsd",
            "storage_ext", "storage-ext", "ext_storage", "ext-storage",
            "extstorage", "ext_sd", "extsd", "ext-sd",
            "sd_ext", "sdext", "sd-ext"
    };
    /**
     * Matched against the whole mounts line, so a tmpfs filesystem type anywhere in the line
     * rejects the entry.
     */
    private static final String[] MOUNTS_BAD_PATTERNS = {
            "/mnt/secure", "/mnt/asec", "secure/asec", "tmpfs"
    };
    private static final int VOLD_FSTAB_FIELDS_COUNT = 5;
    private static final String VOLD_FSTAB_PATH = "/system/etc/vold.fstab";
    /**
     * Only fstab lines beginning with this prefix are parsed.
     */
    private static final String VOLD_MOUNT_POINT_PREFIX = "dev_mount";

    /**
     * Used as the relative files path when the external files dir is the storage root itself.
     */
    private static final String FALLBACK_RELATIVE_PATH = NavigationSystem.getContext().getPackageName();
    /**
     * Keyed by absolute path, so a path found twice keeps one entry; the iteration order is the
     * order of discovery.
     */
    private LinkedHashMap<String, StoragePath> availableStoragePaths = new LinkedHashMap<>();
    /**
     * Holds every well-formed mounts entry, including rejected ones, and is read by loadVoldEntry
     * to confirm that a vold path is mounted.
     */
    private HashSet<StoragePath> mountedStoragePaths = new HashSet<>();
    private int lastRemovableMemoryCardNumber;

    static {
        // Calling the native method requires its library to be loaded before this class
        // initialises.
        nativeInit();
    }
    public StorageInfo(){
        updateStoragePaths();
    }

    /**
     * The order matters: loadMounts must fill the mounted set before loadVoldFstab checks it, and
     * types are assigned last. Nothing is cleared, so repeated calls add or replace entries but
     * never remove them.
     */
    public void updateStoragePaths() {
        lastRemovableMemoryCardNumber = 1;
        StoragePath externalStorage = new StoragePath(SYSTEM_EXTERNAL_STORAGE_PATH, "auto", "");
        availableStoragePaths.put(externalStorage.getAbsolutePath(), externalStorage);
        loadMounts();
        loadVoldFstab();
        addInternalStorageIfRequired();
        setStorageTypes();
    }

    public enum StorageType {
        UNDEFINED,
        INTERNAL_STORAGE,
        INTERNAL_MEMORY_CARD,
        EXTERNAL_MEMORY_CARD
    }

    /**
     * One candidate directory with its mount mode and device strings; the type starts as UNDEFINED
     * until setStorageTypes runs.
     */
    public class StoragePath implements Comparable<StoragePath> {
        private StorageType storageType;
        private final File path;
        private final String mode;
        private final String device;

        public StoragePath(File p, String m, String d) {
            storageType = StorageType.UNDEFINED;
            path = p;
            mode = m;
            device = d;
        }

        public StorageType getStorageType() {
            return storageType;
        }

        public void setStorageType(final StorageType storageType) {
            this.storageType = storageType;
        }

        public File getPath() {
            return path;
        }

        public String getAbsolutePath() {
            return path.getAbsolutePath();
        }

        public String getMode() {
            return mode;
        }

        public String getDevice() {
            return device;
        }

        @Override
        public int compareTo(@NonNull StoragePath o) {
            // Orders paths by the declaration order of StorageType alone, so two different paths
            // of the same type compare as 0.
            return storageType.compareTo(o.storageType);
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashCode use only the File, which lets isMounted match a vold entry to
            // a mounts entry whatever their mode and device.
            return (obj instanceof StoragePath) && path.equals(((StoragePath) obj).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    /**
     * Example: when the relative dir is Android/data/p/files, the path
     * /storage/sdcard1/Android/data/p/files becomes /storage/sdcard1/; only the first occurrence
     * is removed.
     */
    public String getBasePath(String path) {
        if (new File(path).equals(SYSTEM_INTERNAL_FILES_DIR))
            return INTERNAL_DATA_PATH;
        String relativePath = getRelativeFilesDir();
        return (relativePath != null) ? path.replaceFirst(Pattern.quote(relativePath), "") : path;
    }

    /**
     * The reverse of getBasePath: /storage/sdcard1 becomes /storage/sdcard1/Android/data/p/files,
     * and the result is an empty string when no external files dir exists.
     */
    public String getResourcesPath(String path) {
        if (new File(path).equals(SYSTEM_INTERNAL_FILES_DIR))
            return path;
        String relativePath = getRelativeFilesDir();
        return (relativePath == null) ? "" : path + "/" + relativePath;
    }

    public Collection<StoragePath> getAvailableStoragePaths(){
        return availableStoragePaths.values();
    }

    public String[] getStoragePaths(){
        ArrayList<String> paths = new ArrayList<>();
        for (StoragePath storage : availableStoragePaths.values()){
            paths.add(storage.getAbsolutePath());
        }
        // Paths come out in discovery order, with the system external storage first.
        return paths.toArray(new String[availableStoragePaths.size()]);
    }

    private StoragePath getStoragePath(final String absolutePath){
        return availableStoragePaths.get(absolutePath);
    }

    private void loadVoldFstab() {
        Scanner scanner;
        try {
            scanner = new Scanner(new File(VOLD_FSTAB_PATH));
        } catch (final FileNotFoundException e) {
            Logger.LogE("Unable to load vold.fstab");
            return;
        }
        while (scanner.hasNextLine())
            loadVoldEntry(scanner.nextLine());
        scanner.close();
    }

    private void loadMounts() {
        Scanner scanner;
        try {
            scanner = new Scanner(new File(MOUNTS_PATH));
        } catch (final FileNotFoundException e) {
            Logger.LogE("Unable to load mounts");
            return;
        }
        while (scanner.hasNextLine())
            loadMountsEntry(scanner.nextLine());
        scanner.close();
    }

    private boolean isGoodPath(final StoragePath storagePath) {
        File path = storagePath.getPath();
        return (path.exists() && path.isDirectory());
    }

    private boolean isMounted(final StoragePath path) {
        return mountedStoragePaths.contains(path);
    }

    private void addInternalStorageIfRequired() {
        String internalFilesDir;
        try {
            internalFilesDir = SYSTEM_INTERNAL_FILES_DIR.getCanonicalPath();
        } catch (final IOException e) {
            return;
        }

        // A listed path whose canonical path cannot be read is skipped rather than aborting the
        // check.
        for (final StoragePath storagePath : availableStoragePaths.values()) {
            final File file = storagePath.getPath();
            try {
                // This is a plain string prefix test on canonical paths; for example, a listed
                // /data covers an internal dir under /data/data.
                if (internalFilesDir.startsWith(file.getCanonicalPath()))
                    return;
            } catch (final IOException e) {
                continue;
            }
        }

        StoragePath internalStorage = new StoragePath(SYSTEM_INTERNAL_FILES_DIR, "auto", "");
        availableStoragePaths.put(internalStorage.getAbsolutePath(), internalStorage);
    }

    private void setStorageTypes() {
        for (final StoragePath storagePath : availableStoragePaths.values()) {
            storagePath.setStorageType(generateStorageTypeForPath(storagePath.getAbsolutePath()));
        }
    }

    private void loadVoldEntry(final String entry) {
        if (!entry.startsWith(VOLD_MOUNT_POINT_PREFIX))
            return;

        // Fields 2, 3 and 4 are used as mount point, mode and device.
        String[] fields = entry.split("\\s+"); // split fields around white spaces
        if (fields.length < VOLD_FSTAB_FIELDS_COUNT)
            return;

        StoragePath voldStoragePath = new StoragePath(new File(fields[2]), fields[3], fields[4]);
        // Kept only if the same path appeared in /proc/mounts and exists as a directory.
        if (isMounted(voldStoragePath) && isGoodPath(voldStoragePath)) {
            availableStoragePaths.put(voldStoragePath.getAbsolutePath(), voldStoragePath);
        }
    }

    private void loadMountsEntry(final String entry) {
        Logger.LogI("Reading /proc/mounts entry: " + entry);
        String[] fields = entry.split("\\s+"); // split fields around white spaces
        if (fields.length < MOUNTS_FIELDS_COUNT) {
            Logger.LogW("Invalid /proc/mounts entry: " + entry);
            return;
        }

        StoragePath mountsStoragePath = new StoragePath(new File(fields[1]), "auto", fields[0]);
        // Recorded before filtering so that vold lookups see every mount point.
        mountedStoragePaths.add(mountsStoragePath);

        boolean isGoodDevicePattern = stringContainsPattern(mountsStoragePath.getDevice(), MOUNTS_GOOD_DEVICE_PATTERNS);
        boolean isGoodPathPattern = stringContainsPattern(mountsStoragePath.getAbsolutePath(), MOUNTS_GOOD_PATH_PATTERNS);
        boolean isBadPattern = stringContainsPattern(entry, MOUNTS_BAD_PATTERNS);
        boolean isGoodPath = isGoodPath(mountsStoragePath);
        Logger.LogI(String.format(Locale.US, "Checked path '%s', isGoodDevicePattern: %s, isGoodPathPattern: %s, isBadPattern: %s, isGoodPath: %s",
                mountsStoragePath.getPath().getAbsolutePath(),
                isGoodDevicePattern, isGoodPathPattern, isBadPattern, isGoodPath));
        // Example: device /dev/block/vold/179:1 mounted on an existing /storage/sdcard1 with a
        // vfat filesystem passes the device pattern, contains no bad pattern and is accepted.
        if ((isGoodDevicePattern || isGoodPathPattern) && !isBadPattern && isGoodPath) {
            availableStoragePaths.put(mountsStoragePath.getAbsolutePath(), mountsStoragePath);
        }
    }

    private boolean stringContainsPattern(final String str, final String[] patterns){
        for (String pattern : patterns) {
            // Both sides are lowercased in Locale.US, so matching ignores case and is not affected
            // by the device language.
            if (str.toLowerCase(Locale.US).contains(pattern.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private StorageType generateStorageTypeForPath(String path) {
        StorageType result = StorageType.UNDEFINED;
        File pathFile = new File(path);
        // The internal files dir maps to INTERNAL_STORAGE, and a non-removable primary external
        // storage maps to INTERNAL_MEMORY_CARD. Every other path, including a removable primary
        // external storage, maps to EXTERNAL_MEMORY_CARD, so UNDEFINED is never returned.
        if (pathFile.equals(SYSTEM_INTERNAL_FILES_DIR))
            result = StorageType.INTERNAL_STORAGE;
        else if (pathFile.equals(SYSTEM_EXTERNAL_STORAGE_PATH) && !Environment.isExternalStorageRemovable())
            result = StorageType.INTERNAL_MEMORY_CARD;
        else
            result =StorageType.EXTERNAL_MEMORY_CARD;
        return result;
    }

    private String getRelativeFilesDir() {
        final File externalFilesDir = NavigationSystem.getContext().getExternalFilesDir(null);
        if (externalFilesDir == null)
            return null;

        // Strips the external storage root and an optional slash. Example: root
        // /storage/emulated/0 and files dir /storage/emulated/0/Android/data/p/files give
        // Android/data/p/files.
        String packageName = externalFilesDir.getAbsolutePath()
                .replaceFirst("^" + Pattern.quote(SYSTEM_EXTERNAL_STORAGE_PATH.getPath()) + "/?", "");
        if (packageName.isEmpty())
            packageName = FALLBACK_RELATIVE_PATH;

        if (packageName == null || packageName.isEmpty())
            return null;

        return packageName;
    }

    private static native void nativeInit();
}
