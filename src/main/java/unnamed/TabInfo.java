/*
 * Bundles a tab's class, arguments, fragment and tag, read through static accessors. Only the
 * fragment can be set, and setFragment returns the fragment it stored.
 */
package unnamed;

import android.os.Bundle;

public final class TabInfo {
	private Class clazz;
	private Bundle args;
	private TabFragment fragment;
	private String tag;

	public static TabFragment getFragment(TabInfo info) {
		return info.fragment;
	}

	public static TabFragment setFragment(TabInfo info, TabFragment fragment) {
		info.fragment = fragment;
		return info.fragment;
	}

	public static String getTag(TabInfo info) {
		return info.tag;
	}

	public static Class getClazz(TabInfo info) {
		return info.clazz;
	}
	
	public static Bundle getArgs(TabInfo info) {
		return info.args;
	}
}
