package com.dalvilix.ui;

import com.dalvilix.CustomActivity;

public class ViewComment extends CustomActivity {

	@Override
	public void onProgress(final int dialogID) {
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
