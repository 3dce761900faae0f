// Stand-in for the ad library's configuration holder: only the ad-unit id AdConfig reads.
package unnamed;

public final class arg {

	public static final String a = "stand-in-ad-unit";
}
