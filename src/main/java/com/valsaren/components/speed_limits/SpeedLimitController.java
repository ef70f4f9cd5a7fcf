/*
 * Holds one speed limit per source and shows the best usable one as a sign inflated into a
 * caller-supplied container. setSpeedLimit updates a priority-sorted map, and
 * updateActiveSpeedLimit picks the first entry the warning mode allows. setSpeedLimitWithoutCheck
 * stores that pick, notifies the listener and redraws, and updateSpeedLimitView formats the value
 * and shows or hides the container. ADAS limits drop out by themselves through a delayed reset
 * posted on a Handler. Nothing is displayed until both a container and a SpeedFormatter are set.
 */
package com.valsaren.components.speed_limits;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.components.R;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SpeedLimitController {

    private static final SpeedLimitSignType DEFAULT_SPEED_LIMIT_TYPE = SpeedLimitSignType.EU;

    /**
     * An ADAS limit is removed this long after it last became active or changed value.
     */
    private static final int ADAS_SPEED_LIMIT_DISPLAY_TIME_MILLIS = 20000;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the ADAS reset
     * runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Listener listener;

    /**
     * The limit currently chosen for display and its source; 0 and null mean no limit is active.
     */
    private int speedLimitKmH;
    private SpeedLimitSource speedLimitSource;
    private SpeedFormatter speedFormatter;

    /**
     * One shared instance so removeCallbacks can cancel a pending reset before a new one is
     * posted.
     */
    private final Runnable resetAdasSpeedLimitRunnable = this::resetAdasSpeedLimit;

    /**
     * Sorted with ADAS first, then SPEED_CAMERA, then the remaining sources in enum order; the
     * first usable entry wins.
     */
    private final TreeMap<SpeedLimitSource, Integer> activeSpeedLimits =
            new TreeMap<>(new SpeedLimitSourceComparator());

    /**
     * Reused output buffer for the formatter; only element 0 is read, as the sign's text.
     */
    private final String[] formattedSpeedWithUnit = new String[2];

    @Nullable
    private ViewGroup container;
    /**
     * Null whenever there is no container.
     */
    private TextView speedLimitTextView;

    private SpeedLimitSignType speedLimitSignType = DEFAULT_SPEED_LIMIT_TYPE;
    private SpeedLimitWarningMode speedLimitWarningMode = SpeedLimitWarningMode.ADAS_AND_MAP;

    public SpeedLimitController() {
        // Creates a controller whose changes are not reported to anyone.
        this(null);
    }

    public SpeedLimitController(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setSpeedFormatter(SpeedFormatter speedFormatter) {
        // Reference comparison; a different formatter triggers a redraw with the current limit.
        if (this.speedFormatter != speedFormatter) {
            this.speedFormatter = speedFormatter;
            updateSpeedLimitView();
        }
    }

    /** Sets container to display speed limit view into */
    public void setContainer(@Nullable ViewGroup container) {
        this.container = container;

        if (container == null) {
            speedLimitTextView = null;
        } else {
            setUpRootView();
        }
    }

    private void setUpRootView() {
        // Clears every child, so the container should hold only the sign.
        container.removeAllViews();

        // Inflating with the container as root attaches the layout and returns the container,
        // which findViewById then searches.
        final View root =
                LayoutInflater.from(container.getContext()).inflate(getSpeedLimitSignLayoutId(),
                        container);
        speedLimitTextView = (TextView) root.findViewById(R.id.view_speed_limit);

        updateSpeedLimitView();
    }

    public void setSpeedLimitSignType(SpeedLimitSignType speedLimitSignType) {
        if (this.speedLimitSignType == speedLimitSignType) return;
        this.speedLimitSignType = speedLimitSignType;
        // Without a container the new type is only stored; it takes effect when setContainer
        // inflates the layout.
        if (container == null) return;

        setUpRootView();
    }

    /**
     * Sets speed limit in kilometers per hour.
     * To disable speed limit sign, pass speedLimitKmH = 0
     */
    public void setSpeedLimit(int speedLimitKmH, SpeedLimitSource source) {
        // A zero or negative value clears that source's entry instead of storing it.
        if (speedLimitKmH > 0) {
            activeSpeedLimits.put(source, speedLimitKmH);
        } else {
            activeSpeedLimits.remove(source);
        }

        updateActiveSpeedLimit();
    }

    private void updateActiveSpeedLimit() {
        // Iterates in priority order; with ADAS 50 and MAP 80 stored, ADAS_AND_MAP shows 50, and
        // ADAS_ONLY with only MAP stored falls through to the clear below.
        for (Map.Entry<SpeedLimitSource, Integer> speedLimitEntry : activeSpeedLimits.entrySet()) {
            if (canUseSpeedLimitSource(speedLimitEntry.getKey())) {
                setSpeedLimitWithoutCheck(speedLimitEntry.getValue(), speedLimitEntry.getKey());
                return;
            }
        }

        // No stored source is usable, so the active limit is cleared and the sign hidden.
        setSpeedLimitWithoutCheck(0, null);
    }

    private void setSpeedLimitActive(boolean activate) {
        if (container == null) return;

        // Acts only on a real change, so the listener fires once per transition between visible
        // and hidden.
        if ((container.getVisibility() == View.VISIBLE) != activate) {
            if (activate) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }

            if (listener != null) listener.onSpeedLimitActivatedChanged(activate);
        }
    }

    private void setSpeedLimitWithoutCheck(int speedLimitKmH, @Nullable SpeedLimitSource speedLimitSource) {
        // An unchanged value and source skips the redraw and the listener, and it also skips
        // restarting the ADAS timer, so repeating the same ADAS limit does not extend its
        // lifetime.
        if (this.speedLimitKmH == speedLimitKmH && this.speedLimitSource == speedLimitSource) return;

        this.speedLimitKmH = speedLimitKmH;
        this.speedLimitSource = speedLimitSource;

        updateSpeedLimitView();

        if (listener != null) listener.onActiveSpeedLimitChanged(speedLimitKmH, speedLimitSource);

        // The timer restarts each time ADAS becomes active or changes value; when it fires, the
        // ADAS entry is removed and the next usable source takes over.
        if (speedLimitSource == SpeedLimitSource.ADAS) {
            handler.removeCallbacks(resetAdasSpeedLimitRunnable);
            handler.postDelayed(resetAdasSpeedLimitRunnable, ADAS_SPEED_LIMIT_DISPLAY_TIME_MILLIS);
        }
    }

    public void setSpeedLimitWarningMode(SpeedLimitWarningMode speedLimitWarningMode) {
        if (this.speedLimitWarningMode != speedLimitWarningMode) {
            this.speedLimitWarningMode = speedLimitWarningMode;

            updateSpeedLimitView();
        }
    }

    private void updateSpeedLimitView() {
        // Hides the sign for a null or disallowed source, a non-positive limit, or a missing
        // container or formatter.
        if (!canUseSpeedLimitSource(speedLimitSource) || speedLimitKmH <= 0 || container == null
                || speedFormatter == null) {
            setSpeedLimitActive(false);
            return;
        }

        speedFormatter.formatSpeed(container.getContext(), speedLimitKmH, true,
                formattedSpeedWithUnit);

        String speedLimitString = formattedSpeedWithUnit[0];

        if (speedLimitTextView != null) {
            speedLimitTextView.setText(speedLimitString);
        }

        // Even a positive limit is hidden if the formatted text comes out empty or exactly "0".
        if (!TextUtils.isEmpty(speedLimitString) && !speedLimitString.equals("0")) {
            setSpeedLimitActive(true);
        } else {
            setSpeedLimitActive(false);
        }
    }

    /**
     * Sets visibility directly without notifying the listener; a later update that changes
     * activity sets it again.
     */
    public void setVisibility(int visibility) {
        if (container != null) container.setVisibility(visibility);
    }

    private void resetAdasSpeedLimit() {
        // Goes through setSpeedLimit so the next usable source is chosen once ADAS is removed.
        setSpeedLimit(0, SpeedLimitSource.ADAS);
    }

    @LayoutRes
    protected int getSpeedLimitSignLayoutId() {
        // Every sign type except US uses the EU layout.
        switch (speedLimitSignType) {
            case US:
                return R.layout.speed_limit_sign_us;
            case EU:
            default:
                return R.layout.speed_limit_sign_eu;
        }
    }

    protected SpeedLimitSignType getSpeedLimitSignType() {
        return speedLimitSignType;
    }

    private boolean canUseSpeedLimitSource(@Nullable SpeedLimitSource source) {
        if (source == null) return false;

        // Any mode not listed falls to default and allows every non-null source.
        switch (speedLimitWarningMode) {
            case DISABLED:
                return false;
            case ADAS_AND_MAP:
                return source == SpeedLimitSource.ADAS || source == SpeedLimitSource.MAP
                        || source == SpeedLimitSource.SPEED_CAMERA;
            case ADAS_ONLY:
                return source == SpeedLimitSource.ADAS;
            default:
                return true;
        }
    }

    /**
     * compare(MAP, SPEED_CAMERA) returns 1, so the camera sorts first; two equal sources reach
     * compareTo and give 0, so each source keeps a single map entry.
     */
    private static class SpeedLimitSourceComparator implements Comparator<SpeedLimitSource> {
        @Override
        public int compare(SpeedLimitSource o1, SpeedLimitSource o2) {
            if (o1 == SpeedLimitSource.ADAS && o2 != SpeedLimitSource.ADAS) {
                return -1;
            }
            if (o2 == SpeedLimitSource.ADAS && o1 != SpeedLimitSource.ADAS) {
                return 1;
            }
            if (o1 == SpeedLimitSource.SPEED_CAMERA && o2 != SpeedLimitSource.SPEED_CAMERA) {
                return -1;
            }
            if (o2 == SpeedLimitSource.SPEED_CAMERA && o1 != SpeedLimitSource.SPEED_CAMERA) {
                return 1;
            }
            // Falls back to enum declaration order for all other pairs.
            return o1.compareTo(o2);
        }
    }

    /**
     * Listener for when speed limit sign becomes visible / hidden
     * or active speed limit source changes.
     */
    public interface Listener {
        /**
         * Called when there is enough speed limit information
         * to enable speed limit sign and when speed limit information
         * from all sources become unavailable and speed limit sign
         * should be hidden
         *
         * @param enabled Enabled state of speed limit sign
         */
        void onSpeedLimitActivatedChanged(boolean enabled);

        /**
         * Called when active speed limit source changes.
         * It may be used to
         * - visually notify user when different speed limit source
         * became available
         * - show information about current speed limit source
         * - execute any custom actions when new speed limit source
         * gets prioritized
         *
         * @param speedLimitKmH  Currently active speed limit
         * @param speedLimitSource Source of currently active speed limit
         */
        void onActiveSpeedLimitChanged(int speedLimitKmH, SpeedLimitSource speedLimitSource);
    }
}
