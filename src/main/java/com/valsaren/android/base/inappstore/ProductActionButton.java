/*
 * A compact action control for one store product that switches among three child views: a price
 * label, an action icon and progress indicators. update() reduces an InstallationInfoProvider to a
 * private State plus pause, update and progress values. onStateUpdated() then draws that state.
 * The click listener, replaced on each update(), maps the current state to one
 * ProductActionListener call. Before the first update() no click listener is set, so clicks do
 * nothing. The pausable attribute decides whether a click on a running installation pauses it or
 * cancels it.
 */
package com.valsaren.android.base.inappstore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.ProgressRingView;

import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.Product;

public class ProductActionButton extends ViewAnimator {

    /**
     * Positions of the children within this ViewAnimator, as passed to setDisplayedChild; they
     * must match the child order of the inflated layout.
     */
    private static final int CHILD_INDEX_PRICE = 0;
    private static final int CHILD_INDEX_BUTTON = 1;
    private static final int CHILD_INDEX_INDICATORS = 2;

    /**
     * Null until the first update(); onStateUpdated and handleClick switch on it only after
     * update() has set it.
     */
    private State state;
    private float progress;
    private boolean isPaused;
    private boolean hasUpdate;

    ImageView buttonImageView;
    ImageView indicatorImageView;
    ProgressBar queuedIndicator;
    ProgressRingView progressIndicator;
    TextView priceTextView;

    private boolean includeDependenciesInAction;
    private boolean isPausable;
    private ProductActionListener listener;

