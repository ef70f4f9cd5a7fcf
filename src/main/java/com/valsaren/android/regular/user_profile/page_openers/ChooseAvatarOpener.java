package com.valsaren.android.regular.user_profile.page_openers;

/**
 * A host that can open the avatar picker.
 */
public interface ChooseAvatarOpener {

    void openChooseAvatarPage();
}
