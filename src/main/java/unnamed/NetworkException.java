/*
 * Exception raised before any request when no network is active; getMessage returns just the given
 * text.
 */
package unnamed;

public class NetworkException extends Exception {
	private final String message;

	public NetworkException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
