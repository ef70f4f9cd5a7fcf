/*
 * Builds the main menu screen: a single-column RecyclerView of menu rows, an optional profile
 * panel and a total-distance readout. onCreateView must run first, because it decides whether a
 * profile panel exists, and that choice shapes both the divider decoration and the item list.
 * Clicks come up from MenuListAdapter and from MenuProfileInfoView into this view, which passes
 * them on to the external listener. It also scrolls to the last child of a parent that can expand.
 * onOpen calls updateData, which refreshes the list, adds or removes the ClearRoute row to match
 * HudController.hasRoute, and fills in the user's total distance.
 */
package com.valsaren.android.regular.menu.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.common.NavigationPage;
import com.valsaren.android.regular.menu.MenuChild;
import com.valsaren.android.regular.menu.MenuHeader;
import com.valsaren.android.regular.menu.MenuParent;
import com.valsaren.android.regular.menu.view.elements.MenuElement;
import com.valsaren.android.regular.menu.view.elements.MenuItem;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.userprofile.UserProfile;
import mivono.android.navigationsystem.userprofile.UserStatistics;

import java.util.ArrayList;
import java.util.List;

public class MainMenuView extends BaseView implements MenuElement.OnMenuItemClickListener, NavigationPage {

    /**
     * Both distance views can be null when the layout has no such ids, so updateData checks each
     * one before writing to it.
     */
    private TextView distanceTextView;
    private TextView distanceValueView;
    private RecyclerView listView;
    private MenuListAdapter adapter;
    /**
     * Non-null only when the layout contains profile_info. Its presence hides the list's own
     * header row and the first divider.
     */
    private MenuProfileInfoView menuProfileInfoView;

    private static final int MENU_DIVIDER_PADDING_LEFT_DP = 30;
    private static final int MENU_DIVIDER_PADDING_RIGHT_DP = 5;

    public MainMenuView(Context context) {
        super(context);
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        distanceTextView = view.findViewById(R.id.distance_text);
        distanceValueView = view.findViewById(R.id.distance_value);

        // The profile panel has to be set up before the decorator and getAdapter() below, because
        // both read hasProfileInfoOnLayout(). If the order is swapped, the list gets a header and
        // divider as if no panel existed.
        View profileInfo = view.findViewById(R.id.profile_info);
        if (profileInfo != null) {
            menuProfileInfoView = new MenuProfileInfoView();
            menuProfileInfoView.onCreateView(profileInfo);
            menuProfileInfoView.setOnButtonsClickListener(this);
        }

        MenuItemDecorator dividerItemDecoration = new MenuItemDecorator(getContext(), !hasProfileInfoOnLayout(), MENU_DIVIDER_PADDING_RIGHT_DP, MENU_DIVIDER_PADDING_LEFT_DP);
        listView = view.findViewById(R.id.list_menu);
        listView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(dividerItemDecoration);
        // getAdapter() creates the adapter here on first use, and from then on updateData stops
        // returning early.
        listView.setAdapter(getAdapter());
    }

    /**
     * The adapter's listener is pointed back at this view, not at the given one. Every row click
     * therefore passes through onMenuItemClick here, which forwards it and then may scroll.
     */
    public void setOnMenuItemClickListener(MenuElement.OnMenuItemClickListener listener) {
        this.listener = listener;
        getAdapter().setOnMenuItemClickListener(this);
    }

    private MenuElement.OnMenuItemClickListener listener;

