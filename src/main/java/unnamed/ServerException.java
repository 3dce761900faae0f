/*
 * Exception for server-side failures; getMessage returns just the text given, which HttpPostTask
 * copies when rethrowing.
 */
package unnamed;

public class ServerException extends Exception {
	private final String message;

	public ServerException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
