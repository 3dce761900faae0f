/*
 * Publishes the value of arg.a as one deprecated constant.
 */
package unnamed;

@Deprecated
public final class AdConfig {

	public static final String adUnit = arg.a;
}
