/*
 * Lets the user move the downloaded product data from its current directory to the same relative
 * path on another storage volume. On resume it first measures the current directory with
 * GetFileInfoTask and then lists the candidate volumes with their free space. Tapping one starts a
 * CopyFilesTask. A successful copy is followed by deleting the old directory, while a failed copy
 * deletes whatever the copy created. A failure is reported to the hosting activity at once through
 * onChangeProductsPathFailed. The OK button of the final notification passes the chosen path to
 * onProductsPathChanged. The instance is retained so running tasks keep reporting to it.
 */
package com.valsaren.android.in_car.preferences.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.components.tasks.CopyFilesTask;
import com.valsaren.components.tasks.DeleteFilesTask;
import com.valsaren.components.tasks.GetFileInfoTask;

import mivono.android.navigationsystem.Logger;
import mivono.android.navigationsystem.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements CopyFilesListener so the copy task reports progress and its result straight back to
 * this instance.
 */
public class ChangeProductPathDialogFragment extends DialogFragment implements CopyFilesTask.CopyFilesListener {

	/**
	 * Argument key under which newInstance stores the source directory and onCreate reads it back.
	 */
	private static final String KEY_CURRENT_DOWNLOADED_PRODUCTS_PATH = "current_products_path";
	/**
	 * Key inside the Bundle kept per request code in activityResultData; onActivityResult reads
	 * the relative path under it.
	 */
	private static final String KEY_RELATIVE_RESOURCES_PATH = "relativeResourcesPath";

	/**
	 * Used both as the key into activityResultData and as the request code matched in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_PICK_SD_CARD = 42;

	private View mProgressContainer;
	private ListView mListView;
	private Button mCancelButton;
	private TextView mHelpTextView;
	private ProgressBar mProgressBar;
	private TextView mProgressTextView;
	/**
	 * Label of the chosen target, kept in a field so onResume can rebuild the "moving to" text
	 * after the view is recreated.
	 */
	private String label = "";

	GetFileInfoTask mGetFileInfoTask;
	private File mCurrentDownloadedProductsPath;
	private File mNewDownloadedProductsPath;
	/**
	 * Replaced by the measured result in onFileInfoReceived; until then, size comparisons in the
	 * adapter and in moveDownloadedProducts use this initial instance.
	 */
	private GetFileInfoTask.FileInfo mDownloadedProductsPathInfo = new GetFileInfoTask.FileInfo();
	/**
	 * Non-null once a copy has started; onResume and the cancel button branch on it.
	 */
	CopyFilesTask mCopyDownloadedProductsTask;
	/**
	 * Set by the cancel button; chooses the cancelled message over the failed one and keeps the
	 * cancel button disabled after onResume.
	 */
	private boolean mIsCancelled = false;

	/**
	 * Bundles keyed by request code; each entry is consumed by the next onActivityResult.
	 */
	private SparseArray<Bundle> activityResultData = new SparseArray<>();

