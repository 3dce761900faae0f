package com.dalvilix.ui;

import android.os.Bundle;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;

import unnamed.CrashHandler;

/**
 * Main screen: the current group and its participants. Its start goes through the silent login,
 * which opens the login screen when no login is saved.
 */
public class ViewMain extends CustomActivity {

	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.view_main);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		showAds();
		login();
	}

	@Override
	public void onProgress(final int dialogID) {
		switch (dialogID) {
			case 99:
				login();
				break;
		}
	}

	@Override
	public void onLoaded() {
	}

	@Override
	public void onResult(final Object result) {
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onCode(final int code) {
	}
}
