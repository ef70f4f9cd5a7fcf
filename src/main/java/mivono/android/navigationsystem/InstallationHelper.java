package mivono.android.navigationsystem;

import android.content.Context;

import java.io.File;

import navmiisdk.ValsarenControl;

/**
 * Finds or prepares the directory the application's resources live in before the engine starts.
 */
class InstallationHelper {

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
     * Uses the saved directory, else the application's files directory, makes it if needed and
     * saves it in the preferences.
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
        preferences.applicationInstallationStorage = directory.getAbsolutePath();
        preferences.save();
        listener.onResourcesPreparationFinished();
        listener.onInstallationSucceeded(directory);
    }
}