	public static ChangeProductPathDialogFragment newInstance(File currentDownloadedProductsPath) {
		ChangeProductPathDialogFragment fragment = new ChangeProductPathDialogFragment();
		Bundle b = new Bundle();
		// Stored as a Serializable argument so the path survives fragment recreation.
		b.putSerializable(KEY_CURRENT_DOWNLOADED_PRODUCTS_PATH, currentDownloadedProductsPath);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the running tasks and the fields they update alive across
		// configuration changes.
		setRetainInstance(true);
		mCurrentDownloadedProductsPath = (File) getArguments().getSerializable(KEY_CURRENT_DOWNLOADED_PRODUCTS_PATH);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
		Bundle requestedData = activityResultData.get(REQUEST_CODE_PICK_SD_CARD);
		// The entry is removed before the switch, so stored data is used for at most one result
		// whatever the request code.
		activityResultData.remove(REQUEST_CODE_PICK_SD_CARD);

		switch (requestCode) {
			case REQUEST_CODE_PICK_SD_CARD:
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				String path = requestedData.getString(KEY_RELATIVE_RESOURCES_PATH);
				if (path == null) {
					return;
				}

				Uri treeUri = resultData.getData();
				// Grants read and write access to the picked tree, then makes it persistable on
				// KitKat and later, where takePersistableUriPermission exists.
				activity.grantUriPermission(activity.getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					activity.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
				}

				// create the missing directories of the relative path inside the picked tree
				DocumentFile dir = DocumentFile.fromTreeUri(activity, treeUri);
				// A path such as "/maps/eu" splits into "", "maps" and "eu"; the leading empty
				// part is skipped.
				String[] parts = path.split(File.separator);
				for (String part : parts) {
					if (part.isEmpty()) {
						continue;
					}
					if (dir == null) {
						return;
					}
					// Missing directories are created one level at a time; if creation fails, the
					// walk stops and keeps the levels already made.
					if (dir.findFile(part) == null) {
						if (dir.createDirectory(part) == null) {
							return;
						}
					}
					// The lookup is repeated after creating so dir points at the child; a null
					// here makes the next non-empty part return.
					dir = dir.findFile(part);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, resultData);
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.dialog_change_product_path, container, false);

		mProgressContainer = content.findViewById(R.id.progress_container);
		mListView = content.findViewById(R.id.list_view);
		mCancelButton = content.findViewById(R.id.cancel_button);
		// Disables itself so repeated taps do nothing, and cancels both tasks without interrupting
		// them. The fragment is dismissed at once only if no copy was started; otherwise the
		// dialog stays open.
		mCancelButton.setOnClickListener(view -> {
            mIsCancelled = true;
            mCancelButton.setEnabled(false);
            if (mGetFileInfoTask != null) {
                mGetFileInfoTask.cancel(false);
            }
            if (mCopyDownloadedProductsTask != null) {
                mCopyDownloadedProductsTask.cancel(false);
            } else {
                dismiss();
            }
        });
		mHelpTextView = content.findViewById(R.id.help_text_view);
		mProgressBar = mProgressContainer.findViewById(R.id.progress_bar);
		mProgressTextView = mProgressContainer.findViewById(R.id.progress_text_view);
		// With back press and outside touches ignored, the cancel button and the host's use of
		// onBackPressed are the only ways out.
		setCancelable(false);

		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// After recreation, the retained copy state is redrawn on the new views. The bar restarts
		// at 0 until the next onCopyProgress. Without a copy, the size is measured again on every
		// resume.
		if (mCopyDownloadedProductsTask != null) {
			mCancelButton.setEnabled(!mIsCancelled);
			mListView.setVisibility(View.GONE);
			mHelpTextView.setVisibility(View.GONE);
			mProgressContainer.setVisibility(View.VISIBLE);
			mProgressTextView.setText(String.format(getString(R.string.MoveData_MovingDataTo), label));
			mProgressBar.setIndeterminate(false);
			mProgressBar.setProgress(0);
		} else {
			calculateDownloadedProductsSize();
		}
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		if (dialog != null && getRetainInstance()) {
			// Clearing the dismiss message stops the dialog being torn down during a configuration
			// change from dismissing the retained fragment.
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGetFileInfoTask != null) {
			mGetFileInfoTask.cancel(false);
		}
		if (mCopyDownloadedProductsTask != null) {
			mCopyDownloadedProductsTask.cancel(false);
		}
		// Hands the destroyed fragment to the application's leak watcher.
		ValsarenApplication.getRefWatcher(getActivity()).watch(this);
	}

	private void calculateDownloadedProductsSize() {
		// The spinner stays up until the size arrives; onFileInfoReceived then builds the list,
		// and a cancelled measurement leaves the UI as it is.
		mProgressBar.setIndeterminate(true);
		mProgressTextView.setText(R.string.MoveData_CalculatingSize);
		mGetFileInfoTask = new GetFileInfoTask(new GetFileInfoTask.GetFileInfoListener() {
			@Override
			public void onFileInfoReceived(GetFileInfoTask.FileInfo fileInfo) {
				mDownloadedProductsPathInfo = fileInfo;
				showAvailablePaths();
			}

			@Override
			public void onCancelled() {

			}
		});
		mGetFileInfoTask.execute(mCurrentDownloadedProductsPath);
	}

