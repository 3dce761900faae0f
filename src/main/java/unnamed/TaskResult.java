package unnamed;

public class TaskResult {
	//The content of the result
	private Object first = null; 
	//An associated value, such as the cookie
	private Object second = null; 
	private Exception error = null;
	private int code = 0;
	
	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}

	public Exception getError() {
		return error;
	}

	/**
	 * Success form: error stays null and code stays 0.
	 */
	public TaskResult(Object first, Object second){
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Failure form: first and second stay null.
	 */
	public TaskResult(Exception error, int code){
		this.error = error;
		this.code = code;
	}
}
