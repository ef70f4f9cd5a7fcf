package com.valsaren.android.regular.menu.view.elements;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.menu.view.MenuProfileInfoView;

/**
 * The menu's header row: the profile panel (log-in button, or the signed-in user's avatar and
 * name) inside the list.
 */
public class MenuHeaderView extends MenuElement {

	private MenuProfileInfoView profileInfoView;

	public MenuHeaderView(Context context) {
		super(context);
	}

	@Override
	public void onCreateView(View view) {
		profileInfoView = new MenuProfileInfoView();
		profileInfoView.onCreateView(view);
	}

	public void setOnButtonClickedListener(MenuProfileInfoView.OnButtonsClickListener listener) {
		profileInfoView.setOnButtonsClickListener(listener);
	}

	public void updateData() {
		profileInfoView.updateData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_menu_profile_info;
	}
}
