/*
 * Base activity with a toolbar, one fragment container and an optional banner ad, all set up in
 * onCreate after the parent has built the status bar. Subclasses customise it by overriding the
 * protected getters for layout, container, toolbar, first fragment, fragment animations and ads,
 * and an id of zero or less skips the toolbar or first-fragment step. openFragment replaces the
 * container's fragment and adds the change to the back stack. The hasBackButton flag controls both
 * the toolbar home button and onBackPressed. Any ad view follows the activity's resume, pause and
 * destroy calls.
 */
package com.valsaren.android.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.AnimatorRes;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ads.AdvertManager;

import navmiisdk.ValsarenPrivateApi;

import org.jetbrains.annotations.NotNull;

public abstract class SimpleActivity extends BaseValsarenActivity {

    @IdRes
    private static final int CONTENT_ID = R.id.content;
    @LayoutRes
    private static final int LAYOUT_ID = R.layout.activity_simple;
    @IdRes
    private static final int TOOLBAR_ID = R.id.toolbar;

    /**
     * Means "no animation". Fragment animations are applied only when the enter and exit getters
     * both return something else.
     */
    protected static final int ELEMENT_MISSING = -1;

    /**
     * When false, the home-as-up button is hidden and onBackPressed does nothing.
     */
    private boolean hasBackButton = true;
    /**
     * Null unless onCreate chose to show an ad, so the lifecycle methods check it before use.
     */
    private NativeExpressAdView adView;
    private ViewGroup adContainer;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // While this activity is in front, the hardware volume keys adjust media volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Do not run if SDK was not initialized
        if (!isSdkInitialized()) {
            // finish() does not end onCreate, so the early return keeps the code below from
            // running. A subclass's own onCreate still continues after super returns, so it must
            // check isFinishing() itself.
            finish();
            return;
        }

        if (getToolbarId() > 0) {
            Toolbar toolbar = (Toolbar) findViewById(getToolbarId());
            initToolbar(toolbar);
        }

        // The first fragment is added only when the container is empty. After recreation the
        // FragmentManager restores the previous fragment, and that fragment must not be replaced.
        if (getContentId() > 0 && getFragmentManager().findFragmentById(getContentId()) == null) {
            Fragment fragment = onCreateFirstFragment();

            getFragmentManager().beginTransaction()
                    .replace(getContentId(), fragment, getFragmentTag())
                    .commit();
        }

        adContainer = (ViewGroup) findViewById(R.id.adViewContainer);

        AdvertManager advertManager = AdvertManager.getInstance();
        // Both the subclass opt-in (false by default) and AdvertManager's own check must allow the
        // ad.
        boolean showAdvert = shouldShowAdvert() && advertManager.shouldShowAdvert();
        if (showAdvert) {
            adView = advertManager.createAdView(
                    this,
                    AdSize.BANNER,
                    AdvertManager.getKey(getPrivateApi(), ValsarenPrivateApi.AdBannerType.Small)
            );
            advertManager.addAdToContainer(adView, adContainer);
            advertManager.loadAd(this, adView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            AdvertManager.getInstance().destroyAdView(adView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only when the container is empty. The default is an empty Fragment, so subclasses
     * override this to supply content.
     */
    @NotNull
    protected Fragment onCreateFirstFragment() {
        return new Fragment();
    }

    /**
     * The back-stack entry is named after fragment.getTag(), which is read before this transaction
     * adds the fragment, and the fragment is replaced in without a tag.
     */
    protected final void openFragment(@NotNull Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        onOpenFragmentAnimation(fragmentTransaction);
        fragmentTransaction
                .replace(getContentId(), fragment)
                .addToBackStack(fragment.getTag())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        fragmentTransaction.commit();
    }

    private void onOpenFragmentAnimation(FragmentTransaction fragmentTransaction) {
        // Custom animations are set only when both forward animations are defined.
        if (getEnterFragmentAnimation() != ELEMENT_MISSING && getExitFragmentAnimation() != ELEMENT_MISSING) {
            fragmentTransaction.setCustomAnimations(getEnterFragmentAnimation(), getExitFragmentAnimation(), getEnterFragmentBackAnimation(), getExitFragmentBackAnimation());
        }
    }

    /**
     * Makes the toolbar the support action bar, applies hasBackButton to its home button and,
     * unless shouldAddStatusBarPadding is overridden, pads it for the status bar through
     * StatusBarUtils.
     */
    public void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        updateActionBarButtons();

        if (shouldAddStatusBarPadding()) {
            StatusBarUtils.addStatusBarPadding(toolbar);
        }
    }

    private void updateActionBarButtons() {
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when no action bar has been set, so calling
        // setHasBackButton then only stores the flag.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton);
            actionBar.setDisplayShowHomeEnabled(hasBackButton);
        }
    }

    public final boolean isHasBackButton() {
        return hasBackButton;
    }

    public final void setHasBackButton(boolean hasBackButton) {
        this.hasBackButton = hasBackButton;
        updateActionBarButtons();
    }

    @Override
    public void onBackPressed() {
        // When hasBackButton is false, back is ignored completely, including pops of the fragment
        // back stack that super would perform.
        if (hasBackButton) {
            super.onBackPressed();
        }
    }

    /**
     * Returning zero or less skips the first-fragment setup in onCreate, though openFragment still
     * uses this value.
     */
    @IdRes
    protected int getContentId() {
        return CONTENT_ID;
    }

    @LayoutRes
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @AnimatorRes
    public int getEnterFragmentAnimation() {
        return ELEMENT_MISSING;
    }

    @AnimatorRes
    public int getExitFragmentAnimation() {
        return ELEMENT_MISSING;
    }

    @AnimatorRes
    public int getEnterFragmentBackAnimation() {
        return ELEMENT_MISSING;
    }

    @AnimatorRes
    public int getExitFragmentBackAnimation() {
        return ELEMENT_MISSING;
    }

    /**
     * Returning zero or less skips the toolbar setup in onCreate.
     */
    @IdRes
    protected int getToolbarId() {
        return TOOLBAR_ID;
    }

    protected boolean shouldAddStatusBarPadding() {
        return true;
    }

    /**
     * Tag given only to the first fragment added in onCreate, and null leaves it untagged.
     */
    @Nullable
    public String getFragmentTag() {
        return null;
    }

    /**
     * False by default, so subclasses must override this to opt in to the banner ad.
     */
    protected boolean shouldShowAdvert() {
        return false;
    }

}
