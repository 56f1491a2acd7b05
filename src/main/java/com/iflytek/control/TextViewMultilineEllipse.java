/*
 * Custom TextView that breaks its cached text into lines itself and draws them, ending a truncated
 * last line with an ellipsis and an optional suffix. onMeasure calls measureWidth first; through
 * layoutWidth it makes one TextLineBreaker (chosen by useFirstLayout) compute the line ranges.
 * measureHeight then sizes the view from that breaker's line count and caches ascent. onDraw reads
 * the same breaker's ranges and draws them with the shared paint, so it depends on measurement
 * having already run for the current text and line limits.
 */
package com.iflytek.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import unnamed.EllipseImageGetter;
import unnamed.TextLineBreaker;

public class TextViewMultilineEllipse extends TextView {

	Html.ImageGetter imageGetter = new EllipseImageGetter(this);

	/**
	 * Selects primaryLayout (plain measureWidth, no ellipsis or line limits) when true, otherwise
	 * secondaryLayout (layoutLines with ellipsis, suffix, minLines and maxLines); it starts false,
	 * so the secondary breaker is used.
	 */
	private boolean useFirstLayout = false;
	private boolean showTail = false;
	private boolean rightAlignTail = false;

	/**
	 * -1 means no limit has been set; the setters below keep minLines no greater than maxLines.
	 */
	private int minLines = -1;
	private int maxLines = -1;
	private String ellipsisText = "...";
	private String suffixText = "";
	/**
	 * Applied only to suffixText when showTail is set; the ellipsis itself is drawn in the normal
	 * paint color.
	 */
	private int ellipsisColor = Color.BLUE;

	private TextLineBreaker primaryLayout = new TextLineBreaker();
	private TextLineBreaker secondaryLayout = new TextLineBreaker();

	private TextPaint paint;
	private String text = "";
	private List lines;

	/**
	 * Base of 30, shifted in the constructor by display size tier and exposed through
	 * getCharsPerLine.
	 */
	private int charsPerLine = 30;
	/**
	 * Paint ascent is negative (above the baseline), so -ascent is the distance from a line's top
	 * to its baseline; it is set in measureHeight and read in onDraw.
	 */
	private int ascent;

	public TextViewMultilineEllipse(Context context) {
		this(context, null);
	}

	public TextViewMultilineEllipse(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * defStyle is accepted but not passed on. The context must be an Activity, because the cast to
	 * Activity throws ClassCastException otherwise.
	 */
	public TextViewMultilineEllipse(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		// This is the TextView's own paint, so size or color changes made through the TextView
		// reach the custom drawing.
		paint = super.getPaint();
		int scrWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		// Tiers, starting from 30: up to 320 gives 20, 321 to 480 gives 25, 481 to 799 gives 35,
		// 800 to 959 gives 40, and 960 or more gives 50; for example, 720 falls in the third tier
		// and yields 35.
		if (scrWidth <= 320)
			charsPerLine -= 10;
		else if (scrWidth > 320 && scrWidth <= 480)
			charsPerLine -= 5;
		else if (scrWidth > 480 && scrWidth < 800)
			charsPerLine += 5;
		else if (scrWidth >= 800 && scrWidth < 960)
			charsPerLine += 10;
		else if (scrWidth >= 960)
			charsPerLine += 20;
	}

	public static List getLines(TextViewMultilineEllipse ellipse) {
		return ellipse.lines;
	}

	public static int getCharsPerLine(TextViewMultilineEllipse ellipse) {
		return ellipse.charsPerLine;
	}

	/**
	 * Layout runs in every mode, so the line ranges exist before measureHeight counts them.
	 * EXACTLY reports the given size whatever the text needs, and AT_MOST reports the smaller of
	 * the needed width and the bound.
	 */
	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;

		switch (mode) {
		case MeasureSpec.EXACTLY:
			layoutWidth(size);
			result = size;
			break;
		case MeasureSpec.AT_MOST:
			int width = layoutWidth(size);
			result = Math.min(width, size);
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			// No bound is given, so each paragraph stays on one line.
			result = layoutWidth(Integer.MAX_VALUE);
			break;
		}

		return result;
	}

