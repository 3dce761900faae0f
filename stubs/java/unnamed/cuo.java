// Stand-in for the protobuf-nano message base class behind StringPayload (no caller in the app):
// only the members StringPayload uses.
package unnamed;

import java.io.IOException;

public abstract class cuo {

	/** Cached serialized size; -1 when not computed. */
	protected volatile int S = -1;

	/** Writes the fields; the base message has none. */
	public void a(final cug output) throws cuh {
	}

	/** Serialized size of the fields; the base message has none. */
	protected int b() {
		return 0;
	}

	/** Merges fields read from the input into this message. */
	public abstract cuo b(cuf input) throws IOException;
}
