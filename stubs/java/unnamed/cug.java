// Stand-in for the protobuf-nano output buffer behind StringPayload: it writes nothing, but
// computes the size a string field would take.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class cug {

	/** Writes a string field; the stand-in has no buffer and drops it. */
	public void a(final int field, final String value) throws cuh {
	}

	/** Size of a string field: tag, length and UTF-8 bytes. */
	public static int b(final int field, final String value) {
		final int length = value.getBytes(StandardCharsets.UTF_8).length;
		return varintSize(field << 3) + varintSize(length) + length;
	}

	private static int varintSize(final int value) {
		int size = 1;
		for (int rest = value >>> 7; rest != 0; rest >>>= 7) {
			size++;
		}
		return size;
	}
}
