package com.rentanex.android.navmiiviews.fragments.in_car.settings.controller;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.valsaren.components.helpers.PagedGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only preferences whose isDisplayed() is true are shown. Adapter positions index
 * mDisplayedPreferences, not mPreferences.
 */
public class PreferenceAdapter extends PagedGridAdapter<PreferenceAdapter.ViewHolder> implements View.OnClickListener {
  List<Preference> mPreferences = new ArrayList<>();
  List<Preference> mDisplayedPreferences = new ArrayList<>();
  /**
   * Filled only from preferences that were displayed when the list was built. updateItemByKey
   * looks keys up here.
   */
  private Map<String, Preference> mPreferencesAndKeys = new HashMap<>();
  private OnItemClickListener mListener;

  /**
   * Interface for clicks on clickable Preference items. When you click on such item,
   * {@link OnItemClickListener#onItemClick(Preference)} is called with the clicked Preference.
   */
  public interface OnItemClickListener {
    void onItemClick(Preference pref);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    PreferenceView view;

    public ViewHolder(PreferenceView v) {
      super(v);
      view = v;
    }

    public void setPreference(Preference pref) {
      // The tag carries the preference so that onClick can find it from the clicked view.
      view.setTag(pref);
      pref.bindView(view);
    }
  }

  private HashMap<Integer, PreferenceViewType> mViewTypes = new HashMap<>();

  /**
   * Constructor.
   * Adapter represent Preferences for appropriate Page.
   * If create PreferenceView we need appropriate PreferenceNumber, appropriate viewType Global Variable in array of viewTypes
   *
   * @param viewTypes array of PreferenceViewType for this pageStyle.
   */
  public PreferenceAdapter(PreferenceViewType[] viewTypes) {
    super();
    // заполнили mViewTypes заданными в параметре типами
    for (PreferenceViewType tp : viewTypes) {
      // Maps each view type number to its type. If two types share a number, the later one wins.
      mViewTypes.put(tp.toInt(), tp);
    }
  }

  /**
   * Setter Await Preference List
   *
   * @param prefs Preference List
   */
  public void setPreferenceList(List<Preference> prefs) {
    // A null list becomes empty. This call does not notify the RecyclerView.
    mPreferences = (prefs == null) ? new ArrayList<Preference>() : prefs;
    fillDisplayedPreferenceList();
  }

  private void fillDisplayedPreferenceList() {
    List<Preference> displayedPreferences = new ArrayList<>();
    if (mPreferences != null) {
      for (Preference preference : mPreferences) {
        if (preference.isDisplayed()) {
          displayedPreferences.add(preference);
          this.mPreferencesAndKeys.put(preference.getKey(), preference);
        }
      }
    }
    mDisplayedPreferences = displayedPreferences;
  }

  private List<Preference> generateDisplayedPreferenceList(List<Preference> prefs) {
    List<Preference> displayedPreferences = new ArrayList<>();
    for (Preference preference : prefs) {
      if (preference.isDisplayed()) {
        displayedPreferences.add(preference);
      }
    }
    return displayedPreferences;
  }

  /**
   * Set click listener for item's Preference's.
   *
   * @param l listener.
   */
  public void setOnItemClickListener(OnItemClickListener l) {
    mListener = l;
  }

  private void notifyOnItemClickListener(Preference pref) {
    if (mListener != null) {
      mListener.onItemClick(pref);
    }
  }

  /**
   * Set access to Shared Prefs for all preferences that contains in this Adapter
   *
   * @param sp Shared Prefs
   */
  public void setSharedPreference(SharedPreferences sp) {
    // With a null SharedPreferences each preference also drops its adapter, so it no longer pushes
    // display changes here.
    for (Preference preference : mPreferences) {
      if (sp != null) {
        preference.setAdapter(this);
      } else {
        preference.setAdapter(null);
      }
      preference.setSharedPreferences(sp);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view type must be one passed to the constructor. Any other number throws a
    // RuntimeException.
    PreferenceViewType viewType_ = mViewTypes.get(viewType);
    if (viewType_ != null) {
      PreferenceView v = viewType_.createView(parent.getContext());
      return new ViewHolder(v);
    } else {
      throw new RuntimeException(String.format("PreferenceViewType with number %s NOT FOUND", viewType));
    }
  }

  /**
   * This method search the Preference by unique key and notify update value.
   * Consider that Preference don't changes.
   *
   * @param modePreferenceKey key that will be searched for Preferences
   */
  public void updateItemByKey(String modePreferenceKey) {
    Preference preference = mPreferencesAndKeys.get(modePreferenceKey);
    // An unknown key does nothing.
    if (preference != null) {
      this.notifyItemChanged(preference);
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Preference pref = mDisplayedPreferences.get(position);

    holder.setPreference(pref);

    View v = holder.view;
    // Holders are recycled, so a non-clickable item must be disabled and lose its listener.
    // Otherwise it could keep the previous item's click handling.
    if (pref.isClickable()) {
      v.setEnabled(true);
      v.setClickable(true);
      v.setOnClickListener(this);
    } else {
      v.setEnabled(false);
      v.setClickable(false);
      v.setOnClickListener(null);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return mDisplayedPreferences.get(position).getViewType().toInt();
  }

  @Override
  public int getItemCount() {
    return mDisplayedPreferences.size();
  }

  /**
   * Notify {@link ViewHolder} that individual {@link Preference} must be updated
   *
   * @param pref Preference
   */
  public void notifyItemChanged(Preference pref) {
    int position = mDisplayedPreferences.indexOf(pref);
    if (position >= 0) {
      this.notifyItemChanged(position);
    }
  }

  /**
   * Call this method when Page was closed
   */
  public void notifyFragmentClosed() {
    for (Preference pref : mPreferences) {
      pref.notifyPageClosed();
    }
  }

  public void notifyItemsDisplayingStateChanged() {
    fillDisplayedPreferenceList();
    notifyDataSetChanged();
  }

  public void notifyItemsDisplayingStateChanged(List<Preference> preferences, boolean show) {
    int pos;

    // Items are removed one at a time, and each removal is reported at its index at that moment.
    // Later indexOf calls therefore see the positions already shifted.
    if (!show) {
      for (Preference pref : preferences) {
        pos = mDisplayedPreferences.indexOf(pref);
        if (pos >= 0) {
          mDisplayedPreferences.remove(pos);
          this.notifyItemRemoved(pos);
        }
      }
    } else {
      // When showing, the whole displayed list is rebuilt from mPreferences. Each newly shown
      // preference is then reported at its new position.
      fillDisplayedPreferenceList();
      for (Preference pref : preferences) {
        pos = mDisplayedPreferences.indexOf(pref);
        if (pos >= 0) {
          this.notifyItemInserted(pos);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    Object o = v.getTag();
    // Views without a Preference tag are ignored.
    if (o instanceof Preference) {
      Preference pref = (Preference) o;
      // The preference handles the click before the external listener is told.
      pref.notifyOnClick(v.getContext());
      notifyOnItemClickListener(pref);
    }
  }
}
