// Stand-in for the ad library's banner view: it loads and shows no ads, and only draws a plain
// placeholder (a solid grey box with the word "Ad") of the size it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import unnamed.AdRequest;
import unnamed.AdSize;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(final Context context) {
		super(context);
		paint.setColor(Color.rgb(0x21, 0x21, 0x21));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20 * getResources().getDisplayMetrics().density);
	}

	public void setAdSize(final AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(final String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads nothing: the placeholder is all this view shows. */
	public void loadAd(final AdRequest request) {
		invalidate();
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	/** The size is the AdSize width and height in dp; no size set measures as 0 x 0. */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final float density = getResources().getDisplayMetrics().density;
		final int width = adSize == null ? 0 : Math.max(0, Math.round(adSize.getWidth() * density));
		final int height = adSize == null ? 0 : Math.max(0, Math.round(adSize.getHeight() * density));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(Color.rgb(0xBD, 0xBD, 0xBD));
		final float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText("Ad", getWidth() / 2f, y, paint);
	}
}
