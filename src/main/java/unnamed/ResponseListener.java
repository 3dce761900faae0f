/*
 * Callback for HttpPostTask: onResult receives the outcome, then onUdlChecked receives the udl
 * flag.
 */
package unnamed;

public interface ResponseListener {
	public void onResult(ResponseResult result);

	public void onUdlChecked(boolean udlChanged);

}
