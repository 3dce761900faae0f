package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StringPayload extends MessageNano {

	public String text;

	public StringPayload() {
		clear();
	}

	public StringPayload clear() {
		text = "";
		cachedSize = -1;
		return this;
	}

	/**
	 * Reads tags until 0 or until an unknown field cannot be skipped. If field 1 is repeated, the
	 * last value wins.
	 */
	public StringPayload mergeFrom(final CodedInputByteBufferNano input)
			throws IOException {
		for (;;) {
			int i = input.readTag();
			switch (i) {
			case 0:
				return this;
			// Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10.
			case 10:
				text = input.readString();
				break;
			default:
				// stop when the unknown field cannot be skipped
				if (!WireFormatNano.parseUnknownField(input, i)) {
					return this;
				}
				break;
			}
		}
	}

	@Override
	public void writeTo(final CodedOutputByteBufferNano outputByteBufferNano) throws IOException {
		// Empty text is not written, and computeSerializedSize() skips it as well, so the written
		// bytes and the computed size stay in step.
		if (!text.equals("")) {
			outputByteBufferNano.writeString(1, text);
		}
		super.writeTo(outputByteBufferNano);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (!text.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(1, text);
		}
		return size;
	}

}
