package unnamed;

import java.io.UnsupportedEncodingException;

public final class StringPayload extends cuo {

	public String text;

	public StringPayload() {
		clear();
	}

	public StringPayload clear() {
		text = "";
		S = -1;
		return this;
	}

	/**
	 * Reads tags until 0 or until an unknown field cannot be skipped. If field 1 is repeated, the
	 * last value wins.
	 */
	public StringPayload mergeFrom(final cuf input)
			throws UnsupportedEncodingException, cun {
		for (;;) {
			int i = input.a();
			switch (i) {
			case 0:
				return this;
			// Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10.
			case 10:
				text = input.h();
				break;
			default:
				// stop when the unknown field cannot be skipped
				if (!cur.a(input, i)) {
					return this;
				}
				break;
			}
		}
	}

	@Override
	public void a(final cug outputByteBufferNano) throws cuh {
		// Empty text is not written, and b() skips it as well, so the written bytes and the
		// computed size stay in step.
		if (!text.equals("")) {
			outputByteBufferNano.a(1, text);
		}
		super.a(outputByteBufferNano);
	}

	@Override
	protected int b() {
		int size = super.b();
		if (!text.equals("")) {
			size += cug.b(1, text);
		}
		return size;
	}

	@Override
	public cuo b(cuf input)
			throws UnsupportedEncodingException, cun {
		return mergeFrom(input);
	}

}
