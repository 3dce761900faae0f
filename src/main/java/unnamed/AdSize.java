/*
 * Immutable size value that wraps an arj object, with preset sizes as constants. Width, height,
 * equality, hash code and text all come from the wrapped object.
 */
package unnamed;

@Deprecated
public final class AdSize {

	public static final AdSize FLUID = new AdSize(-1, -2, "mb");

	public static final AdSize BANNER = new AdSize(320, 50, "mb");

	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

	public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

	public static final AdSize LEADERBOARD = new AdSize(728, 90,
			"as");

	public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600,
			"as");

	private final arj adSize;

	/**
	 * The third argument is ignored, so only width and height reach the wrapped object.
	 */
	private AdSize(int width, int height, String type) {
		this(new arj(width, height));
	}

	public AdSize(arj adSize) {
		this.adSize = adSize;
	}

	public int getHeight() {
		return adSize.b();
	}

	public int getWidth() {
		return adSize.a();
	}

	/**
	 * Compares only the wrapped objects, which is the same basis hashCode uses.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof AdSize)) {
			return false;
		}
		final AdSize other = (AdSize) obj;
		return adSize.equals(other.adSize);
	}

	public int hashCode() {
		return adSize.hashCode();
	}

	public String toString() {
		return adSize.toString();
	}
}
