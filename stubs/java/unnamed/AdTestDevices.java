// Stand-in for the ad library's test-device ids: it names the emulator and does nothing else.
package unnamed;

public final class AdTestDevices {

	public static final String DEFAULT_DEVICE = "emulator";
}
