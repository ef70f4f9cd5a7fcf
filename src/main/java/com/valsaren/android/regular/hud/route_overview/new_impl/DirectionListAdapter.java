package com.valsaren.android.regular.hud.route_overview.new_impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.utils.DirectionsHelper;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the route's upcoming directions. It keeps its own copy of the items so later updates can
 * be animated as removals from the head.
 */
public class DirectionListAdapter extends RecyclerView.Adapter<DirectionListViewHolder> {
    /**
     * The first row is the next manoeuvre. Its distance comes from the current position, not from
     * the previous direction.
     */
    private static final int NEAREST_DIRECTION = 0;
    @NotNull
    private ValsarenControl.DirectionList directionList;
    @NotNull
    private List<ValsarenControl.Direction> list;

    public DirectionListAdapter(@NotNull ValsarenControl.DirectionList directionList) {
        this.directionList = directionList;
        this.list = new ArrayList<>();
        for (int i = 0; i < directionList.getSize(); i++) {
            list.add(directionList.get(i));
        }
    }

    @Override
    public DirectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_route_overview_navigate, parent, false);
        return new DirectionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DirectionListViewHolder holder, int position) {
        final ValsarenControl.Direction direction = list.get(position);

        holder.setRoadName(direction.roadName);
        holder.setDirectionImage(DirectionsHelper.getDirectionAttrRes(direction.directionType, direction.roundaboutAngle));
        holder.setDirectionName(DirectionsHelper.getDirectionStringRes(direction.directionType, direction.roundaboutExitNumber));

        if (position == NEAREST_DIRECTION) {
            // Casting to int truncates any fractional metres.
            holder.setDistanceToDirection((int) directionList.getDistanceToCurrentDirection());
        } else {
            holder.setDistanceToDirection((int) direction.distanceFromPrevDirection);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reads only the sizes, not the contents. It assumes the new list is the old one with passed
     * directions removed from the front. For example, old size 5 and new size 3 removes the first
     * 2 rows. Either way the first row, if any, is refreshed so its distance updates. Use
     * recreateDirectionList when the contents differ.
     */
    public void updateDirectionList(@NotNull ValsarenControl.DirectionList directionList) {
        this.directionList = directionList;
        if (list.size() > directionList.getSize()) {
            final int count = list.size() - directionList.getSize();
            // Drop the directions already passed from the head of the list
            for (int i = 0; i < count; i++) {
                list.remove(0);
            }
            // Here count is at least 1, so this branch means exactly one row was dropped.
            if (count < 2) {
                notifyItemRemoved(0);
            } else {
                notifyItemRangeRemoved(0, count);
            }
        }
        if (!list.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    /**
     * Full rebuild without item animations, for when the route itself has changed.
     */
    public void recreateDirectionList(@NotNull ValsarenControl.DirectionList directionList) {
        this.directionList = directionList;
        list.clear();
        for (int i = 0; i < directionList.getSize(); i++) {
            list.add(directionList.get(i));
        }
        notifyDataSetChanged();
    }
}