	private void showAvailablePaths() {
		mListView.setVisibility(View.VISIBLE);
		mProgressContainer.setVisibility(View.GONE);

		List<DownloadedProductsPathInfo> downloadedProductsPathInfoList = getAvailableProductPaths(mCurrentDownloadedProductsPath, getActivity());
		// With no alternative volume, the user is told so and the dialog closes without listing
		// anything.
		if (downloadedProductsPathInfoList.isEmpty()) {
			showNotification(getString(R.string.MoveData_NoAlternativeStorage));
			dismiss();
			return;
		}

		mListView.setAdapter(new StoragePathsAdapter(getActivity(), R.layout.list_item_with_status, downloadedProductsPathInfoList));
		mListView.setOnItemClickListener((parent, view, position, id) -> {
            DownloadedProductsPathInfo selectedDownloadedProductPathInfo = (DownloadedProductsPathInfo) parent.getItemAtPosition(position);
            moveDownloadedProducts(selectedDownloadedProductPathInfo);
        });
	}

	@NonNull
	public static List<DownloadedProductsPathInfo> getAvailableProductPaths(File currentDownloadedProductsPath, Context context) {
		List<DownloadedProductsPathInfo> list = getAvailableProductPathsFromSdk(currentDownloadedProductsPath, context);
		if (list.size() <= 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			List<DownloadedProductsPathInfo> newList = getAvailableProductPathsFromAndroid(currentDownloadedProductsPath, context);
			if (newList.size() > list.size()) {
				list = newList;
			}
		}
		return list;
	}

