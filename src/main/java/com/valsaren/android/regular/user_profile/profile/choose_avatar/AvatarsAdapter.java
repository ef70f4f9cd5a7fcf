/*
 * Shows avatar images grouped under category headings in one RecyclerView list and reports which
 * avatar the user tapped. Categories are flattened into a single list where each heading is
 * followed by its avatars. Each element's fixed type picks the row layout and the view holder.
 * Only avatar rows get the click listener, and a tap is mapped back through its holder's adapter
 * position to the stored path, which is handed to the registered listener.
 */
package com.valsaren.android.regular.user_profile.profile.choose_avatar;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvatarsAdapter extends RecyclerView.Adapter<AvatarsAdapter.ElementViewHolder>
                            implements View.OnClickListener {

    /**
     * View-type codes stored in each Element and returned by getItemViewType; the layout manager
     * also compares against AVATAR to decide row widths.
     */
    public static final int AVATAR = 0;
    public static final int CATEGORY = 1;

    /**
     * Flat row list rebuilt by setElementsFromCategories; an element's index here is its adapter
     * position.
     */
    private List<Element> elements = new ArrayList<>();

    private OnAvatarSelectedListener listener;


    /**
     * Avatar rows register this adapter as their click listener and carry their holder as the view
     * tag, which is how onClick finds the row; category rows get neither. Any type other than the
     * two codes leaves the view null and throws.
     */
    @Override
    public ElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ElementViewHolder viewHolder = null;
        View viewToReturn = null;
        switch (viewType) {
            case AVATAR:
                viewToReturn = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_profile_avatar_item,
                        parent, false);
                viewHolder = new AvatarViewHolder(viewToReturn);
                viewToReturn.setOnClickListener(this);
                viewToReturn.setTag(viewHolder);
                break;
            case CATEGORY:
                viewToReturn = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_profile_avatar_category,
                        parent, false);
                viewHolder = new CategoryViewHolder(viewToReturn);
                break;
        }
        if (viewToReturn == null) {
            throw new RuntimeException("Type for element not found");
        }
        return viewHolder;
    }


    /**
     * The position indexes the flat list directly; each holder checks the element type itself and
     * throws on a mismatch.
     */
    @Override
    public void onBindViewHolder(ElementViewHolder holder, int position) {
        holder.onBind(elements.get(position));
    }


    @Override
    public int getItemCount() {
        if (elements == null) {
            return 0;
        }
        return elements.size();
    }


    @Override
    public int getItemViewType(int position) {
        return elements.get(position).type;
    }


    /**
     * Replaces all rows: categories with 3 and 2 avatars give 7 rows, in the order heading, 3
     * avatars, heading, 2 avatars. notifyDataSetChanged makes the whole list rebind.
     */
    public final void setElementsFromCategories(List<Category> categories) {
        elements.clear();

        for (Category category : categories) {
            elements.add(category);
            elements.addAll(category.avatars);
        }

        notifyDataSetChanged();
    }



    /**
     * Clicks from views without an avatar holder tag are ignored. getAdapterPosition returns
     * NO_POSITION when the row is no longer bound to a position, for example just after the data
     * was replaced, so such taps are dropped instead of indexing the list.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() == null || !(v.getTag() instanceof AvatarViewHolder)) {
            return;
        }

        int position = ((AvatarViewHolder) v.getTag()).getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The cast holds because only avatar rows are given a holder tag and the click listener.
        Avatar avatar = (Avatar) elements.get(position);
        notifyOnAvatarSelected(avatar.avatarPath);
    }


    public void setOnAvatarSelectedListener(OnAvatarSelectedListener onAvatarSelectedListener) {
        listener = onAvatarSelectedListener;
    }


    /**
     * A selection made while no listener is registered is dropped.
     */
    private void notifyOnAvatarSelected(String avatarPath) {
        if (listener != null) {
            listener.onAvatarSelected(avatarPath);
        }
    }


    public interface OnAvatarSelectedListener {
        void onAvatarSelected(String avatarPath);
    }



    public class AvatarViewHolder extends ElementViewHolder {

        private ImageView avatarView;


        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        }

        /**
         * The stored path is turned into an absolute file path through UserProfileUtils, and
         * Picasso loads and decodes that file asynchronously into the image view.
         */
        @Override
        public void onBind(Element element) {
            if (element.type != AVATAR) {
                throw new RuntimeException("Wrong type for avatar element");
            }

            Context context = avatarView.getContext();

            Avatar avatar = (Avatar) element;
            File avatarFile = new File(UserProfileUtils.generateAbsoluteAvatarPath(context, avatar.avatarPath));

            Picasso.with(context)
                    .load(avatarFile)
                    .into(avatarView);
        }
    }



    public class CategoryViewHolder extends ElementViewHolder {

        private TextView titleView;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void onBind(Element element) {
            if (element.type != CATEGORY) {
                throw new RuntimeException("Wrong type for category element");
            }

            titleView.setText(((Category) element).titleRes);
        }
    }



    /**
     * Common base so onBindViewHolder can hand any element to its holder without checking the type
     * first.
     */
    public abstract class ElementViewHolder extends RecyclerView.ViewHolder {

        public ElementViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBind(Element element);

    }



    /**
     * The type is fixed at construction by each subclass and read by getItemViewType and by the
     * holders' checks.
     */
    public static abstract class Element {

        private final int type;

        public Element(int type) {
            this.type = type;
        }
    }



    /**
     * Heading row that also owns its avatars; setElementsFromCategories places them right after
     * it. titleRes stays 0 until setTitleRes is called.
     */
    public static class Category extends Element {

        @StringRes
        private int titleRes;

        private List<Avatar> avatars = new ArrayList<>();


        public Category() {
            super(CATEGORY);
        }

        public final void addAvatar(Avatar avatar) {
            avatars.add(avatar);
        }

        public final void setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
        }

        @StringRes
        public int getTitleRes() {
            return titleRes;
        }

    }



    /**
     * avatarPath is kept as given: binding resolves it to a file through UserProfileUtils, and the
     * selection listener receives it unchanged.
     */
    public static class Avatar extends Element {

        private final String avatarPath;


        public Avatar(String avatarPath) {
            super(AVATAR);
            this.avatarPath = avatarPath;
        }
    }


}
