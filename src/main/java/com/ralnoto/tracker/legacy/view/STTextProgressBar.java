package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.score.DpToPx;

/**
 * Progress bar that draws a single line of text centred over the bar. The setters synchronize and
 * post an invalidate, so they can be called from any thread.
 */
public class STTextProgressBar extends ProgressBar {

	private String text = "";
	/**
	 * -1 is opaque white as an ARGB int.
	 */
	private int textColor = -1;
	private float textSize = 14;
	private Paint textPaint = new Paint();
	private Rect textBounds = new Rect();

	/**
	 * This is needed for inflation
	 *
	 * @see LayoutInflater#inflate(XmlPullParser, ViewGroup)
	 *
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public STTextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	/**
	 * Returns current progress text.
	 *
	 * @see #setText(String)
	 *
	 * @return String
	 */
	public String getText() {
		return text;
	}

	/**
	 * @see #setTextColor(int)
	 *
	 * @return The current progress text color.
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * @see #setTextSize(float)
	 *
	 * @return The current progress text size.
	 */
	public float getTextSize() {
		return textSize;
	}

	@Override
	protected synchronized void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);

		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		// textSize is held in dp and converted to pixels on every draw.
		textPaint.setTextSize(DpToPx.dpToPx(textSize));

		textPaint.getTextBounds(text, 0, text.length(), textBounds);

		// The text bounds are measured relative to the baseline, so subtracting their centre
		// centres the glyphs. For example, a height of 40 with a bounds centre of -6 puts the
		// baseline at y = 26.
		int x = (getWidth() / 2) - textBounds.centerX();
		int y = (getHeight() / 2) - textBounds.centerY();

		canvas.drawText(
			text,
			x,
			y,
			textPaint
		);
	}

	/**
	 * The text to display over the progress bar.<br> Note that if the String
	 * value is null a blank string gets displayed.
	 *
	 * @see #getText()
	 *
	 * @param text
	 *            The text to display.
	 */
	synchronized public void setText(@Nullable String text) {
		if (text == null) {
			this.text = "";
		} else {
			this.text = text;
		}

		postInvalidate();
	}

	/**
	 * Set the progress text color, the default is WHITE.
	 *
	 * @see #getTextColor()
	 *
	 * @param color
	 *            The progress text color.
	 */
	synchronized public void setTextColor(int color) {
		textColor = color;
		postInvalidate();
	}

	/**
	 * Set the text size.
	 *
	 * @see #getTextSize()
	 *
	 * @param size
	 *            The text size to set (in dp).
	 */
	synchronized public void setTextSize(float size) {
		textSize = size;
		postInvalidate();
	}
}
