package com.dalvilix;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Part of the host, not of the app: Robolectric's shadow of Activity calls onPrepareDialog only
 * when it first creates a dialog; Android calls it before every showing. This shadow, registered
 * for every run in robolectric.properties, prepares a dialog already created before showing it
 * again, as Android does.
 */
@Implements(Activity.class)
public class DialogPreparingShadowActivity extends ShadowActivity {

	@ForType(Activity.class)
	interface ActivityDialogs {
		void onPrepareDialog(int id, Dialog dialog, Bundle args);
	}

	@Implementation
	@Override
	protected boolean showDialog(final int id, final Bundle args) {
		final Dialog dialog = getDialogById(id);
		if (dialog != null) {
			reflector(ActivityDialogs.class, realActivity).onPrepareDialog(id, dialog, args);
		}
		return super.showDialog(id, args);
	}
}
