package com.valsaren.android.base.common;

import android.app.Fragment;
import android.os.Bundle;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.hud.contents_v2.ContentManager;

public class DataFragment extends Fragment{

    public static final String TAG = "DataFragment";
    private int openedDrawer = -1;

    private ContentManager mContentManager;

    public ContentManager getHudContentManager() {
        return mContentManager;
    }

    public DataFragment() {
        // Required empty public constructor
        mContentManager = ContentManager.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the ContentManager made in the constructor and
        // the saved drawer index survive activity recreation; openedDrawer stays at -1 until
        // saveOpenedDrawer is called.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is only usable while the fragment is added, so the leak watch is
        // registered only in that state.
        if(isAdded()) {
            ValsarenApplication.getRefWatcher(getActivity()).watch(this);
        }
    }

    public void saveOpenedDrawer(int val) {
        openedDrawer = val;
    }

    public int getOpenedDrawer() {
        return openedDrawer;
    }
}