	/**
	 * Skips UNDEFINED volumes. The volume whose resources path prefixes the current path is
	 * treated as the source and yields the relative path; every other volume becomes a candidate.
	 * For example, a current path of "/v1/res/maps" with resources path "/v1/res" gives the
	 * relative path "/maps".
	 */
	private static List<DownloadedProductsPathInfo> getAvailableProductPathsFromSdk(File currentDownloadedProductsPath, Context context) {
		List<DownloadedProductsPathInfo> downloadedProductsPathInfoList = new ArrayList<>();
		String currentDownloadedProductsPathString = currentDownloadedProductsPath.getAbsolutePath();
		StorageInfo storageInfo = new StorageInfo();
		String relativeResourcesPath = null;
		String relativeBasePath = null;
		for (StorageInfo.StoragePath storagePath : storageInfo.getAvailableStoragePaths()) {
			if (storagePath.getStorageType() == StorageInfo.StorageType.UNDEFINED) {
				continue;
			}
			String rootPath = storagePath.getPath().getAbsolutePath();
			String basePath = storageInfo.getBasePath(rootPath);
			String resourcesPath = storageInfo.getResourcesPath(rootPath);

			DownloadedProductsPathInfo downloadedProductsPathInfo = new DownloadedProductsPathInfo(new File(resourcesPath), storagePath.getStorageType());
			if (currentDownloadedProductsPathString.startsWith(resourcesPath)) {
				relativeResourcesPath = currentDownloadedProductsPathString.replace(resourcesPath, "");
				relativeBasePath = currentDownloadedProductsPathString.replace(basePath, "");
			} else {
				downloadedProductsPathInfoList.add(downloadedProductsPathInfo);
			}
		}
		// When no volume contains the current path, the result is empty, which showAvailablePaths
		// reports as having no alternative storage.
		if (relativeResourcesPath == null) {
			Logger.LogE("Unable to determine relative path to products");
			return new ArrayList<>();
		}
		// Numbers the external cards 1, 2 and so on, in list order.
		int extMemCardCount = 1;
		for (DownloadedProductsPathInfo path : downloadedProductsPathInfoList) {
			path.fullPath = new File(path.basePath, relativeResourcesPath);
			// The target directory is created while listing, so getUsableSpace measures an
			// existing directory.
			path.getFullPath().mkdirs();
			// Stores the path relative to the base path, not to the resources path, in this field.
			path.relativeResourcesPath = relativeBasePath;
			path.freeSpaceBytes = path.getFullPath().getUsableSpace();
			switch (path.storageType) {
				case INTERNAL_STORAGE:
					path.label = context.getString(R.string.MoveData_InternalStorage);
					break;
				case INTERNAL_MEMORY_CARD:
					path.label = context.getString(R.string.MoveData_InternalMemoryCard);
					break;
				case EXTERNAL_MEMORY_CARD:
					path.label = context.getString(R.string.MoveData_ExternalMemoryCard, extMemCardCount++);
					break;
				default:
					break;
			}
		}
		return downloadedProductsPathInfoList;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static List<DownloadedProductsPathInfo> getAvailableProductPathsFromAndroid(File currentDownloadedProductsPath, Context context) {
		List<DownloadedProductsPathInfo> downloadedProductsPathInfoList = new ArrayList<>();
		String currentDownloadedProductsPathString = currentDownloadedProductsPath.getAbsolutePath();
		if (context == null) {
			return downloadedProductsPathInfoList;
		}
		ArrayList<File> dirs = new ArrayList<>();
		final File internalStorage = context.getFilesDir();
		dirs.add(internalStorage);
		Collections.addAll(dirs, context.getExternalFilesDirs(null));
		String relativeResourcesPath = null;
		int extMemCardCount = 1;
		for (int i = 0; i < dirs.size(); i++) {
			File dir = dirs.get(i);
			if (dir == null) {
				continue;
			}
			String label;
			StorageInfo.StorageType storageType;
			if (i == 0) {
				label = context.getString(R.string.MoveData_InternalStorage);
				storageType = StorageInfo.StorageType.INTERNAL_STORAGE;
			} else if (i == 1 && Environment.isExternalStorageEmulated()) {
				label = context.getString(R.string.MoveData_InternalMemoryCard);
				storageType = StorageInfo.StorageType.INTERNAL_MEMORY_CARD;
			} else {
				label = context.getString(R.string.MoveData_ExternalMemoryCard, extMemCardCount++);
				storageType = StorageInfo.StorageType.EXTERNAL_MEMORY_CARD;
			}
			String dirPath = dir.getAbsolutePath();
			// The directory that prefixes the current path is the source and gives the remaining
			// relative path; if several match, the last one wins.
			if (!currentDownloadedProductsPathString.startsWith(dirPath)) {
				DownloadedProductsPathInfo downloadedProductsPathInfo = new DownloadedProductsPathInfo(dir, storageType);
				downloadedProductsPathInfo.label = label;
				downloadedProductsPathInfoList.add(downloadedProductsPathInfo);
			} else {
				relativeResourcesPath = currentDownloadedProductsPathString.replace(dirPath, "");
			}
		}
		if (relativeResourcesPath == null) {
			Logger.LogE("Unable to determine relative path to products");
			return new ArrayList<>();
		}
		// Drops any candidate whose target directory cannot be created or that reports 0 usable
		// bytes.
		for (Iterator<DownloadedProductsPathInfo> iterator = downloadedProductsPathInfoList.iterator(); iterator.hasNext(); ) {
			DownloadedProductsPathInfo path = iterator.next();
			path.fullPath = new File(path.basePath, relativeResourcesPath);
			if (!path.getFullPath().exists() && !path.getFullPath().mkdirs()) {
				iterator.remove();
				continue;
			}
			path.freeSpaceBytes = path.getFullPath().getUsableSpace();
			if (path.freeSpaceBytes == 0) {
				iterator.remove();
			}
		}
		return downloadedProductsPathInfoList;
	}

	private void moveDownloadedProducts(DownloadedProductsPathInfo pathInfo) {
		// The move is allowed when free bytes are at least the measured size. When space is short,
		// a warning is shown and the list stays up.
		if (pathInfo.getFreeSpaceBytes() < mDownloadedProductsPathInfo.getSize()) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.Android_Warnings_NotEnoughSpaceToInstallSelected)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			return;
		}
		if (!pathInfo.getFullPath().isDirectory()) {
			if (!pathInfo.getFullPath().mkdirs()) {
				onDataMoveFailed();
				return;
			}
		}
		// Kept so the final notification's OK button can report the new path.
		mNewDownloadedProductsPath = pathInfo.getFullPath();
		mListView.setVisibility(View.GONE);
		mHelpTextView.setVisibility(View.GONE);
		label = pathInfo.label;
		mProgressContainer.setVisibility(View.VISIBLE);
		mProgressTextView.setText(String.format(getString(R.string.MoveData_MovingDataTo), label));
		mProgressBar.setIndeterminate(false);
		mProgressBar.setProgress(0);
		// When the measured info holds no file, no copy is started and completion is reported at
		// once, skipping cleanup.
		if (mDownloadedProductsPathInfo.getFile() != null) {
			mCopyDownloadedProductsTask = new CopyFilesTask(this, mNewDownloadedProductsPath);
			mCopyDownloadedProductsTask.execute(mDownloadedProductsPathInfo);
		} else {
			onDataMoveFinishedSuccessfully();
		}
	}

	@Override
	public void onCopyProgress(float progress) {
		// Maps the 0 to 1 fraction onto the bar's default range of 0 to 100; for example, 0.456
		// becomes 46.
		mProgressBar.setProgress(Math.round(progress * 100));
	}

	@Override
	public void onCopyFinished(CopyFilesTask.CopyResult copyResult) {
		// Success deletes the old directory; failure deletes what the copy created.
		if (copyResult.isSuccess()) {
			cleanUp();
		} else {
			rollback(copyResult);
		}
	}

	/**
	 * Hides cancel and runs the bar down from 100. Created files are placed ahead of created
	 * directories in the array handed to DeleteFilesTask.
	 */
	private void rollback(CopyFilesTask.CopyResult copyResult) {
		mCancelButton.setVisibility(View.GONE);
		mProgressBar.setProgress(100);
		mProgressTextView.setText(R.string.MoveData_RollingBack);
		DeleteFilesTask rollbackTask = new DeleteFilesTask(mRollbackListener);
		List<File> createdFiles = copyResult.getCreatedFiles();
		List<File> createdDirectories = copyResult.getCreatedDirectories();
		File[] filesToDelete = new File[createdFiles.size() + createdDirectories.size()];
		int i = 0;
		for (File createdFile : createdFiles) {
			filesToDelete[i] = createdFile;
			i++;
		}
		for (File createdDirectory : createdDirectories) {
			filesToDelete[i] = createdDirectory;
			i++;
		}
		rollbackTask.execute(filesToDelete);
	}

	private void cleanUp() {
		mCancelButton.setVisibility(View.GONE);
		mProgressBar.setProgress(0);
		mProgressTextView.setText(R.string.MoveData_CleaningUp);
		DeleteFilesTask cleanUpTask = new DeleteFilesTask(mCleanUpListener);
		// Deletes the whole old products directory; mCleanUpListener reports success whatever the
		// delete result.
		cleanUpTask.execute(mCurrentDownloadedProductsPath);
	}

	private void showNotification(String s) {
		new AlertDialog.Builder(getActivity())
				.setMessage(s)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Passes the new path to the activity on OK once a target was chosen.
                    if (mNewDownloadedProductsPath != null) {
                        ChangeProductsPathListener listener = (ChangeProductsPathListener) getActivity();
                        if (listener != null) {
                            listener.onProductsPathChanged(mNewDownloadedProductsPath);
                        }
                    }
                })
				.show()
				.setOnDismissListener(dialogInterface -> dismissAllowingStateLoss());
	}

	private DeleteFilesTask.DeleteFilesListener mRollbackListener = new DeleteFilesTask.DeleteFilesListener() {
		@Override
		public void onDeleteProgress(float progress) {
			// Runs the bar backwards as deletion proceeds; for example, 0.3 shows 70.
			mProgressBar.setProgress(100 - Math.round(progress * 100));
		}

		@Override
		public void onDeleteFinished(boolean success) {
			// The delete result is ignored, so rollback always ends in the failure path.
			onDataMoveFailed();
		}
	};

	private DeleteFilesTask.DeleteFilesListener mCleanUpListener = new DeleteFilesTask.DeleteFilesListener() {
		@Override
		public void onDeleteProgress(float progress) {
			mProgressBar.setProgress(Math.round(progress * 100));
		}

		@Override
		public void onDeleteFinished(boolean success) {
			// The delete result is ignored, so cleanup always ends with the completed message.
			onDataMoveFinishedSuccessfully();
		}
	};

	private void onDataMoveFailed() {
		// The activity is told at once, with the cancelled flag; any exception while showing the
		// message or dismissing is swallowed.
		ChangeProductsPathListener listener = (ChangeProductsPathListener) getActivity();
		if (listener != null) {
			listener.onChangeProductsPathFailed(mIsCancelled);
		}
		int resId = mIsCancelled ? R.string.MoveData_DataMoveCancelled : R.string.MoveData_DataMoveFailed;
		try {
			showNotification(getString(resId));
			dismiss();
		} catch (Exception e) {
			// failures while showing the result are ignored
		}
	}

	private void onDataMoveFinishedSuccessfully() {
		showNotification(getString(R.string.MoveData_DataMoveCompleted));
	}

	public boolean onBackPressed() {
		// Returns true while the cancel button is hidden (during cleanup or rollback) or disabled
		// after a tap, and false while it can still be pressed.
		return mCancelButton.getVisibility() != View.VISIBLE || !mCancelButton.isEnabled();
	}

	/**
	 * Shows each target's label and formatted free space. The free-space colour is used only when
	 * free bytes exceed the measured size; with 5 GB free against 5 GB of data, the not-enough
	 * colour is shown.
	 */
	private class StoragePathsAdapter extends ArrayAdapter<DownloadedProductsPathInfo> {
		StoragePathsAdapter(Context context, int resource, List<DownloadedProductsPathInfo> objects) {
			super(context, resource, objects);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			long freeSpaceBytes;
			if (convertView == null) {
				// A recycled row view is reused; a new one is inflated only when none is passed
				// in.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_with_status, parent, false);
			}
			DownloadedProductsPathInfo item = getItem(position);
			((TextView) convertView.findViewById(R.id.title_text_view)).setText(item != null ? item.label : "");
			freeSpaceBytes = item != null ? item.getFreeSpaceBytes() : 0;
			TextView statusView = convertView.findViewById(R.id.status_text_view);
			statusView.setText(Formatter.formatFileSize(getContext(), freeSpaceBytes));
			final int colorId = freeSpaceBytes > mDownloadedProductsPathInfo.getSize() ? R.color.products_path_free_space : R.color.products_path_free_space_not_enough;
			statusView.setTextColor(ContextCompat.getColor(getContext(), colorId));
			return convertView;
		}
	}

	/**
	 * basePath is the volume-level directory. fullPath and freeSpaceBytes are filled in later by
	 * the listing methods, with free space measured at fullPath.
	 */
	public static class DownloadedProductsPathInfo {
		private final File basePath;
		private final StorageInfo.StorageType storageType;
		private long freeSpaceBytes;
		private File fullPath;
		private String relativeResourcesPath = "";
		private String label = "";

		DownloadedProductsPathInfo(File basePath, StorageInfo.StorageType storageType) {
			this.basePath = basePath;
			this.storageType = storageType;
		}

		long getFreeSpaceBytes() {
			return freeSpaceBytes;
		}

		public File getFullPath() {
			return fullPath;
		}
	}

	/**
	 * The hosting activity is cast to this type, so it must implement it.
	 */
	public interface ChangeProductsPathListener {
		void onProductsPathChanged(File newDownloadedProductPath);

		void onChangeProductsPathFailed(boolean userCancelled);
	}
}
