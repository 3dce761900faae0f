// Stand-in for the protobuf-nano out-of-space exception behind StringPayload.
package unnamed;

import java.io.IOException;

public class cuh extends IOException {
}