    public ProductActionButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Without attributes isPausable stays false, so a click on a running installation cancels
        // it rather than pausing it.
        if (attrs == null) {
            return;
        }

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProductActionButton,
                0,
                0);

        try {
            // First attribute of the ProductActionButton styleable
            isPausable = a.getBoolean(0, false);
        } finally {
            // The TypedArray is recycled even if reading the attribute throws.
            a.recycle();
        }

    }

    public void setListener(@Nullable ProductActionListener listener) {
        this.listener = listener;
    }

    public void setIncludeDependenciesInAction(boolean includeDependenciesInAction) {
        this.includeDependenciesInAction = includeDependenciesInAction;
    }

    public void update(InstallationInfoProvider installationInfoProvider) {
        Product product = installationInfoProvider.getMainProduct();

        setHasUpdate(installationInfoProvider.hasUpdates());

        // Checks run in priority order: an unfinished installation comes before errors, errors
        // before installed, installed before free or purchased, and the price shows only when none
        // of these apply.
        if (installationInfoProvider.wasInstallationStarted()
                && !installationInfoProvider.isInstallationFinished()) {
            setPaused(installationInfoProvider.isInstallationPaused());
            if (installationInfoProvider.isQueued()) {
                setState(State.QUEUED);
            } else {
                setState(State.IN_PROGRESS);
                InstallationProgress installationProgress =
                        installationInfoProvider.getInstallationProgress();
                // The percentage is scaled to a fraction; for example, 45 becomes 0.45.
                setProgress((float) (installationProgress.getPercentage() / 100.0));
            }
        } else if (installationInfoProvider.hasErrors()) {
            setState(State.FAILED);
        } else if (installationInfoProvider.isInstalled()) {
            setState(State.INSTALLED);
        } else if (product.isFree() || product.isPurchased()) {
            setState(State.AVAILABLE);
        } else {
            setState(State.PURCHASE_REQUIRED);
        }

        onStateUpdated(product);

        // Each call sets a new listener that holds the current product id, replacing the one set
        // before.
        setOnClickListener(v -> handleClick(product.getId()));
    }

    private void init(Context context) {
        // With this false, only children that are not GONE are measured, so the view takes its
        // size from the children it is showing.
        setMeasureAllChildren(false);
        View view = inflate(context, R.layout.inappstore_product_action_button, this);
        TypedValue outValue = new TypedValue();
        // Uses the theme's borderless selectable background when the theme defines one; otherwise
        // the background is left unchanged.
        if (context.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless,
                outValue, true)) {
            setBackgroundResource(outValue.resourceId);
        }

        buttonImageView = view.findViewById(R.id.install_or_update);
        indicatorImageView = view.findViewById(R.id.cancel_or_resume);
        progressIndicator = view.findViewById(R.id.progress_indicator);
        priceTextView = view.findViewById(R.id.status_text_view);
        queuedIndicator = view.findViewById(R.id.queued_indicator);
        // Tints the spinner with the queued colour; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        queuedIndicator.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.inappstore_queued_indicator),
                PorterDuff.Mode.SRC_IN);
    }

    private void setState(State state) {
        this.state = state;
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }

    private void setPaused(boolean paused) {
        isPaused = paused;
    }

    private void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    private void onStateUpdated(Product product) {
        int displayedChild = 0;
        switch (state) {
            case AVAILABLE:
                displayedChild = CHILD_INDEX_BUTTON;
                buttonImageView.setImageResource(
                        hasUpdate ? R.drawable.update : R.drawable.download
                );
                break;
            case FAILED:
                displayedChild = CHILD_INDEX_BUTTON;
                buttonImageView.setImageResource(R.drawable.inappstore_retry_button);
                break;
            case INSTALLED:
                displayedChild = CHILD_INDEX_BUTTON;
                buttonImageView.setImageResource(
                        hasUpdate ? R.drawable.update : R.drawable.installed
                );
                break;
            case PURCHASE_REQUIRED:
                displayedChild = CHILD_INDEX_PRICE;
                priceTextView.setText(product.getPrice());
                break;
            case IN_PROGRESS:
                displayedChild = CHILD_INDEX_INDICATORS;
                if (isPaused) {
                    indicatorImageView.setImageDrawable(null);
                } else {
                    indicatorImageView.setImageResource(
                            isPausable ? R.drawable.pause_icon : R.drawable.stop_icon);
                }
                break;
            case QUEUED:
                displayedChild = CHILD_INDEX_INDICATORS;
                indicatorImageView.setImageDrawable(null);
                break;
        }

        // The progress ring shows only while an installation is actively running; paused and
        // queued states hide it.
        if (state == State.IN_PROGRESS && !isPaused) {
            progressIndicator.setVisibility(VISIBLE);
            progressIndicator.setProgress(progress);
        } else {
            progressIndicator.setVisibility(GONE);
        }

        // The spinner shows when paused or queued, so a paused installation shows the spinner in
        // place of the ring.
        queuedIndicator.setVisibility(isPaused ? VISIBLE : state == State.QUEUED ? VISIBLE : GONE);

        setDisplayedChild(displayedChild);
    }

    private void handleClick(String productId) {
        // With no listener, clicks are ignored.
        if (listener == null) {
            return;
        }

        switch (state) {
            case AVAILABLE:
                if (hasUpdate) {
                    listener.update(productId, includeDependenciesInAction);
                } else {
                    listener.installOrUpdate(productId, includeDependenciesInAction);
                }
                break;
            case FAILED:
                listener.retryInstallation(productId, includeDependenciesInAction);
                break;
            // An installed product with an update is updated on click; one without an update is
            // uninstalled.
            case INSTALLED:
                if (hasUpdate) {
                    listener.update(productId, includeDependenciesInAction);
                } else {
                    listener.uninstall(productId, includeDependenciesInAction);
                }
                break;
            case PURCHASE_REQUIRED:
                listener.purchase(productId);
                break;
            case IN_PROGRESS:
            case QUEUED:
                // Cancels when the installation is already paused or when the button is not
                // pausable; otherwise it pauses. On a pausable button, the first click pauses a
                // running installation, and a click after update() reports it as paused cancels
                // it.
                if (isPaused || !isPausable) {
                    listener.cancelInstallation(productId, includeDependenciesInAction);
                } else {
                    listener.pauseInstallation(productId);
                }
                break;
        }
    }

    private enum State {
        PURCHASE_REQUIRED,
        AVAILABLE,
        INSTALLED,
        QUEUED,
        IN_PROGRESS,
        FAILED
    }

}
