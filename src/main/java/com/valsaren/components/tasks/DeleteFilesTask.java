package com.valsaren.components.tasks;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes files and directory trees off the main thread. Directories given after their contents
 * are emptied by then; a directory's contents are always deleted before it.
 */
public class DeleteFilesTask extends AsyncTask<File, Float, Boolean> {

    private final DeleteFilesListener mListener;

    public DeleteFilesTask(@NonNull DeleteFilesListener listener) {
        super();
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(File... files) {
        List<File> all = new ArrayList<>();
        for (File file : files) {
            collect(file, all);
        }
        boolean success = true;
        for (int i = 0; i < all.size(); i++) {
            File file = all.get(i);
            if (file.exists() && !file.delete()) {
                success = false;
            }
            publishProgress((float) (i + 1) / all.size());
        }
        return success;
    }

    // Children first, so each directory is empty when its turn comes.
    private static void collect(File file, List<File> out) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collect(child, out);
            }
        }
        out.add(file);
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        mListener.onDeleteProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        mListener.onDeleteFinished(success);
    }

    public interface DeleteFilesListener {
        /**
         * Share of the files deleted so far, from 0 to 1.
         */
        void onDeleteProgress(float progress);

        void onDeleteFinished(boolean success);
    }
}
