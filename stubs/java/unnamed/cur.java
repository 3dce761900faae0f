// Stand-in for the protobuf-nano wire-format helper behind StringPayload.
package unnamed;

public final class cur {

	/** Skips an unknown field; the stand-in skips nothing and says so by returning false. */
	public static boolean a(final cuf input, final int tag) throws cun {
		return false;
	}
}
