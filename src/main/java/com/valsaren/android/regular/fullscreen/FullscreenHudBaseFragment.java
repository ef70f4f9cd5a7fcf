/*
 * Base for the HUD pages shown inside the fullscreen container: each page gets its shared HUD data
 * from the container fragment, registers with the in-app store manager while the product list is
 * not ready, and reports whether its feature product is bought. When a page is not bought, the
 * container calls setBlur to lay a blurred screenshot and the buying panel over it, and clearBlur
 * to take them away again. animate starts a demo run of the nested SpeedometerAnimator, which
 * feeds a cloned copy of the HUD data to the subclass's setData. One static animator is shared by
 * all pages, so starting a demo on one page cancels the demo on any other.
 */
package com.valsaren.android.regular.fullscreen;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.regular.fullscreen.dialogs.BlurDrawable;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.inappstore.InAppStoreEventListener;
import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;
import mivono.android.navigationsystem.inappstore.PurchaseError;

public abstract class FullscreenHudBaseFragment extends Fragment implements BuyingPanel.BuyingPanelListener, InAppStoreEventListener {

    /**
     * Static, so it is shared by every page of every subclass; at most one demo runs at a time,
     * and the fragment that owns it is identified by the hash code the animator stores.
     */
    protected static SpeedometerAnimator speedometerAnimator;

    protected View blurPanel;
    protected View buyingDialog;
    protected View buyingPanel;

    /**
     * The live HUD data object owned by the container's controller; animatedHudData is a clone of
     * it, so the demo never writes into the live data.
     */
    protected FullscreenHudData mHudData;
    /**
     * Speed shown during the first half of the demo countdown; it stays 0 unless a subclass sets
     * it.
     */
    protected int maxSpeedForSpeedometer = 0;

    protected InAppStoreManager appStoreManager;
    /**
     * Clone of mHudData that the demo rewrites on each animation frame; it is null until a demo
     * has started.
     */
    protected FullscreenHudData animatedHudData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the activity is restarting, the fragment is neither retained nor linked to the
        // container's HUD data, so mHudData stays null.
        if (isRestarting())
            return;
        setRetainInstance(true);
        // The container fragment must already be attached under fullscreen_hud_basic_fragment, or
        // this cast and call fail.
        mHudData = ((FullscreenHudContainerFragment) getFragmentManager().
                findFragmentById(R.id.fullscreen_hud_basic_fragment)).getHudData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appStoreManager = getAppStoreManager();

