/*
 * Shows a single-page slide-up pinned to the bottom anchor, whose header asks about toll roads.
 * Binding the page wires its yes and no buttons to answer, which reads the remember box at click
 * time, may store the choice in the preferences and then tells the listener once, with the
 * content's selector. Moving to the closed anchor closes the adapter, and back moves it there.
 */
package com.valsaren.android.regular.hud.toll_roads;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.elements.RouteFreeTollRoadsContent;
import com.valsaren.android.base.hud.toll_roads.OnTollRoadsClickedListener;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

/**
 * The phone's question whether to avoid the toll roads on the route just calculated. The answer
 * goes to the listener with the content's route selector; "remember my choice" stops the question.
 */
public class TollRoadsSlideUpAdapter extends SlideUpAdapter<TollRoadsSlideUpAdapter.TollRoadsViewHolder> {

    public static final String TAG = "TollRoadsSlideUpAdapter";

    /**
     * Supplies the route selector passed to the listener with either answer.
     */
    private final RouteFreeTollRoadsContent content;
    private final SharedPreferences preferences;
    private OnTollRoadsClickedListener listener;

    public TollRoadsSlideUpAdapter(@NonNull RouteFreeTollRoadsContent content, @NonNull SharedPreferences preferences) {
        // The anchor adapter below fixes every anchor type to the bottom one.
        super(new TollRoadsAnchorAdapter(), new AdapterBehaviour());
        this.content = content;
        this.preferences = preferences;
    }

    public void setOnTollRoadsClickedListener(OnTollRoadsClickedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public RouteFreeTollRoadsContent getContent() {
        return content;
    }

    @NonNull
    @Override
    public TollRoadsViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int pageIndex) {
        return new TollRoadsViewHolder(this, new TollRoadsPageContent(inflater, parents), pageIndex);
    }

    @Override
    public void onBindPageViewHolder(@NonNull TollRoadsViewHolder viewHolder, int pageIndex) {
        View header = viewHolder.getPageContent().getHeader();
        // The box is read inside the click lambdas, so its state when the button is pressed is
        // what counts.
        CheckBox remember = header.findViewById(R.id.remember_my_choice);
        header.findViewById(R.id.yes).setOnClickListener(v -> answer(true, remember.isChecked()));
        header.findViewById(R.id.no).setOnClickListener(v -> answer(false, remember.isChecked()));
    }

    /**
     * Answers once: the listener is dropped after it is told.
     */
    private void answer(boolean avoidTollRoads, boolean remember) {
        // With no listener, or one already told, a press does nothing, preference write included.
        if (listener == null) {
            return;
        }
        if (remember) {
            // A checked box writes false under RememberTollRoadChoice before the listener is told.
            preferences.edit().putBoolean(SettingsKeys.RememberTollRoadChoice.key(), false).apply();
        }
        OnTollRoadsClickedListener told = listener;
        // Cleared before the call, so a second press during or after the callback finds no
        // listener and is ignored.
        listener = null;
        if (avoidTollRoads) {
            told.onTollRoadsPositiveClicked(content.getSelector());
        } else {
            told.onTollRoadsNegativeClicked(content.getSelector());
        }
    }

    @Override
    public void onCurrentAnchorChanged(int anchor) {
        // Other anchors are ignored; only closing ends the adapter.
        if (anchor == Anchor.TYPE_CLOSED) {
            close();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; the slide-up is sent to the closed anchor
        // instead of being closed directly.
        setCurrentAnchor(Anchor.TYPE_CLOSED);
        return true;
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getPagesCount() {
        // One page, so the only page index the holder methods get is 0.
        return 1;
    }

    private static class TollRoadsAnchorAdapter extends AnchorAdapter {
        @Override
        public int getFixedAnchor(int anchorType) {
            return Anchor.TYPE_BOTTOM;
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // Only the bottom and closed anchors are usable positions, so the sheet sits at the
            // bottom or is closed, with nothing in between.
            return anchor == Anchor.TYPE_BOTTOM || anchor == Anchor.TYPE_CLOSED ? Anchor.POSITION_ENABLED : Anchor.POSITION_DISABLED;
        }
    }

    public class TollRoadsViewHolder extends PageViewHolder<TollRoadsSlideUpAdapter, TollRoadsPageContent> {
        TollRoadsViewHolder(@NonNull TollRoadsSlideUpAdapter adapter, @NonNull TollRoadsPageContent pageContent, int pageIndex) {
            super(adapter, pageContent, pageIndex);
        }
    }

    public class TollRoadsPageContent extends PageContent {
        private final View header;

        TollRoadsPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            // The header is the page's only view, inflated without attaching so the slide-up adds
            // it to its header parent itself.
            header = inflater.inflate(R.layout.view_toll_roads_slide_up, parents.getHeaderParent(), false);
        }

        @Override
        public View getHeader() {
            return header;
        }
    }
}
