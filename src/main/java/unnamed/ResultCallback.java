/*
 * Single-method callback that receives a TaskResult.
 */
package unnamed;

public interface ResultCallback {
	public void onResult(TaskResult result);
}
