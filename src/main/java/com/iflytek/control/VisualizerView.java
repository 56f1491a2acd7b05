/*
 * Draws a waveform as mirrored strokes around the vertical center of the view. setWaveform stores
 * the sample bytes and sets the stroke paint's color, using cyan when res is negative and the
 * color resource otherwise, then invalidates. On each draw, onDraw takes the absolute value of
 * every sample and builds two line arrays, four floats per segment. The samples are scaled into
 * the visualizer_height dimension, and both arrays are discarded afterwards.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.shring.R;

/**
 * 波形图
 */
public class VisualizerView extends View {

	private byte[] waveform;
	private float[] upperLines;
	private float[] lowerLines;
	int barCount = 100;
	int barWidth = 20;
	private Paint paint = new Paint();
	private Context context;
	private int amplitude = 0;

	public VisualizerView(Context context) {
		this(context, null);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * A negative res selects cyan; any other value is read as a color resource id.
	 */
	public void setWaveform(byte[] waveform, int res, int amplitude) {
		int color;
		if (res < 0)
			color = Color.CYAN;
		else
			color = getResources().getColor(res);
		paint.setColor(color);
		paint.setStrokeWidth(1f);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		this.waveform = waveform;
		this.amplitude = amplitude;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setPadding(1, 1, 1, 1);
		// Fewer than three samples draws nothing.
		if (waveform != null && waveform.length >= 3) {
			byte[] copy = new byte[waveform.length];
			for (int i = 0; i < waveform.length; i++) {
				// Clamped to 127 because Math.abs(-128) is 128, which the byte cast would wrap
				// back to -128.
				copy[i] = (byte) Math.min(127, Math.abs(waveform[i]));// 取绝对值
			}
			// Each segment needs x0, y0, x1 and y1, hence four floats per sample.
			if (upperLines == null || upperLines.length < copy.length * 4) {
				upperLines = new float[copy.length * 4];
				lowerLines = new float[copy.length * 4];
			}
			int height = context.getResources().getDimensionPixelSize(
					R.dimen.visualizer_height);
			int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			for (int i = 0; i < drawWidth; i++) {
				if (i != drawWidth - 1) {
					upperLines[i * 4] = getPaddingLeft() + i;
					// A sample v moves v * (height / 3) / 128 pixels from the center in integer
					// math; for example, height 90 gives 30, and v 64 gives 15, so y is 45 - 15 =
					// 30.
					upperLines[i * 4 + 1] = (height / 2 - (copy[i]
							* (height / 3) / 128));
					upperLines[i * 4 + 2] = i + 1 + getPaddingLeft();
					upperLines[i * 4 + 3] = (height / 2 + (copy[i + 1]
							* (height / 3) / 128));
				}

				// Lower lines are vertical strokes at x spanning center plus to center minus the
				// scaled sample; index 0 is skipped.
				if (i > 0) {
					lowerLines[i * 4] = getPaddingLeft() + i;
					lowerLines[i * 4 + 1] = (height / 2 + (copy[i]
							* (height / 3) / 128));
					lowerLines[i * 4 + 2] = getPaddingLeft() + i;
					lowerLines[i * 4 + 3] = (height / 2 - (copy[i]
							* (height / 3) / 128));
				}
			}
			canvas.drawLines(upperLines, paint);
			canvas.drawLines(lowerLines, paint);
			// Dropped so the next draw allocates fresh arrays sized to the current waveform.
			upperLines = null;
			lowerLines = null;
		}
	}
}
