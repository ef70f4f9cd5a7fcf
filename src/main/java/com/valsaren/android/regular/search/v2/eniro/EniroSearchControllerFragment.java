package com.valsaren.android.regular.search.v2.eniro;

import com.valsaren.android.regular.search.v2.BaseSearchControllerFragment;
import com.valsaren.android.regular.search.v2.BaseSearchFragment;

/**
 * The search screens of the Eniro search, starting with its search screen.
 */
public class EniroSearchControllerFragment extends BaseSearchControllerFragment {

    @Override
    public BaseSearchFragment getStartFragment() {
        return EniroSearchFragment.newInstance();
    }
}
