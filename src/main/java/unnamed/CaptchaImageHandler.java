/*
 * Handles the result of a captcha fetch for the create screen. When a picture came back, it stores
 * the cookie and bitmap on the screen, shows a scaled copy, and saves both to shared preferences,
 * with the picture kept as Base64 PNG text. A null picture counts as failure: the result and the
 * screen's fetch operation go to its captcha error display.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import com.dalvilix.ui.ViewGroupCreate;

import java.io.ByteArrayOutputStream;

public class CaptchaImageHandler implements ResultCallback {

	final ViewGroupCreate screen;
	
	public CaptchaImageHandler(ViewGroupCreate screen) {
		this.screen = screen;
	}
	
	@Override
	public void onResult(TaskResult result) {

		try {
			if (result.getFirst() != null) {
				// first is the picture
				// second is the cookie
				ViewGroupCreate.setCookie(screen, (String) result.getSecond());
				// The bitmap must be stored first, because the following lines read it back from
				// the screen rather than from the result.
				ViewGroupCreate.setCaptchaBitmap(screen, (Bitmap) result.getFirst());
				ViewGroupCreate.getCaptchaView(screen).setImageBitmap(
						screen.scaleBitmap(ViewGroupCreate.getCaptchaBitmap(screen)));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 is ignored. The bytes are then
				// Base64-encoded so they can be stored as a string.
				ViewGroupCreate.getCaptchaBitmap(screen).compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] b = baos.toByteArray();

				SharedPreferences.Editor editor = ViewGroupCreate.getPrefs(screen).edit();
				// The cookie key is written only when a cookie is present. Otherwise any
				// previously stored cookie stays unchanged.
				if (ViewGroupCreate.getCookie(screen) != null) {
					editor.putString(RequestKey.SET_COOKIE.getValue(),
							ViewGroupCreate.getCookie(screen));
				}
				editor.putString(AppStrings.BM_CAPTCHA.getValue(),
						Base64.encodeToString(b, Base64.DEFAULT));
				// commit writes synchronously on this thread and returns whether it succeeded;
				// that return value is not checked.
				editor.commit();
			} else {
				// failed
				ViewGroupCreate.showCaptchaError(screen, result, ViewGroupCreate.getFetchCaptchaOperation(screen));
			}
		} catch (Exception e) {
			// Any exception, including a failed cast of either result part, goes to the screen's
			// error reporting.
			screen.reportError(e);
		}
	}

}
