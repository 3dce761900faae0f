// Stand-in for the protobuf-nano input buffer behind StringPayload: it holds no bytes and reads
// nothing (every read sees the end of input).
package unnamed;

public final class cuf {

	/** Reads the next tag; 0 is the end of input. */
	public int a() {
		return 0;
	}

	/** Reads a string field. */
	public String h() {
		return "";
	}
}
