/*
 * doInBackground copies the first FileInfo's file, or each child of its directory, by walking the
 * tree with copy. copy records every directory it makes and every file it opens in the CopyResult.
 * Bytes written add up across all files and are compared with the measured total to report
 * progress on the main thread. The listener gets onCopyFinished once, from onPostExecute or, after
 * a cancel, from onCancelled.
 */
package com.valsaren.components.tasks;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies a file or the contents of a directory (measured by {@link GetFileInfoTask}) into a
 * destination directory off the main thread. The result lists what was created, so a failed or
 * cancelled copy can be rolled back; a cancelled copy is reported as failed.
 */
public class CopyFilesTask extends AsyncTask<GetFileInfoTask.FileInfo, Float, CopyFilesTask.CopyResult> {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final CopyFilesListener mListener;
    private final File mDestination;
    /**
     * Both sizes are touched only on the background thread. mCopiedSize grows across every file,
     * so progress covers the whole copy.
     */
    private long mTotalSize;
    private long mCopiedSize;

    public CopyFilesTask(@NonNull CopyFilesListener listener, @NonNull File destination) {
        super();
        mListener = listener;
        mDestination = destination;
    }

    @Override
    protected CopyResult doInBackground(GetFileInfoTask.FileInfo... params) {
        CopyResult result = new CopyResult();
        // Needs at least one FileInfo; only the first is used.
        File source = params[0].getFile();
        mTotalSize = params[0].getSize();
        try {
            // A directory's contents land directly in the destination: a source folder holding
            // a.bin ends up as destination/a.bin, not destination/folder/a.bin.
            if (source.isDirectory()) {
                File[] children = source.listFiles();
                if (children != null) {
                    for (File child : children) {
                        copy(child, new File(mDestination, child.getName()), result);
                    }
                }
            } else {
                copy(source, new File(mDestination, source.getName()), result);
            }
            // A cancel makes copy return early without an exception, so it is detected here.
            result.mSuccess = !isCancelled();
        } catch (IOException e) {
            result.mSuccess = false;
        }
        return result;
    }

    private void copy(File source, File target, CopyResult result) throws IOException {
        if (isCancelled()) {
            return;
        }
        if (source.isDirectory()) {
            // A directory that already exists is reused and not recorded, so rolling back the
            // result leaves it in place.
            if (!target.isDirectory()) {
                if (!target.mkdirs()) {
                    throw new IOException("Cannot create " + target);
                }
                result.mCreatedDirectories.add(target);
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(target, child.getName()), result);
                }
            }
            return;
        }
        // The file is listed before the streams open, so a file left half written by an error or a
        // cancel is in the result too.
        result.mCreatedFiles.add(target);
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                mCopiedSize += read;
                // A zero total publishes nothing. Otherwise, for example, 3 MB copied of 12 MB
                // publishes 0.25.
                if (mTotalSize > 0) {
                    publishProgress((float) mCopiedSize / mTotalSize);
                }
                // Cancellation is checked after each buffer; the try-with-resources still closes
                // both streams on this early return.
                if (isCancelled()) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        mListener.onCopyProgress(values[0]);
    }

    @Override
    protected void onPostExecute(CopyResult copyResult) {
        mListener.onCopyFinished(copyResult);
    }

    @Override
    protected void onCancelled(CopyResult copyResult) {
        // The listener always gets a result object, even when none came from doInBackground.
        if (copyResult == null) {
            copyResult = new CopyResult();
        }
        // A cancel counts as failure even if every byte was copied.
        copyResult.mSuccess = false;
        mListener.onCopyFinished(copyResult);
    }

    public interface CopyFilesListener {
        /**
         * Share of the bytes copied so far, from 0 to 1.
         */
        void onCopyProgress(float progress);

        void onCopyFinished(CopyResult copyResult);
    }

    public static class CopyResult {
        private boolean mSuccess;
        private final List<File> mCreatedFiles = new ArrayList<>();
        private final List<File> mCreatedDirectories = new ArrayList<>();

        public boolean isSuccess() {
            return mSuccess;
        }

        public List<File> getCreatedFiles() {
            return mCreatedFiles;
        }

        /**
         * In the order they were created, parents before their children.
         */
        public List<File> getCreatedDirectories() {
            return mCreatedDirectories;
        }
    }
}
