package com.valsaren.android.regular.user_profile.profile.choose_avatar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Finds the avatar images in the avatars folder, whose sub-folders are the avatar categories.
 */
public class AvatarsFinder {

    /**
     * Each image of each category folder, in name order, read on an I/O thread; none when the
     * folder is missing.
     */
    public Observable<Avatar> findAvatars(final String folderPath) {
        return Observable.defer(() -> {
            List<Avatar> avatars = new ArrayList<>();
            for (File category : listSorted(new File(folderPath))) {
                for (File image : listSorted(category)) {
                    if (image.isFile()) {
                        avatars.add(new Avatar(category.getName(), image.getName()));
                    }
                }
            }
            return Observable.from(avatars);
        }).subscribeOn(Schedulers.io());
    }

    private static File[] listSorted(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public static class Avatar {

        /**
         * The category folder's name.
         */
        public final String parent;
        private final String name;

        Avatar(String parent, String name) {
            this.parent = parent;
            this.name = name;
        }

        /**
         * The path relative to the avatars folder, as profiles keep it.
         */
        public String getPath() {
            return parent + File.separator + name;
        }
    }
}
