/*
 * Holds either a successful value or a failure made of an exception, a message and a code; fields
 * the chosen constructor does not set stay null or 0.
 */
package unnamed;

public class ResponseResult {
	private Object value = null;
	public Object getValue() {
		return value;
	}

	public Exception getException() {
		return exception;
	}

	public String getMessage() {
		return message;
	}

	private Exception exception = null;
	private String message = null;
	private int code = 0;
	
	/**
	 * Success form: getException and getMessage return null, so callers can test either to tell
	 * the outcome.
	 */
	public ResponseResult(Object object){
		this.value = object;
	}
	
	/**
	 * Failure form: getValue returns null.
	 */
	public ResponseResult(Exception exception, String message, int code){
		this.exception = exception;
		this.message = message;
		this.code = code;
	}
}
