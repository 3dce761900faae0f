package com.dalvilix.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import unnamed.MenuCompat;

/**
 * Base activity that hands menu and title events to the MenuCompat chosen for the API level. From
 * API 14 the helper changes nothing and this acts as a plain Activity.
 */
public class ActionBarActivity extends Activity {

	private final MenuCompat helper = MenuCompat.create(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Before super.onCreate: the pre-Honeycomb helper requests its window feature here.
		helper.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate(savedInstanceState);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return helper.wrapInflater(super.getMenuInflater());
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return helper.prepareMenu(menu) & super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onTitleChanged(final CharSequence title, final int color) {
		helper.setTitle(title, color);
		super.onTitleChanged(title, color);
	}
}
