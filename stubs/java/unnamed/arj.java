// Stand-in for the ad library's size value that AdSize wraps: a width and a height in dp.
package unnamed;

public final class arj {

	private final int width;
	private final int height;

	public arj(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in dp. */
	public int a() {
		return width;
	}

	/** Height in dp. */
	public int b() {
		return height;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof arj)) {
			return false;
		}
		final arj other = (arj) obj;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
