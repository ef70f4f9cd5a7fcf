/*
 * Binds one PoiItem into a recycler row: logo, title, description, distance, two address lines and
 * call, navigate and website buttons, each shown only when the item has the data behind it. Rows
 * are recycled, so each branch of onBindViewHolder sets visibility, listeners and layout both
 * ways; this stops a previous item's state from showing through. Clicks on the three buttons are
 * mapped by view id to an action string in onClick and passed to the CellListener given through
 * setListener. Clicks on the whole row go through the library's cell click listener instead.
 */
package com.valsaren.android.regular.search.v2.eniro.page;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import navmiisdk.ValsarenControl;

public class EniroCell extends SimpleCell<PoiItem, EniroCell.ViewHolder> implements View.OnClickListener {

    /**
     * Fixed at construction, so every bind measures distance from this point; a later location
     * change does not reach cells that already exist.
     */
    private ValsarenControl.MapCoord currentLocation;

    /**
     * Null until setListener is called; onClick checks for null, so button clicks before then are
     * dropped.
     */
    private CellListener listener;

    public EniroCell(PoiItem poiItem, ValsarenControl.MapCoord currentLocation) {
        super(poiItem);
        this.currentLocation = currentLocation;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_cell_eniro_company;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new EniroCell.ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        PoiItem poiItem = getItem();

        PoiItem.EniroData eniroData = poiItem.eniroData;
        if (eniroData != null && eniroData.companyData != null) {
            holder.image.setVisibility(View.VISIBLE);
            String url = "";
            // Links are looked up by LinkType. The URL is replaced only when a MOBILE_LOGO link
            // exists.
            PoiItem.Link logo = eniroData.companyData.links.get(PoiItem.LinkType.MOBILE_LOGO);
            if (logo != null) {
                url = logo.href;
            }
            // A URL ending in ".gif" is loaded with asGif so the animation plays; any other URL
            // loads as a plain image. Both paths show no_logo when loading fails.
            if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                Glide.with(holder.title.getContext())//
                        .load(url)//
                        .asGif()//
                        .error(R.drawable.no_logo)//
                        .into(holder.image);
            } else {
                Glide.with(holder.image.getContext())//
                        .load(url)//
                        .error(R.drawable.no_logo)//
                        .into(holder.image);
            }

            // The website button gets its listener and becomes visible only when the company has a
            // HOMEPAGE link.
            if (poiItem.eniroData.companyData.links.get(PoiItem.LinkType.HOMEPAGE) != null) {
                holder.website.setOnClickListener(this);
                holder.website.setVisibility(View.VISIBLE);
            } else {
                holder.website.setVisibility(View.GONE);
            }
        } else {

            holder.website.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }

        if (poiItem.location != null) {
            // Straight-line distance from the cell's stored location, turned into display text by
            // HudDataConverter.
            float air = HudDataConverter.distanceBetween(currentLocation, poiItem.location);
            holder.distance.setText(HudDataConverter.toStringDistance(air, holder.distance.getContext()));
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        String name = EniroSearchUtils.getPoiItemTitle(poiItem);
        if (poiItem.address != null) {
            Pair<String, String> formated = EniroSearchUtils.formatAddressInTwoLineMode(poiItem.address);
            // When the first address line already contains the title, ignoring case, that line
            // becomes the title and its own row is hidden, so the name is not shown twice. For
            // example, title "Cafe Nord" with first line "Cafe Nord, Storgatan 1" gives the title
            // "Cafe Nord, Storgatan 1" and hides address1.
            if (formated.first.toLowerCase().contains(name.toLowerCase())) {
                name = formated.first;
                holder.address1.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(formated.first)) {
                    holder.address1.setVisibility(View.VISIBLE);
                    holder.address1.setText(formated.first);
                } else {
                    holder.address1.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(formated.second)) {
                holder.address2.setVisibility(View.VISIBLE);
                holder.address2.setText(formated.second);
            } else {
                holder.address2.setVisibility(View.GONE);
            }
        } else {
            holder.address1.setVisibility(View.GONE);
            holder.address2.setVisibility(View.GONE);
        }

        // The navigate button and the row's minimum height go together. The height from the dimen
        // resource applies only when navigate is shown and is reset to 0 otherwise, so a recycled
        // row does not keep it.
        if (poiItem.location != null) {
            holder.navigate.setOnClickListener(this);
            holder.navigate.setVisibility(View.VISIBLE);

            int minHudHeight = holder.mainInfoLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.eniro_cell_main_info_min_height);
            holder.mainInfoLayout.setMinimumHeight(minHudHeight);
        } else {
            holder.navigate.setVisibility(View.GONE);
            holder.mainInfoLayout.setMinimumHeight(0);
        }

