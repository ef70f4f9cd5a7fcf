/*
 * Measures a file or directory tree on a background thread and hands the result to the listener on
 * the main thread, through onPostExecute on completion or onCancelled after a cancel. A missing
 * path gives a FileInfo with a null file, a plain file gives its length with a count of zero, and
 * a directory is walked breadth-first, summing file lengths and counting directories and files
 * together.
 */
package com.valsaren.components.tasks;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.ArrayDeque;

public class GetFileInfoTask extends AsyncTask<File, Void, GetFileInfoTask.FileInfo> {
    private GetFileInfoListener mListener;

    public GetFileInfoTask(@NonNull GetFileInfoListener listener) {
        super();
        mListener = listener;
    }

    @Override
    protected FileInfo doInBackground(File... params) {
        FileInfo fileInfo = new FileInfo();
        // Only the first argument is read.
        fileInfo.mFile = params[0];

        if (!fileInfo.mFile.exists()) {
            fileInfo.mFile = null;
            return fileInfo;
        }

        if (!fileInfo.mFile.isDirectory()) {
            fileInfo.mSize = fileInfo.mFile.length();
            return fileInfo;
        }

        ArrayDeque<File> pendingFiles = new ArrayDeque<>();
        pendingFiles.add(fileInfo.mFile);
        // add appends and pop takes the head, so the deque acts as a FIFO queue and the walk is
        // breadth-first.
        while (!pendingFiles.isEmpty()) {
            // Counts every directory taken from the queue, the root included, even one that cannot
            // be listed.
            ++fileInfo.mFileCount;

            File folder = pendingFiles.pop();
            if (folder.listFiles() == null) {
                continue;
            }
            for (File f : folder.listFiles()) {
                if (isCancelled()) {
                    // Checked once per entry; AsyncTask then calls onCancelled instead of
                    // onPostExecute.
                    return null;
                }
                if (f.isDirectory()) {
                    pendingFiles.add(f);
                } else {
                    fileInfo.mSize += f.length();
                    ++fileInfo.mFileCount;
                }
            }
        }

        return fileInfo;
    }

    @Override
    protected void onCancelled(FileInfo fileInfo) {
         mListener.onCancelled();
    }

    @Override
    protected void onPostExecute(FileInfo fileInfo) {
         mListener.onFileInfoReceived(fileInfo);
    }

    public interface GetFileInfoListener {
        void onFileInfoReceived(FileInfo fileInfo);
        void onCancelled();
    }

    public static class FileInfo {
        private long mSize = 0L;
        private int mFileCount = 0;
        private File mFile;

        public File getFile() {
            return mFile;
        }

        public long getSize() {
            return mSize;
        }

        public int getFileCount() {
            return mFileCount;
        }
    }
}
