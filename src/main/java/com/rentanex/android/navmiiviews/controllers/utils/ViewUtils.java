/*
 * Static helpers for Android views. They set text with or without tying visibility to whether text
 * is present, and set backgrounds across API levels. They also load images from file paths,
 * resolve a string through Localizer, copy text to the clipboard and hide the soft keyboard. None
 * keeps state; each takes the context or view it needs.
 */
package com.rentanex.android.navmiiviews.controllers.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;

public class ViewUtils {

    public static final String ASSETS_PATH = "file:///android_asset/";

    /**
     * Null or empty text hides the view as GONE and returns false; otherwise the view is made
     * VISIBLE before the text is set. setVisibility is called only when the visibility actually
     * changes.
     */
    public static boolean setViewText(TextView view, CharSequence text) {
        if (view == null) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(text);
        return true;
    }

    public static void setViewBackground(View view, @Nullable Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices need
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Null or empty text leaves both the text and the visibility as they were and returns false.
     */
    public static boolean setViewTextWithoutChangeVisibility(TextView view, CharSequence text) {
        if (view == null) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        view.setText(text);
        return true;
    }

    @Nullable
    public static Bitmap getBitmapByPath(String path) {
        // Returns null when no file exists at the path. decodeFile also returns null when the file
        // cannot be decoded as an image.
        File file = new File(path);
        if (file.exists()) {
            String pathToFile = file.getAbsolutePath();
            return BitmapFactory.decodeFile(pathToFile);
        }
        return null;
    }

    @Nullable
    public static Drawable getDrawableByPath(Context context, String path) {
        Bitmap image = getBitmapByPath(path);
        if (image == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), image);
    }


    /**
     * Treats string as a resource name and returns that resource's text. It returns string itself
     * when no such resource exists or the text is empty.
     */
    public static String processString(String string, Context context) {
        Localizer localizer = new Localizer(context);
        String res = localizer.getString(string);
        if (!TextUtils.isEmpty(res)) {
            return res;
        }
        return string;
    }


    public static void copyToBuffer(Context context, String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
