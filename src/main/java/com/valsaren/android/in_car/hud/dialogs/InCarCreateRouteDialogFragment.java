/*
 * Dialog that offers route actions for the point of interest held in its RouteDialogContent:
 * remake the route, or add the point as a waypoint. Which waypoint choices appear depends on
 * whether the route already has waypoints. Each action button passes the content's POI item to the
 * OnCreateRouteDialogListener and then dismisses the dialog. After any click, and again on detach,
 * the DetachDialogListener is told. The fragment is retained, so the fields set by newInstance
 * live through configuration changes without being written to a bundle.
 */
package com.valsaren.android.in_car.hud.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteDialogContent;
import com.valsaren.android.base.hud.dialogs.CustomDialogFragment;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;
import com.valsaren.android.base.hud.dialogs.OnCreateRouteDialogListener;

public class InCarCreateRouteDialogFragment extends CustomDialogFragment implements View.OnClickListener
{
    public static final String TAG = "InCarCreateRouteDialogFragment";
    /**
     * True shows the "after start" and "before finish" buttons; false shows only the single "add
     * to route" button.
     */
    protected boolean isHaveWaypointsOnRoute = false;

    private OnCreateRouteDialogListener mOnCreateRouteDialogListener;
    private DetachDialogListener detachDialogListener;

    /**
     * The content that is associated with the dialog.
     * Its POI item is passed to the listeners when they are triggered.
     */
    protected RouteDialogContent content;

    /**
     * Fields are set directly rather than through arguments, and only the retention set in
     * onCreate keeps them when the activity is recreated.
     */
    @NonNull
    public static InCarCreateRouteDialogFragment newInstance(RouteDialogContent content, boolean isHaveWaypointsOnRoute)
    {
        InCarCreateRouteDialogFragment fragment = new InCarCreateRouteDialogFragment();
        fragment.content = content;
        fragment.isHaveWaypointsOnRoute = isHaveWaypointsOnRoute;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_calculating_choice, container, false);

        final Activity activity = getActivity();
        // Forces the host activity's window into fullscreen each time the view is created.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View remakeRoute = view.findViewById(R.id.remake_route);
        View waypointToRoute = view.findViewById(R.id.add_waypoint_to_route);
        View waypointAfterStart = view.findViewById(R.id.add_waypoint_after);
        View waypointBeforeFinish = view.findViewById(R.id.add_waypoint_before);
        View closeButton = view.findViewById(R.id.close_button);

        remakeRoute.setOnClickListener(this);
        waypointToRoute.setOnClickListener(this);
        // The close button may be missing from the layout and is wired only when found. The other
        // four views are dereferenced without a check.
        if (closeButton != null) closeButton.setOnClickListener(this);
        waypointAfterStart.setOnClickListener(this);
        waypointBeforeFinish.setOnClickListener(this);

        if (isHaveWaypointsOnRoute)
        {
            waypointToRoute.setVisibility(View.GONE);
            waypointAfterStart.setVisibility(View.VISIBLE);
            waypointBeforeFinish.setVisibility(View.VISIBLE);
        }
        else
        {
            waypointToRoute.setVisibility(View.VISIBLE);
            waypointAfterStart.setVisibility(View.GONE);
            waypointBeforeFinish.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message of a retained dialog keeps the view teardown during a
        // configuration change from dismissing it.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v)
    {
        // Each action case notifies the listener first and dismisses after; the close case only
        // dismisses.
        switch (v.getId())
        {
            case R.id.close_button:
                dismiss();
                break;
            case R.id.remake_route:
                notifyRemakeRouteClick();
                dismiss();
                break;
            case R.id.add_waypoint_to_route:
                notifyOnAddWaypointToRouteClick();
                dismiss();
                break;
            case R.id.add_waypoint_after:
                notifyOnAddWaypointAfterStartClick();
                dismiss();
                break;
            case R.id.add_waypoint_before:
                notifyOnAddWaypointBeforeFinishClick();
                dismiss();
                break;
        }
        // Runs after the switch for every click, even an unmatched id, and onDetach calls the same
        // listener again later.
        notifyOnDetachDialog();
    }

    public void setListener(OnCreateRouteDialogListener listener)
    {
        mOnCreateRouteDialogListener = listener;
    }

    private void notifyRemakeRouteClick()
    {
        // content is dereferenced only when a listener is set, and then it must be non-null.
        if (mOnCreateRouteDialogListener != null)
            mOnCreateRouteDialogListener.onRemakeRouteClick(content.getPoiItem());
    }

    private void notifyOnAddWaypointToRouteClick()
    {
        if (mOnCreateRouteDialogListener != null)
            mOnCreateRouteDialogListener.onAddWaypointToRouteClick(content.getPoiItem());
    }

    private void notifyOnAddWaypointAfterStartClick()
    {
        if (mOnCreateRouteDialogListener != null)
            mOnCreateRouteDialogListener.onAddWaypointAfterStart(content.getPoiItem());
    }

    private void notifyOnAddWaypointBeforeFinishClick()
    {
        if (mOnCreateRouteDialogListener != null)
            mOnCreateRouteDialogListener.onAddWaypointBeforeFinish(content.getPoiItem());
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Called after the framework detach, so the listener runs once the fragment has left its
        // activity.
        notifyOnDetachDialog();
    }

    private void notifyOnDetachDialog()
    {
        if (detachDialogListener != null)
        {
            detachDialogListener.onDetachDialog();
        }
    }

    public void setDetachDialogListener(DetachDialogListener detachDialogListener)
    {
        this.detachDialogListener = detachDialogListener;
    }

    @Override
    public ContentManager.Content getContent()
    {
        return content;
    }
}
