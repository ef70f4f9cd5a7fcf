/*
 * Binds a favourite-saving form to a name field and four choice buttons, finding its views through
 * a ViewFinder. Clicks on home, work, favourite and cancel become the menu element constants and
 * go to a single listener; the clear button only empties the name. The PoiItem's display name
 * fills the field whenever both the field and the item exist, so setPoiItem may be called before
 * or after onCreate.
 */
package com.valsaren.android.base.hud.poi_info;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;

public class FavouriteDialogView implements View.OnClickListener {
    public static final int CANCEL_ELEMENT = 0;
    public static final int HOME_ELEMENT = 1;
    public static final int WORK_ELEMENT = 2;
    public static final int FAVOURITE_ELEMENT = 3;

    private PoiItem poiItem;
    private final PoiItemHelper.DisplayedInfo poiInfo = new PoiItemHelper.DisplayedInfo();

    private EditText nameEdit;

    /**
     * Each button is optional: a missing id is skipped rather than wired, so a layout may leave
     * out any of them.
     */
    public void onCreate(ViewFinder v) {
        nameEdit = v.findViewById(R.id.name);
        View favoriteButton = v.findViewById(R.id.favorite);
        if (favoriteButton != null)
            favoriteButton.setOnClickListener(this);
        View homeButton = v.findViewById(R.id.home);
        if (homeButton != null)
            homeButton.setOnClickListener(this);
        View workButton = v.findViewById(R.id.work);
        if (workButton != null)
            workButton.setOnClickListener(this);
        View cancelButton = v.findViewById(R.id.cancel);
        if (cancelButton != null)
            cancelButton.setOnClickListener(this);
        View clearButton = v.findViewById(R.id.clear_edit);
        if (clearButton != null)
            clearButton.setOnClickListener(this);
        // Shows an item that was set before the views existed.
        updateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_edit:
                // Clearing the field does not notify the listener.
                if (nameEdit != null)
                    nameEdit.setText("");
                break;
            case R.id.home:
                notifyOnMenuElementSelected(HOME_ELEMENT);
                break;
            case R.id.work:
                notifyOnMenuElementSelected(WORK_ELEMENT);
                break;
            case R.id.favorite:
                notifyOnMenuElementSelected(FAVOURITE_ELEMENT);
                break;
            case R.id.cancel:
                notifyOnMenuElementSelected(CANCEL_ELEMENT);
                break;
        }
    }

    public interface OnMenuElementSelectedListener {
        void onMenuElementSelected(int menuElementId);
    }

    private OnMenuElementSelectedListener listener;

    public void setOnMenuElementSelectedListener(OnMenuElementSelectedListener listener) {
        this.listener = listener;
    }

    private void notifyOnMenuElementSelected(int menuElementId) {
        if (listener != null) {
            listener.onMenuElementSelected(menuElementId);
        }
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
        updateData();
    }

    private void updateData() {
        if (nameEdit != null && poiItem != null) {
            // poiInfo is reused on every call, so it holds only the latest item's details. A null
            // name leaves the field's current text unchanged.
            PoiItemHelper.fillDisplayedInfo(poiItem, poiInfo, nameEdit.getContext());
            if (poiInfo.name != null) {
                nameEdit.setText(poiInfo.name);
                // Places the cursor after the last character, for example at position 4 for a
                // four-letter name.
                nameEdit.setSelection(poiInfo.name.length());
            }
        }
    }

    public String getInputText() {
        // Returns an empty string until onCreate has found the name field.
        return nameEdit == null ? "" : nameEdit.getText().toString();
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public View getInputTextView() {
        return nameEdit;
    }

    /**
     * Lets any container that can look up views by id supply them, without tying this class to one
     * view type.
     */
    public interface ViewFinder {
        <T extends View> T findViewById(@IdRes int id);
    }
}
