package com.valsaren.android.base.zip;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the APK expansion files that the store puts in the app's OBB folder, named
 * main.&lt;version&gt;.&lt;package&gt;.obb and patch.&lt;version&gt;.&lt;package&gt;.obb.
 */
public final class APKExpansionSupport {

    private APKExpansionSupport() {
    }

    /**
     * A version of 0 skips that file; files that are not there are left out.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        List<String> files = new ArrayList<>();
        addExpansionFile(context, "main", mainVersion, files);
        addExpansionFile(context, "patch", patchVersion, files);
        return new ZipResourceFile(files.toArray(new String[0]));
    }

    private static void addExpansionFile(Context context, String kind, int version, List<String> files) {
        File obbDir = context.getObbDir();
        if (version > 0 && obbDir != null) {
            File file = new File(obbDir, kind + "." + version + "." + context.getPackageName() + ".obb");
            if (file.isFile()) {
                files.add(file.getPath());
            }
        }
    }
}