        //noinspection ConstantConditions
        RelativeLayout.LayoutParams websiteLayoutParams = (RelativeLayout.LayoutParams) holder.website.getLayoutParams();
        // With a phone button present, the website button is centred in its parent. Otherwise the
        // rule is cleared by passing 0. The changed params are set back at the end so the layout
        // applies them.
        if (poiItem.getPhoneNumbers() != null && poiItem.getPhoneNumbers().size() > 0) {
            holder.phone.setOnClickListener(this);
            holder.phone.setVisibility(View.VISIBLE);
            websiteLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else {
            holder.phone.setVisibility(View.GONE);
            websiteLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        }
        holder.website.setLayoutParams(websiteLayoutParams);

        // The age is added after the address merge, so it joins whichever title was chosen above.
        if (EniroUtils.canShowAge(poiItem.age)) {
            name += ", " + poiItem.age;
        }
        // The primary category name is used only when no title text is left at this point.
        if (TextUtils.isEmpty(name) && poiItem.getPrimaryCategory() != null) {
            name = poiItem.getPrimaryCategory().getName();
        }
        holder.title.setText(name);

        if (!TextUtils.isEmpty(poiItem.description)) {
            holder.category.setText(poiItem.description);
            holder.category.setVisibility(View.VISIBLE);
        } else {
            holder.category.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onUnbindViewHolder(ViewHolder holder) {
        //nothing
    }

    @Override
    protected long getItemId() {
        // The id comes from the PoiItem's hashCode, so items that hash the same share an id.
        return getItem().hashCode();
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the three action buttons leaves this unset, and nothing is
        // forwarded.
        @EniroPageView.ActionType String actionType = "";
        switch (v.getId()) {
            case R.id.action_call: {
                actionType = EniroPageView.ACTION_CALL;
                break;
            }
            case R.id.action_navigate: {
                actionType = EniroPageView.ACTION_NAVIGATE;
                break;
            }
            case R.id.action_website: {
                actionType = EniroPageView.ACTION_WEBSITE;
                break;
            }
        }
        if (!TextUtils.isEmpty(actionType) && listener != null) {
            listener.onActionClicked(actionType, getItem());
        }
    }

    /**
     * Looks up every child view once for each inflated row. address1 is bound to R.id.address and
     * address2 to R.id.address2.
     */
    static class ViewHolder extends SimpleViewHolder {

        private final ImageView image;
        private final TextView title;
        private final TextView category;
        private final TextView distance;
        private final TextView address1;
        private final TextView address2;
        private final View navigate;
        private final View phone;
        private final View website;
        private final View mainInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            category = itemView.findViewById(R.id.category);
            distance = itemView.findViewById(R.id.distance);
            address1 = itemView.findViewById(R.id.address);
            address2 = itemView.findViewById(R.id.address2);
            navigate = itemView.findViewById(R.id.action_navigate);
            phone = itemView.findViewById(R.id.action_call);
            website = itemView.findViewById(R.id.action_website);
            mainInfoLayout = itemView.findViewById(R.id.main_info_layout);
        }
    }

    /**
     * Listener for the cell's action buttons (call, navigate, website).
     * A click on the cell itself is handled using OnCellClickListener.
     */
    public interface CellListener {
        void onActionClicked(@EniroPageView.ActionType String actionType, PoiItem poiItem);
    }


    /**
     * Replaces any earlier listener. EniroPageView calls this when it creates each cell.
     */
    public void setListener(CellListener listener) {
        this.listener = listener;
    }


}
