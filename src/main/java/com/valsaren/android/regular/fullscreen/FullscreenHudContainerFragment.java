/*
 * Hosts the fullscreen HUD: a retained fragment that owns the HUD controller whose data every page
 * reads, and a circular ViewPager of five page fragments. While resumed, the controller receives
 * HUD, traffic and notification events, and an 8-second timer keeps switching the ETA display
 * whenever a route exists. When a page settles, its neighbours are reset. Unless the page's
 * product is bought, a 5-second timer then triggers a BlurTask, which screenshots the page on the
 * UI thread, blurs it in the background and hands it to the page's setBlur. Tapping the pager
 * opens a rotation dialog, whose buttons either finish the activity or flip the HUD rotation.
 */
package com.valsaren.android.regular.fullscreen;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.fullscreen.adapters.CircularViewPagerHandler;
import com.valsaren.android.regular.fullscreen.adapters.FragmentType;
import com.valsaren.android.regular.fullscreen.adapters.FullscreenHudTabPagerAdapter;
import com.valsaren.android.regular.fullscreen.controllers.FullscreenRotationModeController;
import com.valsaren.android.regular.fullscreen.dialogs.BlurDrawable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * This class represents container of all kinds of huds,
 * This is fragment for holding HUD fragments.
 */
public class FullscreenHudContainerFragment extends ValsarenFragment
        implements FullscreenRotationDialog.OnFullscreenRotationDialogButtonClicked,
        CircularViewPagerHandler.OnItemChangedListener {

    /**
     * Static and reassigned from generateTypes, so it follows the length of the type list, which
     * is 5.
     */
    public static int COUNT_OF_TABS = 5;

    private FullscreenHudController mHudController;
    private FullscreenRotationModeController mRotationModeController;

    /**
     * Downscale factor for the screenshot and the factor passed to BlurDrawable; 4 turns a
     * 1080x1920 view into 270x480.
     */
    private final int COMPRESS_BITMAP = 4;

    private FullscreenHudTabPagerAdapter adapter;

    private FullscreenRotationDialog mRotationDialog;
    private Timer mTimer;
    private ClickableViewPager mPager;

    /**
     * Pending 5-second blur countdown and the blur task it started; both are cancelled whenever
     * the page changes or a new countdown begins.
     */
    private Subscription timer;
    private BlurTask task;
    /**
     * Reference to this fragment, kept so the pager click listener can register it with the
     * dialog.
     */
    private FullscreenHudContainerFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // During a restart, nothing is retained or created, and mHudController stays null.
        if (isRestarting())
            return;
        setRetainInstance(true);
        mHudController = new FullscreenHudController(getActivity());

        // The controller starts with the saved speed-limit alert mode and computes all values
        // before any page reads getHudData.
        mHudController.setSpeedLimitAlertMode(PreferencesUtils.getInt(
                PreferencesUtils.createSharedPreferences(
                        getActivity().getApplicationContext())
                , SettingsKeys.SpeedLimitAlertMode));

        mHudController.updateAll();

        mRotationModeController = ((FullScreenHudActivity) getActivity()).getFullscreenRotationModeController();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An empty placeholder view stands in during a restart, so the pager and its timers are
        // not set up.
        if (isRestarting())
            return new View(getActivity());

        View view = inflater.inflate(R.layout.fragment_fullscreen_basic, container, false);

        fragment = this;

        mPager = (ClickableViewPager) view.findViewById(R.id.fullscreen_hud_view_pager);

        // Each tap creates a new rotation dialog and makes this fragment receive its button
        // clicks.
        mPager.setOnViewPagerClickListener(new ClickableViewPager.OnClickListener() {
            @Override
            public void onViewPagerClick(ViewPager pager) {
                mRotationDialog = new FullscreenRotationDialog();
                mRotationDialog.showDialog(getActivity());
                mRotationDialog.setOnFullscreenRotationDialogButtonClickedListener(fragment);
            }
        });

        // The fragment is retained, so on view recreation the old adapter's fragment list is
        // reused instead of making new page fragments.
        if (adapter != null) {
            adapter = new FullscreenHudTabPagerAdapter(getFragmentManager(), generateTypes(), adapter.getFragmentsList());
        } else {
            adapter = new FullscreenHudTabPagerAdapter(getFragmentManager(), generateTypes());
        }

        mPager.setAdapter(adapter);
        CircularViewPagerHandler handler = new CircularViewPagerHandler(mPager);
        handler.setOnItemChangedListener(this);
        mPager.addOnPageChangeListener(handler);
        // Position 1 is selected on start; the CircularViewPagerHandler added above reports
        // settled pages through onItemChanged.
        mPager.setCurrentItem(1);

        CustomCirclePageIndicator indicator = (CustomCirclePageIndicator) view.findViewById(R.id.pagerIndicator);

        initCircleIndicator(indicator);

        indicator.setViewPager(mPager);

        // Starts the first blur countdown, for position 0.
        callTimer(0);
        return view;
    }

    private ArrayList<FragmentType> generateTypes() {
        ArrayList<FragmentType> fragmentsTypes = new ArrayList<>(COUNT_OF_TABS);
        fragmentsTypes.add(FragmentType.SIMPLE_DIRECTION);
        fragmentsTypes.add(FragmentType.SIMPLE_SPEED);
        fragmentsTypes.add(FragmentType.CLASSIC_SPEEDOMETER);
        fragmentsTypes.add(FragmentType.MODERN_RED);
        fragmentsTypes.add(FragmentType.MODERN_BLUE);

        // Keeps the static tab count equal to the number of types added above.
        COUNT_OF_TABS = fragmentsTypes.size();

        return fragmentsTypes;
    }

    private void initCircleIndicator(CustomCirclePageIndicator indicator) {

        indicator.setRadius(getResources().getDimension(R.dimen.fullscreen_hud_indicator_radius));

        indicator.setPageColor(
                ContextCompat.getColor(getActivity().getBaseContext(), R.color.gray_dark));

        indicator.setFillColor(
                ContextCompat.getColor(getActivity().getBaseContext(), R.color.gray_light)
        );

        indicator.setStrokeWidth(0);
        indicator.setCentered(true);
        indicator.setSnap(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The restart check matches onCreate, where mHudController was never created.
        if (isRestarting())
            return;
        ///listening to the events
        getValsarenControl().addHudEventsListener(mHudController);
        getValsarenControl().addTrafficJamOnRouteEventListener(mHudController);
        getValsarenControl().addNotificationManagerEventListener(mHudController);
        // Starts or restarts the ETA swap cycle each time the fragment resumes.
        makeTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRestarting())
            return;
        getValsarenControl().removeHudEventsListener(mHudController);
        getValsarenControl().removeTrafficJamOnRouteEventListener(mHudController);
        getValsarenControl().removeNotificationManagerEventListener(mHudController);

        // Stops the swap cycle so no task fires while paused.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void makeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        // With a route, a one-shot swap fires after 8000 ms and reschedules itself through
        // onSwapUpdate; without one, ETA is forced on and no timer is left running.
        if (getHudData().getHasRoute()) {
            mTimer = new Timer();
            mTimer.schedule(new SwapTimerTask(), 8000);
        } else {
            getHudData().setShowETA(true);
        }
    }

    /**
     * Flips between ETA and its alternative, then schedules the next flip, giving an 8-second
     * alternation for as long as a route exists.
     */
    private void onSwapUpdate() {
        getHudData().setShowETA(!getHudData().getShowETA());
        makeTimer();
    }

    private class SwapTimerTask extends TimerTask {

        @Override
        public void run() {
            // Timer runs tasks on its own background thread, so the swap is handed to
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSwapUpdate();
                }
            });
        }
    }

    public FullscreenHudData getHudData() {
        return mHudController.getHudData();
    }

    @Override
    public void onItemChanged(final int pos) {

        // Any pending blur from the previous page is dropped before the new page is handled;
        // cancel(false) does not interrupt a running background step.
        if (timer != null)
            timer.unsubscribe();
        if (task != null)
            task.cancel(false);

        // A position of -1 is ignored after the cancellation above.
        if (pos == -1) return;

        changeNeighbors(pos);

        FullscreenHudBaseFragment currentFragment = ((FullscreenHudBaseFragment) adapter.getFragmentByPos(pos));

        if (currentFragment == null) return;

        // The demo animation plays only on positions 2 to 4 (the speedometer-style pages), when
        // there is no route and the page's product is not bought.
        if (!getHudData().getHasRoute() && !currentFragment.isBought() &&
                (pos == 2 || pos == 3 || pos == 4))
            currentFragment.animate();

        // Bought pages never get the blur countdown.
        if (!currentFragment.isBought())
            callTimer(pos);
    }

    private void changeNeighbors(int pos) {

        // Resets the current page and both neighbours, wrapping at the ends: with 5 pages,
        // position 0 resets 0, 1 and 4, position 4 resets 4, 3 and 0, and position 2 resets 2, 1
        // and 3.
        int countOfFragments = adapter.getCount();

        changeNeighbor(adapter.getFragmentByPos(pos));
        if (pos == 0) {
            changeNeighbor(adapter.getFragmentByPos(pos + 1));
            changeNeighbor(adapter.getFragmentByPos(countOfFragments - 1));

        } else if (pos == countOfFragments - 1) {
            changeNeighbor(adapter.getFragmentByPos(pos - 1));
            changeNeighbor(adapter.getFragmentByPos(0));
        } else {
            changeNeighbor(adapter.getFragmentByPos(pos - 1));
            changeNeighbor(adapter.getFragmentByPos(pos + 1));
        }
    }

    private void changeNeighbor(Fragment neighbor) {
        if (neighbor == null) return;
        ((FullscreenHudBaseFragment) neighbor).clearBlur();
        ((FullscreenHudBaseFragment) neighbor).changeComponentsVisibility(View.VISIBLE);
        // After the blur is removed and the components are shown again, the page is reset to
        // defaults only in the cases checked by setDefault.
        setDefault(neighbor);
    }

    private void setDefault(Fragment neighbor) {
        // Default values are applied when there is no route or the speed is 0, so live driving
        // data is not overwritten.
        if (!getHudData().getHasRoute() || getHudData().getSpeedInKm() == 0)
            ((FullscreenHudBaseFragment) neighbor).setDefault();
    }

    private class BlurTask extends AsyncTask<Void, Void, BlurDrawable> {

        private int position;
        private Bitmap bitmap;

        public BlurTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step, because the view's drawing cache
            // must be read there.
            bitmap = takeScreenshot(position);
        }

        @Override
        protected BlurDrawable doInBackground(Void... voids) {


            if (bitmap != null) {
                // A null bitmap (failed screenshot) gives a null drawable, which onPostExecute
                // still passes to setBlur.
                return new BlurDrawable(bitmap, COMPRESS_BITMAP, COMPRESS_BITMAP);
            }

            return null;
        }

        @Override
        protected void onPostExecute(BlurDrawable blurDrawable) {
            super.onPostExecute(blurDrawable);
            // The fragment is fetched again by position, and the blur is skipped if the page is
            // gone or its product was bought meanwhile.
            FullscreenHudBaseFragment fragment = ((FullscreenHudBaseFragment) adapter.getFragmentByPos(position));

            if (fragment == null || fragment.isBought()) return;
            fragment.setBlur(blurDrawable);
        }
    }

    private void callTimer(final int pos) {
        // Only one countdown and one task exist at a time; starting a new countdown drops the
        // previous ones.
        if (timer != null)
            timer.unsubscribe();
        if (task != null)
            task.cancel(false);
        // Emits once after 5000 ms, observed on the main thread, because AsyncTask.execute must be
        // called from the UI thread.
        timer = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        task = new BlurTask(pos);
                        task.execute();
                    }
                });
    }

    private Bitmap takeScreenshot(int position) {
        Bitmap bitmap = null;
        try {
            View view = adapter.getFragmentByPos(position).getView();
            if (view == null) return null;
            // The view's drawing cache is used as the source image for the screenshot.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            Matrix matrix = new Matrix();
            matrix.postRotate(getHudData().getRotation());
            // The rotation comes first, then a horizontal mirror when the rotation is not 0. At
            // 180 the two combine into a vertical flip, since (x, y) becomes (-x, -y) and then (x,
            // -y).
            matrix.postScale(getHudData().getRotation() == 0 ? 1 : -1, 1);
            Bitmap b = view.getDrawingCache();
            // Scaled down by COMPRESS_BITMAP first, so the rotation and the blur work on the small
            // copy.
            b = Bitmap.createScaledBitmap(b, view.getMeasuredWidth() / COMPRESS_BITMAP,
                    view.getMeasuredHeight() / COMPRESS_BITMAP, true);
            bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            view.setDrawingCacheEnabled(false);
        } catch (Exception ex) {
        }
        // Any exception, such as a missing fragment or cache, leaves bitmap null, so the result is
        // null.
        return bitmap;
    }

    @Override
    public void onRotationCancelButtonClicked() {
        // Cancel closes the whole fullscreen activity.
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void onRotationButtonClicked() {
        if (mRotationModeController == null)
            mRotationModeController = ((FullScreenHudActivity) getActivity()).getFullscreenRotationModeController();

        // Flips between 0 and 180. The HUD data is updated before the controller swaps its state,
        // so both agree afterwards.
        int rotation = mRotationModeController.isRotated() ? 0 : 180;
        getHudData().setRotation(rotation);
        mRotationModeController.swapRotate();
        rotatePage(rotation);
    }

    /**
     * Only the page currently shown is told to copy the new rotation into its demo data; the
     * rotation argument is not read here.
     */
    private void rotatePage(int rotation) {
        ((FullscreenHudBaseFragment) adapter.getFragmentByPos(mPager.getCurrentItem())).rotate();
    }

    /**
     * Same activity-restart test as in the page fragments, used to skip setup and listener changes
     * during recreation.
     */
    protected boolean isRestarting() {
        return LifecycleUtils.isRestarting(getActivity());
    }
}
