package mivono.android.navigationsystem;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import navmiisdk.ValsarenControl;

/**
 * Finds or prepares the directory the application's resources live in before the engine starts.
 */
class InstallationHelper {

    /**
     * The folders of the APK's assets that are unpacked into the directory's "assets" folder.
     */
    private static final String[] UNPACKED_ASSET_FOLDERS = {"avatars"};

    interface Listener {
        void onInstallationSucceeded(File file);

        void onInstallationFailed(File file, ValsarenControl.ControlInitializationError error);

        void onResourcesPreparationStarted();

        void onResourcesPreparationFinished();
    }

    /**
     * The saved installation directory, or null when none was saved or it is gone.
     */
    static File getApplicationInstallationDirectory(Context context, String storage) {
        if (storage == null)
            return null;
        File directory = new File(storage);
        return directory.isDirectory() ? directory : null;
    }

    /**
     * Uses the saved directory, else the application's files directory, makes it if needed,
     * unpacks the shipped assets into it and saves it in the preferences.
     */
    static void OnStart(Context context, ApplicationPreferences preferences, Listener listener) {
        File directory = getApplicationInstallationDirectory(context, preferences.applicationInstallationStorage);
        if (directory == null)
            directory = context.getFilesDir();

        listener.onResourcesPreparationStarted();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            listener.onInstallationFailed(directory, ValsarenControl.ControlInitializationError.NotEnoughSpace);
            return;
        }
        try {
            for (String folder : UNPACKED_ASSET_FOLDERS) {
                unpack(context.getAssets(), folder, new File(directory, "assets"));
            }
        } catch (IOException e) {
            listener.onInstallationFailed(directory, ValsarenControl.ControlInitializationError.NotEnoughSpace);
            return;
        }
        preferences.applicationInstallationStorage = directory.getAbsolutePath();
        preferences.save();
        listener.onResourcesPreparationFinished();
        listener.onInstallationSucceeded(directory);
    }

    /**
     * Copies the asset (a file, or a folder with what it holds) to the same path under the target
     * folder; files already there are kept.
     */
    private static void unpack(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        File file = new File(target, path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                unpack(assets, path + "/" + child, target);
            }
        } else if (!file.exists()) {
            file.getParentFile().mkdirs();
            File partial = new File(file.getPath() + ".part");
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
            }
            if (!partial.renameTo(file))
                throw new IOException("Cannot rename " + partial);
        }
    }
}