	/**
	 * Unless the height is EXACTLY, it is line count times (descent - ascent) plus vertical
	 * padding. For example, ascent -20 and descent 5 give 25 per line, so 3 lines with padding 4
	 * and 4 give 83, clipped to the bound under AT_MOST.
	 */
	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;

		ascent = (int) paint.ascent();

		switch (mode) {
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		default:
			int lineCount = useFirstLayout ? primaryLayout.getLines().size()
					: secondaryLayout.getLines().size();
			int height = (int) (-ascent + paint.descent());
			result = lineCount * height + getPaddingTop() + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(result, size);
			break;
		}

		return result;
	}

	/**
	 * Padding is removed before the breaker sees the width and added back to its result, so the
	 * breaker works only on the content width.
	 */
	private int layoutWidth(int widthSize) {
		int width = useFirstLayout ? primaryLayout.measureWidth(text, widthSize
				- getPaddingLeft() - getPaddingRight(), paint)
				: secondaryLayout.layoutLines(text, ellipsisText, suffixText,
						minLines, maxLines, widthSize - getPaddingLeft()
								- getPaddingRight(), paint);
		return width + getPaddingLeft() + getPaddingRight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		List lines;
		TextLineBreaker layout;

		if (useFirstLayout) {
			layout = primaryLayout;
			lines = primaryLayout.getLines();
		} else {
			layout = secondaryLayout;
			lines = secondaryLayout.getLines();
		}

		float left = getPaddingLeft();
		// The first baseline sits below the top padding by the ascent height.
		float top = getPaddingTop() + -ascent;

		for (int i = 0; i < lines.size(); i++) {

			int[] range = (int[]) lines.get(i);
			// A (-1, -1) range marks an empty line; nothing visible is drawn, but top still
			// advances below, so the blank line keeps its height.
			if (range[0] == -1 && range[1] == -1)
				canvas.drawText("", left, top, paint);
			else {
				// Range ends are inclusive, so one is added to make the exclusive end index
				// drawText expects.
				canvas.drawText(text, range[0], range[1] + 1, left, top, paint);
				// The ellipsis follows only the last line and only when the breaker reports
				// truncation, starting at that line's measured width.
				if (i == lines.size() - 1 && layout.isTruncated()) {
					canvas.drawText(ellipsisText,
							layout.getLastLineWidth() + left, top, paint);
					if (showTail) {
						int oldColor = paint.getColor();
						paint.setColor(ellipsisColor);
						// A right-aligned tail is placed at the canvas width less the suffix width
						// and both paddings; otherwise it follows the last line's total width.
						if (rightAlignTail) {
							canvas.drawText(
									suffixText,
									canvas.getWidth()
											- (layout.getSuffixWidth()
													+ getPaddingRight()
													+ getPaddingLeft()), top,
									paint);
						} else {
							canvas.drawText(suffixText,
									layout.getLastLineTotalWidth() + left, top,
									paint);
						}
						// Restores the text color so the following lines are not drawn in
						// ellipsisColor.
						paint.setColor(oldColor);
					}
				}
			}
			top += -ascent + paint.descent();
			// Stops once the next baseline is below the canvas, skipping lines that would not be
			// visible.
			if (top > canvas.getHeight())
				break;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先计算宽度以完成分行，高度依赖分行结果
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

	/**
	 * These overrides store the limits without calling super or requesting layout, so a new limit
	 * is used at the next measure pass.
	 */
	@Override
	public void setLines(int lines) {
		this.minLines = lines;
		this.maxLines = lines;
	}

	@Override
	public void setMaxLines(int lines) {
		this.maxLines = lines;
		if (minLines > maxLines)
			minLines = maxLines;
	}

	@Override
	public void setMinLines(int lines) {
		this.minLines = lines;
		if (maxLines < minLines)
			maxLines = minLines;
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		// Re-reads the paint after a new appearance so drawing uses the updated text style.
		paint = super.getPaint();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// The line breakers measure and draw from this copy of the text.
		this.text = getText().toString();
	}

	/**
	 * Changes only the paint used by onDraw and invalidates, so the new color shows on the next
	 * draw.
	 */
	@Override
	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

}
