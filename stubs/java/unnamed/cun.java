// Stand-in for the protobuf-nano invalid-protocol-buffer exception behind StringPayload.
package unnamed;

import java.io.IOException;

public class cun extends IOException {
}