        // The fragment listens for store events only while the product list is missing or still
        // being prepared; once it is ready, isBought can query products directly.
        if (!appStoreManager.isProductListPrepared() || appStoreManager.isProductListPreparationInProgress()) {
            appStoreManager.addInAppStoreEventListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView; removing is guarded because
        // appStoreManager is set only once a view or a product query has fetched it.
        if(appStoreManager != null) appStoreManager.removeInAppStoreEventListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment only stops and clears the shared animator if that fragment started it, so
        // destroying one page does not end another page's demo.
        if (speedometerAnimator != null && speedometerAnimator.getFragmentHashCode() == hashCode()) {
            speedometerAnimator.cancelAnimate();
            speedometerAnimator = null;
        }
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    public InAppStoreManager getAppStoreManager(){
        // Lazily taken from the hosting activity, so the host must be a FullScreenHudActivity and
        // the fragment must be attached on first use.
        if(appStoreManager == null)
            appStoreManager = ((FullScreenHudActivity) getActivity()).getAppStoreManager();
        return appStoreManager;
    }

    public void setBlur(final BlurDrawable blurDrawable) {
        // Both views are set by subclasses; until they exist, there is nothing to show the blur
        // on.
        if (buyingDialog == null || buyingPanel == null) return;

        if (getActivity() != null) {
            // The background and panel change on the UI thread. When called from the UI thread,
            // runOnUiThread runs this at once, before the components below are hidden.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setBackgroundDrawable is the only call before API 16; setBackground replaces
                    // it from API 16 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        blurPanel.setBackgroundDrawable(blurDrawable);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        blurPanel.setBackground(blurDrawable);
                    }
                    buyingPanel.setVisibility(View.VISIBLE);
                }
            });
            changeComponentsVisibility(View.GONE);
        }
    }

    public void clearBlur() {
        if (buyingPanel != null){
            buyingPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan over feature-unlock products only; returns null when the list is null or empty
     * or no id matches.
     */
    public Product getProductByTag(String productId){
        Product[] products = getAppStoreManager().getProducts(ProductType.FEATURE_UNLOCK);
        if(products != null && products.length > 0){
            for (Product product: products) {
                if(product.getId().equals(productId))
                    return product;
            }
        }
        return null;
    }

    public boolean isBought(){
        String payTag = getPayTag();
        // True only for a non-empty pay tag whose product is listed and installed. If the product
        // list is not prepared, this yields false.
        return !(payTag == null || payTag.isEmpty())
                && getProductByTag(payTag) != null && getProductByTag(payTag).isInstalled();
    }

    /**
     * Opens the store activity on the product page for the given id, passed with the page type as
     * intent extras.
     */
    protected void openProductPage(String productId){
        Intent downloadProductPage = new Intent(getActivity(), InAppStoreActivity.class);
        downloadProductPage.putExtra("page_type", InAppStorePageType.PRODUCT);
        downloadProductPage.putExtra("item_id", productId);
        getActivity().startActivity(downloadProductPage);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract String getPayTag();

    public abstract void changeComponentsVisibility(int visibility);

    @Override
    public void onBuyButtonClicked() {
        openProductPage(getPayTag());
    }

    public abstract void setDefault();

    public abstract void setData(FullscreenHudData hudData);

    /**
     * Any running demo, even one owned by another page, is cancelled before this fragment starts
     * its own.
     */
    public void animate() {
        if (speedometerAnimator != null)
            speedometerAnimator.cancelAnimate();
        speedometerAnimator = new SpeedometerAnimator(this.hashCode());
        speedometerAnimator.startAnimate();
    }

    public void rotate() {
        // Copies the live rotation into the demo data; this does nothing when no demo has been
        // created.
        if (speedometerAnimator != null)
            speedometerAnimator.setRotation();
    }

    /**
     * Inner class, so it reads and writes the enclosing fragment's mHudData, animatedHudData and
     * activity. It counts a distance down to 0 over four seconds and rebuilds the demo HUD data on
     * every frame.
     */
    class SpeedometerAnimator {

        private final int ANIMATE_DISTANCE = 180;

        private final int SPEED_CAMERA = 60;
        private final int SAFETY_CAMERA = 300;

        private int distance;

        private ValueAnimator distanceAnimator;
        private ValueAnimator speedAnimator;

        /**
         * Filled by the units formatter in startAnimate; its value string is parsed as an int on
         * each frame, so it must hold a whole number.
         */
        private ValueWithUnits maxDistance = new ValueWithUnits();
        private ValueWithUnits safetyCamera = new ValueWithUnits();

        private final int DURATION_ANIMATION = 4000;

        /**
         * Hash code of the fragment that created this animator, used by onDestroy to decide
         * ownership.
         */
        private int fragmentHashCode;

        private String safetyCameraWithUnits;

        public SpeedometerAnimator(int hashCode) {
            fragmentHashCode = hashCode;
        }

        public int getFragmentHashCode() {
            return fragmentHashCode;
        }

        public void startAnimate() {

            UnitsFormatter unitsFormatter = UnitsFormatterProvider.getUnitsFormatterInstance();
            // Converts the fixed demo distance and camera figure into the user's units before any
            // frame is built.
            unitsFormatter.formatDistance(ANIMATE_DISTANCE, maxDistance);
            unitsFormatter.formatSpeed(SAFETY_CAMERA, safetyCamera);

            // A detached fragment stops here, so no clone is made and no animation starts.
            if (getActivity() == null) return;
            safetyCameraWithUnits = HudDataConverter
                    .toStringDistance(Integer.valueOf(safetyCamera.getValue()), getActivity());

            animatedHudData = mHudData.clone();
            setData(animatedHudData);

            // Resolves to this class's private animate, not the fragment's, so no new animator is
            // created.
            animate();
        }

        private void animate() {
            distance = Integer.valueOf(maxDistance.getValue());

            // Counts down from the formatted maximum distance to 0; each frame passes the current
            // int to generateHudDataDistance.
            distanceAnimator = ValueAnimator.ofInt(distance, 0);
            distanceAnimator.setDuration(DURATION_ANIMATION);
            distanceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    generateHudDataDistance((Integer) valueAnimator.getAnimatedValue());
                }
            });
            distanceAnimator.start();
        }

        public void cancelAnimate() {

            if (speedAnimator != null)
                speedAnimator.cancel();
            if (distanceAnimator != null)
                distanceAnimator.cancel();
        }

        /**
         * Maps one countdown value onto the demo data. With a maximum of 180: at 120, speed is
         * maxSpeedForSpeedometer, progress is 1 - 120/180 ≈ 0.33, the speed limit is shown and the
         * camera alert is hidden; at 75, speed is 0, the limit is hidden and the alert is shown;
         * at 60 or below, both are shown.
         */
        private void generateHudDataDistance(int value) {
            if (getActivity() == null) return;

            // Integer division: with a maximum of 180 the speed drops to 0 once the value reaches
            // 90.
            if (value <= Integer.valueOf(maxDistance.getValue()) / 2)
                animatedHudData.setFormattedSpeed(String.valueOf(0));

            else
                animatedHudData.setFormattedSpeed(String.valueOf(maxSpeedForSpeedometer));

            String distanceToDestination = HudDataConverter.toStringDistance((float) value, getActivity());
            animatedHudData.setDistanceToDestination(distanceToDestination);
            animatedHudData.setDistanceToDestinationWithoutUnits(String.valueOf(value));

            // The factors of 10 cancel, so this is 1 - value/max as a float, rising from 0 at the
            // start to 1 when the value reaches 0; a maximum of 0 would divide by zero.
            float progressLevel = 1.0f - (value * 10.0f) / (Integer.valueOf(maxDistance.getValue()) * 10);
            animatedHudData.setProgressLevel(progressLevel);
            // The speed limit shows in the upper half and in the lowest third, and hides between
            // them (61 to 89 for a maximum of 180).
            boolean isContainsAlert = value >= Integer.valueOf(maxDistance.getValue()) / 2 ||
                    value <= Integer.valueOf(maxDistance.getValue()) / 3;
            animatedHudData.setShowSpeedlimit(isContainsAlert);
            animatedHudData.setSafetyCameraLimitInKm(SPEED_CAMERA);
            animatedHudData.setShowCameraAlert(value <= Integer.valueOf(maxDistance.getValue()) / 2);
            animatedHudData.setDistanceToSafetyCamera(safetyCameraWithUnits);
            animatedHudData.setSafetyCameraLimitInKm(90);
            animatedHudData.setShowETA(true);
            animatedHudData.setSomethingChanged(true);
            animatedHudData.setHasRoute(true);
            animatedHudData.setShowBuyingPanel(View.GONE);
            // Rotation is copied every frame, so a rotation set during the demo also reaches the
            // animated copy.
            animatedHudData.setRotation(mHudData.getRotation());
        }

        public void setRotation() {
            animatedHudData.setRotation(mHudData.getRotation());
        }
    }

    /**
     * Store callbacks only log or do nothing; page state is read on demand through isBought rather
     * than pushed from these events.
     */
    @Override
    public void onProductPurchased(String s) {
    }

    @Override
    public void onProductPurchaseFailed(String s, PurchaseError purchaseError) {
    }

    @Override
    public void onProductListPrepared() {
        Log.d("FullscreenStore", "Preparation finished");
    }

    @Override
    public void onProductListPreparationFailed(int i, String s) {
        Log.d("FullscreenStore", "Preparation failed i = " + i + " s = " + s);
    }

    @Override
    public void onInstallationProgressChanged(String s, InstallationProgress installationProgress) {
        Log.d("FullscreenStore", "Progress changed");
    }

    @Override
    public void onInstallationErrorOccurred(String s, InstallationError installationError) {
    }

    @Override
    public void onInstallationStatusChanged(String s, InstallationStatus inStatus) {
        Log.d("FullscreenStore", "Status changed");
    }

    @Override
    public void onInstallationFinished() {
    }

    @Override
    public void onPurchasesRestored() {
        Log.d("FullscreenStore", "Purchases restored");
    }

    @Override
    public void onPurchasesRestoreFailed(String s) {
        Log.d("FullscreenStore", "Purchases failed s = " + s);
    }

    /**
     * Shared check used by onCreate to skip setup while the activity is being recreated.
     */
    protected boolean isRestarting() {
        return LifecycleUtils.isRestarting(getActivity());
    }
}
