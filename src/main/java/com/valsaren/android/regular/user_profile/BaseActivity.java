package com.valsaren.android.regular.user_profile;

import com.valsaren.android.base.SimpleActivity;

/**
 * Base of the profile and authorization screens: one page fragment at a time under a toolbar, the
 * pages opened in place going on the back stack.
 */
public abstract class BaseActivity extends SimpleActivity {
}
