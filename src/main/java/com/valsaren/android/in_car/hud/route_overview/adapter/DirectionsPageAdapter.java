/*
 * Shows a route's turn-by-turn directions as items of a paged grid, one item per direction, each
 * with an icon, an instruction-plus-road title and a distance. The constructor copies every entry
 * of the SDK direction list into a local list, and the RecyclerView reads only that list.
 * updateDirectionList trims passed directions from the front and keeps the newest SDK list for the
 * live distance to the next turn. recreateDirectionList replaces everything. Each bind sends the
 * direction to a ViewHolder, which resolves the icon, the text and the formatted distance.
 */
package com.valsaren.android.in_car.hud.route_overview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.hud.utils.DirectionsHelper;
import com.valsaren.components.helpers.PagedGridAdapter;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class DirectionsPageAdapter extends PagedGridAdapter<DirectionsPageAdapter.ViewHolder> {

    /**
     * Position 0 is the next turn, so its distance comes from the live
     * distance-to-current-direction value and not from the stored leg length.
     */
    private static final int NEAREST_DIRECTION = 0;

    @NotNull
    private ValsarenControl.DirectionList directionList;
    @NotNull
    private List<ValsarenControl.Direction> list;

    public DirectionsPageAdapter(@NotNull ValsarenControl.DirectionList directionList) {
        this.directionList = directionList;
        list = new ArrayList<>();
        for(int i = 0; i < directionList.getSize(); i++){
            list.add(directionList.get(i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_in_car_route_directions_item,
                        parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every other row shows the length of the leg from the previous direction. For example,
        // row 3 shows how far direction 3 is from direction 2.
        ValsarenControl.Direction direction = list.get(position);
        holder.setDirection(direction);
        if (position == NEAREST_DIRECTION) {
            holder.setDistanceToDirection((float)directionList.getDistanceToCurrentDirection());
        } else {
            holder.setDistanceToDirection(direction.distanceFromPrevDirection);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Treats the new list as the old one with passed directions cut from the front. If it is
     * shorter by N, the first N items are removed; for example, 12 local and 9 new removes 3.
     * Either way item 0 is rebound, to refresh its distance. Entries are never compared, so a
     * different route needs recreateDirectionList.
     */
    public void updateDirectionList(@NotNull ValsarenControl.DirectionList list){
        this.directionList = list;
        // Only a shorter list changes the rows. An equal or longer list removes nothing and adds
        // nothing, and only item 0 is rebound.
        if(this.list.size()>list.getSize()){
            int count = this.list.size()-list.getSize();
            // drop the directions already passed from the head of the list
            for (int i=0; i<count;i++){
                this.list.remove(0);
            }
            // The removal must be reported before the rebind of position 0, so that 0 already
            // refers to the new head.
            notifyItemRangeRemoved(0,count);
        }
        notifyItemChanged(0);
    }

    /**
     * Copies every entry again and rebinds all rows, for when the new list is not just the old one
     * with its head cut off.
     */
    public void recreateDirectionList(@NotNull ValsarenControl.DirectionList list){
        this.directionList = list;
        this.list.clear();
        for(int i = 0; i < list.getSize(); i++){
            this.list.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the icon, distance and title views of one item, found once when the item layout is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //region *** Fields ***
        private ImageView mIcon;
        private TextView mDistance;
        private TextView mTitle;
        //endregion

        //region *** Contructors ***
        public ViewHolder(View itemView) {
            super(itemView);

            mIcon = itemView.findViewById(R.id.icon);
            mDistance = itemView.findViewById(R.id.distance);
            mTitle =  itemView.findViewById(R.id.title);
        }
        //endregion

        //region *** Set Direction ***
        public void setDirection(ValsarenControl.Direction direction) {
            // The icon depends on the direction type and, for roundabouts, on the angle. The title
            // is the instruction for the type and exit number, then a space, then the road name.
            int drawable = DirectionsHelper.getDirectionWhiteDrawableRes(direction.directionType, direction.roundaboutAngle);
            mIcon.setImageResource(drawable);
            String titleString = DirectionsHelper.getDirectionString(itemView.getContext(), direction.directionType, direction.roundaboutExitNumber);
            titleString = String.format("%s %s", titleString, direction.roadName);
            ViewUtils.setViewText(mTitle, titleString);
        }
        //endregion

        //region *** Set Distance To Direction ***
        public void setDistanceToDirection(float distance) {
            // The distance is formatted with the item's context, so its units and wording follow
            // that context's resources.
            String distanceString = HudDataConverter.toStringDistance(distance, itemView.getContext());
            mDistance.setText(distanceString);
        }
        //endregion

    }

}