    /**
     * Looks up the parent's last child in MenuChild order and finds where it sits in the current
     * list. It scrolls only when that child is actually listed; a collapsed parent gives -1 and
     * nothing moves.
     */
    private void scrollToLastChild(MenuParent item) {
        MenuItem lastItem = getAdapter().getLastChildItemForParent(item);
        if (lastItem != null) {
            int position = getAdapter().getItemPosition(lastItem);
            if (position != -1) {
                listView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onMenuItemClick(MenuParent item) {
        if (listener != null) {
            listener.onMenuItemClick(item);
        }
        // The adapter has already inserted or removed the children before this click reaches us.
        // After an expand, scrolling to the last child brings the new rows into view; after a
        // collapse, the child is gone and the position is -1.
        if (item.isExpandable()) {
            scrollToLastChild(item);
        }
    }

    @Override
    public void onMenuItemChildClick(MenuChild child) {
        if (listener != null) {
            listener.onMenuItemChildClick(child);
        }
    }
    @Override
    public void onOpen() {
        updateData();
    }

    @Override
    public void onClose() {

    }


    /**
     * The header row is added only when there is no profile panel. Then every MenuParent value
     * follows in enum order, except that DeveloperSettings and InCar need testing mode, ClearRoute
     * needs an active route, and RecentDestinations and MyTrips are always left out.
     */
    protected List<MenuItem> generateItems() {
        List<MenuItem> items = new ArrayList<>();
        if (!hasProfileInfoOnLayout()) {
            items.add(new MenuHeader());
        }
        for (MenuParent item : MenuParent.values()) {
            if (item == MenuParent.DeveloperSettings && !DeveloperSettings.isTestingMode()){
                continue;
            } else if (item == MenuParent.InCar && !DeveloperSettings.isTestingMode()) {
                continue;
            } else if (item == MenuParent.ClearRoute && !HudController.hasRoute) {
                continue;
            } else if (item == MenuParent.RecentDestinations || item == MenuParent.MyTrips) {
                continue;
            }
            items.add(item);
        }
        return items;
    }


    /**
     * The items are built once, on the first call, so the list reflects the testing mode and route
     * state of that moment. Later changes to ClearRoute go through addExtraItem and
     * removeExtraItem in updateData.
     */
    protected MenuListAdapter getAdapter() {
        if (adapter == null) {
            List<MenuItem> items = generateItems();
            adapter = new MenuListAdapter(items, this);
        }
        return adapter;
    }

    protected String getTitle(@StringRes int titleId) {
        return getResources().getString(titleId);
    }

    private boolean hasProfileInfoOnLayout() {
        return menuProfileInfoView != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_menu_main;
    }

    /**
     * Does nothing until the adapter exists. Otherwise it refreshes the rows, syncs ClearRoute
     * with the route flag, and refreshes either the profile panel or the list header. When a user
     * profile exists, it also writes the formatted total distance.
     */
    public final void updateData() {
        if (adapter == null) {
            return;
        }
        getAdapter().updateListData();
        if (HudController.hasRoute) {
            getAdapter().addExtraItem(MenuParent.ClearRoute);
        } else {
            getAdapter().removeExtraItem(MenuParent.ClearRoute);
        }

        if (hasProfileInfoOnLayout()) {
            menuProfileInfoView.updateData();
        } else {
            getAdapter().updateData();
        }

        UserProfile userProfile = ProfileManager.getInstance().getUserProfile();

        if (userProfile == null) {
            return;
        }
        UserStatistics statistics = userProfile.getStatistics();
        ValueWithUnits resultDistance = new ValueWithUnits();
        // The statistics value is multiplied by 1000 and rounded to an int before formatting; for
        // example, 12.3456 becomes 12346.
        UnitsFormatterProvider.getUnitsFormatterInstance().formatDistance((int) Math.round(statistics.getTotalDistance() * 1000.0), resultDistance);
        UserProfileUtils.processTotalDistance(resultDistance);

        if (distanceValueView != null) {
            distanceValueView.setText(resultDistance.getValue());
        }
        if (distanceTextView != null) {
            distanceTextView.setText(UserProfileUtils.getTotalDistanceTextRes(resultDistance));
        }
    }

    @Override
    public void onLogInButtonClicked() {
        if (listener != null) {
            listener.onLogInButtonClicked();
        }
    }

    @Override
    public void onProfileInfoClicked() {
        if (listener != null) {
            listener.onProfileInfoClicked();
        }
    }

    /**
     * Passes the count to the adapter, which redraws the Upgrades row's badge. It relies on
     * onCreateView having already created the adapter.
     */
    public void setUpdatesCount(int updatesCount) {
        adapter.setUpdatesCount(updatesCount);
    }
}
