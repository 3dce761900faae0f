/*
 * Builds server endpoint URLs by appending fixed paths to one base assembled from the protocol and
 * host string resources.
 */
package unnamed;

import com.dalvilix.R;
import com.dalvilix.utils.Utils;

public class ServerUrls {

	public static String getNewGroupUrl() {
		return getActionBaseUrl()+"/newGroup";
	}
	
	public static String getLostPasswordUrl() {
		return getActionBaseUrl()+"/lostPassword";
	}
	
	public static String getCaptchaUrl() {
		return getActionBaseUrl()+"/captcha/captcha";
	}

	public static String getAppUrl() {
		return getActionBaseUrl()+"/app";
	}
	
	public static String getIndexUrl() {
		return getActionBaseUrl()+"/index";
	}
	
	public static String getPublicUrl() {
		return getActionBaseUrl()+"/public";
	}

	/**
	 * Returns the bare host resource, without protocol or the action path.
	 */
	public static String getHost() {
		return Utils.getLocalString(R.string.host);
	}

	private static String getActionBaseUrl() {
		return Utils.getLocalString(R.string.protocol)+"://"+Utils.getLocalString(R.string.host)+"/response/action";
	}
	
}
